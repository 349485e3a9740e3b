/*
 * Shows Menu_Entry's progress dialog with a message chosen by what: 65537 gives the
 * network-settings text, and 65536, 65538 and 65539 all give the device-reset text. AdbRtnRunnable
 * sends 65538 or 65539, and ResetMessageRunnable sends 65536. The handler never dismisses the
 * dialog, and other values do nothing.
 */
package com.up.hiddenmenu;

import android.os.Handler;
import android.os.Message;

import app.common.CommonUtils;

final class MenuResetHandler extends Handler {
   final Menu_Entry entry;
   
   MenuResetHandler(Menu_Entry entry) {
      this.entry = entry;
   }

   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 65536:
         CommonUtils.logDebug("hande");
         entry.progressDialog.setMessage("Resetting the device");
         entry.progressDialog.show();
         break;
      case 65537:
         this.entry.progressDialog.setMessage("Resetting network settings");
         this.entry.progressDialog.show();
         break;
      case 65538: 
    	 this.entry.progressDialog.setMessage("Resetting the device");
         this.entry.progressDialog.show();
         break;
      case 65539:
    	 this.entry.progressDialog.setMessage("Resetting the device");
         this.entry.progressDialog.show();
         break;
      }

   }
}
