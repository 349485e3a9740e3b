package com.up.hiddenmenu;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.common.CommonUtils;

/**
 * Started service that sends one broadcast from onCreate and then stops itself.
 */
public class PhoneServiceForAPN extends Service {

    public StringBuffer ipBuffer = new StringBuffer();
    public StringBuffer apnBuffer = new StringBuffer();
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    public void onCreate(){
        super.onCreate();
        CommonUtils.logDebug("PhoneServiceForAPN start phone service for apn");
        Intent intent = new Intent("com.up.hiddenmenu.APNs_IP");
        intent.putExtra("APNs_apn",apnBuffer.toString());
        intent.putExtra("APNs_IP",ipBuffer.toString());
        sendBroadcast(intent);
        // Clearing after the send keeps the next broadcast from repeating this text.
        apnBuffer.setLength(0);
        ipBuffer.setLength(0);
        stopSelf();
        this.onDestroy();
        CommonUtils.logDebug("destroy phone service for apn");
    }
}
