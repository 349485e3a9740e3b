/*
 * Background job that reads the app states for the receiver's owner, then sends message 1 to
 * stateHandler so the results are shown on that handler's thread.
 */
package com.up.hiddenmenu.data;

import android.os.Message;

final class AppListLoadTask implements Runnable {

  Message message;
  final AppListPathReceiver receiver;

  AppListLoadTask(AppListPathReceiver requester) {
    receiver = requester;
  }

  @Override
  public void run() {
    Data_AppList.readAppStates(receiver.owner);
    message = new Message();
    message.what = 1;
    receiver.owner.stateHandler.sendMessage(message);
  }
}
