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
        Phone lastPhone = PhoneFactory.getDefaultPhone();
        int phoneType = 0;
        String is = "unknown";
        String prlversion ="unknown";
        IccCardApplicationStatus.AppType cType =  IccCardApplicationStatus.AppType.APPTYPE_UNKNOWN;
        if ( lastPhone != null) {
            cType =  lastPhone.getCurrentUiccAppType();
            String name =lastPhone.getPhoneName();
            if (name.equals("CDMA")) {
                prlversion = lastPhone.getCdmaPrlVersion();
            }
            is = lastPhone.getSubscriberId();
            phoneType = lastPhone.getPhoneType();
        }

        Intent intent = new Intent("com.up.hiddenmenu.prlversion");
        CommonUtils.logDebug("PhoneService: in phoneservice prlversion " + "= "
                 + prlversion + " imsi = " + is + " phoneType = " + phoneType);
        intent.putExtra("PRLVERSION",prlversion);
        intent.putExtra("LTEIMSI",is);
        intent.putExtra("phoneType",phoneType);
        intent.putExtra("appType",cType);
        sendStickyBroadcast(intent);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
}
