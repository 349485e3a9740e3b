/*
 * Runs ConfirmDialog's prepareReset and then performReset off the UI thread. It then starts the
 * service named by an explicit class, with a reset action and an "isReboot" extra. Last, it
 * dismisses the progress dialog that ConfirmDialogListener showed before starting this thread.
 */
package com.up.hiddenmenu;

import android.content.Context;
import android.content.Intent;

final class ChmlnResetRunnable implements Runnable {
   final ConfirmDialogListener listener;
   
   ChmlnResetRunnable(ConfirmDialogListener listener) {
      this.listener = listener;
   }

   @Override
   public final void run() {
      ConfirmDialog.prepareReset(this.listener.dialog);
      ConfirmDialog.performReset(this.listener.dialog);
      Context context = this.listener.dialog.getApplicationContext();
      Intent serviceIntent = new Intent();
      serviceIntent.setClassName("up.com.chmln", "up.com.service.ChmlnService");
      serviceIntent.setAction("up.com.reset.chmln");
      serviceIntent.putExtra("para", "isReboot");
      context.startService(serviceIntent);
      this.listener.dialog.progressDialog.dismiss();
   }
}
