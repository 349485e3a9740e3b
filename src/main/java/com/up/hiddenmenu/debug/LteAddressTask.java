package com.up.hiddenmenu.debug;

import app.common.CommonUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import java.net.InetAddress;
import java.util.Iterator;
import java.util.TimerTask;

final class LteAddressTask
  extends TimerTask
{
  final Debug_LTE_Engineering engineering;

  LteAddressTask(Debug_LTE_Engineering engineering)
  {
    this.engineering = engineering;
  }
  
  public final void run()
  {
    Context context = engineering.self;
    // The address is taken from the active network: the mobile data network when Wi-Fi is off.
    Network currentNetwork = context.getSystemService(ConnectivityManager.class).getActiveNetwork();
    LinkProperties linkProperties;
    Iterator<InetAddress> iterator;
    String address;
    // A null network, missing link properties or an empty address list all leave the address null.
    if ((currentNetwork != null)
        && ((linkProperties = ((ConnectivityManager) context.getSystemService("connectivity")).getLinkProperties(currentNetwork)) != null)
        && (iterator = linkProperties.getAddresses().iterator()).hasNext())
    {
      // Join all addresses of the current network, one per line
      address = "";
      while (iterator.hasNext())
      {
        // Newlines go only between entries: two addresses give "a\nb" with no trailing newline.
        address = address + iterator.next().getHostAddress();
        if (iterator.hasNext()) {
          address = address + "\n";
        }
      }
    }
    else
    {
      address = null;
    }
    CommonUtils.logDebug("Debug_LTE_Engineering address = " + address);
    engineering.ipAddress = address;
    // This runs on the timer thread, so the screen refresh is posted to the handler.
    engineering.handler.post(engineering.refreshRunnable);
  }
}
