/*
 * IntentService that turns each incoming intent into a launch of the Menu_Entry activity, passing
 * a "runRTNType" extra chosen from the incoming "data" extra. A null intent launches nothing.
 */
package com.up.hiddenmenu;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import app.common.CommonUtils;

public class StartRTNbyAdbCommandService extends IntentService {
	public StartRTNbyAdbCommandService() {
		super("StartRTNbyAdbCommandService");
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}


	@Override
	protected void onHandleIntent(Intent intent) {
		CommonUtils.logDebug("StartRTNbyAdbCommandService: enter StartRTNbyAdbCommandService");
		CommonUtils.logDebug("StartRTNbyAdbCommandService: intent = " + intent);
		if (intent != null) {
			Intent rtnEntery = new Intent();
			rtnEntery.setClassName("com.up.hiddenmenu",
					"com.up.hiddenmenu.Menu_Entry");
			String data = intent.getStringExtra("data");
			CommonUtils.logDebug("StartRTNbyAdbCommandService: parameter = " + data);
			// TextUtils.equals accepts null, so a missing "data" extra selects "adb"; only the
			// exact text "omaTest" selects "omatest".
			if (TextUtils.equals(data, "omaTest")){
				rtnEntery.putExtra("runRTNType", "omatest");
			} else {
				rtnEntery.putExtra("runRTNType", "adb");
			}	
			// The activity is started from a service context, which requires NEW_TASK.
			rtnEntery.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(rtnEntery);
		}
		this.stopSelf();
		CommonUtils.logDebug("StartRTNbyAdbCommandService: exit StartRTNbyAdbCommandService");
	}


}
