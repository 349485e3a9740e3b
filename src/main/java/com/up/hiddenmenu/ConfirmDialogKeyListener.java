/*
 * Key listener for a ConfirmDialog that turns a Back or Home key press into closing the dialog and
 * opening the home screen. Mode 0 and every other mode run the same steps, so the mode passed to
 * the constructor does not change the behaviour.
 */
package com.up.hiddenmenu;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

final class ConfirmDialogKeyListener implements DialogInterface.OnKeyListener {
	public final int mode;
	final ConfirmDialog dialog;


	public ConfirmDialogKeyListener(ConfirmDialog dialog, int i) {
		mode = i;
		this.dialog = dialog;
	}

	public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
		switch (mode) {

		default:

			boolean key = false;
			if (keyCode == KeyEvent.KEYCODE_BACK
					|| keyCode == KeyEvent.KEYCODE_HOME) {
				int action = event.getAction();
				// Only the key-down event acts and returns true to consume it, so one press
				// launches home once; the matching key-up falls through and returns false.
				if (action == KeyEvent.ACTION_DOWN) {
					key = true;

					dialog.finish();

					// The home intent is started from the dialog right after it is finished, and
					// NEW_TASK lets the launcher come up in its own task.
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addCategory(Intent.CATEGORY_HOME);
					dialog.startActivity(intent);

				}
			} else {
				key = false;
			}
			return key;

		case 0:
		
			boolean keyT = false;
			if (keyCode == KeyEvent.KEYCODE_BACK
					|| keyCode == KeyEvent.KEYCODE_HOME) {
				int action = event.getAction();
				if (action == KeyEvent.ACTION_DOWN) {
					keyT = true;

					dialog.finish();

					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addCategory(Intent.CATEGORY_HOME);
					dialog.startActivity(intent);

				}
			} else {
				keyT = false;
			}
			return  keyT;
		}

	}
}
