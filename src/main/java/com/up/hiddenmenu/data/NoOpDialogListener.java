/*
 * Dialog click listener that ignores every click and takes no action on the dialog.
 */
package com.up.hiddenmenu.data;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
