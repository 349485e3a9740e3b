/*
 * Loads RtnViewActivity's lifetime statistics in the background. It sums call-log durations and
 * counts, adds totals kept in oma.call.* system properties, adds mobile traffic and formats the
 * activation date. After each figure it stores the value in an activity field and then sends a
 * numbered message, 1 to 6, to the activity's handler; RtnViewHandler's cases match these codes.
 * Each field is written before its message is sent, so the handler sees the new value.
 */
package com.up.hiddenmenu;

import android.database.Cursor;
import android.net.TrafficStats;
import android.os.Message;
import android.os.SystemProperties;
import android.provider.CallLog;

import app.common.CommonUtils;
import app.hiddenmenu.LogUtils;

final class RtnStatsRunnable implements Runnable {
   final RtnViewActivity activity;
   
   RtnStatsRunnable(RtnViewActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      Cursor cursor = this.activity.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{"duration", "data_usage"}, null, null, null);
      // A null or empty call log leaves lifeCallsCounter and lifeTimerCounter at their previous
      // values, and a non-null cursor is still closed.
      if(cursor != null && cursor.getCount() > 0) {
         this.activity.lifeCallsCounter = cursor.getCount();
         CommonUtils.logDebug("RtnViewActivity:count" + this.activity.lifeCallsCounter);

         while(cursor.moveToNext()) {
            long duration = cursor.getLong(cursor.getColumnIndex("duration"));
            // Call-log durations are in seconds, so lifeTimerCounter holds seconds until the
            // rounding below.
            this.activity.lifeTimerCounter += duration;
         }

         CommonUtils.logDebug(this.activity.lifeTimerCounter + "RtnViewActivity:calltime");
         cursor.close();
      } else if(cursor != null) {
         cursor.close();
      }

      // Call time in seconds rounded up to minutes
      // For example, 125 s gives (125 + 59) / 60 = 3 minutes. The property value below is added in
      // minutes after rounding.
      this.activity.lifeTimerCounter = (this.activity.lifeTimerCounter + 59) / 60;
      String callTime = SystemProperties.get("oma.call.time", "0");
      // Integer.parseInt throws NumberFormatException for a property that is not an integer, which
      // ends run before any later message is sent.
      this.activity.lifeTimerCounter += Integer.parseInt(callTime);
      CommonUtils.logDebug("RtnViewActivity mThread mcalltime = " + this.activity.lifeTimerCounter);
      Message timerMessage = Message.obtain();
      timerMessage.what = 1;
      this.activity.handler.sendMessage(timerMessage);
      String callNumber = SystemProperties.get("oma.call.number", "0");
      this.activity.lifeCallsCounter += Integer.parseInt(callNumber);
      CommonUtils.logDebug("RtnViewActivity mThread mcallnumber = " + this.activity.lifeCallsCounter);
      Message callsMessage = Message.obtain();
      callsMessage.what = 2;
      this.activity.handler.sendMessage(callsMessage);
      long txBytes = TrafficStats.getMobileTxBytes();
      long rxBytes = TrafficStats.getMobileRxBytes();
      String callData = SystemProperties.get("oma.call.data", "0");
      // Mobile transmit plus receive bytes since boot, converted to kilobytes by integer division:
      // 5,000,000 bytes gives 4882 KB, which is added to oma.call.data.
      int dataKb = (int)((rxBytes + txBytes) / 1024L);
      this.activity.lifeDataCounter = Integer.parseInt(callData) + dataKb;
      CommonUtils.logDebug("RtnViewActivity mThread mcalldata = " + this.activity.lifeDataCounter);
      Message dataMessage = Message.obtain();
      dataMessage.what = 3;
      this.activity.handler.sendMessage(dataMessage);
      CommonUtils.logDebug("RtnViewActivity: reconditionedStatus ::null");
      Message statusMessage = Message.obtain();
      statusMessage.what = 4;
      this.activity.handler.sendMessage(statusMessage);
      if("1".equals(null)) {
         Message reconditionedMessage = Message.obtain();
         reconditionedMessage.what = 5;
         this.activity.handler.sendMessage(reconditionedMessage);
      }

      // If the property is unset, the default "00000000" is kept and passed on unformatted.
      this.activity.activationStatus = SystemProperties.get("oma.hfa.active.time", "00000000");
      LogUtils.appendAndLog(new StringBuilder("RtnViewActivity: mActDate ::"), this.activity.activationStatus);
      // Format the activation date as xx/xx/rest
      if(!"00000000".equals(this.activity.activationStatus) && this.activity.activationStatus != null) {
         // For example, "01234567" becomes "01/23/4567"; the value needs at least four characters
         // for these substrings.
         this.activity.activationStatus = this.activity.activationStatus.substring(0, 2) + "/" + this.activity.activationStatus.substring(2, 4) + "/" + this.activity.activationStatus.substring(4, this.activity.activationStatus.length());
      }

      Message activationMessage = Message.obtain();
      activationMessage.what = 6;
      this.activity.handler.sendMessage(activationMessage);
   }
}
