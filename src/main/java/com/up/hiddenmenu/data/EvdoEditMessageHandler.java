/*
 * Handler for the EVDO edit screen: message 1, sent once the DDTM query answer is stored, makes it
 * call loadDdtmPreference on the owner.
 */
package com.up.hiddenmenu.data;

import android.os.Handler;
import android.os.Message;

final class EvdoEditMessageHandler extends Handler {

  final Data_EVDO_Edit owner;

  EvdoEditMessageHandler(Data_EVDO_Edit requester) {
    owner = requester;
  }

@Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    if (msg.what == 1) {
      Data_EVDO_Edit.loadDdtmPreference(owner);
    }
  }
}
