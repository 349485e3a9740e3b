/*
 * Loads the MMSC URL, IP and a port value for Data_MMSC on a worker thread, then posts
 * MmscLoadCallback so showMmscInfo runs on the UI thread.
 */
package com.up.hiddenmenu.data;

import android.database.Cursor;
import android.net.Uri;

import app.common.CommonUtils;

final class MmscLoadThread extends Thread {

	/** The Data_MMSC object. */
	final Data_MMSC mmsc;
	
	
	MmscLoadThread(Data_MMSC mmsc) {
		this.mmsc = mmsc;
	}

	@Override
	public final void run() {
		super.run();
		final Uri mmscUri = Data_MMSC.getMmscUri(mmsc);
		CommonUtils.logDebug("Data_MMSC initData url::" + mmscUri);
		Cursor mmscCursor = mmsc.getContentResolver().query(mmscUri, mmsc.apnKeys, null, null, null);
		CommonUtils.logDebug("Data_MMSC initData url2::" + mmscUri);
		if ((mmscCursor != null) && (mmscCursor.getCount() > 0)) {
			// Each row overwrites the last, so the final row wins; column 2 is stored as
			// mmscProtocol.
			while (mmscCursor.moveToNext()) {
				mmsc.mmscUrl = mmscCursor.getString(0);
				mmsc.mmscIp = mmscCursor.getString(1);
				mmsc.mmscProtocol = mmscCursor.getString(2);
			}
			CommonUtils.logDebug("Data_MMSC initData mmscProtStr:" + mmsc.mmscProtocol + ", mmscIPStr:"
					+ mmsc.mmscIp + ", mmscUrlStr:" + mmsc.mmscUrl);
			mmscCursor.close();
		} else {
			if (mmscCursor != null) {
				mmscCursor.close();
			}
			mmsc.mmscUrl = "http://mms.sprintpcs.com/servlets/mms";
			mmsc.mmscIp = "68.28.31.7";
			mmsc.mmscProtocol = "80";
		}

		mmsc.runOnUiThread(new MmscLoadCallback(this));
	}
}
