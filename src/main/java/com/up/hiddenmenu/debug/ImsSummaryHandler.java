/*
 * Handler that, on any message whatever its code, copies the Debug_Ims screen's packetLoss,
 * latency and jitter values into their three preference summaries.
 */
package com.up.hiddenmenu.debug;

import android.os.Handler;
import android.os.Message;

final class ImsSummaryHandler
  extends Handler
{
  final Debug_Ims ims;

  ImsSummaryHandler(Debug_Ims ims)
  {
    this.ims = ims;
  }
  
  public final void handleMessage(Message message)
  {
    ims.packetLossScreen.setSummary(ims.packetLoss);
    ims.latencyScreen.setSummary(ims.latency);
    ims.jitterScreen.setSummary(ims.jitter);
  }
}
