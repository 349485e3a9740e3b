/*
 * Handles DiagMSLDialog buttons, with the action code picking the response: 0 goes home, 1 checks
 * the entered MSL with HmManager, and 2 or any other code dismisses the dialog and finishes the
 * activity. A correct MSL clears the error_msl_num counter in Settings.Global and opens the screen
 * chosen by targetType. A wrong one raises that counter. The counter lives in global settings, so
 * it outlasts the activity and is also written by MenuClickListener, MenuRebootTask and
 * DiagMslRebootTask.
 */
package com.up.hiddenmenu;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import java.util.Timer;

import app.common.CommonUtils;
import app.hiddenmenu.HmManager;

final class DiagMslClickListener implements DialogInterface.OnClickListener {
   public final int action;
   final DiagMSLDialog dialog;
   
   public DiagMslClickListener(DiagMSLDialog dialog, int action) {
      this.action = action;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      AlertDialog errorDialog;
      switch(this.action) {
      case 0:
         this.dialog.finish();
         Intent homeIntent = new Intent("android.intent.action.MAIN");
         homeIntent.setFlags(268435456);
         homeIntent.addCategory("android.intent.category.HOME");
         this.dialog.startActivity(homeIntent);
         return;
      case 1:
         boolean verified = HmManager.getInstance().verifySerial(this.dialog.mslEdit.getText().toString());
         if (verified) {
            
            // Resetting the counter on success means only back-to-back wrong entries lead toward
            // the lockout.
            Settings.Global.putInt(this.dialog.getContentResolver(), "error_msl_num", 0);
            Intent targetIntent = new Intent();
            targetIntent.addFlags(268435456);
            // targetType values 1 to 4 each pick an activity in this package, and 5 shows the FOTA
            // choice in place. Any other value finishes the activity with nothing started.
            if(this.dialog.targetType == 1) {
               targetIntent.setComponent(new ComponentName("com.up.hiddenmenu", "com.up.hiddenmenu.COM_Port"));
            } else if(this.dialog.targetType == 2) {
               targetIntent.setComponent(new ComponentName("com.up.hiddenmenu", "com.up.hiddenmenu.CMAS_WEA"));
            } else if(this.dialog.targetType == 3) {
               targetIntent.setComponent(new ComponentName("com.up.hiddenmenu", "com.up.hiddenmenu.OMADmHiddenMenu"));
            } else if(this.dialog.targetType == 4) {
               targetIntent.setComponent(new ComponentName("com.up.hiddenmenu", "com.up.hiddenmenu.data.Data_Config_Meta_Mode"));
            } else if(this.dialog.targetType == 5) {
               // Type 5 stays in this dialog instead of opening an activity
               DiagMSLDialog.showFotaDialog(this.dialog);
            }else {
               this.dialog.finish();
               return;
            }
            
            // Type 5 skips the launch and finish, so the activity that hosts the FOTA dialog stays
            // open.
            if (this.dialog.targetType != 5){
               this.dialog.startActivity(targetIntent);
               this.dialog.finish();
            }

         } else {
            // Worked example: a stored 0 becomes 1, so the first wrong MSL saves 1, shows a toast
            // and goes home. With 1 stored, the next wrong MSL makes 2 and takes the lockout
            // branch.
            int errorCount = Settings.Global.getInt(this.dialog.getContentResolver(), "error_msl_num", 0);
            ++errorCount;
            CommonUtils.logDebug("DiagMSLDialog handleMSLError i = " + errorCount);
            if (errorCount <= 1) {
               CommonUtils.logDebug("DiagMSLDialog handleMSLError first error");
               Settings.Global.putInt(this.dialog.getContentResolver(), "error_msl_num", errorCount);
               Toast.makeText(this.dialog, R.string.dialog_input_msl_error_pre, Toast.LENGTH_SHORT).show();
               this.dialog.finish();
               Intent homeIntent2 = new Intent("android.intent.action.MAIN");
               homeIntent2.setFlags(268435456);
               homeIntent2.addCategory("android.intent.category.HOME");
               this.dialog.startActivity(homeIntent2);
            } else if (errorCount >= 2) {
               // Second wrong MSL: lock out and reboot after a delay
               CommonUtils.logDebug("DiagMSLDialog handleMSLError second error");
               // The counter is not written in this branch. DiagMslRebootTask clears it to 0
               // before rebooting five seconds later, and the dialog's OK button (action 2) only
               // closes the activity.
               errorDialog = new AlertDialog.Builder(this.dialog).setTitle(R.string.error_input_msl_title).setMessage(R.string.error_input_msl_limited).setPositiveButton(R.string.msl_dialog_ok, new DiagMslClickListener(this.dialog, 2)).show();
               (new Timer()).schedule(new DiagMslRebootTask(this.dialog), 5000L);
            }
         }

         return;
      case 2:
         // Action 2 is the OK button of the lockout dialog built above; dismissing it does not
         // cancel the pending reboot timer.
         dialogInterface.dismiss();
         this.dialog.finish();
         return;
      default:
         dialogInterface.dismiss();
         this.dialog.finish();
      }
   }

}
