/*
 * Read-only status page for LTE modem settings. onCreate binds each preference screen, and only
 * three of them open another activity when tapped. onResume re-queries everything on each visit.
 * It takes LTE and band on/off states from HmManager and sends AT commands for UL 64QAM, the scan
 * and BSR timers and Band 41 PCell, parsing each response into a summary. Several items are
 * disabled and marked "Not support" on every resume.
 */
package com.up.hiddenmenu.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.telephony.TelephonyManager;

import app.common.CommonUtils;
import app.hiddenmenu.HmManager;
import app.hiddenmenu.LogUtils;

import com.up.hiddenmenu.R;

public class Data_LTE extends PreferenceActivity implements Preference.OnPreferenceClickListener {

	private PreferenceScreen lteEnabledScreen;
    
	private PreferenceScreen band25Screen;
	private PreferenceScreen band26Screen;
	private PreferenceScreen band41Screen;
	private PreferenceScreen band41TxSwitchScreen;
	private PreferenceScreen bandPriorityScreen;
	private PreferenceScreen roamingScreen;
	private PreferenceScreen caScreen;
    private PreferenceScreen availableFileScreen;
    private PreferenceScreen nextLteScanTimerScreen;
    private PreferenceScreen bsrTimerScreen;
    private PreferenceScreen bsrMaxTimerScreen;
    private PreferenceScreen handupScreen;
    private PreferenceScreen psActiveDurationScreen;
    private PreferenceScreen psDormancyScreen;
    private PreferenceScreen maxScanTimeScreen;
    private PreferenceScreen customScanScreen;
    private PreferenceScreen hdrScanIntervalScreen;
    private PreferenceScreen band41PcllScreen;
    private PreferenceScreen b41Mimo4x4Screen;
    private PreferenceScreen b25Mimo4x4Screen;
    private PreferenceScreen dl256QamScreen;
    private PreferenceScreen ul64QamScreen;
    private String ul64QamResponse;
    private PreferenceScreen tm9Screen;
    /**
     * "--" is shown until a query has produced a value. The fields persist across resumes, so a
     * later failed query may show text from the current attempt instead.
     */
    private String nextLteValue = "--";
    private String bsrTimerValue = "--";
    private String bsrMaxStageValue = "--";
    private String band41PcllValue = "--";
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.data_lte);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        lteEnabledScreen = (PreferenceScreen) (findPreference("p_data_lte_enabled"));
        band25Screen = (PreferenceScreen) (findPreference("p_data_lte_band25_enabled"));
        band26Screen = (PreferenceScreen) (findPreference("p_data_lte_band26_enabled"));
        band41Screen = (PreferenceScreen) (findPreference("p_data_lte_band41_enabled"));
        band41TxSwitchScreen = (PreferenceScreen) (findPreference("p_data_lte_band41_tx_switDiv"));
        bandPriorityScreen = (PreferenceScreen) (findPreference("p_data_lte_band_priority"));
        // Only the band priority, available file and TM9 screens get this click listener.
        bandPriorityScreen.setOnPreferenceClickListener(this);
        roamingScreen = (PreferenceScreen) (findPreference("p_data_lte_roaming_enabled"));
        caScreen = (PreferenceScreen) (findPreference("p_data_lte_ca_enabled"));
        availableFileScreen = (PreferenceScreen) (findPreference("p_lte_available_file"));
        availableFileScreen.setOnPreferenceClickListener(this);
        nextLteScanTimerScreen = (PreferenceScreen) (findPreference("p_next_lte_scan_timer_edit"));
        bsrTimerScreen  =(PreferenceScreen) (findPreference("p_bsr_timer_edit"));
        bsrMaxTimerScreen = (PreferenceScreen) (findPreference("p_bsr_max_timer_edit"));
        handupScreen = (PreferenceScreen) (findPreference("p_lX_lte_Handup_enabled"));
        psActiveDurationScreen = (PreferenceScreen) (findPreference("lx_PS_Active_Duration"));
        psDormancyScreen = (PreferenceScreen) (findPreference("lx_PS_Dormancy"));
        maxScanTimeScreen = (PreferenceScreen) (findPreference("Max_Scan_Time"));
        customScanScreen = (PreferenceScreen) (findPreference("Do_lte_CustomScan_enabled"));
        hdrScanIntervalScreen = (PreferenceScreen) (findPreference("LTE_HDR_Scan_Interval"));
        band41PcllScreen =(PreferenceScreen) (findPreference("Band_41_PCll_enabled"));
        PreferenceScreen pciAndEarfcnScreen = (PreferenceScreen) findPreference("pci_and_earfcn");
        b41Mimo4x4Screen = (PreferenceScreen) (findPreference("b41_4x4_mimo_enabled"));
        b25Mimo4x4Screen = (PreferenceScreen) (findPreference("b25_4x4_mimo_enabled"));
        dl256QamScreen = (PreferenceScreen) (findPreference("dl_256qam_enabled"));
        ul64QamScreen = (PreferenceScreen) (findPreference("ul_64qam_enabled"));
        tm9Screen = (PreferenceScreen) (findPreference("tm9"));
        tm9Screen.setOnPreferenceClickListener(this);
    }
    
    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent();
        // NEW_TASK makes the target start in a new task if no existing task matches its affinity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (preference == availableFileScreen) {
            intent.setComponent(new ComponentName("com.up.hiddenmenu", "com.up.hiddenmenu.data.LTE_Available_File_Menu"));
            // The "view" extra on this intent is only added for the available file screen.
            intent.putExtra("mode_view_edit", "view");
        }
        if (preference == bandPriorityScreen) {
            intent.setComponent(new ComponentName("com.up.hiddenmenu", "com.up.hiddenmenu.data.BandPriorityView"));
        }
        if (preference == tm9Screen) {
            intent.setComponent(new ComponentName("com.up.hiddenmenu", "com.up.hiddenmenu.data.Tm9"));
        }
        // Every click reaching here comes from one of the three listened screens, so a component
        // is always set. Returning false leaves the click unmarked as handled.
        startActivity(intent);
        return false;
    }
	
	@Override
	public final void onResume() {
		super.onResume();
        if (HmManager.getInstance().isLteEnabled()) {
            lteEnabledScreen.setSummary("On");
        } else {
            lteEnabledScreen.setSummary("Off");
        }
        
        // The checks look for the digit directly before OK in the whitespace-stripped response.
        // "0OK" is tested first, so it wins if both appear, and a response with neither shows
        // Error.
        ul64QamResponse = HmManager.getInstance().sendAtCommand("AT+EGMC= 1,\"errc_feature_get\",0,0");
        ul64QamResponse = CommonUtils.removeWhitespace(ul64QamResponse);
        LogUtils.appendAndLog(new StringBuilder("Data_LTE mNewLteUL64QAM is "), ul64QamResponse);
        if (ul64QamResponse.contains("0OK")) {
            ul64QamScreen.setSummary("Off");
        } else if (ul64QamResponse.contains("1OK")) {
            ul64QamScreen.setSummary("On");
        } else {
            ul64QamScreen.setSummary("Error");
        }
        band25Screen.setSummary(HmManager.getInstance().isBandEnabled("band25") ? "On" : "Off");
        band26Screen.setSummary(HmManager.getInstance().isBandEnabled("band26") ? "On" : "Off");
        band41Screen.setSummary(HmManager.getInstance().isBandEnabled("band41") ? "On" : "Off");
        // These features are disabled and labelled "Not support" unconditionally on each resume.
        band41TxSwitchScreen.setEnabled(false);
        band41TxSwitchScreen.setSummary("Not support");
        b41Mimo4x4Screen.setEnabled(false);
        b41Mimo4x4Screen.setSummary("Not support");
        b25Mimo4x4Screen.setEnabled(false);
        b25Mimo4x4Screen.setSummary("Not support");
        dl256QamScreen.setEnabled(false);
        dl256QamScreen.setSummary("Not support");
        roamingScreen.setEnabled(false);
        roamingScreen.setSummary("Not support");
        caScreen.setEnabled(false);
        caScreen.setSummary("Not support");
        // each value is cut out of the raw AT response between its fixed prefix and suffix
        try{
            nextLteValue = HmManager.getInstance().sendAtCommand("AT+EGDM = 0,5");
            nextLteValue = CommonUtils.removeWhitespace(nextLteValue);
            CommonUtils.logDebug("Data_LTE mStrNextLTE is " + nextLteValue);
            // substring drops the first seven and last three characters. A 12-character stripped
            // response yields the two characters at indices 7 and 8. Under 10 characters it
            // throws, which the catch handles.
            nextLteValue = nextLteValue.substring(7, nextLteValue.length() - 3);
        }catch(Exception e){
            e.printStackTrace();
            CommonUtils.logDebug("Data_LTE:don't have mStrNextLTE");
        } finally {
            // The finally block shows the field even after a failure. If substring threw, the
            // field still holds the whitespace-stripped response assigned just before it.
            nextLteScanTimerScreen.setSummary(nextLteValue);
        }
        
        try{
            bsrTimerValue = HmManager.getInstance().sendAtCommand("AT+EGDM = 0,1");
            bsrTimerValue = CommonUtils.removeWhitespace(bsrTimerValue);
            CommonUtils.logDebug("Data_LTE mStrBSRTimer is " + bsrTimerValue);
            bsrTimerValue = bsrTimerValue.substring(7, bsrTimerValue.length() - 3);
        }catch(Exception e){
            e.printStackTrace();
            CommonUtils.logDebug("Data_LTE:don't have mStrBSRTimer");
        } finally {
            bsrTimerScreen.setSummary(bsrTimerValue);
        }

        try{
            bsrMaxStageValue = HmManager.getInstance().sendAtCommand("AT+EGDM = 0,4");
            bsrMaxStageValue = CommonUtils.removeWhitespace(bsrMaxStageValue);
            CommonUtils.logDebug("Data_LTE mStrBSRMaxStage is " + bsrMaxStageValue);
            bsrMaxStageValue = bsrMaxStageValue.substring(7, bsrMaxStageValue.length() - 3);
        }catch(Exception e){
            e.printStackTrace();
            CommonUtils.logDebug("Data_LTE:don't have mStrBSRMaxStage");
        } finally {
            bsrMaxTimerScreen.setSummary(bsrMaxStageValue);
        }
        handupScreen.setEnabled(false);
        handupScreen.setSummary("Not support");
        psActiveDurationScreen.setEnabled(false);
        psActiveDurationScreen.setSummary("Not support");
        psDormancyScreen.setEnabled(false);
        psDormancyScreen.setSummary("Not support");
        maxScanTimeScreen.setEnabled(false);
        maxScanTimeScreen.setSummary("Not support");
        customScanScreen.setEnabled(false);
        customScanScreen.setSummary("Not support");
        hdrScanIntervalScreen.setEnabled(false);
        hdrScanIntervalScreen.setSummary("Not support");
        try{
            band41PcllValue = HmManager.getInstance().sendAtCommand("AT+EGDM = 0,7");
            band41PcllValue = CommonUtils.removeWhitespace(band41PcllValue);
            CommonUtils.logDebug("Data_LTE mStrBand41PCllenabled is " + band41PcllValue);
            band41PcllValue = band41PcllValue.substring(7, band41PcllValue.length() - 3);
           
        }catch(Exception e){
            e.printStackTrace();              
            CommonUtils.logDebug("Data_LTE:don't have mStrBand41PCllenabled");
        } finally {
            // After parsing, "0" shows Off and "1" shows On. Any other text, including an unparsed
            // response left from a failure, shows "--".
            if (band41PcllValue.equals("0")) {
                band41PcllScreen.setSummary("Off");
            } else if (band41PcllValue.equals("1")) {
                band41PcllScreen.setSummary("On");
            } else {
                band41PcllScreen.setSummary("--");
            }
        }
	}
}
