package com.up.hiddenmenu.data;

import static com.up.hiddenmenu.data.Screens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.PreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Modem;

@RunWith(RobolectricTestRunner.class)
public class DataMenuTest {
    @Test
    public void menuEntriesSendTheirViewAndEditPair() {
        DataActivity menu = dataMenu();
        for (String[] entry : new String[][] {{"p_advanced", "Advanced", "Data_Advanced", "Data_Advanced_Edit"},
                {"p_apn_settings", "APN Settings", "Data_ApnSettings", "Data_ApnSettings"},
                {"p_browser", "Browser", "Data_Browser", "Data_Browser_Edit"},
                {"p_evdo", "EVDO", "Data_EVDO", "Data_EVDO_Edit"}, {"p_mmsc", "MMSC", "Data_MMSC", "Data_MMSC_Edit"},
                {"p_sms_setting", "SMS Settings", "Data_SMS_Settings", "Data_SMS_Settings_Edit"},
                {"p_ims", "IMS", "Data_IMS", "Data_IMS_Edit"}, {"p_dss", "DSS", "Data_DSS", "Data_DSS_Edit"}}) {
            Intent intent = click(menu, entry[0]);
            assertEquals("com.up.hiddenmenu.Menu_Entry", intent.getComponent().getClassName());
            assertEquals(2, intent.getIntExtra("com.up.commandtype", 0));
            assertEquals(entry[1], intent.getStringExtra("com.up.data.itemtitle"));
            assertEquals("com.up.hiddenmenu.data." + entry[2], intent.getStringExtra("com.up.data.viewactivity"));
            assertEquals("com.up.hiddenmenu.data." + entry[3], intent.getStringExtra("com.up.data.editactivity"));
        }
    }

    @Test
    public void advancedShowsTheModemsNamSettings() {
        PreferenceActivity view = open("p_advanced");
        assertEquals("EVRCB(SO68)", summary(view, "p_home_orig_vocoder"));
        assertEquals("0xA0000049ABCDEF \\ 268435463311259375", summary(view, "p_meid"));
        assertEquals("0x80B5E9D9 \\ 12811921881", summary(view, "p_esn"));
        assertEquals("6", summary(view, "p_p_rev"));
        assertEquals("8k EVRC(SO3)", summary(view, "p_roam_orig_vocoder"));
        assertEquals("Enable", summary(view, "p_evrc_b"));
        assertEquals("234", summary(view, "p_scm"));
        assertEquals("2", summary(view, "p_slotted_index"));
        assertEquals("3", summary(view, "p_accolc"));
        assertEquals("Enable", summary(view, "p_bc10"));
        assertEquals("310", summary(view, "p_mcc"));
        assertEquals("120", summary(view, "p_mnc"));
    }

    @Test
    public void advancedEditWritesTheModemAndTheSimOperator() {
        PreferenceActivity edit = edit("Data_Advanced_Edit", true);
        summary(edit, "p_home_orig_vocoder_edit");
        choose(edit, "p_home_orig_vocoder_edit", "2");
        choose(edit, "p_bc10_config_edit", "false");
        type(edit, "p_mcc_edit", "311");
        type(edit, "p_mnc_edit", "48");
        menu(edit, 1);
        assertEquals("5", Modem.get("nam.14"));
        PreferenceActivity view = open("p_advanced");
        assertEquals("13K QCELP(SO17)", summary(view, "p_home_orig_vocoder"));
        assertEquals("Disable", summary(view, "p_bc10"));
        assertEquals("311", summary(view, "p_mcc"));
        assertEquals("48", summary(view, "p_mnc"));
    }
}
