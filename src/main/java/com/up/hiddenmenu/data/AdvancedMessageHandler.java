/*
 * Handler for the advanced data screen: message 0 makes it call Data_Advanced.initData on the
 * owner, and other message codes are ignored.
 */
package com.up.hiddenmenu.data;

import android.os.Handler;
import android.os.Message;

final class AdvancedMessageHandler extends Handler {
	final Data_Advanced owner;
	AdvancedMessageHandler(Data_Advanced requester) {
		owner = requester;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 0) {
			Data_Advanced.initData(owner);
		}
	}
}
