/*
 * Posts a progress message to the Menu_Entry's handler, picked from runRtnType, and then calls
 * performRtn on whatever thread runs this task.
 */
package com.up.hiddenmenu;

import android.os.Message;
import android.text.TextUtils;

import app.common.CommonUtils;

final class AdbRtnRunnable implements Runnable {
   final Menu_Entry entry;
   
   AdbRtnRunnable(Menu_Entry entry) {
      this.entry = entry;
   }

   @Override
   public final void run() {
      CommonUtils.logDebug("show ProgressDialog when RTN by adb command");
      Message message = new Message();
      // TextUtils.equals also accepts a null runRtnType; a type matching neither string sends the
      // message with what left at its default 0.
      if(TextUtils.equals(this.entry.runRtnType, "adb")) {
         message.what = 65538;
      } else if(TextUtils.equals(this.entry.runRtnType, "omatest")) {
         message.what = 65539;
      }

      this.entry.handler.sendMessage(message);
      this.entry.performRtn();
   }
}
