/*
 * Queries DDTM with AT+DDTM? and stores the answer in owner.ddtmValue before sending message 1, so
 * the handler reads the new value.
 */
package com.up.hiddenmenu.data;

import android.os.Message;

import app.hiddenmenu.HmManager;

final class EvdoLoadTask implements Runnable {
	final Data_EVDO owner;
	EvdoLoadTask(Data_EVDO requester) {
		owner = requester;
	}

	@Override
	public void run() {
		owner.ddtmValue = HmManager.getInstance().sendAtCommand("AT+DDTM?");
		Message msg = Message.obtain();
		msg.what = 1;
		owner.handler.sendMessage(msg);
	}
}
