/*
 * Stand-in for the kernel's memory report as the framework reads it: Debug.getMemInfo, native on a
 * phone, here fills its slots (kB, in the order of Debug.MEMINFO_*) from this machine's
 * /proc/meminfo. Switched on by `shadows=` in src/test/resources/robolectric.properties.
 */
package standin;

import android.os.Debug;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDebug;

@Implements(Debug.class)
public class ShadowMemInfo extends ShadowDebug {
    private static final List<String> NAMES = List.of("MemTotal", "MemFree", "Buffers", "Cached", "Shmem",
            "Slab", "SReclaimable", "SUnreclaim", "SwapTotal", "SwapFree", "ZRam", "Mapped", "VmallocUsed",
            "PageTables", "KernelStack", "KReclaimable", "Active", "Inactive", "Unevictable", "MemAvailable",
            "Active(anon)", "Inactive(anon)", "Active(file)", "Inactive(file)", "CmaTotal", "CmaFree");

    @Implementation
    protected static void getMemInfo(long[] outSizes) {
        try {
            // Only /proc/meminfo is read, while Android fills the ZRam slot from the zram device's
            // own stats, so that slot is left untouched unless the file has a line named ZRam.
            for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
                int slot = NAMES.indexOf(line.substring(0, line.indexOf(':')));
                if (slot >= 0 && slot < outSizes.length) {
                    outSizes[slot] = Long.parseLong(line.substring(line.indexOf(':') + 1).replace("kB", "").trim());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
