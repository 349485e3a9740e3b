/*
 * Finishes DiagMSLDialog, clears the error_msl_num counter so the restarted device begins with no
 * failed MSL entries, and reboots with a null reason. It is scheduled after an MSL lockout and
 * after a FOTA mode change.
 */
package com.up.hiddenmenu;

import android.os.PowerManager;
import android.provider.Settings;

import java.util.TimerTask;

final class DiagMslRebootTask extends TimerTask {
   final DiagMSLDialog dialog;
   
   DiagMslRebootTask(DiagMSLDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void run() {
      this.dialog.finish();
      Settings.Global.putInt(this.dialog.getContentResolver(), "error_msl_num", 0);
      PowerManager powerManager = (PowerManager)this.dialog.getSystemService("power");
      powerManager.reboot((String)null);
   }
}
