/*
 * Reboots the device through PowerManager with a reason string; FileCleanupRunnable schedules it
 * to run one second after it finishes DelApnActivity.
 */
package com.up.hiddenmenu;

import android.os.PowerManager;

import java.util.TimerTask;

final class DelApnRebootTask extends TimerTask {
   final DelApnActivity activity;
   
   DelApnRebootTask(DelApnActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      PowerManager powerManager = (PowerManager)this.activity.getSystemService("power");
      powerManager.reboot("SCRTN lead to reboot");
   }
}
