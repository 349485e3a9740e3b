/*
 * Runs on the handler's thread for RtnStatsRunnable's messages. Codes 1, 2, 3, 5 and 6 each call
 * one RtnViewActivity update, for call time, call count, data, reconditioned data or activation
 * date. Code 4 sets the reconditioned status summary. Unknown codes do nothing beyond the base
 * handler call.
 */
package com.up.hiddenmenu;

import android.os.Handler;
import android.os.Message;

final class RtnViewHandler extends Handler {
   final RtnViewActivity activity;
   
   RtnViewHandler(RtnViewActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      super.handleMessage(message);
      switch(message.what) {
      case 1:
         RtnViewActivity.updateLifeTimer(this.activity);
         break;
      case 2:
         RtnViewActivity.updateLifeCalls(this.activity);
         break;
      case 3:
         RtnViewActivity.updateLifeData(this.activity);
         break;
      case 4: {
         if("1".equals(null)) {
            this.activity.reconditionedStatusScreen.setSummary("Yes");
         } else {
            this.activity.reconditionedStatusScreen.setSummary("NO");
            this.activity.rootScreen.removePreference(this.activity.reconditionedDataScreen);
         }
         break;
      }
      case 5:
         RtnViewActivity.updateReconditionedData(this.activity);
         break;
      case 6:
         RtnViewActivity.updateActivationData(this.activity);
         break;
      }
   }
}
