/*
 * Broadcast receiver that reads the APNs_apn and APNs_IP string extras, stores the result of the
 * static parseApnAndIpLists in the screen's hasActiveConnections, then sends a message to the
 * screen's apnHandler.
 */
package com.up.hiddenmenu.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class ActiveApnReceiver extends BroadcastReceiver {
  final Debug_Active_APN_Con connection;

  ActiveApnReceiver(Debug_Active_APN_Con connection) {
    this.connection = connection;
  }
  
  public final void onReceive(Context context, Intent intent) {
    String apns = intent.getStringExtra("APNs_apn");
    String ips = intent.getStringExtra("APNs_IP");
    android.util.Log.d("HiddenMenu", "onReceive  apns = " + apns);
    android.util.Log.d("HiddenMenu", "onReceive  ips = " + ips);
    connection.hasActiveConnections = Debug_Active_APN_Con.parseApnAndIpLists(connection, apns, ips);
    // ActiveApnHandler acts only on code 1, the code set here.
    Message message = new Message();
    message.what = 1;
    connection.apnHandler.sendMessage(message);
  }
}
