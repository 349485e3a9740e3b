/*
 * Handles Input_Dialog progress messages: what 65536 and 65537 each set a message and show the
 * progress dialog. Within the same call, it then dismisses that dialog and finishes the activity.
 * Other what values are ignored.
 */
package com.up.hiddenmenu;

import android.os.Handler;
import android.os.Message;

final class InputResetHandler extends Handler {
   final Input_Dialog dialog;
   
   InputResetHandler(Input_Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 65536:
         this.dialog.progressDialog.setMessage("Reset the device");
         this.dialog.progressDialog.show();
         break;
      case 65537:
         this.dialog.progressDialog.setMessage("Resetting network settings");
         this.dialog.progressDialog.show();
         break;
      default:
         return;
      }

      // Only the two matched cases reach here, because the default case returns first.
      this.dialog.progressDialog.dismiss();
      this.dialog.finish();
   }
}
