/*
 * Handles OK on the FOTA choice in DiagMSLDialog. It compares the useFota flag, which
 * FotaToggleListener sets, with the initial value given at construction. Only when they differ
 * does it store the new mode and schedule a reboot.
 */
package com.up.hiddenmenu;

import android.content.DialogInterface;
import android.os.SystemProperties;
import android.widget.Toast;

import java.util.Timer;

final class FotaApplyListener implements DialogInterface.OnClickListener {
   final DiagMSLDialog dialog;
   final boolean initial;
   
   FotaApplyListener(DiagMSLDialog dialog, boolean initial) {
      this.dialog = dialog;
      this.initial = initial;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      // When the choice is unchanged, the activity just finishes with no property write and no
      // reboot.
      if(this.initial != this.dialog.useFota) {
         StringBuilder builder = new StringBuilder();
         String mode;
         if(this.dialog.useFota) {
            mode = "Used FOTA";
         } else {
            mode = "Used the customer OTA";
         }

         String message = builder.append(mode).append(", reboot to effect!").toString();
         String value = String.valueOf(this.dialog.useFota);
         // String.valueOf stores "true" or "false" as persist.sys.fu.FOTA, and DiagMslRebootTask
         // then reboots the device five seconds later.
         SystemProperties.set("persist.sys.fu.FOTA", value);
         Toast.makeText(this.dialog.context, message, Toast.LENGTH_SHORT).show();
         (new Timer()).schedule(new DiagMslRebootTask(this.dialog), 5000L);
      }

      this.dialog.finish();
   }
}
