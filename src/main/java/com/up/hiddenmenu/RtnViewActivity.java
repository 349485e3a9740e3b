/*
 * Preference screen that shows device and service details: phone number, MSID, software, OS, radio
 * and hardware versions, PRL, ESN/MEID, lifetime counters, and several dates. onCreate only looks
 * up the preference entries, and onResume reads the telephony, build and system-property values
 * and writes them as summaries. A background thread built from RtnStatsRunnable is started on
 * resume, interrupted and dropped on pause, and a Handler tied to the activity is cleared on
 * destroy. The static update helpers take the activity and format its counter and status fields
 * into the matching summaries.
 */
package com.up.hiddenmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemProperties;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.mediatek.telephony.MtkTelephonyManagerEx;

import app.common.CommonUtils;
import app.hiddenmenu.HmManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RtnViewActivity extends PreferenceActivity
{
	
	/**
	 * Preference entries found by key in onCreate; the update helpers and onResume write their
	 * summaries.
	 */
	PreferenceScreen rootScreen, mobileNumberScreen, msidScreen,
	swVersionScreen, osVersionScreen, radioVersionScreen,
	hwVersionScreen, prlScreen, lifeTimerScreen,
	lifeCallsScreen, lifeDataScreen, reconditionedStatusScreen,
	reconditionedDataScreen, esnMeidScreen, activationDataScreen,
	manufactureDataScreen, lastRtnDataScreen;
	/**
	 * Raw lifetime counters that the update helpers pad and cap before display.
	 */
	long lifeDataCounter = 0;
	int lifeCallsCounter = 0;
	int lifeTimerCounter = 0;
    public static final int ZERO = 0;
    /**
     * Default texts shown when a value cannot be read, e.g. ten zeros for the mobile number and
     * eight for the ESN.
     */
    private  String mdnString = "0000000000";
    private  String msidString = "0000000000";
    private static final String EMPTY_STRING = "";
    private String hwVersion = "unknown";
    private String prlVersion = null;
    private static final String NO_VERSION = "unknown";
    private String lifeTimerText = "000000";
    private String lifeCallsText = "000000";
    private String lifeDataText = "00000000";
    private String reconditionedDateText = "00/00/0000";
    private String meid = "00000000000000";
    private String esn = "00000000";
    private TelephonyManager mTelephonyManager;
    private static final String NOT_ACTIVATE = "Not Activate";
    String activationStatus = "Not Activate";
    private static final String NOT_ACTIVATE_DATA = "00000000";
    private static final String DATA_SIZE = " kBytes";
    private static final String CALLS_SIZE = " Calls";
    private static final String MINUTES_SIZE = " Minutes";
    Handler handler = new RtnViewHandler(this);
    
    
    private Thread initThread = new Thread(new RtnStatsRunnable(this));
    /**
     * Wraps the counter to 0 above 999999, then left-pads to six digits by prepending six zeros
     * and keeping the last six characters, e.g. 42 gives "00000042" and then "000042 Minutes".
     */
    static void updateLifeTimer(RtnViewActivity activity) {
    	if (activity.lifeTimerCounter > 999999)
    		activity.lifeTimerCounter = 0;

    	activity.lifeTimerText = "000000"
    			+ activity.lifeTimerCounter;
    	activity.lifeTimerScreen.setSummary(activity.lifeTimerText.substring(activity.lifeTimerText.length() - 6)
    			+ MINUTES_SIZE);
    }
    /**
     * Same six-digit padding and wrap as the timer, e.g. 7 calls shows "000007 Calls".
     */
    static void updateLifeCalls(RtnViewActivity activity) {
    	if (activity.lifeCallsCounter > 999999)
    		activity.lifeCallsCounter = 0;

    	activity.lifeCallsText = "000000"
    			+ activity.lifeCallsCounter;
    	activity.lifeCallsScreen.setSummary(activity.lifeCallsText.substring(activity.lifeCallsText.length() - 6)
    			+ CALLS_SIZE);
    }
    /**
     * Eight-digit variant with a wrap above 99999999, e.g. 1234 gives "000000001234" and shows
     * "00001234 kBytes".
     */
    static void updateLifeData(RtnViewActivity activity) {
    	if (activity.lifeDataCounter > 99999999)
    		activity.lifeDataCounter = 0;

    	activity.lifeDataText = "00000000" + activity.lifeDataCounter;
    	activity.lifeDataScreen.setSummary(activity.lifeDataText.substring(activity.lifeDataText.length() - 8)
    			+ DATA_SIZE);
    }
    static void updateReconditionedData(RtnViewActivity activity) {
		activity.reconditionedDataScreen.setSummary(activity.reconditionedDateText);
    }
    /**
     * An all-zero eight-digit status is shown as "Not Activate" instead of the digits.
     */
    static void updateActivationData(RtnViewActivity activity) {
    	if (NOT_ACTIVATE_DATA.equals(activity.activationStatus))
			activity.activationStatus = NOT_ACTIVATE;
		activity.activationDataScreen.setSummary(activity.activationStatus);
		
    }
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.rtn_view);
        
        mTelephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		rootScreen = getPreferenceScreen();
		
		mobileNumberScreen = (PreferenceScreen) this
				.findPreference("p_mobile_number");
		
		msidScreen = (PreferenceScreen) this.findPreference("p_msid");

		swVersionScreen = (PreferenceScreen) this
				.findPreference("p_sw_versiom");

		osVersionScreen = (PreferenceScreen) this
				.findPreference("p_os_version");

		radioVersionScreen = (PreferenceScreen) this
				.findPreference("p_radio_version");

		hwVersionScreen = (PreferenceScreen) this
				.findPreference("p_hw_version");

		prlScreen = (PreferenceScreen) this
				.findPreference("p_prl");

		lifeTimerScreen = (PreferenceScreen) this
				.findPreference("p_life_timer");

		lifeCallsScreen = (PreferenceScreen) this
				.findPreference("p_life_calls");

		lifeDataScreen = (PreferenceScreen) this
				.findPreference("p_life_data");

		reconditionedStatusScreen = (PreferenceScreen) this
				.findPreference("p_reconditioned_status");

		reconditionedDataScreen = (PreferenceScreen) this
				.findPreference("p_reconditioned_data");

		esnMeidScreen = (PreferenceScreen) this
				.findPreference("p_esn_meid");

		activationDataScreen = (PreferenceScreen) this
				.findPreference("p_activation_data");

		manufactureDataScreen = (PreferenceScreen) this
				.findPreference("p_manufacture_data");

		lastRtnDataScreen = (PreferenceScreen) this
				.findPreference("p_last_rtn_data");

		PreferenceScreen lastFwFlashDataScreen = (PreferenceScreen) this
				.findPreference("p_last_fw_flash_data");

		PreferenceScreen lastFwVersionFlashedScreen = (PreferenceScreen) this
				.findPreference("p_last_fw_version_flashed");
    }
    
	@Override
    protected void onDestroy() {
		super.onDestroy();
		// Passing the activity as the token removes only pending callbacks and messages whose obj
		// is this activity, whereas a null token would clear them all.
		handler.removeCallbacksAndMessages(this);
    }
	/**
	 * @see android.app.Activity#onPause()   
	 */
	@Override   
	protected void onPause() {
		super.onPause();
		// Once nulled, the check in onResume stops a later resume from starting a thread again on
		// this instance.
		if (initThread != null) {
			initThread.interrupt();
			initThread = null;
		}
	}
	/**
	 * @see android.app.Activity#onResume()
	 */
	@Override
    protected void onResume() {
		super.onResume();
	    // The call and timer counters restart from zero on every resume.
	    lifeCallsCounter = ZERO;
	    lifeTimerCounter = ZERO;
	    try{
		// Reads the line number for the subscription in SIM slot 0; any failure, including no
		// active subscription there, leaves the previous value and goes to the finally block.
		mdnString = MtkTelephonyManagerEx.getDefault().getLine1PhoneNumber(SubscriptionManager.from(getApplicationContext()).getActiveSubscriptionInfoForSimSlotIndex(0).getSubscriptionId());
		CommonUtils.logDebug("RtnViewActivity showPhoneNumber mMDNString = "+mdnString);
	    }catch(Exception e){
	    	e.printStackTrace();
	    	CommonUtils.logDebug("RtnViewActivity showPhoneNumber don't get phonenumber");

	    }finally{
	    	// The finally block always sets the summary, substituting ten zeros for null or empty.
	    	if(mdnString == null || mdnString.equals(EMPTY_STRING))
	    		mdnString = "0000000000";
	    	mobileNumberScreen.setSummary(CommonUtils.insertDashes(mdnString));
	    }
	    
	    try{
        // Same pattern as the number: on failure the previous MSID stays, and null or empty
        // becomes ten zeros.
        msidString = mTelephonyManager.getCdmaMin();
        CommonUtils.logDebug("RtnViewActivity showMSID mMSIDString = "+msidString);
	    }catch(Exception e){
	    	e.printStackTrace();
	    	CommonUtils.logDebug("RtnViewActivity showMSID don't get MSID");

	    }finally{
	    	if(msidString == null || msidString.equals(EMPTY_STRING))
	    		msidString = "0000000000";
	    	msidScreen.setSummary(CommonUtils.insertDashes(msidString));
	    }

        swVersionScreen.setSummary(Build.DISPLAY);
		osVersionScreen.setSummary("Android " + Build.VERSION.RELEASE);
		// Baseband version from a system property, with the given fallback text when the property
		// is unset.
		radioVersionScreen.setSummary(SystemProperties.get("gsm.version.baseband","unkown"));
		 String versionString = Build.HARDWARE;
		 CommonUtils.logDebug("Version String=" + versionString);
         hwVersion=versionString;
         
		CommonUtils.logDebug("RtnViewActivity showMSID mHWVersion = "+hwVersionScreen);

		 hwVersionScreen.setSummary(hwVersion);
		 hwVersionScreen.setSummary(versionString);
         prlVersion = mTelephonyManager.getCdmaPrlVersion();
		 // Null or "unknown" shows as unknown; any other value is left-padded to five characters,
		 // e.g. "123" gives "00000123" and then "00123", and longer values keep their last five.
		 if (prlVersion == null || "unknown".equals(prlVersion))
         prlVersion = NO_VERSION;
 		else {
 		prlVersion = "00000" + prlVersion;
         prlVersion = prlVersion.substring(prlVersion.length()-5);
 			}
		 prlScreen.setSummary(prlVersion);
		 try{
		// The MEID is assigned before the AT command, so if the command or the substring fails the
		// new MEID is still shown next to the previous ESN.
		meid = mTelephonyManager.getDeviceId();
	  String responceMESN=HmManager.getInstance().sendAtCommand("AT+GSN");
	  responceMESN = CommonUtils.removeWhitespace(responceMESN);
      // After whitespace is removed, the ESN is taken from a fixed offset up to two characters
      // before the end; a shorter or null response throws and is caught below.
      esn = responceMESN.substring(57, responceMESN.length()-2);
      CommonUtils.logDebug("RtnViewActivity:meid"+meid+"==="+"mesn"+esn); 
	 }catch (Exception e){
		 e.printStackTrace();
		 CommonUtils.logDebug("RtnViewActivity:don't have meid and nesn");
	 }finally{
		 esnMeidScreen.setSummary(esn+" /0x"+meid);
	 }
		 // Starts the stats thread only when it exists and is not already running.
		 if (initThread != null && !initThread.isAlive()) {
				CommonUtils.logDebug("RtnViewActivity: getInitData");
                initThread.start();
				
         }
		 
		 
		 @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat( "MM/dd/yyyy");
		 // Build.TIME is the build time in milliseconds, shown as MM/dd/yyyy as the manufacture
		 // date.
		 String manufactureDate = sdf.format(new Date(Build.TIME));
		 manufactureDataScreen.setSummary(manufactureDate);
		 String lastRtnDate ="";
		 // The last RTN date comes from a system property and is empty when that property is
		 // unset.
		 lastRtnDataScreen.setSummary(SystemProperties.get("oma.rtn.date",lastRtnDate));
		 
		 
	}

}
