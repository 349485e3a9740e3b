/*
 * Handles Menu_Entry dialog buttons, keyed by an action code: 0 goes home, 1 runs the RTN step, 2
 * dismisses, 3 checks the entered MSL, and anything else dismisses and finishes the activity. For
 * action 3, the entry's commandType decides what happens: 1 asks for RTN confirmation in a new
 * dialog whose buttons are more MenuClickListeners, and 2 opens the edit activity named in the
 * launching intent. A correct MSL clears error_msl_num; a wrong one goes to
 * Menu_Entry.handleMslError.
 */
package com.up.hiddenmenu;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import app.common.CommonUtils;
import app.hiddenmenu.HmManager;

final class MenuClickListener implements DialogInterface.OnClickListener {
   public final int action;
   final Menu_Entry entry;
   
   public MenuClickListener(Menu_Entry entry, int action) {
      this.action = action;
      this.entry = entry;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      AlertDialog resetDialog;
      Intent intent;
      switch(this.action) {
      case 0:
         this.entry.goHome();
         return;
      case 1:
         Menu_Entry.runRtn(this.entry);
         return;
      case 2:
         dialogInterface.dismiss();
         return;
      case 3:
         intent = new Intent();
         // The extra is read before the MSL check but only used in the commandType 2 branch.
         String activityName = this.entry.getIntent().getStringExtra("com.up.data.editactivity");
         CommonUtils.logDebug("Menu_Entry ShowMSLForRTNReset activityName = " + activityName);
         intent.addFlags(268435456);
         boolean verified;

         if(this.entry.commandType == 1) {
            verified = HmManager.getInstance().verifySerial(this.entry.mslEdit.getText().toString());
            if(verified) {
               Settings.Global.putInt(this.entry.getContentResolver(), "error_msl_num", 0);
               Menu_Entry menuEntry = this.entry;
               // Yes comes back here with action 1 to run the RTN, and No with action 0 to go
               // home. BackKeyListener sends back or home presses home as well, and outside
               // touches are turned off, so the prompt must be answered.
               resetDialog = (new AlertDialog.Builder(menuEntry)).setTitle(R.string.rtn_title).setMessage(R.string.dialog_nam_reset_prompt).setPositiveButton(R.string.dialog_nam_yes, new MenuClickListener(menuEntry, 1)).setNegativeButton(R.string.dialog_nam_no, new MenuClickListener(menuEntry, 0)).setOnKeyListener(new BackKeyListener(menuEntry)).create();
               resetDialog.setCanceledOnTouchOutside(false);
               resetDialog.show();
            } else {
               Menu_Entry.handleMslError(this.entry);
               return;
            }
         }

         // This is a separate check rather than an else; commandType values other than 1 and 2
         // pass both checks and do nothing.
         if(this.entry.commandType == 2) {
            verified = HmManager.getInstance().verifySerial(this.entry.mslEdit.getText().toString());
            if(!verified) {
               Menu_Entry.handleMslError(this.entry);
               return;
            }

            Settings.Global.putInt(this.entry.getContentResolver(), "error_msl_num", 0);
            // Edit screens go through SIM selection first
            if(activityName.equals("com.up.hiddenmenu.data.Data_Advanced_Edit") || activityName.equals("com.up.hiddenmenu.data.Data_Profile_Edit") || activityName.equals("com.up.hiddenmenu.data.Data_EVDO_Edit") || activityName.equals("com.up.hiddenmenu.data.Data_LTE_Edit") || activityName.equals("com.up.hiddenmenu.data.Data_IMS_Edit") || activityName.equals("com.up.hiddenmenu.data.Data_Profile_Edit")) {
               ComponentName simSelectComponent = new ComponentName(this.entry.getPackageName(), "com.up.hiddenmenu.HmSimSelect");
               intent.setComponent(simSelectComponent);
               intent.putExtra("com.up.data.packagename", "com.up.hiddenmenu");
               intent.putExtra("com.up.data.editactivity", activityName);
            } else {
               ComponentName targetComponent = new ComponentName(this.entry.getPackageName(), activityName);
               intent.setComponent(targetComponent);
            }

            // With onlyView set to false, the target opens for editing; the entry activity
            // finishes right after the launch.
            intent.putExtra("com.up.data.onlyView", false);
            this.entry.startActivity(intent);
            this.entry.finish();
            return;
         }

         return;
      default:
         dialogInterface.dismiss();
         this.entry.finish();
      }
   }
}
