/*
 * Posts what 65536 to Menu_Entry's handler so the progress dialog shows, then runs performRtn on
 * this thread; msg holds the last message sent.
 */
package com.up.hiddenmenu;

import android.os.Message;

final class ResetMessageRunnable implements Runnable {
   final Menu_Entry entry;
   Message msg;
   
   ResetMessageRunnable(Menu_Entry entry) {
      this.entry = entry;
   }

   @Override
   public final void run() {
      this.msg = new Message();
      this.msg.what = 65536;
      this.entry.handler.sendMessage(this.msg);
      this.entry.performRtn();
   }
}
