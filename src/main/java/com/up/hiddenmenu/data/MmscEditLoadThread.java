/*
 * Loads the MMSC URL, IP and port for Data_MMSC_Edit on a worker thread, then posts
 * MmscEditLoadCallback so refreshSummaries runs on the UI thread.
 */
package com.up.hiddenmenu.data;

final class MmscEditLoadThread extends Thread {
	
	/** The Data_MMSC_Edit object. */
	final Data_MMSC_Edit edit;
	
	MmscEditLoadThread(Data_MMSC_Edit edit) {
		this.edit = edit;
	}

	@Override
	public final void run() {
		super.run();
		edit.mMmscCursor = edit.getContentResolver().query(edit.getMmscUri(), edit.mMmscColumns, null, null,
				null);
		if ((edit.mMmscCursor != null) && (edit.mMmscCursor.getCount() > 0)) {
			// Each row overwrites the last, so the final row's columns 0 to 2 win.
			while (edit.mMmscCursor.moveToNext()) {
				edit.mOriginalMmscUrl = edit.mMmscCursor.getString(0);
				edit.mOriginalMmscIp = edit.mMmscCursor.getString(1);
				edit.mOriginalMmscPort = edit.mMmscCursor.getString(2);
			}
			edit.mMmscCursor.close();
			edit.mMmscIpStr = edit.mOriginalMmscIp;
			edit.mMmscPortStr = edit.mOriginalMmscPort;
			edit.mMmscUrlStr = edit.mOriginalMmscUrl;
		} else {
			if (edit.mMmscCursor != null) {
				edit.mMmscCursor.close();
			}
			edit.mMmscUrlStr = "http://mms.sprintpcs.com/servlets/mms";
			edit.mMmscIpStr = "68.28.31.7";
			edit.mMmscPortStr = "80";
		}
		
		edit.runOnUiThread(new MmscEditLoadCallback(this));
	}
}
