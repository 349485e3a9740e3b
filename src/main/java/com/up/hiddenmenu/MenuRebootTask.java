/*
 * Clears the error_msl_num counter in Settings.Global for Menu_Entry, then reboots through
 * PowerManager with a null reason, so the wrong-MSL count starts at zero after the restart.
 */
package com.up.hiddenmenu;

import android.os.PowerManager;
import android.provider.Settings;

import java.util.TimerTask;

final class MenuRebootTask extends TimerTask {
   final Menu_Entry entry;
   
   MenuRebootTask(Menu_Entry entry) {
      this.entry = entry;
   }

   @Override
   public final void run() {
      Settings.Global.putInt(this.entry.getContentResolver(), "error_msl_num", 0);
      PowerManager powerManager = (PowerManager)this.entry.getSystemService("power");
      powerManager.reboot((String)null);
   }
}
