package com.up.hiddenmenu.data;

final class MmscLoadCallback implements Runnable {
	
	/** The thread that loaded the MMSC settings. */
	final MmscLoadThread loader;
	
	
	/**
	 * Runs on the UI thread once MmscLoadThread has filled the MMSC fields.
	 */
	MmscLoadCallback(MmscLoadThread loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		Data_MMSC.showMmscInfo(loader.mmsc);
	}
}
