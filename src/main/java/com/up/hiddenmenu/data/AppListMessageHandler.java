/*
 * Handler with two roles chosen by mode: mode 0 answers message 1 by calling populateStates, and
 * any other mode answers message 100 by calling populateAppNames. Messages with other codes do
 * nothing.
 */
package com.up.hiddenmenu.data;

import android.os.Handler;
import android.os.Message;

final class AppListMessageHandler extends Handler {

  public final int mode;
  final Data_AppList owner;

  public AppListMessageHandler(Data_AppList requester, int mode) {
    this.mode = mode;
    owner = requester;
  }

  @Override
  public void handleMessage(Message message) {
    switch(mode) {
      case 0:
        if (message.what == 1) {
          Data_AppList.populateStates(owner);
        }
        break;
      default:
        super.handleMessage(message);
        if (message.what == 100) {
          Data_AppList.populateAppNames(owner);
        }
    }
  }
}
