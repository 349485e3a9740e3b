/*
 * Handler for Data_Profile that calls Data_Profile.refreshSummaries for messages whose what is 1,
 * the code ProfileAtCommandTask sends; other messages are ignored.
 */
package com.up.hiddenmenu.data;

import android.os.Handler;
import android.os.Message;

final class ProfileHandler extends Handler {
	
	/** The Data_Profile object. */
	final Data_Profile profile;
	
	
	ProfileHandler(Data_Profile profile) {
		this.profile = profile;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 1) {
			Data_Profile.refreshSummaries(profile);
		}
	}
}
