/*
 * Runs DelApnActivity's cleanup in the background: it deletes APNs, resets data and empties a
 * fixed files directory. It then calls setWifiAndDataState with true and closes the progress
 * dialog and the activity. Last, it schedules DelApnRebootTask to reboot one second later.
 */
package com.up.hiddenmenu;

import java.io.File;
import java.util.Timer;

import app.common.CommonUtils;

final class FileCleanupRunnable implements Runnable {
   final DelApnActivity activity;
   
   FileCleanupRunnable(DelApnActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      DelApnActivity.deleteApns(this.activity);
      DelApnActivity.resetData(this.activity);
      File filesDir = new File("/data/data/com.redbend.app/files/");
      if(filesDir.exists()) {
         File[] files = filesDir.listFiles();
         int count = files.length;

         for(int index = 0; index < count; ++index) {
            File file = files[index];
            // Only entries directly inside the directory are removed. File.delete returns false
            // for a non-empty subdirectory, and the result is not checked.
            if(file.isFile()) {
               file.delete();
            }

            if(file.isDirectory()) {
               file.getPath();
               file.delete();
            }
         }
      }

      CommonUtils.setWifiAndDataState(this.activity.getApplicationContext(), true);
      this.activity.progressDialog.dismiss();
      this.activity.finish();
      (new Timer()).schedule(new DelApnRebootTask(this.activity), 1000L);
   }
}
