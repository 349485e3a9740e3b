package com.up.hiddenmenu.data;

import android.os.Message;

import app.hiddenmenu.HmManager;

/**
 * Sends the AT command away from the UI thread, stores the reply in dataResult, then signals
 * ProfileHandler.
 */
final class ProfileAtCommandTask implements Runnable {
	
	/** The Data_Profile object. */
	final Data_Profile profile;
	
	
	ProfileAtCommandTask(Data_Profile profile) {
		this.profile = profile;
	}

	@Override
	public final void run() {
		profile.dataResult = HmManager.getInstance().sendAtCommand("AT+ECRLA=2,1,176,28493,0,0,256,\"7FFF\"");
		Message message = Message.obtain(); // Creates an new Message instance
		// ProfileHandler refreshes summaries only for what == 1.
		message.what = 1; // Sets the message type
		profile.handler.sendMessage(message); // Sends the Message to the
												// handler
	}
}
