/*
 * Writes the static NAM.mdn and NAM.msid values through nvWriteItem on a background thread and
 * logs each success. When the app holds carrier privileges, it also sets the voicemail number to
 * the MDN using the current alpha tag.
 */
package com.up.hiddenmenu;

import app.common.CommonUtils;
import app.hiddenmenu.LogUtils;

final class NamWriteThread extends Thread {
   final NAM nam;
   
   NamWriteThread(NAM nam) {
      this.nam = nam;
   }

   @Override
   public final void run() {
      super.run();
      StringBuilder mdnLog = (new StringBuilder()).append("NAM: mnewmdn:");
      LogUtils.appendAndLog(mdnLog, NAM.mdn);
      // A failed write is only left unlogged; the thread goes on to the MSID write either way.
      boolean mdnWritten = this.nam.telephonyManager.nvWriteItem(3000, NAM.mdn);
      if(mdnWritten) {
         CommonUtils.logDebug("NAM: mdn write successfully");
      }

      StringBuilder msidLog = (new StringBuilder()).append("NAM: mnewmsid:");
      LogUtils.appendAndLog(msidLog, NAM.msid);
      boolean msidWritten = this.nam.telephonyManager.nvWriteItem(3001, NAM.msid);
      if(msidWritten) {
         CommonUtils.logDebug("NAM: msid write successfully");
      }

      boolean hasPrivileges = this.nam.telephonyManager.hasCarrierPrivileges();
      if(hasPrivileges) {
         // The voicemail entry keeps its existing alpha tag, and only its number changes to
         // NAM.mdn.
         String alphaTag = this.nam.telephonyManager.getVoiceMailAlphaTag();
         CommonUtils.logDebug("NAM: alphaTag:::" + alphaTag);
         boolean voiceMailWritten = this.nam.telephonyManager.setVoiceMailNumber(alphaTag, NAM.mdn);
         if(voiceMailWritten) {
            CommonUtils.logDebug("NAM: voicemail number write successfully");
         }
      }

   }
}
