/*
 * Broadcast receiver that writes the PRLVERSION string extra of each received intent into the
 * Debug_Configuration screen's PRL version summary, whatever the action; a missing extra is passed
 * on as null.
 */
package com.up.hiddenmenu.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PrlVersionReceiver
        extends BroadcastReceiver
{
  final Debug_Configuration configuration;

  PrlVersionReceiver(Debug_Configuration configuration)
  {
    this.configuration = configuration;
  }
  
  public final void onReceive(Context context, Intent intent)
  {
    String prlVersion = intent.getStringExtra("PRLVERSION");
    configuration.prlVersionScreen.setSummary(prlVersion);
  }
}
