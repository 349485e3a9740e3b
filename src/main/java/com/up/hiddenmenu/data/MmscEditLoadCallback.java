package com.up.hiddenmenu.data;

/**
 * Refreshes the edit screen's summaries on the UI thread after loading.
 */
final class MmscEditLoadCallback implements Runnable {
	
	/** The thread that loaded the MMSC settings for editing. */
	final MmscEditLoadThread loader;
	
	
	MmscEditLoadCallback(MmscEditLoadThread loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		Data_MMSC_Edit.refreshSummaries(loader.edit);
	}
}
