/*
 * On creation it reads the default phone's subscriber ID, phone type and UICC app type, plus the
 * PRL version when the phone name is "CDMA". It sends these as a sticky
 * com.up.hiddenmenu.prlversion broadcast and stops itself. When no phone is available, the
 * broadcast carries "unknown", 0 and APPTYPE_UNKNOWN.
 */
package com.up.hiddenmenu;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.internal.telephony.Phone;
import com.android.internal.telephony.PhoneFactory;
import com.android.internal.telephony.uicc.IccCardApplicationStatus;

import app.common.CommonUtils;

public class PhoneService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        Phone phone = PhoneFactory.getDefaultPhone();
        int phoneType = 0;
        String imsi = "unknown";
        String prlversion ="unknown";
        IccCardApplicationStatus.AppType appType =  IccCardApplicationStatus.AppType.APPTYPE_UNKNOWN;
        if ( phone != null) {
            appType =  phone.getCurrentUiccAppType();
            String name =phone.getPhoneName();
            // Only a phone named "CDMA" reports a PRL version; any other phone type keeps
            // "unknown".
            if (name.equals("CDMA")) {
                prlversion = phone.getCdmaPrlVersion();
            }
            imsi = phone.getSubscriberId();
            phoneType = phone.getPhoneType();
        }

        Intent intent = new Intent("com.up.hiddenmenu.prlversion");
        CommonUtils.logDebug("PhoneService: in phoneservice prlversion " + "= "
                 + prlversion + " imsi = " + imsi + " phoneType = " + phoneType);
        intent.putExtra("PRLVERSION",prlversion);
        intent.putExtra("LTEIMSI",imsi);
        intent.putExtra("phoneType",phoneType);
        intent.putExtra("appType",appType);
        // Because the broadcast is sticky, receivers that register later still get these latest
        // values.
        sendStickyBroadcast(intent);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
}
