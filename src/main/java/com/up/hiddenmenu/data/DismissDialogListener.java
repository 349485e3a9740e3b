/*
 * Dialog click listener that dismisses the dialog for any clicked button.
 */
package com.up.hiddenmenu.data;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
