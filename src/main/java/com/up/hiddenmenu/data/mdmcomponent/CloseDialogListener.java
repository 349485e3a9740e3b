/*
 * Handles a dialog button press by closing the dialog and finishing the detail activity passed in.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
    final MDMComponentDetailActivity activity;

    CloseDialogListener(MDMComponentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // Any button does the same.
        dialog.dismiss();
        activity.finish();
    }
}
