/*
 * Runnable for the EVDO edit screen: mode 0 queries DDTM, stores the answer in owner.ddtmResponse
 * and sends message 1 to owner.handler. Any other mode calls saveDdtm.
 */
package com.up.hiddenmenu.data;

import android.os.Message;

import app.hiddenmenu.HmManager;

final class EvdoEditTask implements Runnable {

  final Data_EVDO_Edit owner;
  public final int mode;

  public EvdoEditTask(Data_EVDO_Edit requester, int mode) {
    owner = requester;
    this.mode = mode;
  }

  @Override
  public void run() {
    switch (mode) {
      case 0:
        owner.ddtmResponse = HmManager.getInstance().sendAtCommand("AT+DDTM?");
        Message msg = Message.obtain();
        msg.what = 1;
        owner.handler.sendMessage(msg);
        break;
      default:
        Data_EVDO_Edit.saveDdtm(owner);
    }
  }
}
