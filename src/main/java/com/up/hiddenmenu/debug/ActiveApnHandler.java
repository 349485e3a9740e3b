/*
 * Handler that, on a message whose code is 1, passes its Debug_Active_APN_Con screen to the static
 * addActiveApnPreferences; other codes are ignored.
 */
package com.up.hiddenmenu.debug;

import android.os.Handler;
import android.os.Message;

final class ActiveApnHandler extends Handler {
  final Debug_Active_APN_Con connection;

  ActiveApnHandler(Debug_Active_APN_Con connection) {
    this.connection = connection;
  }
  
  public final void handleMessage(Message message) {
    if (message.what == 1) {
      Debug_Active_APN_Con.addActiveApnPreferences(connection);
    }
  }
}
