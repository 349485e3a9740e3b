/*
 * Shows the data section of the hidden menu as a preference list and turns each tap into an
 * activity launch in the com.up.hiddenmenu package. onCreate inflates the list from a resource,
 * keeps each PreferenceScreen in a field and registers this activity as its click listener.
 * onPreferenceClick matches the tapped preference by reference against those fields. Some entries
 * start their target directly or through HmSimSelect and return at once. The rest pick a title and
 * an index i, then fall through to a shared launch of Menu_Entry that reads view and edit class
 * names at position i of two parallel arrays.
 */
package com.up.hiddenmenu.data;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.android.internal.telephony.Phone;
import com.android.internal.telephony.PhoneFactory;
import com.android.internal.telephony.uicc.IccCardApplicationStatus;
import com.up.hiddenmenu.R;

public class DataActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {
    /**
     * View-mode activity class names, read at the index chosen in onPreferenceClick. Entries are
     * paired by position with editActivityClasses, so both arrays must keep the same length and
     * order; for example, index 4 yields Data_EVDO here and Data_EVDO_Edit there.
     */
    public static final String[] viewActivityClasses = {
            "com.up.hiddenmenu.data.Data_Advanced",
            "com.up.hiddenmenu.data.Data_ApnSettings",
            "com.up.hiddenmenu.data.Data_Browser",
            "com.up.hiddenmenu.data.Data_Profile",
            "com.up.hiddenmenu.data.Data_EVDO",
            "com.up.hiddenmenu.data.Data_LTE",
            "com.up.hiddenmenu.data.Data_MMSC",
            "com.up.hiddenmenu.data.Data_SMS_Settings",
            "com.up.hiddenmenu.data.Data_IMS",
            "com.up.hiddenmenu.data.Data_DSS"
    };
    /**
     * Edit-mode counterparts of viewActivityClasses, at the same positions. Index 1 holds the same
     * class in both arrays, so the APN settings entry passes one class name for both viewing and
     * editing.
     */
    public static final String[] editActivityClasses = {
            "com.up.hiddenmenu.data.Data_Advanced_Edit",
            "com.up.hiddenmenu.data.Data_ApnSettings",
            "com.up.hiddenmenu.data.Data_Browser_Edit",
            "com.up.hiddenmenu.data.Data_Profile_Edit",
            "com.up.hiddenmenu.data.Data_EVDO_Edit",
            "com.up.hiddenmenu.data.Data_LTE_Edit",
            "com.up.hiddenmenu.data.Data_MMSC_Edit",
            "com.up.hiddenmenu.data.Data_SMS_Settings_Edit",
            "com.up.hiddenmenu.data.Data_IMS_Edit",
            "com.up.hiddenmenu.data.Data_DSS_Edit",
    };

    /**
     * Each screen reference is kept so onPreferenceClick can identify the tapped item by object
     * identity rather than by key.
     */
    private PreferenceScreen advancedScreen;
    private PreferenceScreen apnSettingsScreen;
    private PreferenceScreen appListScreen;
    private PreferenceScreen browserScreen;
    private PreferenceScreen dataProfileScreen;
    private PreferenceScreen dssScreen;
    private PreferenceScreen ehrpdScreen;
    private PreferenceScreen evdoScreen;
    private PreferenceScreen lteScreen;
    private PreferenceScreen mmscScreen;
    private PreferenceScreen smsSettingScreen;
    private PreferenceScreen imsScreen;
    private PreferenceScreen rootScreen;
    private PreferenceScreen newRadioScreen;
    private PreferenceScreen newRadioMapScreen;
    private PreferenceScreen channelLockScreen;
    private PreferenceScreen bandModeScreen;
    private PreferenceScreen mdmlEmScreen;
    private PreferenceScreen cdsInfoScreen;
    private PreferenceScreen networkSelectScreen;
    private PreferenceScreen userAgentProfileScreen;
    private PreferenceScreen fastDormancyScreen;
    private PreferenceScreen autoAnswerScreen;
    private PreferenceScreen configMetaModeScreen;

    public DataActivity() {
        IccCardApplicationStatus.AppType appType = IccCardApplicationStatus.AppType.APPTYPE_UNKNOWN;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference tree must be inflated before the findPreference calls below; otherwise
        // every lookup returns null.
        addPreferencesFromResource(R.layout.data_menu_list);
        Phone phone = PhoneFactory.getDefaultPhone();
        if (phone != null) {
            phone.getCurrentUiccAppType();
        }
        // Every key looked up here must exist in the data_menu_list resource. A missing key
        // returns null, and the following setOnPreferenceClickListener call then throws a
        // NullPointerException that ends onCreate.
        advancedScreen = (PreferenceScreen) findPreference("p_advanced");
        advancedScreen.setOnPreferenceClickListener(this);
        apnSettingsScreen = (PreferenceScreen) findPreference("p_apn_settings");
        apnSettingsScreen.setOnPreferenceClickListener(this);
        appListScreen = (PreferenceScreen) findPreference("p_applist");
        appListScreen.setOnPreferenceClickListener(this);
        browserScreen = (PreferenceScreen) findPreference("p_browser");
        browserScreen.setOnPreferenceClickListener(this);
        dataProfileScreen = (PreferenceScreen) findPreference("p_data_profile");
        dataProfileScreen.setOnPreferenceClickListener(this);
        dssScreen = (PreferenceScreen) findPreference("p_dss");
        dssScreen.setOnPreferenceClickListener(this);
        ehrpdScreen = (PreferenceScreen) findPreference("p_eHRPD");
        ehrpdScreen.setOnPreferenceClickListener(this);
        evdoScreen = (PreferenceScreen) findPreference("p_evdo");
        evdoScreen.setOnPreferenceClickListener(this);
        lteScreen = (PreferenceScreen) findPreference("p_lte");
        lteScreen.setOnPreferenceClickListener(this);
        newRadioScreen = (PreferenceScreen) findPreference("p_new_radio");
        newRadioScreen.setOnPreferenceClickListener(this);
        newRadioMapScreen = (PreferenceScreen) findPreference("p_new_radio_map");
        newRadioMapScreen.setOnPreferenceClickListener(this);
        channelLockScreen = (PreferenceScreen) findPreference("p_channel_lock");
        channelLockScreen.setOnPreferenceClickListener(this);
        bandModeScreen = (PreferenceScreen) findPreference("p_band_mode");
        bandModeScreen.setOnPreferenceClickListener(this);
        mdmlEmScreen = (PreferenceScreen) findPreference("p_mdml_em");
        mdmlEmScreen.setOnPreferenceClickListener(this);
        cdsInfoScreen = (PreferenceScreen) findPreference("p_cds_info");
        cdsInfoScreen.setOnPreferenceClickListener(this);
        mmscScreen = (PreferenceScreen) findPreference("p_mmsc");
        mmscScreen.setOnPreferenceClickListener(this);
        smsSettingScreen = (PreferenceScreen) findPreference("p_sms_setting");
        smsSettingScreen.setOnPreferenceClickListener(this);
        imsScreen = (PreferenceScreen) findPreference("p_ims");
        imsScreen.setOnPreferenceClickListener(this);
        networkSelectScreen = (PreferenceScreen) findPreference("p_network_select");
        networkSelectScreen.setOnPreferenceClickListener(this);
        userAgentProfileScreen = (PreferenceScreen) findPreference("p_user_agent_profile");
        userAgentProfileScreen.setOnPreferenceClickListener(this);
        fastDormancyScreen = (PreferenceScreen) findPreference("p_fast_dormancy");
        fastDormancyScreen.setOnPreferenceClickListener(this);
        autoAnswerScreen = (PreferenceScreen) findPreference("p_autoanswer");
        autoAnswerScreen.setOnPreferenceClickListener(this);
        configMetaModeScreen = (PreferenceScreen) findPreference("p_config_meta_mode");
        configMetaModeScreen.setOnPreferenceClickListener(this);

        // Removal runs after the listeners are attached, so removed entries keep their fields and
        // listener but are no longer shown in the list.
        rootScreen = getPreferenceScreen();
        /* Only show APPlist Menu  in 'eng' & 'userdebug'  build */
        if ("user".equals(android.os.Build.TYPE)) {
            rootScreen.removePreference(appListScreen);
        }
        /* Default remove  Config Meta Mode Menu */
        rootScreen.removePreference(configMetaModeScreen);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean  onPreferenceClick(Preference preference) {
        // One Intent is built per tap, and NEW_TASK is added before branching, so every launch
        // below carries that flag, whether direct, through HmSimSelect or through Menu_Entry.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Stays -1 unless a Menu_Entry branch sets it. A tap that matches no branch reaches the
        // shared launch with -1 and makes the array read throw ArrayIndexOutOfBoundsException, so
        // every screen registered in onCreate needs its own branch here.
        int i = -1;
        if (preference == advancedScreen) {
            // The item title extra is set only on branches that end at Menu_Entry. Here i = 0
            // selects Data_Advanced and Data_Advanced_Edit.
            intent.putExtra("com.up.data.itemtitle", getResources().getString(
                    R.string.advanced_title));
            i = 0;
        } else if (preference == apnSettingsScreen) {
            intent.putExtra("com.up.data.itemtitle", getResources().getString(
                    R.string.apnesttings_title));
            i = 1;
        } else if (preference == appListScreen) {
            // Entries with their own activity set the component, launch it and return early,
            // skipping the title and the index lookup.
            intent.setComponent(new ComponentName("com.up.hiddenmenu",
                    "com.up.hiddenmenu.data.Data_AppList"));
            startActivity(intent);
            return false;
        } else if (preference == browserScreen) {
            intent.putExtra("com.up.data.itemtitle", getResources().getString(
                    R.string.browser_title));
            i = 2;
        } else if (preference == dataProfileScreen) {
            // The data profile entry goes through HmSimSelect instead of Menu_Entry. It passes the
            // package, the view class name in the viewactivity extra and onlyView set to true,
            // with no edit class.
            intent.setComponent(new ComponentName("com.up.hiddenmenu",
                    "com.up.hiddenmenu.HmSimSelect"));
            intent.putExtra("com.up.data.packagename", "com.up.hiddenmenu");
            intent
                    .putExtra("com.up.data.viewactivity",
                            "com.up.hiddenmenu.data.Data_Profile");
            intent.putExtra("com.up.data.onlyView", true);
            startActivity(intent);
            return false;
        } else if (preference == ehrpdScreen) {
            // Same HmSimSelect pattern as the data profile branch, naming Data_eHPRD in the
            // viewactivity extra.
            intent.setComponent(new ComponentName("com.up.hiddenmenu",
                    "com.up.hiddenmenu.HmSimSelect"));
            intent.putExtra("com.up.data.packagename", "com.up.hiddenmenu");
            intent
                    .putExtra("com.up.data.viewactivity",
                            "com.up.hiddenmenu.data.Data_eHPRD");
            intent.putExtra("com.up.data.onlyView", true);
            startActivity(intent);
            return false;
        } else if (preference == evdoScreen) {
            // i = 4 pairs Data_EVDO with Data_EVDO_Edit. Each index from here on must match the
            // array positions; for example, LTE uses 5, MMSC 6, SMS settings 7, IMS 8 and DSS 9.
            intent.putExtra("com.up.data.itemtitle", getResources().getString(
                    R.string.evdo_title));
            i = 4;
        } else if (preference == lteScreen) {
            intent.putExtra("com.up.data.itemtitle", getResources().getString(
                    R.string.data_lte_title));
            i = 5;
        } else if (preference == mmscScreen) {
            intent.putExtra("com.up.data.itemtitle", getResources().getString(
                    R.string.mmsc_title));
            i = 6;
        } else if (preference == smsSettingScreen) {
            intent.putExtra("com.up.data.itemtitle", getResources().getString(
                    R.string.sms_setting_title));
            i = 7;
        } else if (preference == imsScreen) {
            intent.putExtra("com.up.data.itemtitle", getResources().getString(
                    R.string.ims_title));
            i = 8;
        } else if (preference == dssScreen) {
            intent.putExtra("com.up.data.itemtitle", getResources().getString(
                    R.string.dss_title));
            i = 9;
        } else if (preference == newRadioScreen) {
            // This entry and the new radio map, channel lock, band mode, mdmlEm and CDS info
            // entries open their own activities directly, with no extras besides the task flag.
            intent.setComponent(new ComponentName("com.up.hiddenmenu",
                    "com.up.hiddenmenu.data.nrconfigure.NrConfigActivity"));
            startActivity(intent);
            return false;
        } else if (preference == newRadioMapScreen) {
            intent.setComponent(new ComponentName("com.up.hiddenmenu",
                    "com.up.hiddenmenu.data.nrmapconfigure.NrMapConfigActivity"));
            startActivity(intent);
            return false;
        } else if (preference == channelLockScreen) {
            intent.setComponent(new ComponentName("com.up.hiddenmenu",
                    "com.up.hiddenmenu.data.channellock.ChannelSimSelectActivity"));
            startActivity(intent);
            return false;
        } else if (preference == bandModeScreen) {
            intent.setComponent(new ComponentName("com.up.hiddenmenu",
                    "com.up.hiddenmenu.data.bandselect.BandModeSimSelect"));
            startActivity(intent);
            return false;
        } else if (preference == mdmlEmScreen) {
            intent.setComponent(new ComponentName("com.up.hiddenmenu",
                    "com.up.hiddenmenu.data.mdmcomponent.MDMSimSelectActivity"));
            startActivity(intent);
            return false;
        } else if (preference == cdsInfoScreen) {
            intent.setComponent(new ComponentName("com.up.hiddenmenu",
                    "com.up.hiddenmenu.data.cdsinfo.CdsInfoActivity"));
            startActivity(intent);
            return false;
        } else if (preference == networkSelectScreen) {
            // Network selection also goes through HmSimSelect in view-only mode, with
            // NetworkSelectActivity93 carried in the viewactivity extra.
            intent.setComponent(new ComponentName("com.up.hiddenmenu",
                    "com.up.hiddenmenu.HmSimSelect"));
            intent.putExtra("com.up.data.packagename", "com.up.hiddenmenu");
            intent
                    .putExtra("com.up.data.viewactivity",
                            "com.up.hiddenmenu.data.networkselect.NetworkSelectActivity93");
            intent.putExtra("com.up.data.onlyView", true);
            startActivity(intent);
            return false;
        } else if (preference == userAgentProfileScreen) {
            intent.setComponent(new ComponentName("com.up.hiddenmenu",
                    "com.up.hiddenmenu.data.Data_User_Agent_Profile"));
            startActivity(intent);
            return false;
        } else if (preference == fastDormancyScreen) {
            intent.setComponent(new ComponentName("com.up.hiddenmenu",
                    "com.up.hiddenmenu.data.fastdormancy.FastDormancy"));
            startActivity(intent);
            return false;
        } else if (preference == autoAnswerScreen) {
            intent.setComponent(new ComponentName("com.up.hiddenmenu",
                    "com.up.hiddenmenu.data.AutoAnswer"));
            startActivity(intent);
            return false;
        } else if (preference == configMetaModeScreen) {
            intent.setComponent(new ComponentName("com.up.hiddenmenu",
                    "com.up.hiddenmenu.data.Data_Config_Meta_Mode"));
            startActivity(intent);
            return false;
        }

        // Shared launch for the indexed branches. Menu_Entry receives command type 2, the package
        // name and the view and edit class names at position i; for example, the DSS entry sets i
        // = 9 and sends Data_DSS with Data_DSS_Edit.
        intent.setComponent(new ComponentName("com.up.hiddenmenu",
                "com.up.hiddenmenu.Menu_Entry"));
        intent.putExtra("com.up.commandtype", 2);
        intent.putExtra("com.up.data.packagename", "com.up.hiddenmenu");
        intent.putExtra("com.up.data.viewactivity", viewActivityClasses[i]);
        intent.putExtra("com.up.data.editactivity", editActivityClasses[i]);

        startActivity(intent);
        // Every path, early or shared, returns false after starting its activity.
        return false;
    }
}
