package com.up.hiddenmenu.data.mdmcomponent;

import android.content.DialogInterface;

import em.hal.EmLogFormatter;

final class DialogClickListener implements android.content.DialogInterface.OnClickListener {
	final ComponentSelectActivity activity;
	public final int action;

	/**
	 * A value of 0 closes the screen and 1 starts the subscribe wait. Any other value treats the
	 * clicked position as the SIM choice.
	 */
	public DialogClickListener(ComponentSelectActivity activity, int i) {
		this.action = i;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		switch (this.action) {
		case 0:
			dialoginterface.dismiss();
			this.activity.finish();
			return;
		case 1:
			this.activity.showDialog(1);
			MonitorTaskThread monitortaskthread = new MonitorTaskThread(this.activity, 1);
			monitortaskthread.start();
			return;
		default:
			ComponentSelectActivity componentselectactivity = this.activity;
			// In a choice list, i is the clicked row position.
			componentselectactivity.selectedSim = i;
			EmLogFormatter.logWithPrefix("Do Select Sim Action, Select Sim ", i, "EmInfo/ComponentSelectActivity");
			return;
		}
	}
}
