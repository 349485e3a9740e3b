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
    Bundle extras = intent.getExtras();
    CommonUtils.logDebug("Debug_LTE_Engineering: Action==" + action);
    // The three actions are checked one after another, and each intent matches at most one of
    // them.
    if (action.equals("com.up.hiddenmenu.prlversion"))
    {
      engineering.cachedState = intent.getStringExtra("LTEIMSI");
      // Null, the literal "NULL" and blank values all show as "--".
      if ((engineering.cachedState != null) && (!engineering.cachedState.equals("NULL")) && (0 != engineering.cachedState.trim().length())) {
        engineering.imsiScreen.setSummary(engineering.cachedState);
      } else {
        engineering.imsiScreen.setSummary("--");
      }
    }
    if (action.equals("com.up.hiddenmenu.APNs_IP"))
    {
      engineering.operatorName = intent.getStringExtra("APNs_IP");
      // Same rule as the IMSI value: null, "NULL" or blank shows "--".
      if ((engineering.operatorName != null) && (!engineering.operatorName.equals("NULL")) && (0 != engineering.operatorName.trim().length())) {
        engineering.ipAddressScreen.setSummary(engineering.operatorName);
      } else {
        engineering.ipAddressScreen.setSummary("--");
      }
    }
    if (action.equals("com.up.hiddenmenu.LTEEngineering"))
    {
      // getInt returns 0 for a missing key, so a missing value also shows "--".
      engineering.count1 = extras.getInt("PCI");
      engineering.count2 = extras.getInt("RSRP");
      engineering.count3 = extras.getInt("RSRQ");
      engineering.count4 = extras.getInt("RSSNR");
      CommonUtils.logDebug("Debug_LTE_Engineering:  mNewPrimaryServingCell=" + engineering.count1);
      CommonUtils.logDebug("Debug_LTE_Engineering:  mNewRSRPpcc=" + engineering.count2);
      CommonUtils.logDebug("Debug_LTE_Engineering:  mNewRSRQpcc=" + engineering.count3);
      CommonUtils.logDebug("Debug_LTE_Engineering:  mNewRSSINRpcc=" + engineering.count4);
      // 0 means no value here, so a real reading of 0 is shown as "--" too.
      if (engineering.count1 == 0) {
        engineering.primaryServingCellScreen.setSummary("--");
      } else {
        engineering.primaryServingCellScreen.setSummary(String.valueOf(engineering.count1));
      }
      if (engineering.count2 == 0) {
        engineering.rsrpPccScreen.setSummary("--");
      } else {
        int i = engineering.count2;
        engineering.rsrpPccScreen.setSummary(String.valueOf(engineering.count2) + "dBm");
      }
      if (engineering.count3 == 0) {
        engineering.rsrqPccScreen.setSummary("--");
      } else {
        int i = engineering.count3;
        engineering.rsrqPccScreen.setSummary(String.valueOf(engineering.count3) + "dB");
      }
      if (engineering.count4 == 0) {
        engineering.rsSinrPccScreen.setSummary("--");
      } else {
        int i = engineering.count4;
        // Integer division truncates toward zero: 125 shows "12dB" and -15 shows "-1dB".
        engineering.rsSinrPccScreen.setSummary(String.valueOf(engineering.count4 / 10) + "dB");
      }
    }
  }
}
