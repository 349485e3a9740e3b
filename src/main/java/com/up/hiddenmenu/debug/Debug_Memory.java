/*
 * Builds one summary of RAM and internal storage and sets it on the utilization row, all once in
 * onCreate. Free storage comes from StatFs on the data directory. Total storage sums the sizes of
 * mounted private volumes, then rounds that sum to a configured storage size. Free RAM scales the
 * MemInfoReader total by the share of process-stats weight counted as available, then subtracts
 * the hidden-app threshold. Both storage figures are whole gigabytes produced by integer division.
 */
package com.up.hiddenmenu.debug;

import android.app.ActivityManager;
import android.app.AppGlobals;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.format.Formatter;
import android.util.Log;

import com.android.internal.app.procstats.DumpUtils;
import com.android.internal.app.procstats.IProcessStats;
import com.android.internal.app.procstats.ProcessStats;
import com.android.internal.util.MemInfoReader;
import com.up.hiddenmenu.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.TreeSet;

public class Debug_Memory extends PreferenceActivity {
	
	private double freeRomGb;
	private double totalRomGb;
	
	private ProcessStats mStats;
	/**
	 * Window handed to getStatsOverTime, shortened by half of ProcessStats.COMMIT_PERIOD.
	 */
	private static long statsWindow = 10800000L
			- ProcessStats.COMMIT_PERIOD / 2L;
	private long dumpTime;
	private IProcessStats processStatsService;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.debug_memory);

		processStatsService = IProcessStats.Stub.asInterface(ServiceManager.getService(
				"procstats"));

		final File path = Environment.getDataDirectory();
		final StatFs statFs = new StatFs(path.getPath());
		statFs.getBlockCountLong();
		final long avail = statFs.getAvailableBlocksLong();
		// Long division truncates at each step, so 5.9 GiB of free space is stored as 5.0.
		final long free = avail * statFs.getBlockSizeLong() / 1024 / 1024
				/ 1024;
		freeRomGb = free;

		long totalBytes = 0;
		StorageStatsManager stats = AppGlobals.getInitialApplication()
				.getSystemService(StorageStatsManager.class);
		StorageManager smgr = getSystemService(StorageManager.class);
		// Only mounted, readable private volumes count; a volume whose size query throws
		// IOException is logged and skipped, leaving the sum unchanged.
		for (VolumeInfo info : smgr.getVolumes()) {
			if (info.getType() == VolumeInfo.TYPE_PRIVATE) {
				if (info.isMountedReadable()) {
					try {
						totalBytes += stats.getTotalBytes(info.getFsUuid());
						Log.i("Debug_Memory", "totalSize:" + totalBytes);
					} catch (IOException e) {
						Log.w("Debug_Memory", e);
					}
				}
			}
		}
		Resources res = this.getResources();
		final int[] sizes = res.getIntArray(R.array.config_storageSizes);
		TreeSet<Long> lsizes = new TreeSet<Long>();
		// Each configured size is multiplied by 1024 * 1024 before it is compared with the byte
		// sum, so entries are read as mebibytes; the TreeSet sorts them and drops duplicates.
		for (int tmpSize : sizes)
			lsizes.add(tmpSize * 1024L * 1024L);
		// round the measured size up to the next configured storage size
		if (lsizes.size() == 1){
			// With a single configured size, that size replaces the measured sum outright, whether
			// it is larger or smaller.
			totalBytes = lsizes.first();
		}
		else {
			// With several sizes, the smallest one strictly above the sum wins: sizes 32768 and
			// 65536 with a sum of 29 GiB give 32 GiB. A sum at or above every size is kept
			// unchanged.
			for (Long ceil : lsizes){
				if (ceil > totalBytes){
					totalBytes = ceil;
					break;
				}
			}
		}
		Log.i(Debug_Memory.class.getSimpleName(), "after estimate totalSize:" + totalBytes);	
		// Integer division truncates again to whole GiB; 32 GiB in bytes gives 32.
		totalRomGb = totalBytes / 1024 / 1024 / 1024;
		Log.d(Debug_Memory.class.getSimpleName(), "free RAM:" + freeRomGb + "G");
		Log.d(Debug_Memory.class.getSimpleName(), "total RAM:" + totalRomGb + "G");

		PreferenceScreen utilizationScreen = (PreferenceScreen) findPreference("p_debug_memory_utilization");
		StringBuilder summary = new StringBuilder("Free RAM: ");
		
		double[] processStateWeight = new double[16];

		// get memory info
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(memi);

		// get stats if necessary
		if (mStats == null) {
			try {
				ParcelFileDescriptor pfd = processStatsService
						.getStatsOverTime(statsWindow);
				// load stats
				mStats = new ProcessStats(false);
				InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(
						pfd);
				mStats.read(in);
				try {
					in.close();
				} catch (IOException e) {
				}
				if (mStats.mReadError != null) {
					Log.i(Debug_Memory.class.getSimpleName(),
							"Failure reading process stats: " + mStats.mReadError);
				}
			} catch (RemoteException e) {
				Log.i(Debug_Memory.class.getSimpleName(),
						"RemoteException: " + e);
			}
		}

		// requery memory stats
		long now = SystemClock.uptimeMillis();
		// Every weight below is divided by dumpTime, turning accumulated weight into an average
		// over that time.
		dumpTime = DumpUtils.dumpSingleTime(null, null, mStats.mMemFactorDurations,
				mStats.mMemFactor, mStats.mStartTime, now);
		ProcessStats.TotalMemoryUseCollection totalMem = new ProcessStats.TotalMemoryUseCollection(
				ProcessStats.ALL_SCREEN_ADJ, ProcessStats.ALL_MEM_ADJ);

		mStats.computeTotalMemoryUse(totalMem, now);
		MemInfoReader minfo = new MemInfoReader();
		minfo.readMemInfo();

		double totalPss;
		String freeString;
		String totalRamString;
		double use;

		totalPss = minfo.getTotalSize();

		// update infos
		double totalU = ((totalMem.sysMemFreeWeight + totalMem.sysMemCachedWeight) * 1024)
				/ dumpTime;

		double otherKernel = ((totalMem.sysMemKernelWeight + totalMem.sysMemNativeWeight) * 1024)
				/ dumpTime;
		if (!totalMem.hasSwappedOutPss) {
			otherKernel += ((totalMem.sysMemZRamWeight * 1024)
					/ dumpTime);
		}
		for (int iprocStateWeight = 0; iprocStateWeight < 16; iprocStateWeight++) {
			// Process state 9 is zeroed and left out of both sums.
			if (iprocStateWeight == 9) {
				processStateWeight[iprocStateWeight] = 0;
				continue;
			}
			processStateWeight[iprocStateWeight] = totalMem.processStateWeight[iprocStateWeight];

			if (iprocStateWeight >= 12) {
				totalU += ((totalMem.processStateWeight[iprocStateWeight] * 1024)
						/ dumpTime);
			} else {
				otherKernel += ((totalMem.processStateWeight[iprocStateWeight] * 1024)
						/ dumpTime);
			}
		}

		// Scales the meminfo total by the available share of all weight; a total of 4,000,000 with
		// totalU 1 and otherKernel 3 gives 1,000,000.
		use = (totalPss / (totalU + otherKernel)) * totalU;

		// Subtracts the hidden-app threshold and clamps at zero: 1,000,000 less a 200,000
		// threshold leaves 800,000.
		double realFreeRam = (use - memi.hiddenAppThreshold >= 0) ? (use - memi.hiddenAppThreshold) : 0;
		Log.i(Debug_Memory.class.getSimpleName(), "realFreeRam:" + realFreeRam);
		freeString = Formatter.formatFileSize(getBaseContext(),
				(long) realFreeRam);
		summary.append(freeString)
				.append("\nTotal RAM: ");

		// A second read supplies the total RAM figure shown on the next line of the summary.
		MemInfoReader reader = new MemInfoReader();
		reader.readMemInfo();

		totalPss = reader.getTotalSize();

		totalRamString = Formatter.formatFileSize(getBaseContext(),
				(long) totalPss);

		summary.append(totalRamString);
		summary.append("\n\nFree ROM: ")
				.append(freeRomGb)
				.append(" GB")
				.append("\nTotal ROM: ")
				.append(totalRomGb)
				.append(" GB");

		utilizationScreen.setSummary(summary.toString());

	}
}
