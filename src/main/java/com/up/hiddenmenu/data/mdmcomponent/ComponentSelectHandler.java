package com.up.hiddenmenu.data.mdmcomponent;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import em.hal.EmLog;

final class ComponentSelectHandler extends Handler {

	ComponentSelectHandler(ComponentSelectActivity comselectactivity) {
		this.activity = comselectactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		// Codes: 1 means init done, 2 means subscribe done, 3 is a wait-progress tick and 4 shows
		// error dialog 2.
		switch (message.what) {
		case 1:
			this.activity.removeDialog(0);
			EmLog.logDebug("EmInfo/ComponentSelectActivity", "Wait MDML init done");
			// Subscription continues on its own only when autoSubscribe is exactly "1".
			if ("1".equals(ComponentSelectActivity.autoSubscribe))
				activity.onMdmlInitDone();
			return;
		case 2:
			this.activity.removeDialog(1);
			EmLog.logDebug("EmInfo/ComponentSelectActivity", "Wait subscribe message done");
			ComponentSelectActivity.stopSubscribeWait();
			Intent intent1 = new Intent(this.activity, MDMComponentDetailActivity.class);
			intent1.putExtra("mChecked", this.activity.checkedItems);
			intent1.putExtra("mSimType", ComponentSelectActivity.simType);
			intent1.putExtra("mModemType", ComponentSelectActivity.modemType);
			this.activity.startActivity(intent1);
			return;
		case 3:
			// The count is shown and then incremented, so successive ticks read 0, 1, 2.
			this.activity.waitDialog.setMessage((new StringBuilder()).append("Wait subscribe message:").append(ComponentSelectActivity.waitCount++).toString());
			return;
		case 4:
			Activity activity1 = this.activity;
			com.mediatek.mdml.MessageDecoder mdmlInstance = ComponentSelectActivity.mdmlInstance;
			// Showing a dialog on a finishing activity can throw BadTokenException.
			if (!activity1.isFinishing())
				activity1.showDialog(2);
		default:
			return;
		}
	}

	final ComponentSelectActivity activity;
}
