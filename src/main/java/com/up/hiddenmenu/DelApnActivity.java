/*
 * Runs the SCRTN reset screen. onCreate shows a progress dialog that cannot be cancelled, with
 * text chosen by "com.up.resettype", and starts FileCleanupRunnable on a new thread, so the work
 * stays off the UI thread. deleteApns and resetData are static steps that need only a Context.
 */
package com.up.hiddenmenu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * The SCRTN reset: shows its progress while FileCleanupRunnable deletes the carrier's APNs, puts
 * the APN data back to its defaults and reboots.
 */
public class DelApnActivity extends Activity {
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int resetType = getIntent().getIntExtra("com.up.resettype", 0);
        progressDialog = new ProgressDialog(this);
        // Type 1 shows the network-settings text; a missing extra reads as 0, and it and any other
        // value show the device text.
        progressDialog.setMessage(resetType == 1 ? "Resetting network settings" : "Resetting the device");
        progressDialog.setCancelable(false);
        // Shown before the thread starts, so the work is covered from its first step.
        progressDialog.show();
        new Thread(new FileCleanupRunnable(this)).start();
    }

    /** Deletes the APN lists the carrier provisioned, as the RTN does. */
    static void deleteApns(Context context) {
        Menu_Entry.deleteCarrierApnFiles();
    }

    /** Restores the default APNs in place of the ones set since. */
    static void resetData(Context context) {
        // No selection or arguments are passed: the URI alone picks the action, and the call runs
        // on whatever thread calls it.
        context.getContentResolver().delete(Uri.parse("content://telephony/carriers/restore"), null, null);
    }
}
