/*
 * Handler for the EVDO screen: message 1, sent by EvdoLoadTask after the query, makes it call
 * Data_EVDO.refreshDdtmSummary.
 */
package com.up.hiddenmenu.data;

import android.os.Handler;
import android.os.Message;

final class EvdoMessageHandler extends Handler {
	final Data_EVDO owner;
	EvdoMessageHandler(Data_EVDO requester) {
    owner = requester;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    if (msg.what == 1) {
      Data_EVDO.refreshDdtmSummary(owner);
    }
  }
}
