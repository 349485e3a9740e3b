/*
 * Timer task that polls two comma-separated reports and copies them into the Debug_1x_Engineering
 * screen's public fields. At the end of every run it posts the screen's updateTask to its handler.
 * The cdma engineering report fills sixteen single values. The set info report is turned into two
 * display strings, the active set and the neighbour set, in which each three-field entry is closed
 * by " ;"; the candidate entries are only skipped over.
 */
package com.up.hiddenmenu.debug;

import callback.ConcatUtil;
import app.common.CommonUtils;
import app.hiddenmenu.HmManager;
import app.hiddenmenu.LogUtils;

import java.util.TimerTask;

final class Debug1xSetInfoTask
  extends TimerTask
{
  final Debug_1x_Engineering engineering;

  Debug1xSetInfoTask(Debug_1x_Engineering engineering)
  {
    this.engineering = engineering;
  }
  
  public final void run()
  {
    HmManager.getInstance().getClass();
    String str_1X_Engineering = HmManager.getEnwinfo("cdma");
    HmManager.getInstance().getClass();
    String str_1X_set_info = HmManager.getWinInfo();
    // This 20-slot array is kept only when no engineering report arrives, and then only its length
    // is logged below.
    String[] str_1x = new String[20];
    // Both strings are reset each run because the loops below append to them.
    engineering.activeSetValue = "";
    engineering.neighborSetValue = "";
    if (str_1X_Engineering != null)
    {
      str_1x = str_1X_Engineering.split(",");
      // Index 16 is the last one read, so 17 fields are needed; field 0 is never read, and a
      // shorter report keeps the previous values.
      if (str_1x.length > 16)
      {
        engineering.stateCode = str_1x[1];
        engineering.soCode = str_1x[2];
        engineering.rateReducCode = str_1x[3];
        engineering.channelValue = str_1x[4];
        engineering.bandClassValue = str_1x[5];
        engineering.sidValue = str_1x[6];
        engineering.nidValue = str_1x[7];
        engineering.baseIdValue = str_1x[8];
        engineering.pnValue = str_1x[9];
        engineering.pRevValue = str_1x[10];
        engineering.latitudeValue = str_1x[11];
        engineering.longitudeValue = str_1x[12];
        engineering.rxPowerValue = str_1x[13];
        engineering.rxEcioValue = str_1x[14];
        engineering.rxFerValue = str_1x[15];
        engineering.txPowerValue = str_1x[16];
      }
    }
    if (str_1X_set_info != null)
    {
      String[] str_set_info = str_1X_set_info.split(",");
      CommonUtils.logDebug("Debug_1x_Engineering onResume str_1X_set_info = " + str_1X_set_info + ", str_set_info.length = " + str_set_info.length);
      // A reply cut short or without numbers (e.g. no 1x service) leaves both sets empty
      // instead of ending the timer.
      try
      {
        int num_active = Integer.parseInt(str_set_info[1]);
        CommonUtils.logDebug("Debug_1x_Engineering onResume num_active = " + num_active);
        // Each set entry takes three fields
        int activeFields = num_active * 3;
        // After field 1 come the active entries, the candidate count, the candidate entries, the
        // neighbour count and the neighbour entries; with 2 active entries the candidate count is
        // at index 8.
        int candCountIndex = activeFields + 1 + 1;
        int num_cand = Integer.parseInt(str_set_info[candCountIndex]);
        CommonUtils.logDebug("Debug_1x_Engineering onResume num_cand  = " + num_cand);
        int candFields = num_cand * 3;
        // With 2 active entries and 1 candidate, the neighbour count is at index 12.
        int num_neighbr = Integer.parseInt(str_set_info[candCountIndex + candFields + 1]);
        CommonUtils.logDebug("Debug_1x_Engineering onResume num_neighbr = " + num_neighbr);
        int activeEnd = activeFields + 2;
        for (int index = 2; index < activeEnd; index++)
        {
          engineering.activeSetValue += " " + str_set_info[index];
          // This is true at indexes 4, 7, 10 and on, the third field of each active entry, so
          // fields a b c d e f read " a b c ; d e f ;".
          if (((index - 1) % 3 == 0) && (index > 2)) {
            engineering.activeSetValue = ConcatUtil.concat(new StringBuilder(), engineering.activeSetValue, " ;");
          }
        }
        // This index is just past the neighbour count: 13 in the example above.
        int neighborStart = activeEnd + 1 + candFields + 1;
        for (int index = neighborStart; index < num_neighbr * 3 + neighborStart; index++)
        {
          engineering.neighborSetValue += " " + str_set_info[index];
          // The same rule is shifted to the neighbour entries: with neighborStart 13, the
          // separator follows indexes 15, 18 and on.
          if (((index - 2 - activeFields - 1 - candFields) % 3 == 0) && (index > neighborStart)) {
            engineering.neighborSetValue = ConcatUtil.concat(new StringBuilder(), engineering.neighborSetValue, " ;");
          }
        }
      }
      catch (NumberFormatException | ArrayIndexOutOfBoundsException e)
      {
        engineering.activeSetValue = "";
        engineering.neighborSetValue = "";
      }
    }
    CommonUtils.logDebug("Debug_1x_Engineering onResume str_1X_Engineering = " + str_1X_Engineering + ", str_1x.length = " + str_1x.length);
    LogUtils.appendAndLog(new StringBuilder("Debug_1x_Engineering onResume mActiveSetValue = ").append(engineering.activeSetValue).append(", mNeighborSetValue = "), engineering.neighborSetValue);
    engineering.handler.post(engineering.updateTask);
  }
}
