/*
 * Broadcast receiver that updates the Debug_LTE_Engineering screen from three intent actions. The
 * prlversion action carries the LTEIMSI extra, APNs_IP carries the IP address, and LTEEngineering
 * carries the integer PCI, RSRP, RSRQ and RSSNR extras. Each value is stored on the screen and
 * written to its preference summary, with "--" shown when the value is missing, empty or zero.
 */
package com.up.hiddenmenu.debug;

import app.common.CommonUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class LteEngineeringReceiver
  extends BroadcastReceiver
{
  final Debug_LTE_Engineering engineering;

  LteEngineeringReceiver(Debug_LTE_Engineering engineering)
  {
    this.engineering = engineering;
  }
  
  public final void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    // The extras bundle is read only in the LTEEngineering branch.
    Bundle extras = intent.getExtras();
    CommonUtils.logDebug("Debug_LTE_Engineering: Action==" + action);
    if (action.equals("com.up.hiddenmenu.prlversion"))
    {
      engineering.lteImsi = intent.getStringExtra("LTEIMSI");
      // A null value, the literal text NULL and text of only whitespace all show as "--".
      if ((engineering.lteImsi != null) && (!engineering.lteImsi.equals("NULL")) && (0 != engineering.lteImsi.trim().length())) {
        engineering.imsiScreen.setSummary(engineering.lteImsi);
      } else {
        engineering.imsiScreen.setSummary("--");
      }
    }
    if (action.equals("com.up.hiddenmenu.APNs_IP"))
    {
      engineering.ipAddress = intent.getStringExtra("APNs_IP");
      // The same three cases as for the IMSI show "--" here.
      if ((engineering.ipAddress != null) && (!engineering.ipAddress.equals("NULL")) && (0 != engineering.ipAddress.trim().length())) {
        engineering.ipAddressScreen.setSummary(engineering.ipAddress);
      } else {
        engineering.ipAddressScreen.setSummary("--");
      }
    }
    if (action.equals("com.up.hiddenmenu.LTEEngineering"))
    {
      // getInt returns 0 for a missing key, so an absent extra is shown the same as a zero
      // reading: "--".
      engineering.pci = extras.getInt("PCI");
      engineering.rsrp = extras.getInt("RSRP");
      engineering.rsrq = extras.getInt("RSRQ");
      engineering.rssnr = extras.getInt("RSSNR");
      CommonUtils.logDebug("Debug_LTE_Engineering:  mNewPrimaryServingCell=" + engineering.pci);
      CommonUtils.logDebug("Debug_LTE_Engineering:  mNewRSRPpcc=" + engineering.rsrp);
      CommonUtils.logDebug("Debug_LTE_Engineering:  mNewRSRQpcc=" + engineering.rsrq);
      CommonUtils.logDebug("Debug_LTE_Engineering:  mNewRSSINRpcc=" + engineering.rssnr);
      if (engineering.pci == 0) {
        engineering.primaryServingCellScreen.setSummary("--");
      } else {
        engineering.primaryServingCellScreen.setSummary(String.valueOf(engineering.pci));
      }
      if (engineering.rsrp == 0) {
        engineering.rsrpPccScreen.setSummary("--");
      } else {
        // RSRP is shown in dBm, while RSRQ and RSSNR are shown in dB.
        engineering.rsrpPccScreen.setSummary(String.valueOf(engineering.rsrp) + "dBm");
      }
      if (engineering.rsrq == 0) {
        engineering.rsrqPccScreen.setSummary("--");
      } else {
        engineering.rsrqPccScreen.setSummary(String.valueOf(engineering.rsrq) + "dB");
      }
      if (engineering.rssnr == 0) {
        engineering.rsSinrPccScreen.setSummary("--");
      } else {
        // Integer division drops the fraction, so 157 shows as 15dB and -157 as -15dB, while a
        // nonzero value from -9 to 9 shows as 0dB.
        engineering.rsSinrPccScreen.setSummary(String.valueOf(engineering.rssnr / 10) + "dB");
      }
    }
  }
}
