/*
 * Robolectric tests that drive the data hidden menu through the Screens helpers and check what
 * each screen reads from and writes to Modem, Nvram, a started service and broadcasts. View
 * screens are reached as a user reaches them: root menu, data menu entry, the Menu_Entry View row,
 * then the first SIM where asked. Edit screens are started directly. Each save is checked by
 * reopening the view screen, so one assertion covers both the write and the reload. Some tests
 * first change Modem values to force edge cases.
 */
package com.up.hiddenmenu.data;

import static com.up.hiddenmenu.data.Screens.*;
import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.widget.Button;

import com.up.hiddenmenu.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Modem;
import standin.Nvram;

@RunWith(RobolectricTestRunner.class)
public class DataMenuTest {
    @Test
    public void menuEntriesSendTheirViewAndEditPair() {
        // Only the launch intents are checked here, so one data menu instance serves every entry.
        DataActivity menu = dataMenu();
        // Each row holds the preference key, the expected title, and the view and edit activity
        // names. APN Settings names the same activity for both.
        for (String[] entry : new String[][] {{"p_advanced", "Advanced", "Data_Advanced", "Data_Advanced_Edit"},
                {"p_apn_settings", "APN Settings", "Data_ApnSettings", "Data_ApnSettings"},
                {"p_browser", "Browser", "Data_Browser", "Data_Browser_Edit"},
                {"p_evdo", "EVDO", "Data_EVDO", "Data_EVDO_Edit"}, {"p_mmsc", "MMSC", "Data_MMSC", "Data_MMSC_Edit"},
                {"p_sms_setting", "SMS Settings", "Data_SMS_Settings", "Data_SMS_Settings_Edit"},
                {"p_ims", "IMS", "Data_IMS", "Data_IMS_Edit"}, {"p_dss", "DSS", "Data_DSS", "Data_DSS_Edit"}}) {
            Intent intent = click(menu, entry[0]);
            assertEquals("com.up.hiddenmenu.Menu_Entry", intent.getComponent().getClassName());
            // A missing extra reads as 0, so the assertion also proves the extra is present.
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
        // The summary is read only to wait until the loader has filled the screen, so the choices
        // that follow are not overwritten by a late load.
        summary(edit, "p_home_orig_vocoder_edit");
        choose(edit, "p_home_orig_vocoder_edit", "2");
        choose(edit, "p_bc10_config_edit", "false");
        type(edit, "p_mcc_edit", "311");
        type(edit, "p_mnc_edit", "48");
        menu(edit, 1);
        // Choosing list value 2 leaves "5" in nam.14, so Save maps the entry to a different stored
        // value rather than writing the list value as it is.
        assertEquals("5", Modem.get("nam.14"));
        // Reopening the view screen proves that the vocoder, band and operator codes all come back
        // from storage.
        PreferenceActivity view = open("p_advanced");
        assertEquals("13K QCELP(SO17)", summary(view, "p_home_orig_vocoder"));
        assertEquals("Disable", summary(view, "p_bc10"));
        assertEquals("311", summary(view, "p_mcc"));
        assertEquals("48", summary(view, "p_mnc"));
    }

    @Test
    public void evdoDdtmIsSetOnTheModem() {
        assertEquals("OFF", summary(open("p_evdo"), "p_ddtm"));
        // Each row holds the list value to pick, the ddtm value Modem must then hold, and the
        // summary the view shows: picking "0" stores "1" and shows ON.
        for (String[] choice : new String[][] {{"0", "1", "ON"}, {"1", "0", "OFF"}}) {
            PreferenceActivity edit = edit("Data_EVDO_Edit", true);
            summary(edit, "p_ddtm");
            choose(edit, "p_ddtm", choice[0]);
            menu(edit, 1);
            // await treats null as "not yet", so the lambda returns null until Modem holds the
            // expected value. This lets a save that finishes off the main thread complete.
            await(() -> choice[1].equals(Modem.get("ddtm")) ? true : null);
            assertEquals(choice[2], summary(open("p_evdo"), "p_ddtm"));
        }
    }

    @Test
    public void ehrpdShowsAndSetsTheModemSetting() {
        // The eHRPD screen both shows and saves its setting, so no separate edit screen is used.
        PreferenceActivity screen = open("p_eHRPD");
        assertEquals("Enable", summary(screen, "p_data_ehrpd_enabled"));
        // Picking "1" shows Disable on the reopened screen, so the list values and their labels
        // are not in the same order.
        choose(screen, "p_data_ehrpd_enabled", "1");
        menu(screen, 1);
        assertEquals("1", Modem.get("ehrpd"));
        assertEquals("Disable", summary(open("p_eHRPD"), "p_data_ehrpd_enabled"));
    }

    @Test
    public void dataProfileDecodesTheUimProfile() {
        PreferenceActivity view = open("p_data_profile");
        assertEquals("Enabled", summary(view, "p_rev_tunneling"));
        // The username row shows "--" rather than an empty summary.
        assertEquals("--", summary(view, "p_username"));
        assertEquals("0.0.0.0", summary(view, "p_device_ip"));
        assertEquals("192.0.2.10", summary(view, "p_primary_ha_ip"));
        assertEquals("192.0.2.11", summary(view, "p_secondary_ha_ip"));
        assertEquals("2", summary(view, "p_aaa_spi"));
        assertEquals("300", summary(view, "p_ha_spi"));
    }

    /**
     * Builds a title-to-summary map of a preference group's children. A TreeMap plus Map.equals
     * makes the comparison ignore order, and a repeated title keeps only the last child.
     * String.valueOf turns a missing summary into the text "null". A key that is not a group fails
     * the cast.
     */
    private static Map<String, String> rows(PreferenceActivity screen, String key) {
        PreferenceGroup group = (PreferenceGroup) screen.findPreference(key);
        Map<String, String> rows = new TreeMap<>();
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            rows.put(group.getPreference(i).getTitle().toString(), String.valueOf(group.getPreference(i).getSummary()));
        }
        return rows;
    }

    @Test
    public void apnGroupsListTheOperatorsCarriersAndAnEditSavesOneRow() {
        PreferenceActivity groups = open("p_apn_settings");
        // The Others group lists only the tether APN. The row title is the APN name, as the
        // renamed row shows further down.
        assertEquals(Map.of("tether", "Tethering"), rows(start(click(groups, "data_apn_settings_others")), "apn_list"));
        PreferenceActivity list = start(click(groups, "data_apn_settings_internet"));
        assertEquals(Map.of("internet", "internet"), rows(list, "apn_list"));
        // APN rows are keyed by number, so "1" is the first APN of the group.
        PreferenceActivity apn = start(click(list, "1"));
        assertEquals("IPv4/IPv6", summary(apn, "p_pdn_type"));
        assertEquals("Unspecified", summary(apn, "p_rat_type"));
        assertEquals("default,mms,supl,hipri", summary(apn, "p_apn_type"));
        // Opened through the view path, the APN name cannot be edited.
        assertFalse(apn.findPreference("p_apn_ni").isEnabled());

        // The same APN is reached through the edit route, whose onlyView false extra makes its
        // fields editable.
        apn = start(click(start(click(edit("Data_ApnSettings", false), "data_apn_settings_internet")), "1"));
        type(apn, "p_apn_ni", "internet.example");
        choose(apn, "p_pdn_type", "IPV6");
        menu(apn, 1);
        list = start(click(open("p_apn_settings"), "data_apn_settings_internet"));
        // The row title follows the saved APN name, while the summary keeps the group's carrier
        // label.
        assertEquals(Map.of("internet.example", "internet"), rows(list, "apn_list"));
        assertEquals("IPv6", summary(start(click(list, "1")), "p_pdn_type"));
    }

    @Test
    public void userAgentShowsTheCarriersMmsUserAgent() {
        PreferenceActivity view = open("p_user_agent_profile");
        assertEquals("HiddenMenuPhone/1.0", summary(view, "user_agent"));
        assertEquals("http://uaprof.example.com/phone.xml", summary(view, "uap_url"));
    }

    @Test
    public void appListShowsInstalledAppsThenTheStatesTheServiceWrote() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DataActivity menu = dataMenu();
        // The meta mode entry is absent from the data menu, which is why a later test starts that
        // screen directly.
        assertNull(menu.findPreference("p_config_meta_mode"));
        PreferenceActivity list = start(click(menu, "p_applist"));
        // Opening the app list starts a service. Its action and class are checked before any reply
        // arrives.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.up.hm.data.applist", service.getAction());
        assertEquals("up.com.service.ChmlnForHiddenMenuService", service.getComponent().getClassName());
        // Until the service answers, the list holds the Hidden Menu row with no summary. rows
        // renders that as "null".
        assertEquals("null", await(() -> rows(list, "app_list").get("Hidden Menu")));

        File states = File.createTempFile("applist", ".txt");
        // Each line is package|state. The asserts below show state 2 as Disabled and state 3 as
        // Disabled by user.
        Files.writeString(states.toPath(), "com.example.mail|2\ncom.example.maps|3\n");
        app.sendBroadcast(new Intent("com.up.hiddenmenu.data.applist").putExtra("applist_path", states.getPath()));
        assertEquals(Map.of("com.example.mail", "Disabled", "com.example.maps", "Disabled by user"),
                await(() -> rows(list, "app_list").size() == 2 ? rows(list, "app_list") : null));
    }

    @Test
    public void metaModeTogglesProinfo() {
        Intent intent = new Intent().setClassName("com.up.hiddenmenu", "com.up.hiddenmenu.data.Data_Config_Meta_Mode");
        Activity screen = start(intent);
        Button on = screen.findViewById(R.id.meta_on);
        // With meta mode off, the Off button starts disabled and only On can be pressed.
        assertFalse(screen.<Button>findViewById(R.id.meta_off).isEnabled());
        on.performClick();
        // Pressing On writes "1" at proinfo(17, 8). Reopening the screen then disables On.
        assertEquals("1", Nvram.INSTANCE.proinfo(17, 8));
        screen = start(intent);
        assertFalse(screen.findViewById(R.id.meta_on).isEnabled());
        screen.findViewById(R.id.meta_off).performClick();
        assertEquals("0", Nvram.INSTANCE.proinfo(17, 8));
        // Pressing Off writes "0" and re-enables On at once, without reopening the screen.
        assertTrue(screen.findViewById(R.id.meta_on).isEnabled());
    }

    @Test
    public void dataProfileKeepsTheLeadingZeroBitsOfTheUimProfile() {
        // Replaces the first character of the stored UIM profile with "0". The decoded fields must
        // still match the unchanged-profile test, so a leading zero must not shift the fields.
        Modem.set("ecrla.28493", "0" + Modem.get("ecrla.28493").substring(1));
        PreferenceActivity view = open("p_data_profile");
        assertEquals("Enabled", summary(view, "p_rev_tunneling"));
        assertEquals("192.0.2.10", summary(view, "p_primary_ha_ip"));
        assertEquals("192.0.2.11", summary(view, "p_secondary_ha_ip"));
        assertEquals("2", summary(view, "p_aaa_spi"));
        assertEquals("300", summary(view, "p_ha_spi"));
    }

    /**
     * Reaches the first internet APN from the root menu through the view path, checking its listed
     * name and its PDN type summary.
     */
    private static void assertInternetApn(String name, String protocol) {
        PreferenceActivity list = start(click(open("p_apn_settings"), "data_apn_settings_internet"));
        assertEquals(Map.of(name, "internet"), rows(list, "apn_list"));
        assertEquals(protocol, summary(start(click(list, "1")), "p_pdn_type"));
    }

    @Test
    public void apnEditsOutliveLeavingTheScreen() {
        Intent intent = click(start(click(edit("Data_ApnSettings", false), "data_apn_settings_internet")), "1");
        // A controller is kept so the screen can be paused, stopped and resumed while the edits
        // are pending.
        ActivityController<Data_ApnPreference> controller = Robolectric.buildActivity(Data_ApnPreference.class, intent).setup();
        type(controller.get(), "p_apn_ni", "internet.example");
        choose(controller.get(), "p_pdn_type", "IPV6");
        // The edits made before this lifecycle round trip must still be saved by the menu item
        // that follows.
        controller.pause().stop().restart().start().resume();
        menu(controller.get(), 1);
        assertInternetApn("internet.example", "IPv6");
    }

    @Test
    public void apnProtocolStaysChosenWhenItsListIsReopenedAndCancelled() {
        PreferenceActivity apn = start(click(start(click(edit("Data_ApnSettings", false), "data_apn_settings_internet")), "1"));
        choose(apn, "p_pdn_type", "IPV6");
        // Reopening the list dialog and cancelling it must not reset the choice already made.
        apn.findPreference("p_pdn_type").performClick(apn.getPreferenceScreen());
        ShadowDialog.getLatestDialog().cancel();
        // Runs the looper so that any work the cancel posted runs before Save.
        idle();
        menu(apn, 1);
        assertInternetApn("internet", "IPv6");
    }

    @Test
    public void advancedEditWritesNothingUneditedWhenTheModemRefusesOrHoldsAnUnlistedValue() {
        // nam.15 and nam.22 are cleared and nam.16 is set to "3" before the edit screen loads.
        Modem.set("nam.15", null);
        Modem.set("nam.22", null);
        Modem.set("nam.16", "3");
        PreferenceActivity edit = edit("Data_Advanced_Edit", true);
        // Waits for the loader so that Save acts on a fully loaded screen.
        summary(edit, "p_home_page_vocoder_edit");
        menu(edit, 1);
        // With nothing edited, Save must leave all three values exactly as they were, including
        // the cleared ones.
        assertNull(Modem.get("nam.15"));
        assertNull(Modem.get("nam.22"));
        assertEquals("3", Modem.get("nam.16"));
    }
}
