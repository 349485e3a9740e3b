/*
 * Shows and edits a set of modem and SIM settings on a preference screen. AT commands sent through
 * HmManager read the current values, and the list and text preferences let the user change copies
 * of them. Save writes back only the values that differ from what was read. loadAdvancedSettings
 * fills both the widgets and the paired original/new fields from the modem replies and from
 * TelephonyManager, so it needs the preferences that onCreate looks up. onPreferenceChange keeps
 * the new-value fields in step with the widgets, and onOptionsItemSelected compares each new value
 * with its original to choose the AT+ECSETNAM, AT+ECBANDCFG and operator-numeric writes before
 * finishing.
 */
package com.up.hiddenmenu.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.io.IOException;

import app.common.CommonUtils;
import app.hiddenmenu.HmManager;
import app.hiddenmenu.LogUtils;
import app.hiddenmenu.PreferenceUtils;

import com.up.hiddenmenu.R;

/**
 * Listens to its own preferences. onCreate registers it on the vocoder, EVRC-B, band 10, MCC, MNC
 * and ACCOLC entries, while the lock code, 1x advanced and EVRC network entries are only shown and
 * get disabled when the settings load.
 */
public class Data_Advanced_Edit extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener {

    ListPreference advanced1xPref;

    PreferenceScreen rootScreen;

    PreferenceScreen nfcConfigPref;

    TelephonyManager telephonyManager;

    public Handler handler;

    ListPreference homeOrigVocoderPref;

    ListPreference homePageVocoderPref;

    ListPreference roamOrigVocoderPref;

    ListPreference evrcBPref;

    ListPreference evrcNwCop0Pref;

    ListPreference evrcNwCop1to7Pref;

    ListPreference band10Pref;// band10

    EditTextPreference lockCodePref;

    EditTextPreference mccPref;

    EditTextPreference mncPref;

    EditTextPreference accolcPref;

    /**
     * Current EVRC-B choice, "1" or "0", set from the AT+ECREADNAM=22 reply and from the list and
     * compared with evrcBOriginal on Save; it stays null if the reply matches neither form.
     */
    private String evrcBValue;

    private String evrcBOriginal;

    /**
     * Current band 10 choice; it defaults to true and keeps that value if the AT+ECBANDCFG? reply
     * matches neither known form. The list stores it as the string "true" or "false".
     */
    private boolean band10Enabled = true;

    private boolean band10Original;

    /**
     * Vocoder selections as ints parsed from the list values; Save compares them, turned into
     * strings, with the matching raw strings read from the modem.
     */
    private int homeOrigValue = 1;

    private int homePageValue = 2;

    private int roamOrigValue = 1;

    /**
     * Edited MCC/MNC; both are overwritten from the SIM operator numeric when it has at least five
     * characters, otherwise these field defaults stay in place.
     */
    private String mccNew = "000";

    private String mncNew = "00";

    private String mccOriginal = "310";

    private String mncOriginal = "00";

    /**
     * Raw values cut from the modem replies; they keep these defaults when a read fails, so the
     * list still receives a value.
     */
    private String homeOrigRaw = "1";

    private String homePageRaw = "2";

    private String roamOrigRaw = "1";

    private String accolcRaw = "";

    /**
     * Stays empty until the user edits the ACCOLC text, and Save skips the ACCOLC write while it
     * is empty.
     */
    private String accolcNew = "";

    /**
     * Reads every setting from the modem and SIM into ctx's fields and widgets, one block at a
     * time. Each read that can fail parses inside try, so its finally still pushes the default or
     * previous raw value into the widget.
     */
    static void loadAdvancedSettings(Data_Advanced_Edit ctx) throws IOException {
        try {
            String reply = CommonUtils.removeWhitespace(HmManager
                    .getInstance().sendAtCommand("AT+ECREADNAM=15"));
            CommonUtils.logDebug("Data_Advanced_Edit :mHomeOrig is "
                    + reply);
            // Keeps the reply without its first 14 and last 2 characters, so a 20-character reply
            // yields characters 14 to 17. A reply shorter than 16 characters throws, and the catch
            // leaves homeOrigRaw unchanged.
            ctx.homeOrigRaw = reply.substring(14,
                    reply.length() - 2);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.logDebug("Data_Advanced_Edit:don't have mHomeOrig");
        } finally {
            setListPreferenceValue(ctx.homeOrigVocoderPref, ctx.homeOrigRaw);
            // Parses the list's value rather than the raw reply, so the int matches what the list
            // shows.
            ctx.homeOrigValue = Integer.parseInt(ctx.homeOrigVocoderPref.getValue());
            ctx.homeOrigVocoderPref.setSummary(ctx.homeOrigVocoderPref.getEntry());
        }
        try {
            String reply = CommonUtils.removeWhitespace(HmManager.getInstance().sendAtCommand(
                    "AT+ECREADNAM=14"));
            CommonUtils.logDebug("Data_Advanced_Edit :mHomePage is "
                    + reply);
            ctx.homePageRaw = reply.substring(14,
                    reply.length() - 2);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.logDebug("Data_Advanced_Edit:don't have mHomePage");
        } finally {
            setListPreferenceValue(ctx.homePageVocoderPref, ctx.homePageRaw);
            ctx.homePageValue = Integer.parseInt(ctx.homePageVocoderPref.getValue());
            ctx.homePageVocoderPref.setSummary(ctx.homePageVocoderPref.getEntry());
        }
        try {
            String reply = CommonUtils.removeWhitespace(HmManager
                    .getInstance().sendAtCommand("AT+ECREADNAM=16"));
            CommonUtils.logDebug("Data_Advanced_Edit :mRoamOrig is "
                    + reply);
            ctx.roamOrigRaw = reply.substring(14,
                    reply.length() - 2);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.logDebug("Data_Advanced_Edit:don't have mRoamOrigVocoder");
        } finally {
            setListPreferenceValue(ctx.roamOrigVocoderPref, ctx.roamOrigRaw);
            ctx.roamOrigValue = Integer.parseInt(ctx.roamOrigVocoderPref.getValue());
            ctx.roamOrigVocoderPref.setSummary(ctx.roamOrigVocoderPref.getEntry());
        }

        // This read is not inside a try, so an exception here ends the whole load.
        String result = HmManager.getInstance().sendAtCommand(
                "AT+ECREADNAM=22");
        // Both fields get the same value, so Save sees no change until the user picks another
        // entry; a reply matching neither pattern leaves both as they were.
        if (result.contains("+ECREADNAM:22,1")) {
            ctx.evrcBValue = "1";
            ctx.evrcBOriginal = "1";
        } else if (result.contains("+ECREADNAM:22,0")) {
            ctx.evrcBValue = "0";
            ctx.evrcBOriginal = "0";
        }
        setListPreferenceValue(ctx.evrcBPref, ctx.evrcBValue);
        ctx.evrcBPref.setSummary(ctx.evrcBPref.getEntry());

        String simOperator = ctx.telephonyManager.getSimOperatorNumeric();
        // Splits the operator numeric into a three-character MCC with the rest as MNC, e.g.
        // "310260" gives "310" and "260"; a null or shorter value leaves the field defaults.
        if (simOperator != null && simOperator.length() >= 5) {
            ctx.mccOriginal = ctx.mccNew = simOperator.substring(0, 3);
            ctx.mncOriginal = ctx.mncNew = simOperator
                    .substring(3, simOperator.length());
        }
        ctx.mccPref.setSummary(ctx.mccNew);
        ctx.mccPref.setText(ctx.mccNew);
        ctx.mncPref.setSummary(ctx.mncNew);
        ctx.mncPref.setText(ctx.mncNew);

        String band10Reply = CommonUtils.removeWhitespace(HmManager.getInstance()
                .sendAtCommand("AT+ECBANDCFG?"));
        CommonUtils.logDebug("Data_Advanced_Edit :mBand10 is " + band10Reply);
        // Only these two reply forms change the flag; the original is copied afterwards, so Save
        // writes nothing unless the user changes the list.
        if (band10Reply.contains("0x403,OK")) {
            ctx.band10Enabled = true;
        } else if (band10Reply.contains("0x3,OK")) {
            ctx.band10Enabled = false;
        }
        ctx.band10Original = ctx.band10Enabled;
        setListPreferenceValue(ctx.band10Pref, ctx.band10Enabled + "");
        ctx.band10Pref.setSummary(ctx.band10Pref.getEntry());

        // These entries stay visible but disabled with a fixed summary, and no value is read for
        // them.
        ctx.evrcNwCop1to7Pref.setEnabled(false);
        ctx.evrcNwCop1to7Pref.setSummary("Not support");

        ctx.evrcNwCop0Pref.setEnabled(false);
        ctx.evrcNwCop0Pref.setSummary("Not support");

        ctx.advanced1xPref.setEnabled(false);
        ctx.advanced1xPref.setSummary("Not support");
        try {
            String reply = CommonUtils.removeWhitespace(HmManager
                    .getInstance().sendAtCommand("AT+ECREADNAM=19"));
            CommonUtils.logDebug("accolcInitval= " + reply);
            // Same cut as the vocoder reads: the first 14 and last 2 characters are dropped, and a
            // failure keeps the previous accolcRaw.
            ctx.accolcRaw = reply.substring(14,
                    reply.length() - 2);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.logDebug("Data_Advanced_Edit:don't have accolcInitval");
        } finally {
            ctx.accolcPref.setSummary(ctx.accolcRaw);
            ctx.accolcPref.setText(ctx.accolcRaw);
        }

        ctx.lockCodePref.setEnabled(false);
        ctx.lockCodePref.setSummary("Not support");

        // Drops the NFC entry from the screen on devices that do not report the NFC feature.
        if (!ctx.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_NFC)) {
            ctx.rootScreen.removePreference(ctx.nfcConfigPref);
        }
    }

    /**
     * Writes val into pref as a string. val must be a String, which the preference framework
     * passes for list entries and which the load passes from its fields; any other type makes the
     * cast throw.
     */
    private static void setListPreferenceValue(ListPreference pref, Object val) {
        if (pref instanceof ListPreference) {
            String strVal = (String) val;
            int i = pref.findIndexOfValue(strVal);
            CommonUtils.logDebug("getListSelIndex i = " + i);
            pref.setValue(strVal);
        }
    }

    /**
     * The handler is created with this activity in the constructor, before onCreate runs.
     */
    public Data_Advanced_Edit() {
        this.handler = new AdvancedEditMessageHandler(this);
    }

    /**
     * For list preferences it stores newValue itself, refreshes the matching field and summary,
     * and then returns false, so the framework does not apply the change a second time. MNC and
     * ACCOLC return true after updating their text.
     */
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference == homeOrigVocoderPref) {
            setListPreferenceValue(homeOrigVocoderPref, newValue);
            homeOrigValue = Integer
                    .valueOf(homeOrigVocoderPref.getValue()).intValue();
            homeOrigVocoderPref.setSummary(homeOrigVocoderPref.getEntry());
        }
        if (preference == homePageVocoderPref) {
            setListPreferenceValue(homePageVocoderPref, newValue);
            homePageValue = Integer.valueOf(homePageVocoderPref.getValue())
                    .intValue();
            homePageVocoderPref.setSummary(homePageVocoderPref.getEntry());
        }
        if (preference == roamOrigVocoderPref) {
            setListPreferenceValue(roamOrigVocoderPref, newValue);
            roamOrigValue = Integer.valueOf(roamOrigVocoderPref.getValue())
                    .intValue();
            roamOrigVocoderPref.setSummary(roamOrigVocoderPref.getEntry());
        }
        if (preference == evrcBPref) {
            setListPreferenceValue(evrcBPref, newValue);
            evrcBValue = evrcBPref.getValue();
            evrcBPref.setSummary(evrcBPref.getEntry());
        }
        if (preference == band10Pref) {
            setListPreferenceValue(band10Pref, newValue);
            // Boolean.valueOf turns the stored "true"/"false" back into the flag; any other string
            // gives false.
            band10Enabled = Boolean.valueOf(band10Pref.getValue());
            band10Pref.setSummary(band10Pref.getEntry());
        }
        if (preference == mccPref) {
            // Reads the text through PreferenceUtils rather than from newValue. A length other
            // than 3, e.g. "31", shows a toast and returns false, leaving mccNew unchanged.
            String mcc = PreferenceUtils.getPreferenceText(mccPref);
            int mccLength = mcc.length();
            if (mccLength != 3) {
                Toast.makeText(this, R.string.datd_advanced_input_mcc_error1,
                        Toast.LENGTH_LONG).show();
                return false;
            }
            mccNew = mcc;
            LogUtils.appendAndLog(new StringBuilder("mNewMCC"), mccNew);
            mccPref.setSummary(mccNew);
            mccPref.setText(mccNew);
        }

        if (preference == mncPref) {
            String mnc = PreferenceUtils.getPreferenceText(mncPref);
            int mncLength = mnc.length();
            // The MNC must be exactly two characters, so "260" is rejected with a toast and mncNew
            // keeps its value.
            if (mncLength != 2) {
                Toast.makeText(this, R.string.datd_advanced_input_mnc_error1,
                        Toast.LENGTH_LONG).show();
                return false;
            }
            mncNew = mnc;
            LogUtils.appendAndLog(new StringBuilder("mNewMNC"), mncNew);
            mncPref.setSummary(mncNew);
            mncPref.setText(mncNew);
            return true;
        }

        if (preference == accolcPref) {
            // Any text is accepted, including empty, which Save treats as no change.
            accolcNew = PreferenceUtils.getPreferenceText(accolcPref);
            accolcPref.setSummary(accolcNew);
            accolcPref.setText(accolcNew);
            return true;
        }
        return false;
    }

    protected final void onResume() {
        super.onResume();
        // Every resume starts a new background thread that runs AdvancedEditRefreshTask with this
        // activity; nothing here waits for it to finish.
        new Thread(new AdvancedEditRefreshTask(this)).start();
    }

    protected final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All preferences are looked up here, so anything that touches the widgets must run after
        // onCreate. The casts rely on the layout declaring each key with the matching preference
        // type.
        addPreferencesFromResource(R.layout.data_advanced_edit);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        rootScreen = getPreferenceScreen();

        homeOrigVocoderPref = (ListPreference) findPreference("p_home_orig_vocoder_edit");
        homeOrigVocoderPref.setOnPreferenceChangeListener(this);
        homePageVocoderPref = (ListPreference) findPreference("p_home_page_vocoder_edit");
        homePageVocoderPref.setOnPreferenceChangeListener(this);
        roamOrigVocoderPref = (ListPreference) findPreference("p_roam_orig_vocoder_edit");
        roamOrigVocoderPref.setOnPreferenceChangeListener(this);
        evrcBPref = (ListPreference) findPreference("p_evrc_b_edit");
        evrcBPref.setOnPreferenceChangeListener(this);
        evrcNwCop0Pref = (ListPreference) findPreference("p_evrc_nw_cop0_edit");
        evrcNwCop1to7Pref = (ListPreference) findPreference("p_evrc_nw_cop1_7_edit");
        band10Pref = (ListPreference) findPreference("p_bc10_config_edit");
        band10Pref.setOnPreferenceChangeListener(this);
        lockCodePref = (EditTextPreference) findPreference("p_lock_code_edit");
        mccPref = (EditTextPreference) findPreference("p_mcc_edit");
        mccPref.setOnPreferenceChangeListener(this);
        mncPref = (EditTextPreference) findPreference("p_mnc_edit");
        mncPref.setOnPreferenceChangeListener(this);
        accolcPref = (EditTextPreference) findPreference("p_accolc_edit");
        accolcPref.setOnPreferenceChangeListener(this);
        advanced1xPref = (ListPreference) findPreference("p_1x_advanced_edit");
        nfcConfigPref = (PreferenceScreen) findPreference("p_nfc_config");

    }

    /**
     * Item ids 1 and 2 are the ones onOptionsItemSelected handles as Save and Cancel.
     */
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, 1, 1, "Save");
        menu.add(0, 2, 2, "Cancel");
        return true;
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 1:
            // A vocoder is written only when its list value differs from the raw modem string. For
            // example, raw "1" with value 1 sends nothing, while value 3 sends AT+ECSETNAM=15,3.
            if (!homeOrigRaw.equals(homeOrigValue + "")) {
                CommonUtils.logDebug("Data_Advanced_Edit : SaveAdvanced HomeOrig");
                HmManager.getInstance().sendAtCommand(
                        "AT+ECSETNAM=15," + homeOrigValue);
            }
            if (!homePageRaw.equals(homePageValue + "")) {
                CommonUtils.logDebug("Data_Advanced_Edit : SaveAdvanced HomePage");
                HmManager.getInstance().sendAtCommand(
                        "AT+ECSETNAM=14," + homePageValue);
            }
            if (!roamOrigRaw.equals(roamOrigValue + "")) {
                CommonUtils.logDebug("Data_Advanced_Edit : SaveAdvanced RoamOrig");
                HmManager.getInstance().sendAtCommand(
                        "AT+ECSETNAM=16," + roamOrigValue);
            }
            // ACCOLC is written only when the user entered non-empty text that differs from the
            // value read from the modem.
            if (!"".equals(accolcNew)) {
                if (!accolcRaw.equals(accolcNew)) {
                    CommonUtils.logDebug("Data_Advanced_Edit : SaveAdvanced ACCOLC");
                    HmManager.getInstance().sendAtCommand(
                            "AT+ECSETNAM=19," + accolcNew);
                }
            }
            // TextUtils.equals treats two nulls as equal, so an unread EVRC-B value with no user
            // choice sends nothing.
            if (!TextUtils.equals(evrcBOriginal, evrcBValue)) {
                CommonUtils.logDebug("Data_Advanced_Edit : SaveAdvanced EVRC_B");
                if ("1".equals(evrcBValue)) {
                    HmManager.getInstance().sendAtCommand("AT+ECSETNAM=22,1");
                } else if ("0".equals(evrcBValue)) {
                    HmManager.getInstance().sendAtCommand("AT+ECSETNAM=22,0");
                }
            }
            // MCC and MNC are written together as one numeric for the phone of the default
            // subscription, e.g. "310" and "26" become "31026".
            if (!mccNew.equals(mccOriginal) || !mncNew.equals(mncOriginal)) {
                CommonUtils.logDebug("Data_Advanced_Edit : SaveAdvanced MCCMNC");
                telephonyManager.setSimOperatorNumericForPhone(
                        SubscriptionManager.getPhoneId(SubscriptionManager.getDefaultSubscriptionId()), mccNew + mncNew);
            }
            // The band command is sent only when the flag differs from the value read at load
            // time.
            if (band10Enabled != band10Original) {
                CommonUtils.logDebug("Data_Advanced_Edit : SaveAdvanced Band 10");
                if (band10Enabled) {
                    HmManager.getInstance().sendAtCommand("AT+ECBANDCFG=1027");
                } else {
                    HmManager.getInstance().sendAtCommand("AT+ECBANDCFG=3");
                }
            }
            // Save closes the activity after issuing its writes.
            finish();
        case 2:
            finish();
        default:
            finish();
            break;
        }
        return super.onOptionsItemSelected(item);
    }

}
