/*
 * Timer task that reads the evdo engineering report and copies its comma-separated fields 1 to 13
 * into the Debug_EVDO_Engineering screen when at least 14 arrive. After every run it posts the
 * screen's pollRunnable to its uiHandler.
 */
package com.up.hiddenmenu.debug;

import app.common.CommonUtils;
import app.hiddenmenu.HmManager;

import java.util.TimerTask;

final class EvdoInfoTask
  extends TimerTask
{
  final Debug_EVDO_Engineering engineering;

  EvdoInfoTask(Debug_EVDO_Engineering engineering)
  {
    this.engineering = engineering;
  }
  
  public final void run()
  {
    HmManager.getInstance().getClass();
    String str_Evdo_Engineering = HmManager.getEnwinfo("evdo");
    // With no report, this 16-slot array of nulls passes the length check below, so all thirteen
    // fields become null.
    String[] str_Evdo = new String[16];
    if (str_Evdo_Engineering != null) {
      str_Evdo = str_Evdo_Engineering.split(",");
    }
    if ((str_Evdo != null) && (str_Evdo.length > 13))
    {
      engineering.stateValue = str_Evdo[1];
      engineering.macIndexValue = str_Evdo[2];
      engineering.channelValue = str_Evdo[3];
      engineering.colorCodeValue = str_Evdo[4];
      engineering.sectorIdValue = str_Evdo[5];
      engineering.pnValue = str_Evdo[6];
      engineering.rxPowerValue = str_Evdo[7];
      engineering.rxPerValue = str_Evdo[8];
      engineering.pilotEnergyValue = str_Evdo[9];
      engineering.drcValue = str_Evdo[10];
      engineering.sinrValue = str_Evdo[11];
      engineering.anAaaValue = str_Evdo[12];
      engineering.ipAddressValue = str_Evdo[13];
    }
    CommonUtils.logDebug("Debug_EVDO_Engineering str_Evdo = " + str_Evdo_Engineering);
    engineering.uiHandler.post(engineering.pollRunnable);
  }
}
