/*
 * Broadcast receiver that logs the adapter state extra, or Integer.MIN_VALUE when it is absent,
 * and has the Debug_Bluetooth screen refreshAddress on every broadcast, whatever the state.
 */
package com.up.hiddenmenu.debug;

import app.common.CommonUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BluetoothStateReceiver
        extends BroadcastReceiver
{
  final Debug_Bluetooth bluetooth;

  BluetoothStateReceiver(Debug_Bluetooth bluetooth)
  {
    this.bluetooth = bluetooth;
  }
  
  public final void onReceive(Context context, Intent intent)
  {
    CommonUtils.logDebug("Debug_Bluetooth: onReceive bluetooth state is " + intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE));
    bluetooth.refreshAddress();
  }
}
