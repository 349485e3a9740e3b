/*
 * Handles dialog clicks for the component-select screen; the action fixed at construction picks
 * the behaviour: 0 closes the screen, 1 starts monitoring, anything else records the chosen SIM.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.content.DialogInterface;

import em.hal.EmLogFormatter;

final class DialogClickListener implements android.content.DialogInterface.OnClickListener {
	final ComponentSelectActivity activity;
	public final int action;

	public DialogClickListener(ComponentSelectActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (this.action) {
		case 0:
			dialog.dismiss();
			this.activity.finish();
			return;
		case 1:
			this.activity.showDialog(1);
			// Dialog 1 stays up until the handler gets message 2, which removes it.
			new MonitorTaskThread(this.activity, 1).start();
			return;
		default:
			// In a choice list, which is the clicked row position.
			this.activity.selectedSim = which;
			EmLogFormatter.logWithPrefix("Do Select Sim Action, Select Sim ", which, "EmInfo/ComponentSelectActivity");
			return;
		}
	}
}
