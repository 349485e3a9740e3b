/*
 * Stand-in for the system's process stats service ("procstats"): it keeps the device's memory
 * state since boot (normal, screen on), samples the system memory from the kernel's report on each
 * query, as the activity manager does for it, and hands the stats over as a parcel in a file.
 */
package standin;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;

import com.android.internal.app.procstats.ProcessStats;
import com.android.internal.util.MemInfoReader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.nio.file.Files;

final class ProcStats implements InvocationHandler {
    private final ProcessStats stats = new ProcessStats(true);

    ProcStats() {
        stats.mMemFactor = ProcessStats.ADJ_MEM_FACTOR_NORMAL + ProcessStats.ADJ_SCREEN_ON;
        stats.mStartTime = 0;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IOException {
        // The requested minimum time span is ignored, and only the live stats are returned, while
        // the system service merges saved history to cover it.
        return method.getName().equals("getStatsOverTime") ? statsOverTime() : Host.absent(method.getReturnType());
    }

    private synchronized ParcelFileDescriptor statsOverTime() throws IOException {
        MemInfoReader memory = new MemInfoReader();
        memory.readMemInfo();
        stats.addSysMemUsage(memory.getCachedSizeKb(), memory.getFreeSizeKb(), memory.getZramTotalSizeKb(),
                memory.getKernelUsedSizeKb(), 0);
        Parcel parcel = Parcel.obtain();
        stats.writeToParcel(parcel, SystemClock.uptimeMillis(), 0);
        File file = File.createTempFile("procstats", null);
        file.deleteOnExit();
        Files.write(file.toPath(), parcel.marshall());
        parcel.recycle();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }
}
