/*
 * Shows LTE engineering values as rows of a preference screen and keeps them current while the
 * screen is visible. onCreate looks up each row, hides the uplink and downlink channel rows,
 * registers one receiver for three broadcast actions, and starts the phone and LTE services, plus
 * the APN service only when the active network type is an LTE one. onResume starts a 3000 ms timer
 * and onPause cancels it. refreshSummaries fills rows from the telephony manager, an AT command
 * reply and a system property, reading the telephonyManager field that onResume sets.
 */
package com.up.hiddenmenu.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemProperties;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.up.hiddenmenu.PhoneService;
import com.up.hiddenmenu.PhoneServiceForAPN;
import com.up.hiddenmenu.R;
import app.common.CommonUtils;
import app.hiddenmenu.HmManager;
import app.hiddenmenu.LogUtils;
import app.hiddenmenu.NetworkUtils;

import java.util.HashMap;
import java.util.Timer;

public class Debug_LTE_Engineering extends PreferenceActivity{
	
	PreferenceScreen rootScreen;
	PreferenceScreen imsiScreen; 
	PreferenceScreen stateScreen; 
	PreferenceScreen powerClassScreen; 
	PreferenceScreen plmnIdScreen; 
	PreferenceScreen plmnNameScreen; 
	PreferenceScreen primaryServingCellScreen; 
	PreferenceScreen secondaryServingCellScreen; 
	PreferenceScreen tertiaryServingCellScreen; 
	PreferenceScreen bandScreen; 
	PreferenceScreen ulChannelScreen; 
	PreferenceScreen ulChannelPccScreen;
	PreferenceScreen ulChannelSccScreen;
	PreferenceScreen dlChannelPccScreen;
	PreferenceScreen dlChannelScc1Screen;
	PreferenceScreen dlChannelScc2Screen;
	PreferenceScreen rsrpPccScreen;  
	PreferenceScreen rsrpScc1Screen; 
	PreferenceScreen rsrpScc2Screen; 
	PreferenceScreen rsrqPccScreen; 
	PreferenceScreen rsrqScc1Screen;
	PreferenceScreen rsrqScc2Screen;
	PreferenceScreen rsSinrPccScreen;
	PreferenceScreen rsSinrScc1Screen;
	PreferenceScreen rsSinrScc2Screen;
	PreferenceScreen txPowerScreen;
	PreferenceScreen ipAddressScreen;
	PreferenceScreen lastErrorCodeScreen;
	
	private Intent phoneServiceIntent;
	private Intent apnServiceIntent;
	private Intent lteServiceIntent;
	
	private TelephonyManager telephonyManager;
	
	private Timer timer;
	Debug_LTE_Engineering self;
	
	String lteImsi = "NULL";
	/**
	 * Initial placeholder; refreshSummaries treats a plmn equal to "NULL" as not yet known.
	 */
	private String plmn = "NULL";
	int pci = 0;
	int rsrp = 0;
	int rsrq = 0;
	int rssnr = 0;
	
	String ipAddress = "NULL";
	/**
	 * Maps the PLMN prefix that refreshSummaries cuts from the IMSI to the name shown in the PLMN
	 * name row; a prefix with no entry shows "--".
	 */
	private HashMap<String, String> operatorNameMap = new HashMap<>();
	
	/**
	 * whether the apn service started
	 */
	private  boolean apnServiceStarted = false;
	
	@Override
    protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 

		addPreferencesFromResource(R.layout.debug_lte_engineering);
		
		self = this;
		
		// Keys are five or six digits long, matching the two prefix lengths refreshSummaries cuts
		// from an IMSI.
		operatorNameMap.put("310120", "Sprint");
		operatorNameMap.put("311870", "Sprint");
		operatorNameMap.put("311490", "Sprint");

		operatorNameMap.put("46011", "China Telecom");
		operatorNameMap.put("46003", "China Telecom");
		operatorNameMap.put("46005", "China Telecom");
		
		operatorNameMap.put("46020", "China Mobile");
		operatorNameMap.put("46000", "China Mobile");
		operatorNameMap.put("46002", "China Mobile");
		operatorNameMap.put("46007", "China Mobile");
		
		operatorNameMap.put("46001", "China Unicom");
		operatorNameMap.put("46006", "China Unicom");
    
		rootScreen = getPreferenceScreen(); 

		imsiScreen = (PreferenceScreen) findPreference("p_debug_lte_imsi"); 
		stateScreen = (PreferenceScreen) findPreference("p_debug_lte_state"); 
		powerClassScreen = (PreferenceScreen) findPreference("p_debug_power_class"); 
		plmnIdScreen = (PreferenceScreen) findPreference("p_debug_lte_plmn_id"); 
		plmnNameScreen = (PreferenceScreen) findPreference("p_debug_lte_plmn_name"); 
		primaryServingCellScreen = (PreferenceScreen) findPreference("p_debug_lte_primary_serving_cell"); 
	    secondaryServingCellScreen = (PreferenceScreen) findPreference("p_debug_lte_secondary_serving_cell"); 
		tertiaryServingCellScreen = (PreferenceScreen) findPreference("p_debug_tertiary_serving_cell"); 
		bandScreen = (PreferenceScreen) findPreference("p_debug_lte_band"); 
		ulChannelScreen = (PreferenceScreen) findPreference("p_debug_lte_ul_channel");
		ulChannelPccScreen = (PreferenceScreen) findPreference("p_debug_lte_ul_channel_pcc"); 
		ulChannelSccScreen = (PreferenceScreen) findPreference("p_debug_lte_ul_channel_scc"); 
		dlChannelPccScreen = (PreferenceScreen) findPreference("p_debug_lte_dl_channel_pcc");
		dlChannelScc1Screen = (PreferenceScreen) findPreference("p_debug_lte_dl_channel_scc1");  
		dlChannelScc2Screen = (PreferenceScreen) findPreference("p_debug_lte_dl_channel_scc2"); 
		rsrpPccScreen = (PreferenceScreen) findPreference("p_debug_lte_rsrp_pcc"); 
		rsrpScc1Screen = (PreferenceScreen) findPreference("p_debug_lte_rsrp_scc1"); 
		rsrpScc2Screen = (PreferenceScreen) findPreference("p_debug_lte_rsrp_scc2"); 
		rsrqPccScreen = (PreferenceScreen) findPreference("p_debug_lte_rsrq_pcc"); 
		rsrqScc1Screen = (PreferenceScreen) findPreference("p_debug_lte_rsrq_scc1"); 
		rsrqScc2Screen = (PreferenceScreen) findPreference("p_debug_lte_rsrq_scc2"); 
		rsSinrPccScreen = (PreferenceScreen) findPreference("p_debug_lte_rs_sinr_pcc"); 
		rsSinrScc1Screen = (PreferenceScreen) findPreference("p_debug_lte_rs_sinr_scc1"); 
		rsSinrScc2Screen = (PreferenceScreen) findPreference("p_debug_lte_rs_sinr_scc2"); 
		txPowerScreen = (PreferenceScreen) findPreference("p_debug_lte_tx_pwr"); 
		ipAddressScreen = (PreferenceScreen) findPreference("p_debug_lte_ip_address"); 
		lastErrorCodeScreen = (PreferenceScreen) findPreference("p_debug_lte_last_error_code"); 
		
		// The six channel rows leave the screen, but their fields keep the Preference objects, so
		// later setSummary calls on them still work without being shown.
		rootScreen.removePreference(ulChannelScreen);
		rootScreen.removePreference(ulChannelPccScreen);
		rootScreen.removePreference(ulChannelSccScreen);
		rootScreen.removePreference(dlChannelPccScreen);
		rootScreen.removePreference(dlChannelScc1Screen);
		rootScreen.removePreference(dlChannelScc2Screen);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.up.hiddenmenu.prlversion");
		intentFilter.addAction("com.up.hiddenmenu.APNs_IP");
		intentFilter.addAction("com.up.hiddenmenu.LTEEngineering");
		// PhoneServiceForLTE sends sticky broadcasts, so registering here, once the rows are
		// looked up, also delivers the last one already sent. This must stay paired with
		// unregisterReceiver in onDestroy.
		registerReceiver(stateReceiver, intentFilter);

		// PhoneService is started alongside the LTE service and stopped in onDestroy with this
		// same intent object.
		phoneServiceIntent = new Intent();
		phoneServiceIntent.setClass(this, PhoneService.class);
		startService(phoneServiceIntent);
		
		//get lte debug info
		lteServiceIntent = new Intent();
		lteServiceIntent.setClass(this, PhoneServiceForLTE.class);
		startService(lteServiceIntent);

		// for IP address
		boolean hasApnsIp = false;
		// The APN service is needed only when both system services exist, there is an active
		// network, and the name that the telephony network type indexes in
		// NetworkUtils.NETWORK_TYPES contains "LTE".
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// This local lookup shadows the field, which stays unset until onResume assigns it.
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if ((cm != null) && (telephonyManager != null)) {
			int netType = 0;
			netType = telephonyManager.getNetworkType();
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
				info.getType();
				String netTypeStr = NetworkUtils.NETWORK_TYPES[netType];
				if (netTypeStr.indexOf("LTE") != -1) {
					hasApnsIp = true;
				} else {
					hasApnsIp = false;
				}
			} else {
				hasApnsIp = false;
			}
		} else {
			hasApnsIp = false;
		}

		// apnServiceStarted records the start, so onDestroy stops the APN service only when this
		// branch ran.
		if (hasApnsIp) {
			apnServiceIntent = new Intent();
			apnServiceIntent.setClass(this, PhoneServiceForAPN.class);
			startService(apnServiceIntent);
			apnServiceStarted = true;
		} else {
			// Without an LTE network, every row, hidden ones included, shows "--" until a later
			// update overwrites it.
			imsiScreen.setSummary("--"); 
			stateScreen.setSummary("--"); 
			stateScreen.setSummary("--"); 
			powerClassScreen.setSummary("--"); 
			plmnIdScreen.setSummary("--"); 
			plmnNameScreen.setSummary("--"); 
			primaryServingCellScreen.setSummary("--"); 
			secondaryServingCellScreen.setSummary("--"); 
			tertiaryServingCellScreen.setSummary("--"); 
			bandScreen.setSummary("--"); 
			ulChannelPccScreen.setSummary ("--");
			ulChannelSccScreen.setSummary ("--");
			dlChannelPccScreen.setSummary ("--");
			dlChannelScc1Screen.setSummary ("--");
			dlChannelScc2Screen.setSummary ("--");
			rsrpPccScreen.setSummary ("--");
			rsrpScc1Screen.setSummary ("--");
			rsrpScc2Screen.setSummary ("--");
			rsrqPccScreen.setSummary ("--");
			rsrqScc1Screen.setSummary ("--");
			rsrqScc2Screen.setSummary ("--");
			rsSinrPccScreen.setSummary ("--");
			rsSinrScc1Screen.setSummary ("--");
			rsSinrScc2Screen.setSummary ("--");
			txPowerScreen.setSummary ("--");
			ipAddressScreen.setSummary ("--");
			lastErrorCodeScreen.setSummary ("--");
		}
		

		
	}
	
	@Override
	protected final void onDestroy() {
		super.onDestroy();
		// Unregistering pairs with the registration in onCreate, and the stopService calls reuse
		// the intents built there.
		unregisterReceiver(stateReceiver);
		stopService(phoneServiceIntent);
		stopService(lteServiceIntent);

		if (apnServiceStarted) {
			stopService(apnServiceIntent);
		}
	}
	
	@Override
	protected final void onPause() {
		super.onPause();
		// A cancelled Timer cannot schedule again, which is why onResume builds a new one each
		// time.
		timer.cancel();
	}

	@Override
	protected final void onResume() {
		super.onResume();
		// The field is assigned here rather than in onCreate, so refreshSummaries depends on
		// onResume having run first.
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		this.timer = new Timer();
		// LteAddressTask runs at once and then every 3000 ms until onPause cancels the timer.
		this.timer.schedule(new LteAddressTask(this), 0, 3000);
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * there and may touch the preference rows.
	 */
	final Handler handler = new Handler();
	final Runnable refreshRunnable = new LteEngineeringRunner(this);
	
	/**
	 * Static, so it takes the activity as a parameter and writes its fields and rows directly.
	 * Sources that give nothing leave values as they were: an empty IMSI keeps the previous plmn,
	 * and a null service state leaves the state row unchanged.
	 */
	static void refreshSummaries(Debug_LTE_Engineering lte) {
			lte.lastErrorCodeScreen.setSummary(String.valueOf(0));
			String imsi = "";
			imsi = lte.telephonyManager.getSubscriberId();
        	// The PLMN prefix is the IMSI minus its last nine digits when it begins with 310 or
        	// 311, otherwise minus its last ten. For a 15-digit IMSI that keeps six digits in the
        	// first case and five in the second, so "46011" followed by ten digits gives "46011".
        	if(!TextUtils.isEmpty(imsi)){
        		if (imsi.startsWith("310")||imsi.startsWith("311")){
        			lte.plmn = imsi.substring(0, imsi.length()-9);
        		}else {
        			lte.plmn = imsi.substring(0, imsi.length()-10);
        		}
        	}
        	// Both PLMN rows fall back to "--" while plmn is still the "NULL" placeholder; the
        	// name row also does so for prefixes missing from operatorNameMap.
        	if(!"NULL".equals(lte.plmn) && (lte.operatorNameMap.get(lte.plmn) != null)){
        		lte.plmnNameScreen.setSummary(lte.operatorNameMap.get(lte.plmn));
        	}else {
        		lte.plmnNameScreen.setSummary("--");
        	}
			if(!"NULL".equals(lte.plmn) && lte.plmn != null && lte.plmn.trim().length() != 0){
				lte.plmnIdScreen.setSummary(String.valueOf(lte.plmn));
			}else{
				lte.plmnIdScreen.setSummary("--");
			}
			final String responseForethermal = HmManager.getInstance().sendAtCommand("AT+ETHERMAL");
			// The third comma-separated field of the AT+ETHERMAL reply is shown as TX power, so
			// the reply needs at least three fields; a shorter one (no answer in time) shows "--".
			String[] values = responseForethermal.split(",");
			if (values.length > 2) {
				lte.txPowerScreen.setSummary(values[2]);
				LogUtils.appendAndLog(new StringBuilder("Debug_LTE_Engineering tx_pwr = "), values[2]);
			}else{
				lte.txPowerScreen.setSummary("--");
			}
			
			// The IP address row shows what LteAddressTask stored, "--" when there is none.
			lte.ipAddressScreen.setSummary(TextUtils.isEmpty(lte.ipAddress) ? "--" : lte.ipAddress);
			lte.ulChannelPccScreen.setSummary("--"); 
			lte.dlChannelPccScreen.setSummary("--");
			
			ServiceState serviceState = lte.telephonyManager.getServiceState();
			if(serviceState != null){
				// Power off shows Idle, out of service shows Searching, in service shows
				// Connected, and any other state, such as emergency only, shows Error.
				int state = serviceState.getState();
				if(state == ServiceState.STATE_POWER_OFF)
					lte.stateScreen.setSummary("Idle");
				else if(state == ServiceState.STATE_OUT_OF_SERVICE)
					lte.stateScreen.setSummary("Searching");
				else if(state == ServiceState.STATE_IN_SERVICE)
					lte.stateScreen.setSummary("Connected");
				else
					lte.stateScreen.setSummary("Error");
			}
			// The band comes from a vendor system property with "0" as its default and is shown
			// only for network types LTE and LTE_CA; any other type shows "--".
			String mLteBand = SystemProperties.get("persist.vendor.radio.signal_band", "0");
			int networkType = lte.telephonyManager.getNetworkType();
			CommonUtils.logDebug("Debug_LTE_Engineering networkType = " + networkType);

			if (networkType == TelephonyManager.NETWORK_TYPE_LTE 
					|| networkType == TelephonyManager.NETWORK_TYPE_LTE_CA) {
				lte.bandScreen.setSummary(mLteBand);//band
			} else {
				lte.bandScreen.setSummary("--");
			}
	}

	/**
	 * Created in a field initializer, so the receiver already exists when onCreate registers it.
	 */
	private BroadcastReceiver stateReceiver = new LteEngineeringReceiver(this);
	
}
