/*
 * Handles one intent on its worker thread: the "state" extra is written to the oma.simlock.code
 * system property and the device is rebooted at once. PowerManager is fetched in onCreate, so it
 * is ready before any intent is handled.
 */
package com.up.hiddenmenu;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.util.Log;

public class ModifySIMLockStateService extends IntentService {

    private PowerManager powerManager;

    public ModifySIMLockStateService() {
        super("ModifySIMLockStateService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("ModifySIMLockStateService", "enter ModifySIMLockStateService");
        String simLockState = intent.getStringExtra("state");
        Log.d("ModifySIMLockStateService", "simLockState = " + simLockState);
        SystemProperties.set("oma.simlock.code", simLockState);
        // A successful reboot does not return, so the lines after it run only if the reboot
        // request fails.
        powerManager.reboot("simLockState change");
        stopSelf();
        Log.d("ModifySIMLockStateService", "exit ModifySIMLockStateService");

    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

}
