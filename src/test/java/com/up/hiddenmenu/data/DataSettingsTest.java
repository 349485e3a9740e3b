/*
 * Robolectric tests for the data edit screens that keep their values outside Modem. They cover the
 * browser proxy, DSS, MMSC, SMS, IMS and port checks. Each test types or picks values through the
 * Screens helpers, checks the toast that invalid input raises, saves through an options menu item
 * and reopens the view screen to read the result back. Two tests also push an edit screen through
 * a lifecycle round trip, or save with no edits, to check that pending or unchanged values
 * survive.
 */
package com.up.hiddenmenu.data;

import static com.up.hiddenmenu.data.Screens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.PreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataSettingsTest {
    @Test
    public void browserSetsTheGlobalProxy() {
        PreferenceActivity view = open("p_browser");
        assertEquals("10.58.6.26", summary(view, "p_data_brower_ip"));
        assertEquals("80", summary(view, "p_data_brower_prot"));
        PreferenceActivity edit = edit("Data_Browser_Edit", false);
        // An address with an octet above 255 is refused with a toast. Only the valid address typed
        // next reaches the save.
        type(edit, "p_data_brower_ip_edit", "300.1.1.1");
        assertEquals("Invalid IP address", ShadowToast.getTextOfLatestToast());
        type(edit, "p_data_brower_ip_edit", "192.0.2.8");
        type(edit, "p_data_brower_prot_edit", "8080");
        menu(edit, 1);
        view = open("p_browser");
        assertEquals("192.0.2.8", summary(view, "p_data_brower_ip"));
        assertEquals("8080", summary(view, "p_data_brower_prot"));
    }

    @Test
    public void dssKeepsItsServerInGlobalSettingsAndNoRejectedIp() {
        PreferenceActivity view = open("p_dss");
        assertEquals("https://selfcare.example:443/service/", summary(view, "p_dss_server_url"));
        assertEquals("203.0.113.31", summary(view, "p_dss_proxy_server_ip_address"));
        PreferenceActivity edit = edit("Data_DSS_Edit", false);
        type(edit, "p_dss_server_url_edit", "https://dss.example.net/");
        type(edit, "p_dss_proxy_server_ip_address_edit", "192.0.2.7");
        type(edit, "p_dss_proxy_server_ip_address_edit", "192.0.2");
        assertEquals("input the vaildIP please", ShadowToast.getTextOfLatestToast());
        type(edit, "p_dss_proxy_server_port_edit", "8443");
        menu(edit, 1);
        view = open("p_dss");
        assertEquals("https://dss.example.net/", summary(view, "p_dss_server_url"));
        assertEquals("192.0.2.7", summary(view, "p_dss_proxy_server_ip_address"));
        // The view shows the saved port with a leading space.
        assertEquals(" 8443", summary(view, "p_dss_proxy_server_port"));
    }

    @Test
    public void mmscEditsThePreferredApn() {
        PreferenceActivity view = open("p_mmsc");
        assertEquals("http://mms.example.net/mms", summary(view, "p_mmsc_url"));
        assertEquals("10.0.0.10", summary(view, "p_mmsc_ip"));
        assertEquals("80", summary(view, "p_mmsc_port"));
        PreferenceActivity edit = edit("Data_MMSC_Edit", false);
        // Waits for the loader before typing, so the loaded URL cannot replace the typed one.
        summary(edit, "p_mmsc_url_edit");
        type(edit, "p_mmsc_url_edit", "mmsc.example.org");
        // A URL without a scheme is refused with this toast.
        assertEquals("Invalid URL", ShadowToast.getTextOfLatestToast());
        type(edit, "p_mmsc_url_edit", "http://mmsc.example.org/mms");
        type(edit, "p_mmsc_ip_edit", "192.0.2.20");
        menu(edit, 0);
        view = open("p_mmsc");
        assertEquals("http://mmsc.example.org/mms", summary(view, "p_mmsc_url"));
        assertEquals("192.0.2.20", summary(view, "p_mmsc_ip"));
        // The port was not touched, so it keeps its loaded value of 80.
        assertEquals("80", summary(view, "p_mmsc_port"));
    }

    @Test
    public void smsSettingIsSavedAndAnUntouchedSaveKeepsIt() {
        assertEquals("On", summary(open("p_sms_setting"), "p_data_sms_settings_view"));
        // Saving with nothing changed must keep On rather than writing a default.
        menu(edit("Data_SMS_Settings_Edit", false), 0);
        assertEquals("On", summary(open("p_sms_setting"), "p_data_sms_settings_view"));
        PreferenceActivity edit = edit("Data_SMS_Settings_Edit", false);
        choose(edit, "p_data_sms_settings", "false");
        menu(edit, 0);
        assertEquals("Off", summary(open("p_sms_setting"), "p_data_sms_settings_view"));
    }

    @Test
    public void imsProvisionsSmsOverIp() {
        PreferenceActivity view = open("p_ims");
        assertEquals("Disable", summary(view, "p_ims_volte"));
        assertEquals("Disable", summary(view, "p_ims_smsoip"));
        for (String[] choice : new String[][] {{"true", "Enable"}, {"false", "Disable"}}) {
            // The IMS edit screen is reached through the first SIM. The loop turns SMS over IP on,
            // then off, so both directions are saved and shown.
            PreferenceActivity edit = edit("Data_IMS_Edit", true);
            choose(edit, "p_ims_smsoip", choice[0]);
            menu(edit, 0);
            assertEquals(choice[1], summary(open("p_ims"), "p_ims_smsoip"));
        }
    }

    @Test
    public void dssRejectsAnEmptyOrOversizedPort() {
        PreferenceActivity edit = edit("Data_DSS_Edit", false);
        type(edit, "p_dss_proxy_server_port_edit", "8443");
        // An empty port and one above Integer.MAX_VALUE are both refused. The last accepted value,
        // 8443, is what Save writes.
        for (String port : new String[] {"", "99999999999"}) {
            type(edit, "p_dss_proxy_server_port_edit", port);
            assertEquals("Invalid port", ShadowToast.getTextOfLatestToast());
        }
        menu(edit, 1);
        assertEquals(" 8443", summary(open("p_dss"), "p_dss_proxy_server_port"));
    }

    @Test
    public void mmscEditsOutliveLeavingTheScreen() {
        Intent intent = new Intent().setClassName("com.up.hiddenmenu", "com.up.hiddenmenu.data.Data_MMSC_Edit");
        ActivityController<Data_MMSC_Edit> edit = Robolectric.buildActivity(Data_MMSC_Edit.class, intent).setup();
        // Waits for the loaded IP so the typed value is not overwritten by the load.
        summary(edit.get(), "p_mmsc_ip_edit");
        type(edit.get(), "p_mmsc_ip_edit", "192.0.2.20");
        // This round trip starts another load. The loop below waits until no MmscEditLoadThread is
        // alive, returning null while one runs.
        edit.pause().stop().restart().start().resume();
        await(() -> Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof MmscEditLoadThread) ? null : true);
        // Runs whatever the finished load posted to the main thread before saving.
        idle();
        menu(edit.get(), 0);
        // The typed IP must survive the reload that resume triggered.
        assertEquals("192.0.2.20", summary(open("p_mmsc"), "p_mmsc_ip"));
    }

    @Test
    public void browserSaveWithoutEditsKeepsTheProxy() {
        PreferenceActivity edit = edit("Data_Browser_Edit", false);
        type(edit, "p_data_brower_ip_edit", "192.0.2.8");
        type(edit, "p_data_brower_prot_edit", "8080");
        menu(edit, 1);
        // A second edit screen, saved untouched, must keep the proxy that the first one saved.
        menu(edit("Data_Browser_Edit", false), 1);
        PreferenceActivity view = open("p_browser");
        assertEquals("192.0.2.8", summary(view, "p_data_brower_ip"));
        assertEquals("8080", summary(view, "p_data_brower_prot"));
    }
}
