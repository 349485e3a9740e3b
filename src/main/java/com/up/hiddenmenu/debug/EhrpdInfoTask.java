package com.up.hiddenmenu.debug;

import app.common.CommonUtils;
import app.hiddenmenu.HmManager;

import java.util.TimerTask;

final class EhrpdInfoTask
  extends TimerTask
{
  final Debug_eHRPD hrpd;

  EhrpdInfoTask(Debug_eHRPD hrpd)
  {
    this.hrpd = hrpd;
  }
  
  public final void run()
  {
    HmManager.getInstance().getClass();
    String str_ehrpd_Engineering = HmManager.getEnwinfo("ehrpd");
    if (str_ehrpd_Engineering != null)
    {
      String[] str_ehrpd = str_ehrpd_Engineering.split(",");
      // Only field 3 (the channel, as on the EVDO screen) is read, but six fields are required;
      // shorter input keeps the previous channel.
      if (str_ehrpd.length > 5) {
        hrpd.channel = str_ehrpd[3];
      }
    }
    CommonUtils.logDebug("Debug_eHRPD str_ehrpd_Engineering = " + str_ehrpd_Engineering);
    // This runs on the timer thread, so the refresh is posted to the handler.
    hrpd.handler.post(hrpd.refreshRunnable);
  }
}
