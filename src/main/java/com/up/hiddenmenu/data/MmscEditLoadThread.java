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
		edit.mmscCursor = edit.getContentResolver().query(edit.getMmscUri(), edit.mmscKeys, null, null,
				null);
		// The last matching row becomes the original values, which are also copied into the
		// editable fields.
		if ((edit.mmscCursor != null) && (edit.mmscCursor.getCount() > 0)) {
			while (edit.mmscCursor.moveToNext()) {
				edit.originalUrl = edit.mmscCursor.getString(0);
				edit.originalIp = edit.mmscCursor.getString(1);
				edit.originalPort = edit.mmscCursor.getString(2);
			}
			edit.mmscCursor.close();
			edit.mmscIp = edit.originalIp;
			edit.mmscPort = edit.originalPort;
			edit.mmscUrl = edit.originalUrl;
		} else {
			edit.mmscUrl = "http://mms.sprintpcs.com/servlets/mms";
			edit.mmscIp = "68.28.31.7";
			edit.mmscPort = "80";
		}
		
		edit.runOnUiThread(new MmscEditLoadCallback(this));
	}
}
