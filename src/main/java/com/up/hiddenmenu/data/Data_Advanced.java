/*
 * Shows a read-only screen of CDMA modem and subscription settings as preference summaries.
 * onCreate inflates the preference layout and caches each entry. onResume starts an
 * AdvancedRefreshTask thread. The static initData fills the summaries from TelephonyManager (MEID,
 * cell SID/NID, SIM operator) and from AT command replies sent through HmManager. Values parsed
 * from replies live in instance fields, so they persist from one refresh to the next, and initData
 * depends on onCreate having set telephonyManager and the cached preferences.
 */
package com.up.hiddenmenu.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

import com.up.hiddenmenu.R;

import app.hiddenmenu.HmManager;
import app.common.CommonUtils;

public class Data_Advanced extends PreferenceActivity {
    
    /** UI object declarations  */
    private PreferenceScreen meidPref;
    private PreferenceScreen esnPref;
    private PreferenceScreen pRevPref;
    private PreferenceScreen homeOrigVocoderPref;
    private PreferenceScreen roamOrigVocoderPref;
    private PreferenceScreen evrcBPref;
    private PreferenceScreen evrcNwCop17Pref;
    private PreferenceScreen evrcNwCop0Pref;
    private PreferenceScreen scmPref;
    private PreferenceScreen slottedModePref;
    private PreferenceScreen slottedIndexPref;
    private PreferenceScreen homeNidPref;
    private PreferenceScreen homeSidPref;
    private PreferenceScreen mccPref;
    private PreferenceScreen mncPref;
    private PreferenceScreen accolcPref;
    private PreferenceScreen homeSidRegPref;
    private PreferenceScreen fsidRegPref;
    private PreferenceScreen fnidRegPref;
    private PreferenceScreen bc10Pref;
    private PreferenceScreen advanced1xPref;

    /**
     * Set in onCreate; initData reads it for the MEID, cell location, phone type and SIM operator,
     * so initData must not run before onCreate.
     */
    private TelephonyManager telephonyManager = null;
    /**
     * Reply-derived strings start as "--" and keep their last value across refreshes, so after a
     * failed parse a summary shows either the previous value or whatever the field held when the
     * exception was thrown.
     */
    private String esnValue = "--";
    private String esnSuffix = "--";
    private String pRevValue = "--";
    private String scmValue = "--";
    private String slottedIndexValue = "--";
    private String accolcValue = "--";
    private String homeOrigValue = "--";
    private String homePageValue = "--";
    private String roamOrigValue = "--";
    
    public Handler handler = new AdvancedMessageHandler(this);

    /**
     * Turns a numeric vocoder setting into a label: 1, 2 and 5 each have their own label, and any
     * other value, including 0 or a negative, gets the same label as 1.
     */
    private static void setVocoderSummary(PreferenceScreen preference, int value) {
        switch (value) {
        case 1:
            preference.setSummary("8k EVRC(SO3)");
            break;
        case 2:
            preference.setSummary("13K QCELP(SO17)");
            break;
        case 5:
            preference.setSummary("EVRCB(SO68)");
            break;
        default:
            preference.setSummary("8k EVRC(SO3)");
            break;
        }
    }
       
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findPreference calls below, which can only find
        // keys that this resource added.
        addPreferencesFromResource(R.layout.data_advanced);

        telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        getPreferenceScreen();

        /* Get the PreferenceScreen items  */
        meidPref = (PreferenceScreen) findPreference("p_meid");
        esnPref = (PreferenceScreen) findPreference("p_esn");
        pRevPref = (PreferenceScreen)findPreference("p_p_rev");
        homeOrigVocoderPref = (PreferenceScreen) findPreference("p_home_orig_vocoder");
        PreferenceScreen homePageVocoderPref = (PreferenceScreen) findPreference("p_home_page_vocoder");
        roamOrigVocoderPref = (PreferenceScreen) findPreference("p_roam_orig_vocoder");
        evrcBPref =(PreferenceScreen) findPreference("p_evrc_b");
        evrcNwCop17Pref =(PreferenceScreen) findPreference("p_evrc_nw_cop1_7");
        evrcNwCop0Pref = (PreferenceScreen) findPreference("p_evrc_nw_cop0");
        scmPref = (PreferenceScreen) findPreference("p_scm");
        slottedModePref = (PreferenceScreen) findPreference("p_slotted_mode");
        slottedIndexPref = (PreferenceScreen) findPreference("p_slotted_index");
        homeNidPref = (PreferenceScreen) findPreference("p_home_nid");
        homeSidPref = (PreferenceScreen) findPreference("p_home_sid");
        mccPref = (PreferenceScreen) findPreference("p_mcc");
        mncPref = (PreferenceScreen) findPreference("p_mnc");
        accolcPref = (PreferenceScreen) findPreference("p_accolc");
        homeSidRegPref =(PreferenceScreen) findPreference("p_home_sid_reg");
        fsidRegPref =(PreferenceScreen) findPreference("p_fsid_reg");
        fnidRegPref =(PreferenceScreen) findPreference("p_fnid_reg");
        bc10Pref =(PreferenceScreen) findPreference("p_bc10");
        advanced1xPref =(PreferenceScreen)findPreference("p_1x_advanced");
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Takes the activity as a parameter and runs every query in sequence, waiting on each AT
     * command, then writes the results as summaries. Numeric reads are cut out of the reply inside
     * try blocks so one bad reply does not stop the rest. Enable/Disable reads use contains checks
     * instead and fall to "Error" on any other reply.
     */
    static void initData(Data_Advanced da) {

        String meid = da.telephonyManager.getMeid();
        // A null MEID is replaced by a 14-character fallback so it still goes through the decimal
        // conversion below.
        if (meid == null) {
            meid = "00000000000000";
        }

        String meidDecimal = meid;
        Long meidHigh, meidLow;
        
        // Only a 14-character MEID is converted; any other length shows the same string on both
        // sides of the summary, once with the 0x prefix.
        if (meid.length() == 14)
        {
            // Example: A0000000000001 splits into A0000000, which is 2684354560, and 000001, which
            // is 1. Padded to 10 and 8 digits, these give 268435456000000001.
            meidHigh = Long.parseLong(meid.substring(0, 8), 16);  //Higher 8 hex digits
            meidLow = Long.parseLong(meid.substring(8, 14), 16); //Lower 6 hex digits
        
            String upperPart = String.valueOf(meidHigh);
            String lowerPart = String.valueOf(meidLow);
        
            //format before concatenation
            //lower part is 24 bits = 8 digits, higher part = 32 bits = 10 digits
            int len = upperPart.length();
            // Left-padding keeps the halves at fixed widths of 10 and 8 digits, so the result is
            // always 18 digits; the largest 8-digit hex value, 4294967295, and the largest 6-digit
            // one, 16777215, both fit.
            if (len <  10) {
                for (int i=0 ; i < (10-len) ; i++){
                    upperPart = "0" + upperPart;
                }
            }
            len = lowerPart.length();
            if (len < 8) {
                for (int i=0 ; i < (8-len) ; i++){
                    lowerPart = "0" + lowerPart;
                }
            }
            
            meidDecimal = upperPart + lowerPart;
        }

        CommonUtils.logDebug("Data_Advanced initData mMEIDHexStr = " + meid
                + ", mMEIDDecStr = " + meidDecimal);
        // The backslash is escaped in Java, so the summary reads hex, a single backslash, then
        // decimal.
        da.meidPref.setSummary("0x" + meid + " \\ " + meidDecimal);
        try {
            String esnResponse = CommonUtils.removeWhitespace(
                    HmManager.getInstance().sendAtCommand("AT+GSN"));
            CommonUtils.logDebug("nvESN0= " + esnResponse);
            // Cuts fixed character ranges out of the stripped reply. If the reply is too short,
            // substring throws, and the catch keeps the fields' earlier values. If only the second
            // cut throws, esnValue is new while esnSuffix stays old; finally shows both either
            // way.
            da.esnValue = esnResponse.substring(57, esnResponse.length() - 2);
            da.esnSuffix = esnResponse.substring(24, esnResponse.length() - 34);

        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.logDebug("Data_Advanced:don't have esn");
        } finally {
            da.esnPref.setSummary(da.esnValue + " \\ " + da.esnSuffix);
        }
        //Read p_rev
        try {
            // The field first takes the whole stripped reply and is then cut to drop 13 leading
            // and 2 trailing characters; if the cut throws, finally shows the entire uncut reply.
            da.pRevValue =
                    CommonUtils.removeWhitespace(HmManager.getInstance()
                            .sendAtCommand("AT+ECREADNAM=1"));
            CommonUtils.logDebug("pRev= " + da.pRevValue);
            da.pRevValue = da.pRevValue.substring(13,
                    da.pRevValue.length() - 2);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.logDebug("Data_Advanced:don't have pRev");
        } finally {
            da.pRevPref.setSummary(da.pRevValue);
        }

        //Read evrc_b
        String evrcBValue = HmManager.getInstance().sendAtCommand("AT+ECREADNAM=22");
        CommonUtils.logDebug("evrc_b= " + evrcBValue);
        // Matches the raw, unstripped reply by substring: the ",1" form gives Enable, the ",0"
        // form gives Disable, and anything else, including an empty reply, gives Error.
        if (evrcBValue.contains("+ECREADNAM:22,1")) {
            da.evrcBPref.setSummary("Enable");
        } else if (evrcBValue.contains("+ECREADNAM:22,0")) {
            da.evrcBPref.setSummary("Disable");
        } else {
            da.evrcBPref.setSummary("Error");
        }
        
        //Read SCM
        try {
            // Same read-then-cut pattern as p_rev, but 14 leading characters are dropped; the
            // slotted index, accolc and vocoder reads below use the same offsets.
            da.scmValue = CommonUtils.removeWhitespace(HmManager.getInstance()
                            .sendAtCommand("AT+ECREADNAM=21"));
            CommonUtils.logDebug("scm= " + da.scmValue);
            da.scmValue = da.scmValue.substring(14,
                    da.scmValue.length() - 2);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.logDebug("Data_Advanced:don't have scm");
        } finally {
            da.scmPref.setSummary(da.scmValue);
        }
        String slottedModeValue = HmManager.getInstance().sendAtCommand("AT+ECREADNAM=23");
        CommonUtils.logDebug("slottedMode= " + slottedModeValue);
        if (slottedModeValue.contains("+ECREADNAM:23,1")) {
            da.slottedModePref.setSummary("Enable");
        } else if (slottedModeValue.contains("+ECREADNAM:23,0")) {
            da.slottedModePref.setSummary("Disable");
        } else {
            da.slottedModePref.setSummary("Error");
        }
        
        try {
            da.slottedIndexValue = CommonUtils.removeWhitespace(
                    HmManager.getInstance().sendAtCommand("AT+ECREADNAM=20"));
            CommonUtils.logDebug("slottedIndex= " + da.slottedIndexValue);
            da.slottedIndexValue = da.slottedIndexValue.substring(
                    14, da.slottedIndexValue.length() - 2);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.logDebug("Data_Advanced:don't have slottedIndex");
        } finally {
            da.slottedIndexPref.setSummary(da.slottedIndexValue);
        }
        
        CellLocation location = da.telephonyManager.getCellLocation();
        int phoneType = da.telephonyManager.getPhoneType();
        // SID and NID summaries change only on a CDMA phone whose location is a CdmaCellLocation;
        // otherwise they keep their earlier summaries. A value of -1 from either getter is shown
        // as unknown.
        if (location != null && phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
            if (location instanceof CdmaCellLocation) {
                CdmaCellLocation cdmaLocation = (CdmaCellLocation) location;
                int sid = cdmaLocation.getSystemId();
                int nid = cdmaLocation.getNetworkId();

                CommonUtils.logDebug("sid= " + sid);
                CommonUtils.logDebug("nid= " + nid);
                
                if (sid != -1) {
                    da.homeSidPref.setSummary(String.valueOf(sid));
                } else{
                    da.homeSidPref.setSummary("unknown");
                }
                
                if (nid != -1) {
                    da.homeNidPref.setSummary(String.valueOf(nid));
                } else{
                    da.homeNidPref.setSummary("unknown");
                }
            } 
        }

        try {
            da.accolcValue = CommonUtils.removeWhitespace(
                    HmManager.getInstance().sendAtCommand("AT+ECREADNAM=19"));
            CommonUtils.logDebug("accolc= " + da.accolcValue);
            da.accolcValue = da.accolcValue.substring(14,
                    da.accolcValue.length() - 2);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.logDebug("Data_Advanced:don't have accolc");
        } finally {
            da.accolcPref.setSummary(da.accolcValue);
        }

        String homeSidRegValue = HmManager.getInstance().sendAtCommand("AT+ECREADNAM=3");
        CommonUtils.logDebug("homeSidReg= " + homeSidRegValue);
        if (homeSidRegValue.contains("+ECREADNAM:3,1")) {
            da.homeSidRegPref.setSummary("Enable");
        } else if (homeSidRegValue.contains("+ECREADNAM:3,0")) {
            da.homeSidRegPref.setSummary("Disable");
        } else {
            da.homeSidRegPref.setSummary("Error");
        }
        
        String fsidRegValue = HmManager.getInstance().sendAtCommand("AT+ECREADNAM=26");
        CommonUtils.logDebug("fsidReg= " + fsidRegValue);
        if (fsidRegValue.contains("+ECREADNAM:26,1")) {
            da.fsidRegPref.setSummary("Enable");
        } else if (fsidRegValue.contains("+ECREADNAM:26,0")) {
            da.fsidRegPref.setSummary("Disable");
        } else {
            da.fsidRegPref.setSummary("Error");
        }
        
        String fNidRegValue = HmManager.getInstance().sendAtCommand("AT+ECREADNAM=27");
        CommonUtils.logDebug("fNidReg= " + fNidRegValue);
        if (fNidRegValue.contains("+ECREADNAM:27,1")) {
            da.fnidRegPref.setSummary("Enable");
        } else if (fNidRegValue.contains("+ECREADNAM:27,0")) {
            da.fnidRegPref.setSummary("Disable");
        } else {
            da.fnidRegPref.setSummary("Error");
        }

        String band10Reply = CommonUtils.removeWhitespace(HmManager.getInstance().sendAtCommand("AT+ECBANDCFG?"));
        CommonUtils.logDebug("Data_Advanced :mBand10 is " + band10Reply);
            
		// Compares against the reply after removeWhitespace. Neither pattern contains the other,
		// so swapping the two checks would not change the result.
		if (band10Reply.contains("0x403,OK")) {
			da.bc10Pref.setSummary("Enable");
		} else if (band10Reply.contains("0x3,OK")) {
			da.bc10Pref.setSummary("Disable");
		} else {
			da.bc10Pref.setSummary("Error");
		}

        try {
            da.homeOrigValue = CommonUtils.removeWhitespace(
                    HmManager.getInstance().sendAtCommand("AT+ECREADNAM=15"));
            CommonUtils.logDebug("Data_Advanced :mHomeOrig is " + da.homeOrigValue);
            da.homeOrigValue = da.homeOrigValue.substring(14,
                    da.homeOrigValue.length() - 2);
            // Integer.valueOf throws NumberFormatException on a non-numeric cut. The catch absorbs
            // it, and since there is no finally here, the vocoder summary keeps its earlier text.
            setVocoderSummary(da.homeOrigVocoderPref, Integer.valueOf(da.homeOrigValue));
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.logDebug("Data_Advanced:don't have mHomeOrig");
        }

        try {

            da.homePageValue = CommonUtils.removeWhitespace(
                    HmManager.getInstance().sendAtCommand("AT+ECREADNAM=14"));
            CommonUtils.logDebug("Data_Advanced :mHomePage is " + da.homePageValue);
            da.homePageValue = da.homePageValue.substring(14,
                    da.homePageValue.length() - 2);

        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.logDebug("Data_Advanced:don't have mHomePage");
        }

        try {
            da.roamOrigValue = CommonUtils.removeWhitespace(
                    HmManager.getInstance().sendAtCommand("AT+ECREADNAM=16"));
            CommonUtils.logDebug("Data_Advanced :mRoamOrig is " + da.roamOrigValue);
            da.roamOrigValue = da.roamOrigValue.substring(14,
                    da.roamOrigValue.length() - 2);

            setVocoderSummary(da.roamOrigVocoderPref, Integer.valueOf(da.roamOrigValue));
            
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.logDebug("Data_Advanced:don't have mRoamOrig");
        }
   
        // These three entries are always disabled with a fixed summary, whatever the modem
        // replies.
        da.evrcNwCop17Pref.setEnabled(false);
        da.evrcNwCop17Pref.setSummary("Not support");
        da.evrcNwCop0Pref.setEnabled(false);
        da.evrcNwCop0Pref.setSummary("Not support");
        da.advanced1xPref.setEnabled(false);
        da.advanced1xPref.setSummary("Not support");

        String mcc = "";
        String mnc = "";

        String result = da.telephonyManager.getSimOperatorNumeric();
        // The operator numeric splits into a 3-character MCC and the rest as MNC: 123456 gives 123
        // and 456, and 12345 gives 123 and 45. Null or fewer than 5 characters leaves both
        // summaries as empty strings.
        if (result != null && result.length() >= 5) {
            mcc = result.substring(0,3);
            mnc = result.substring(3,result.length());
        }
        
        CommonUtils.logDebug("Data_Advanced initData mcc = " + mcc + ", mnc = " + mnc);
        da.mccPref.setSummary(mcc);
        da.mncPref.setSummary(mnc);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Runs a new AdvancedRefreshTask on its own thread on every resume, including the first
        // one after onCreate.
        new Thread(new AdvancedRefreshTask(this)).start();
    }
    
}
