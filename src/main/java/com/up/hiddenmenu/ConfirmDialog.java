/*
 * Asks before the SCRTN reset. onCreate reads the reset type, prepares a progress dialog that
 * cannot be cancelled and shows a confirmation. Its buttons and keys go to ConfirmDialogListener
 * and ConfirmDialogKeyListener with action codes: Yes gets 1 for type 1 and 3 otherwise, while No
 * and keys get 0. prepareReset and performReset are static entry points into DelApnActivity's APN
 * deletion and restore.
 */
package com.up.hiddenmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

/**
 * The SCRTN confirmation. Yes with reset type 1 ("com.up.resetdiagtype") hands the reset to
 * DelApnActivity; with any other type the reset runs here behind the progress dialog
 * (ChmlnResetRunnable). No goes home.
 */
public class ConfirmDialog extends Activity {
    int resetType;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0, so Yes then carries code 3.
        resetType = getIntent().getIntExtra("com.up.resetdiagtype", 0);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Resetting the device");
        // Back cannot dismiss it; it is only prepared here, not shown.
        progressDialog.setCancelable(false);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.menu_scrtn)
                .setMessage(R.string.scrtn_reset_prompt)
                .setPositiveButton(R.string.dialog_nam_yes, new ConfirmDialogListener(this, resetType == 1 ? 1 : 3))
                .setNegativeButton(R.string.dialog_nam_no, new ConfirmDialogListener(this, 0))
                .setOnKeyListener(new ConfirmDialogKeyListener(this, 0))
                .create();
        // Outside touches are ignored, leaving the buttons and keys as the only ways out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    static void prepareReset(Context context) {
        DelApnActivity.deleteApns(context);
    }

    static void performReset(Context context) {
        DelApnActivity.resetData(context);
    }
}
