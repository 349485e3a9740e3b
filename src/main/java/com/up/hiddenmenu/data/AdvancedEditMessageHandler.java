/*
 * Handler that reloads the advanced edit screen: message 0 makes it call
 * Data_Advanced_Edit.loadAdvancedSettings on the owner, and an IOException from that load is only
 * printed.
 */
package com.up.hiddenmenu.data;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

final class AdvancedEditMessageHandler extends Handler {
	final Data_Advanced_Edit owner;
	AdvancedEditMessageHandler(Data_Advanced_Edit requester) {
		owner = requester;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 0) {
			try {
				Data_Advanced_Edit.loadAdvancedSettings(owner);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
