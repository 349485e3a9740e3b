/*
 * Opens screens directly, with an explicit Intent naming each activity class, and checks what
 * their controls change: system properties, audio parameters, shared preferences, settings,
 * broadcasts, Host.telephony fields and the activities they start. Each screen comes from start,
 * which runs the full lifecycle. Interactions go through Ui, which idles the main looper after
 * each step so posted work is done before the assertions.
 */
package com.up.hiddenmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemProperties;
import android.preference.ListPreference;
import android.provider.Settings;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** The screens a technician's tool starts with an explicit Intent. */
@RunWith(RobolectricTestRunner.class)
public class StandaloneScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver settings = app.getContentResolver();

    private <T extends Activity> T start(Class<T> type) {
        // Runs create, start and resume with an Intent that names only the class, so each screen
        // starts without extras.
        return Robolectric.buildActivity(type, new Intent(app, type)).setup().get();
    }

    @Test
    public void apnSettingMenuShowsAndHidesTheApnSettings() {
        APNSettingMenu menu = start(APNSettingMenu.class);
        // Show writes "true" to persist.sys.emode.apn.enable and hide writes "false"; only the
        // show toast is checked.
        Ui.click(menu, "p_apn_setting_menu_show");
        assertEquals("true", SystemProperties.get("persist.sys.emode.apn.enable"));
        assertEquals(app.getString(R.string.apn_setting_menu_enable_show), ShadowToast.getTextOfLatestToast());
        Ui.click(menu, "p_apn_setting_menu_hide");
        assertEquals("false", SystemProperties.get("persist.sys.emode.apn.enable"));
    }

    @Test
    public void audioTuningReachesTheAudioHalAndIsKeptForTheNextBoot() {
        Aduio_Set audio = start(Aduio_Set.class);
        assertEquals(List.of("Acoustic special tuning"), RootMenuStart.visibleTitles(audio));
        // Choosing index 1 makes the summary "On", while both the audio parameter and the
        // HiddenMenu_SP preference hold "ON". The shown label and the stored value are therefore
        // checked separately.
        Ui.choose(audio, "p_acoustic_special_tuning", 1);
        assertEquals("On", Ui.summary(audio, "p_acoustic_special_tuning"));
        assertEquals("ON", shadowOf(audio.getSystemService(AudioManager.class)).getParameter("acoustic_special_tuning"));
        assertEquals("ON", app.getSharedPreferences("HiddenMenu_SP", 0).getString("acoustic_special_tuning", null));
    }

    @Test
    public void comPortShowsTheChosenPort() {
        COM_Port port = start(COM_Port.class);
        assertEquals(List.of("COM port"), RootMenuStart.visibleTitles(port));
        Ui.choose(port, "p_com_port", 1);
        // Index 1 of the COM port list is shown as "DIAG".
        assertEquals("DIAG", Ui.summary(port, "p_com_port"));
    }

    @Test
    public void mtuSettingTakesTheTypedValue() {
        TCP_MTU_Setting mtu = start(TCP_MTU_Setting.class);
        assertEquals(List.of("CDMA TCP MTU", "eHRPD TCP MTU", "LTE TCP MTU"), RootMenuStart.visibleTitles(mtu));
        Ui.enter(mtu, "p_cdma_tcp_mtu_setting", "1400");
        assertEquals("1400", Ui.summary(mtu, "p_cdma_tcp_mtu_setting"));
        // empty text and a value above 32767 are refused, the old value stays
        Ui.enter(mtu, "p_cdma_tcp_mtu_setting", "");
        // The LTE field was never given a value, so after "40000" is refused it still shows its
        // starting "0".
        Ui.enter(mtu, "p_lte_tcp_mtu_setting", "40000");
        assertEquals("1400", Ui.summary(mtu, "p_cdma_tcp_mtu_setting"));
        assertEquals("0", Ui.summary(mtu, "p_lte_tcp_mtu_setting"));
    }

    @Test
    public void testMenuOpensTheTestModeViewAndConfiguration() {
        com.up.hiddenmenu.Test menu = start(com.up.hiddenmenu.Test.class);
        // Rows are clicked by list position: 0 opens Test_View and 1 opens Test_Configuration.
        // Each is then built by Ui.open from the Intent the menu started, which also checks the
        // class name.
        menu.getListView().performItemClick(null, 0, 0);
        Test_View view = Ui.open(Test_View.class);
        assertEquals("Data disable", Ui.summary(view, "p_testmode_view_data_mode"));
        menu.getListView().performItemClick(null, 1, 1);
        Test_Configuration configuration = Ui.open(Test_Configuration.class);
        ListPreference serviceMode = (ListPreference) configuration.findPreference("p_testmode_config_service_mode");
        // The service mode starts at "6". Index 1 leaves it unchanged, and index 0 is accepted
        // with the summary label "1X&EVDO".
        assertEquals("6", serviceMode.getValue());
        Ui.choose(configuration, "p_testmode_config_service_mode", 1); // only the first mode is allowed
        assertEquals("6", serviceMode.getValue());
        Ui.choose(configuration, "p_testmode_config_service_mode", 0);
        assertEquals("1X&EVDO", Ui.summary(configuration, "p_testmode_config_service_mode"));
    }

    @Test
    public void updateAsksForTheSdCardUpdate() {
        Ui.click(start(Update.class), "p_chameleon_update");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast sent is checked for the SD card update action.
        assertEquals("android.intent.action.CHAMELEON_SDCARD", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void lcdInformationShowsItsTitle() {
        TextView title = start(LCD_Information.class).findViewById(R.id.lcd_information_title);
        assertEquals("LCD Information", title.getText().toString());
    }

    @Test
    public void uiccActivitySendsItsApduOnALogicalChannel() {
        // UiccActivity sends its APDU and finishes during setup, with no user step in between.
        assertTrue(start(UiccActivity.class).isFinishing());
        assertEquals(List.of("1:1,162,0,0,1,00"), Host.telephony.apdus);
    }

    @Test
    public void phoneNumberIsSavedForDisplay() {
        InputPhoneNumberActivity input = start(InputPhoneNumberActivity.class);
        // The number starts as "3125550100". An empty entry shows "<not set>", and saving through
        // menu item 1 is then refused with a toast until a number is typed.
        assertEquals("3125550100", Ui.summary(input, "phone_number_key"));
        Ui.enter(input, "phone_number_key", "");
        assertEquals("<not set>", Ui.summary(input, "phone_number_key"));
        shadowOf(input).clickMenuItem(1);
        assertEquals("Please input the phone number", ShadowToast.getTextOfLatestToast());
        Ui.enter(input, "phone_number_key", "3125550177");
        // A saved number goes to Host.telephony.line1NumberForDisplay, closes the screen, and is
        // what a newly started instance shows.
        shadowOf(input).clickMenuItem(1);
        assertEquals("3125550177", Host.telephony.line1NumberForDisplay);
        assertEquals("Save the phone number success", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isFinishing());
        assertEquals("3125550177", Ui.summary(start(InputPhoneNumberActivity.class), "phone_number_key"));
    }

    @Test
    public void blvTogglesTalkBack() throws Exception {
        // Each start of BLVActivity flips TalkBack. The first start writes the TalkBack service
        // into the enabled accessibility services and sets the accessibility flag to 1; the second
        // clears the list to "" and sets the flag to 0.
        start(BLVActivity.class);
        assertEquals("com.google.android.marvin.talkback/com.google.android.marvin.talkback.TalkBackService",
                Settings.Secure.getString(settings, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES));
        assertEquals(1, Settings.Secure.getInt(settings, Settings.Secure.ACCESSIBILITY_ENABLED));
        start(BLVActivity.class);
        assertEquals("", Settings.Secure.getString(settings, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES));
        assertEquals(0, Settings.Secure.getInt(settings, Settings.Secure.ACCESSIBILITY_ENABLED));
    }

    @Test
    public void omaDmOpensTheDeviceManagementClient() {
        // The screen finishes as soon as it starts the device management client's activity.
        assertTrue(start(OMADmHiddenMenu.class).isFinishing());
        assertEquals("com.redbend.client.oem.LaunchServerIndicatorSetting", Ui.started().getComponent().getClassName());
    }
}
