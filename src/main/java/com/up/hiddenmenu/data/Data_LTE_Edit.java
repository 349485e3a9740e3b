/*
 * Lets a user view and edit LTE modem settings through AT commands and band calls on HmManager,
 * holding every edit locally until Save. onCreate reads each setting, stores it both as a working
 * value and as an on-load copy, shows it in the matching preference, and marks a fixed set of rows
 * "Not support". onPreferenceChange updates only the working values and summaries. On Save,
 * onOptionsItemSelected compares each working value with its on-load copy and sends a set command
 * only for those that differ, then finishes. onPreferenceClick opens the band priority, available
 * file, PCI/EARFCN and TM9 screens.
 */
package com.up.hiddenmenu.data;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.ServiceManager;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;

import com.android.internal.telephony.ITelephony;
import com.up.hiddenmenu.R;

import app.common.CommonUtils;
import app.hiddenmenu.HmManager;
import app.hiddenmenu.PreferenceUtils;

public class Data_LTE_Edit extends PreferenceActivity
implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * Each toggle has a working flag, changed in onPreferenceChange, and an OnLoad flag set in
     * onCreate. Save acts on a toggle only when the two differ, so a toggle switched off and back
     * on sends nothing.
     */
    private boolean lteEnabled = true;
    private boolean lteEnabledOnLoad;
    private boolean band25Enabled = true;
    private boolean band25OnLoad = true;
    private boolean band26Enabled = true;
    private boolean band26OnLoad = true;
    private boolean band41Enabled = true;
    private boolean band41OnLoad = true;
    ListPreference band25Pref;
    ListPreference band26Pref;
    ListPreference band41Pref;
    private boolean band41PCllEnabled = true;
    private boolean band41PCllOnLoad;
    private boolean roamingEnabled = true;
    private boolean roamingOnLoad = true;
    PreferenceScreen availableFileScreen;
    PreferenceScreen bandPriorityScreen;
    EditTextPreference bsrMaxTimerPref;
    EditTextPreference bsrTimerPref;
    EditTextPreference hdrScanIntervalPref;
    ListPreference caEnabledPref;
    ListPreference band41Mimo4x4Pref;
    ListPreference band41PCllPref;
    PreferenceScreen pciEarfcnScreen;
    ListPreference band25Mimo4x4Pref;
    ListPreference band41TxSwitchPref;
    ListPreference customScanPref;
    ListPreference dl256QamPref;
    ListPreference ul64QamPref;
    EditTextPreference maxScanTimePref;
    EditTextPreference nextLteScanPref;
    ListPreference lteEnabledPref;
    PreferenceScreen tm9Screen;
    ListPreference roamingPref;
    EditTextPreference psActiveDurationPref;
    EditTextPreference psDormancyPref;
    ListPreference lteHandupPref;
    private boolean ul64QamOnLoad;
    private boolean ul64QamEnabled = true;
    /**
     * Text settings pair the value read in onCreate (...Value) with the edited text (...NewValue).
     * An empty NewValue means the field was not edited, and Save skips it.
     */
    private String nextLteValue = "";
    private String nextLteNewValue = "";
    private String bsrTimerValue = "";
    private String bsrTimerNewValue = "";
    private String bsrMaxValue = "";
    private String bsrMaxNewValue = "";
    /**
     * Placeholder until the AT+EGDM reply is parsed. It equals neither "0" nor "1", so if the read
     * fails the Band 41 PCll flags keep their field defaults.
     */
    private String band41PCllValue = "--";

    /**
     * Selects the list entry whose value equals the text form of value. A Boolean true becomes
     * "true", so the lists used here are matched by entry values written as "true" or "false".
     */
    private static void setListIndex(ListPreference pref, Object value) {
        if (pref instanceof ListPreference) {
            int i = pref.findIndexOfValue(String.valueOf(value));
            CommonUtils.logDebug("Data_LTE_Edit getListSelIndex i = " + i);
            pref.setValueIndex(i);
        }
    }

    @Override
    public final void onCreate(Bundle icicle) {
        // Fallback of eight nulls. It is used when the AT+ERAT? reply is null or has no comma, so
        // fields[4] reads null and the LTE list stays enabled.
        String[] emptyFields = new String[8];
        super.onCreate(icicle);
        addPreferencesFromResource(R.layout.data_lte_edit);
        ITelephony.Stub.asInterface(ServiceManager.getService("phone"));
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService("phone");
        this.getPreferenceScreen();
        // Each lookup is cast to the type the data_lte_edit resource gives that key. A key missing
        // from the resource yields null, and the listener call on the next line then throws.
        this.lteEnabledPref = (ListPreference) this.findPreference("p_data_lte_enabled");
        this.lteEnabledPref.setOnPreferenceChangeListener(this);
        this.band25Pref = (ListPreference) this.findPreference("p_data_lte_band25_enabled");
        this.band25Pref.setOnPreferenceChangeListener(this);
        this.band26Pref = (ListPreference) this.findPreference("p_data_lte_band26_enabled");
        this.band26Pref.setOnPreferenceChangeListener(this);
        this.band41Pref = (ListPreference) this.findPreference("p_data_lte_band41_enabled");
        this.band41Pref.setOnPreferenceChangeListener(this);
        this.band41TxSwitchPref = (ListPreference) this.findPreference("p_data_lte_band41_tx_switDiv");
        this.band41TxSwitchPref.setOnPreferenceChangeListener(this);
        this.bandPriorityScreen = (PreferenceScreen) this.findPreference("p_data_lte_band_priority");
        this.bandPriorityScreen.setOnPreferenceClickListener(this);
        this.roamingPref = (ListPreference) this.findPreference("p_data_lte_roaming_enabled");
        this.roamingPref.setOnPreferenceChangeListener(this);
        this.caEnabledPref = (ListPreference) this.findPreference("p_data_lte_ca_enabled");
        this.caEnabledPref.setOnPreferenceChangeListener(this);
        this.availableFileScreen = (PreferenceScreen) this.findPreference("p_lte_available_file");
        this.availableFileScreen.setOnPreferenceClickListener(this);
        this.nextLteScanPref = (EditTextPreference) this.findPreference("p_next_lte_scan_timer_edit");
        this.nextLteScanPref.setOnPreferenceChangeListener(this);
        this.bsrTimerPref = (EditTextPreference) this.findPreference("p_bsr_timer_edit");
        this.bsrTimerPref.setOnPreferenceChangeListener(this);
        this.bsrMaxTimerPref = (EditTextPreference) this.findPreference("p_bsr_max_timer_edit");
        this.bsrMaxTimerPref.setOnPreferenceChangeListener(this);
        this.lteHandupPref = (ListPreference) this.findPreference("p_lX_lte_Handup_enabled");
        this.lteHandupPref.setOnPreferenceChangeListener(this);
        this.psActiveDurationPref = (EditTextPreference) this.findPreference("lx_PS_Active_Duration");
        this.psActiveDurationPref.setOnPreferenceChangeListener(this);
        this.psDormancyPref = (EditTextPreference) this.findPreference("lx_PS_Dormancy");
        this.psDormancyPref.setOnPreferenceChangeListener(this);
        this.maxScanTimePref = (EditTextPreference) this.findPreference("Max_Scan_Time");
        this.maxScanTimePref.setOnPreferenceChangeListener(this);
        this.customScanPref = (ListPreference) this.findPreference("Do_lte_CustomScan_enabled");
        this.customScanPref.setOnPreferenceChangeListener(this);
        this.hdrScanIntervalPref = (EditTextPreference) this.findPreference("LTE_HDR_Scan_Interval");
        this.hdrScanIntervalPref.setOnPreferenceChangeListener(this);
        this.band41PCllPref = (ListPreference) this.findPreference("Band_41_PCll_enabled");
        this.band41PCllPref.setOnPreferenceChangeListener(this);
        this.pciEarfcnScreen = (PreferenceScreen) this.findPreference("pci_and_earfcn");
        this.pciEarfcnScreen.setOnPreferenceClickListener(this);
        // These three lists get no change listener; they are disabled further down.
        this.band41Mimo4x4Pref = (ListPreference) this.findPreference("b41_4x4_mimo_enabled");
        this.band25Mimo4x4Pref = (ListPreference) this.findPreference("b25_4x4_mimo_enabled");
        this.dl256QamPref = (ListPreference) this.findPreference("dl_256qam_enabled");
        this.ul64QamPref = (ListPreference) this.findPreference("ul_64qam_enabled");
        this.ul64QamPref.setOnPreferenceChangeListener(this);
        this.tm9Screen = (PreferenceScreen) this.findPreference("tm9");
        this.tm9Screen.setOnPreferenceClickListener(this);
        // Both LTE copies start equal, so Save sends no AT+ERAT unless the user changes the list.
        if (HmManager.getInstance().isLteEnabled()) {
            this.lteEnabledOnLoad = true;
            this.lteEnabled = true;
            this.lteEnabledPref.setSummary("On");
        } else {
            this.lteEnabledOnLoad = false;
            this.lteEnabled = false;
            this.lteEnabledPref.setSummary("Off");
        }
        // Passing the Boolean selects the "true" or "false" entry through setListIndex's
        // String.valueOf.
        Data_LTE_Edit.setListIndex(this.lteEnabledPref, this.lteEnabled);
        String strVzwEnabled = HmManager.getInstance().sendAtCommand("AT+ERAT?");
        String[] fields = emptyFields;
        if (strVzwEnabled != null) {
            if (strVzwEnabled.contains(",")) {
                // Line breaks are removed before splitting, so the last field carries no trailing
                // CR or LF.
                fields = strVzwEnabled.replaceAll("[\\n\\r]", "").split(",");
            }
        }
        String vzwField = fields[4];
        boolean isVzwEnabled = false;
        if (vzwField != null) {
            // Any field text containing the digit 1 counts, so "1" and "21" both set the flag.
            if (vzwField.contains("1")) {
                isVzwEnabled = true;
            }
        }
        // When that field is set, the LTE on/off row is greyed out and cannot be edited on this
        // screen.
        this.lteEnabledPref.setEnabled(!isVzwEnabled);
        // Matching runs on the whitespace-free reply, so only a 0 or 1 directly before OK in that
        // text sets the flags. Any other reply leaves both flags at their field defaults.
        String ul64QamReply = CommonUtils.removeWhitespace(HmManager.getInstance().sendAtCommand("AT+EGMC= 1,\"errc_feature_get\",0,0"));
        CommonUtils.logDebug("Data_LTE_edit mStrUl64QamInitVal is " + ul64QamReply);
        if (ul64QamReply.contains("0OK")) {
            this.ul64QamEnabled = false;
            this.ul64QamOnLoad = false;
        } else if (ul64QamReply.contains("1OK")) {
            this.ul64QamEnabled = true;
            this.ul64QamOnLoad = true;
        }
        Data_LTE_Edit.setListIndex(this.ul64QamPref, this.ul64QamEnabled);
        this.ul64QamPref.setSummary(this.ul64QamPref.getEntry());
        // Each band is read from HmManager, and its working and on-load flags start out equal.
        boolean bandOnOff = HmManager.getInstance().isBandEnabled("band25");
        this.band25OnLoad = bandOnOff;
        this.band25Enabled = bandOnOff;
        Data_LTE_Edit.setListIndex(this.band25Pref, String.valueOf(this.band25Enabled));
        this.band25Pref.setSummary(this.band25Pref.getEntry());
        bandOnOff = HmManager.getInstance().isBandEnabled("band26");
        this.band26OnLoad = bandOnOff;
        this.band26Enabled = bandOnOff;
        Data_LTE_Edit.setListIndex(this.band26Pref, String.valueOf(this.band26Enabled));
        this.band26Pref.setSummary(this.band26Pref.getEntry());
        bandOnOff = HmManager.getInstance().isBandEnabled("band41");
        this.band41OnLoad = bandOnOff;
        this.band41Enabled = bandOnOff;
        Data_LTE_Edit.setListIndex(this.band41Pref, String.valueOf(this.band41Enabled));
        this.band41Pref.setSummary(this.band41Pref.getEntry());
        try {
            this.band41PCllValue = CommonUtils.removeWhitespace(HmManager.getInstance().sendAtCommand("AT+EGDM = 0,7"));
            // Drops the first 7 and the last 3 characters of the cleaned reply. For example, a
            // 12-character reply leaves the 2 characters at indices 7 and 8. A null or too-short
            // reply throws, and band41PCllValue stays "--".
            this.band41PCllValue = this.band41PCllValue.substring(7, this.band41PCllValue.length() - 3);
            CommonUtils.logDebug("Data_LTE_edit mStrBand41PCllenabled is " + this.band41PCllValue);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.logDebug("Data_LTE_edit:don't have mStrBand41PCllenabled");
        } finally {
            // The finally block runs on success and on failure, so the list and its summary are
            // always set. After a failed read the list shows the default of band41PCllEnabled.
            if (this.band41PCllValue.equals("0")) {
                this.band41PCllEnabled = false;
                this.band41PCllOnLoad = false;
            } else if (this.band41PCllValue.equals("1")) {
                this.band41PCllEnabled = true;
                this.band41PCllOnLoad = true;
            }
            Data_LTE_Edit.setListIndex(this.band41PCllPref, this.band41PCllEnabled);
            this.band41PCllPref.setSummary(this.band41PCllPref.getEntry());
        }

        // These rows are disabled with a fixed summary, so the user cannot change them even where
        // a change listener is registered.
        this.band41TxSwitchPref.setEnabled(false);
        this.band41TxSwitchPref.setSummary("Not support");
        this.roamingPref.setEnabled(false);
        this.roamingPref.setSummary("Not support");
        this.caEnabledPref.setEnabled(false);
        this.caEnabledPref.setSummary("Not support");
        this.band41Mimo4x4Pref.setEnabled(false);
        this.band41Mimo4x4Pref.setSummary("Not support");
        this.band25Mimo4x4Pref.setEnabled(false);
        this.band25Mimo4x4Pref.setSummary("Not support");
        this.dl256QamPref.setEnabled(false);
        this.dl256QamPref.setSummary("Not support");
        this.lteHandupPref.setEnabled(false);
        this.lteHandupPref.setSummary("Not support");
        this.psActiveDurationPref.setEnabled(false);
        this.psActiveDurationPref.setSummary("Not support");
        this.psDormancyPref.setEnabled(false);
        this.psDormancyPref.setSummary("Not support");
        this.maxScanTimePref.setEnabled(false);
        this.maxScanTimePref.setSummary("Not support");
        this.customScanPref.setEnabled(false);
        this.customScanPref.setSummary("Not support");
        this.hdrScanIntervalPref.setEnabled(false);
        this.hdrScanIntervalPref.setSummary("Not support");

        // Same read pattern as the PCll value, using slot 5 here and slots 1 and 4 below. Save
        // writes each slot back with "AT+EGDM=1,n,...". If the read fails, the value keeps what it
        // held before (an empty string) and the field shows empty.
        try {
            this.nextLteValue = CommonUtils.removeWhitespace(HmManager.getInstance().sendAtCommand("AT+EGDM = 0,5"));
            CommonUtils.logDebug("Data_LTE_EDIT mNextLTEInitVal is " + this.nextLteValue);
            this.nextLteValue = this.nextLteValue.substring(7, this.nextLteValue.length() - 3);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.logDebug("Data_LTE_EDIT:don't have mNextLTEInitVal");
        } finally {
            this.nextLteScanPref.setSummary(this.nextLteValue);
            // Setting the text as well as the summary makes the edit dialog open with the value
            // read from the modem.
            this.nextLteScanPref.setText(this.nextLteValue);
        }

        // BSR timer, read from slot 1.
        try {
            this.bsrTimerValue = CommonUtils.removeWhitespace(HmManager.getInstance().sendAtCommand("AT+EGDM = 0,1"));
            CommonUtils.logDebug("Data_LTE_EDIT mBSRTimerInitVal is " + this.bsrTimerValue);
            this.bsrTimerValue = this.bsrTimerValue.substring(7, this.bsrTimerValue.length() - 3);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.logDebug("Data_LTE_EDIT:don't have mBSRTimerInitVal");
        } finally {
            this.bsrTimerPref.setSummary(this.bsrTimerValue);
            this.bsrTimerPref.setText(this.bsrTimerValue);
        }

        // BSR maximum stage, read from slot 4.
        try {
            this.bsrMaxValue = CommonUtils.removeWhitespace(HmManager.getInstance().sendAtCommand("AT+EGDM = 0,4"));
            CommonUtils.logDebug("Data_LTE_EDIT mBSRMaxStageInitVal is " + this.bsrMaxValue);
            this.bsrMaxValue = this.bsrMaxValue.substring(7, this.bsrMaxValue.length() - 3);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.logDebug("Data_LTE_EDIT:don't have mBSRMaxStageInitVal");
        } finally {
            this.bsrMaxTimerPref.setSummary(this.bsrMaxValue);
            this.bsrMaxTimerPref.setText(this.bsrMaxValue);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item IDs 0 and 1 are the cases onOptionsItemSelected handles as Save and Cancel.
        menu.add(0, 0, 0, "Save");
        menu.add(0, 1, 0, "Cancel");
        return true;
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Any ID other than 0 finishes without saving, the same as Cancel (ID 1).
        switch (item.getItemId()) {
        default:
            this.finish();
            break;
        case 0: {
            // Only a changed LTE flag sends a command: one AT+ERAT form to turn LTE on and another
            // to turn it off.
            if (this.lteEnabled != this.lteEnabledOnLoad) {
                CommonUtils.logDebug("Data_LTE_Edit saveLTE LteEnabled");
                if (this.lteEnabled) {
                    HmManager.getInstance().sendAtCommand("AT+ERAT = 14,4,0");
                } else if (!this.lteEnabled) {
                    HmManager.getInstance().sendAtCommand("AT+ERAT = 10,0,0");
                }
            }
            if (this.ul64QamEnabled != this.ul64QamOnLoad) {
                CommonUtils.logDebug("Data_LTE_Edit saveLTE Ul64Qam");
                if (this.ul64QamEnabled) {
                    HmManager.getInstance().sendAtCommand("AT+EGMC= 1,\"errc_feature_set\",0,0,1");
                } else if (!this.ul64QamEnabled) {
                    HmManager.getInstance().sendAtCommand("AT+EGMC= 1,\"errc_feature_set\",0,0,0");
                }
            }

            if (this.band41PCllEnabled != this.band41PCllOnLoad) {
                CommonUtils.logDebug("Data_LTE_Edit saveLTE Band41PCllenabled");
                if (this.band41PCllEnabled) {
                    HmManager.getInstance().sendAtCommand("AT+EGDM=1,7,\"1\"");
                } else if (!this.band41PCllEnabled) {
                    HmManager.getInstance().sendAtCommand("AT+EGDM=1,7,\"0\"");
                }
            }
            // Sends a command only if the field was edited and differs from the value read at
            // load. For example, load "5" and edit "5" sends nothing, while edit "8" sends
            // AT+EGDM=1,5,"8".
            if (!"".equals(this.nextLteNewValue)) {
                if (!this.nextLteValue.equals(this.nextLteNewValue)) {
                    HmManager.getInstance().sendAtCommand("AT+EGDM=1,5,\"" + this.nextLteNewValue + "\"");
                    CommonUtils.logDebug("Data_LTE_Edit saveLTE NextLTE");
                }
            }

            if (!"".equals(this.bsrTimerNewValue)) {
                if (!this.bsrTimerValue.equals(this.bsrTimerNewValue)) {

                    HmManager.getInstance().sendAtCommand("AT+EGDM=1,1,\"" + this.bsrTimerNewValue + "\"");
                    CommonUtils.logDebug("Data_LTE_Edit saveLTE BSRTimer");
                }
            }

            if (!"".equals(this.bsrMaxNewValue)) {
                if (!this.bsrMaxValue.equals(this.bsrMaxNewValue)) {
                    HmManager.getInstance().sendAtCommand("AT+EGDM=1,4,\"" + this.bsrMaxNewValue + "\"");
                    CommonUtils.logDebug("Data_LTE_Edit saveLTE BSRMaxTimerStage");
                }
            }

            if (this.roamingEnabled != this.roamingOnLoad) {
                CommonUtils.logDebug("Data_LTE_Edit saveLTE Roaming enabled");
                // setPackage limits the broadcast to receivers in this app's own package.
                Intent intentRoam = new Intent("com.up.hiddenmenu.data.LTERoaming");
                intentRoam.putExtra("Roaming", this.roamingEnabled);
                intentRoam.setPackage(getPackageName());
                this.sendBroadcast(intentRoam);
            }

            String bandValue;
            // A fresh band value is fetched before each band change instead of reusing one from
            // earlier in this save.
            if (this.band25Enabled != this.band25OnLoad) {
                bandValue = HmManager.getInstance().getLteBandValue();
                if (HmManager.getInstance().setLteBandValue("band25",
                        this.band25Enabled, bandValue)) {
                    CommonUtils.logDebug("Data_LTE_Edit saveLTE Band25 ");
                }
            }
            if (this.band26Enabled != this.band26OnLoad) {
                bandValue = HmManager.getInstance().getLteBandValue();
                if (HmManager.getInstance().setLteBandValue("band26",
                        this.band26Enabled, bandValue)) {
                    CommonUtils.logDebug("Data_LTE_Edit saveLTE Band26 ");
                }
            }
            if (this.band41Enabled != this.band41OnLoad) {
                bandValue = HmManager.getInstance().getLteBandValue();
                if (HmManager.getInstance().setLteBandValue("band41",
                        this.band41Enabled, bandValue)) {
                    CommonUtils.logDebug("Data_LTE_Edit saveLTE Band41 ");
                }
            }
            // finish runs only after every changed setting has been sent.
            finish();
            break;
        }
        case 1: {
            finish();
        }
        }
        // Every path reaches here, so the super result is returned even after finish.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        if (preference == this.lteEnabledPref) {
            // The new value is applied to the list first and then read back, so the working flag
            // matches the shown entry. Boolean.valueOf gives true only for "true", ignoring case.
            Data_LTE_Edit.setListIndex(this.lteEnabledPref, obj);
            this.lteEnabled = Boolean.valueOf(this.lteEnabledPref.getValue());
            this.lteEnabledPref.setSummary(this.lteEnabledPref.getEntry());
        }
        if (preference == this.band25Pref) {
            Data_LTE_Edit.setListIndex(this.band25Pref, obj);
            this.band25Enabled = Boolean.valueOf(this.band25Pref.getValue());
            this.band25Pref.setSummary(this.band25Pref.getEntry());
        }
        if (preference == this.band26Pref) {
            Data_LTE_Edit.setListIndex(this.band26Pref, obj);
            this.band26Enabled = Boolean.valueOf(this.band26Pref.getValue());
            this.band26Pref.setSummary(this.band26Pref.getEntry());
        }
        if (preference == this.band41Pref) {
            Data_LTE_Edit.setListIndex(this.band41Pref, obj);
            this.band41Enabled = Boolean.valueOf(this.band41Pref.getValue());
            this.band41Pref.setSummary(this.band41Pref.getEntry());
        }
        // These two rows only update their summary; no working field or Save step uses them.
        if (preference == this.lteHandupPref) {
            Data_LTE_Edit.setListIndex(this.lteHandupPref, obj);
            boolean lteHandupEnabled = Boolean.valueOf(this.lteHandupPref.getValue());
            this.lteHandupPref.setSummary(this.lteHandupPref.getEntry());
        }
        if (preference == this.band41PCllPref) {
            Data_LTE_Edit.setListIndex(this.band41PCllPref, obj);
            this.band41PCllEnabled = Boolean.valueOf(this.band41PCllPref.getValue());
            this.band41PCllPref.setSummary(this.band41PCllPref.getEntry());
        }
        if (preference == this.band41TxSwitchPref) {
            Data_LTE_Edit.setListIndex(this.band41TxSwitchPref, obj);
            boolean band41TxSwitchEnabled = Boolean.valueOf(this.band41TxSwitchPref.getValue());
            this.band41TxSwitchPref.setSummary(this.band41TxSwitchPref.getEntry());
        }
        if (preference == this.roamingPref) {
            Data_LTE_Edit.setListIndex(this.roamingPref, obj);
            this.roamingEnabled = Boolean.valueOf(this.roamingPref.getValue());
            this.roamingPref.setSummary(this.roamingPref.getEntry());
        }
        if (preference == this.ul64QamPref) {
            Data_LTE_Edit.setListIndex(this.ul64QamPref, obj);
            this.ul64QamEnabled = Boolean.valueOf(this.ul64QamPref.getValue());
            this.ul64QamPref.setSummary(this.ul64QamPref.getEntry());
        }
        if (preference == this.nextLteScanPref) {
            // Only the NewValue field changes here. The value read at load is kept for the
            // comparison at Save.
            this.nextLteNewValue = PreferenceUtils.getPreferenceText(this.nextLteScanPref);
            this.nextLteScanPref.setSummary(this.nextLteNewValue);
            this.nextLteScanPref.setText(this.nextLteNewValue);
        }
        if (preference == this.bsrTimerPref) {
            this.bsrTimerNewValue = PreferenceUtils.getPreferenceText(this.bsrTimerPref);
            this.bsrTimerPref.setSummary(this.bsrTimerNewValue);
            this.bsrTimerPref.setText(this.bsrTimerNewValue);
        }
        if (preference == this.bsrMaxTimerPref) {
            this.bsrMaxNewValue = PreferenceUtils.getPreferenceText(this.bsrMaxTimerPref);
            this.bsrMaxTimerPref.setSummary(this.bsrMaxNewValue);
            this.bsrMaxTimerPref.setText(this.bsrMaxNewValue);
        }
        return false;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent intentStart = new Intent();
        intentStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (preference == this.bandPriorityScreen) {
            intentStart.setComponent(new ComponentName("com.up.hiddenmenu", "com.up.hiddenmenu.data.LTE_Band_Priority"));
        }
        if (preference == this.availableFileScreen) {
            intentStart.setComponent(new ComponentName("com.up.hiddenmenu", "com.up.hiddenmenu.data.LTE_Available_File_Menu"));
            // This extra tells the available file screen to open in edit mode rather than view
            // mode.
            intentStart.putExtra("mode_view_edit", "edit");
        }
        if (preference == this.pciEarfcnScreen) {
            intentStart.setComponent(new ComponentName("com.up.hiddenmenu", "com.up.hiddenmenu.data.LTE_PCI_EARFCN"));
        }
        if (preference == this.tm9Screen) {
            intentStart.setComponent(new ComponentName("com.up.hiddenmenu", "com.up.hiddenmenu.data.Tm9_Edit"));
        }
        startActivity(intentStart);
        return false;
    }
}
