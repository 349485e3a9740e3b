/*
 * Shows EVDO channel, RSSI and Ec/Io rows on a preference screen, refreshed while the screen is
 * visible. onResume starts a timer that runs EhrpdInfoTask at once and then every 3000 ms, and
 * onPause cancels it. refreshSignal writes the rows from the default phone's signal strength.
 */
package com.up.hiddenmenu.debug;

import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.telephony.SignalStrength;

import com.android.internal.telephony.Phone;
import com.android.internal.telephony.PhoneFactory;
import com.up.hiddenmenu.R;
import app.common.CommonUtils;

import java.util.Timer;

public class Debug_eHRPD extends PreferenceActivity {
	
	PreferenceScreen channelScreen;	
	PreferenceScreen rssiScreen;  
	PreferenceScreen ecIoScreen; 
	
	private Timer timer;
	
	private Phone phone;
	String channel = "0";
	private float evdoDbm = 0;
	private float evdoSnr = 0;
	
	@Override
    public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.debug_ehrpd);
		
		phone = PhoneFactory.getDefaultPhone();
		
		channelScreen = (PreferenceScreen) findPreference("p_debug_ehrpd_channel");
		rssiScreen = (PreferenceScreen) findPreference("p_debug_ehrpd_rssi");
		ecIoScreen = (PreferenceScreen) findPreference("p_debug_ehrpd_ec_io");
	}

	@Override
	protected final void onPause() {
		super.onPause();
		timer.cancel();
	}

	@Override
	protected final void onResume() {
		super.onResume();
		timer = new Timer();
		// A new Timer is needed on each resume because the one cancelled in onPause cannot be
		// rescheduled.
		timer.schedule(new EhrpdInfoTask(this), 0, 3000);
	}

	/**
	 * Created with the activity on the main thread, so runnables posted to it run there and may
	 * touch the rows.
	 */
	final Handler handler = new Handler();
	final Runnable refreshRunnable = new EhrpdEngineeringRunner(this);

	static void refreshSignal(Debug_eHRPD eHRPD) {
		
		//channel
		eHRPD.channelScreen.setSummary(eHRPD.channel);
		
		// Values are copied into the fields before formatting; with no signal strength, every row,
		// channel included, shows "--".
		SignalStrength signalStrength = eHRPD.phone.getSignalStrength();
		if(signalStrength != null){
			eHRPD.evdoDbm = signalStrength.getEvdoDbm();
			eHRPD.evdoSnr = signalStrength.getEvdoSnr();
			eHRPD.rssiScreen.setSummary(String.valueOf(eHRPD.evdoDbm) + "dBm");      //SignalStrength    
	        eHRPD.ecIoScreen.setSummary(String.valueOf(eHRPD.evdoSnr) + " dB");   //SignalStrength
		}else{
			CommonUtils.logDebug("Debug_eHRPD Error eHRPD mEvdoInfor==null");
			eHRPD.channelScreen.setSummary("--");
			eHRPD.rssiScreen.setSummary("--");      //SignalStrength    
			eHRPD.ecIoScreen.setSummary("--");   //SignalStrength
		}
		

	}

}
