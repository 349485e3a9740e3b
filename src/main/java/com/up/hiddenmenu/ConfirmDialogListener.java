/*
 * Handles ConfirmDialog button clicks, with a fixed action code picking the response: go home,
 * hand off to DelApnActivity, close, or run the reset on a background thread. Action 1 and the
 * default path both call setWifiAndDataState with false and clear the oma.hfa.state property
 * before the reset starts.
 */
package com.up.hiddenmenu;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemProperties;

import app.common.CommonUtils;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
   public final int action;
   final ConfirmDialog dialog;
   
   public ConfirmDialogListener(ConfirmDialog dialog, int action) {
      this.action = action;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      Intent homeIntent;
      switch(this.action) {
      // Action 0 closes the dialog and opens the home screen in a new task.
      case 0:
         this.dialog.finish();
         homeIntent = new Intent("android.intent.action.MAIN");
         homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         homeIntent.addCategory("android.intent.category.HOME");
         this.dialog.startActivity(homeIntent);
         return;
      // Action 1 sets the reboot property, then starts DelApnActivity in a new task and passes the
      // dialog's resetType under com.up.resettype; the dialog activity itself is not finished
      // here.
      case 1:
         CommonUtils.setWifiAndDataState(this.dialog.getApplicationContext(), false);
         SystemProperties.set("chm.ro.chmln.to.hfa.reboot", "true");
         SystemProperties.set("oma.hfa.state", "");
         Intent resetIntent = new Intent();
         resetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         resetIntent.setComponent(new ComponentName("com.up.hiddenmenu", "com.up.hiddenmenu.DelApnActivity"));
         resetIntent.putExtra("com.up.resettype", this.dialog.resetType);
         this.dialog.startActivity(resetIntent);
         return;
      case 2:
         this.dialog.finish();
         return;
      default:
         // This covers any action other than 0, 1 or 2. The progress dialog is shown here on the
         // UI thread, and ChmlnResetRunnable dismisses it once the reset steps finish.
         CommonUtils.setWifiAndDataState(this.dialog.getApplicationContext(), false);
         SystemProperties.set("oma.hfa.state", "");
         this.dialog.progressDialog.show();
         new Thread(new ChmlnResetRunnable(this)).start();
      }

   }
}
