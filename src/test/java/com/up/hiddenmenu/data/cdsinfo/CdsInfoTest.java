/*
 * Walks the CDS info hub and each screen it opens, and checks them against Robolectric's shadows
 * of connectivity, telephony, notifications, Wi-Fi and Settings.Global, plus Modem's stored
 * values. hub() enters through the data menu entry, and open() clicks a hub row and builds
 * whatever activity that row starts. The screens hand work to the CdsPdpService and CdsPingService
 * threads, which post their results back, so idle() drains those loopers before the main one.
 * Every click goes through idle(), so the assertions see finished results.
 */
package com.up.hiddenmenu.data.cdsinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.up.hiddenmenu.R;
import com.up.hiddenmenu.data.DataActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Modem;

@RunWith(RobolectricTestRunner.class)
public class CdsInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The hub, as the data menu's entry p_cds_info starts it. */
    private CdsInfoActivity hub() {
        DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();
        Preference entry = data.findPreference("p_cds_info");
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        return Robolectric.buildActivity(CdsInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** The screen that the hub's entry at position starts. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(int position) throws Exception {
        // The row position also serves as the id argument, because performItemClick needs both.
        hub().getListView().performItemClick(null, position, position);
        Intent started = shadowOf(app).getNextStartedActivity();
        // The activity class comes from the started intent, so the caller's T must match the
        // screen that the row opens, or the unchecked cast fails on assignment.
        T screen = Robolectric.buildActivity((Class<T>) Class.forName(started.getComponent().getClassName()), started)
                .setup().get();
        idle();
        return screen;
    }

    /** Lets the services' threads (this test's) and then the main thread finish what they were sent. */
    private static void idle() {
        // Both handlers are static fields of the services and stay null until the service has
        // created them. They are drained before the main looper because what they handle is posted
        // on to it.
        for (Handler handler : new Handler[] {CdsPdpService.handler, CdsPingService.pingHandler}) {
            if (handler != null && handler.getLooper().getThread().isAlive()) {
                shadowOf(handler.getLooper()).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(CdsRadioInfoActivity radio, String command) {
        ((TextView) radio.findViewById(R.id.at_command)).setText(command);
        // Sending goes through click, so the modem's reply is already shown when the test reads
        // it.
        click(radio, R.id.at_send);
    }

    @Test
    public void hubOpensEachScreen() {
        CdsInfoActivity hub = hub();
        Class<?>[] screens = {CdsPdpActivity.class, CdsRadioInfoActivity.class, CdsUtilityActivity.class,
                CdsConnectivityActivity.class, CdsWifiInfoActivity.class};
        // The hub must list exactly these five screens in this order, because open() relies on the
        // positions: 0 PDP, 1 radio info, 2 utility, 3 connectivity, 4 Wi-Fi.
        assertEquals(screens.length, hub.getListAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            hub.getListView().performItemClick(null, i, i);
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void pdpStartRequestsTheNetworkAndStopReleasesIt() throws Exception {
        CdsPdpActivity pdp = open(0);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // networkStates[0] is the state for the spinner's default type, and Start registers its
        // callback.
        CdsPdpNetworkState internet = pdp.service.service.networkStates[0];
        click(pdp, R.id.Start);
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().contains(internet.callback));
        assertFalse(pdp.findViewById(R.id.Start).isEnabled());
        // Start posts one notification and Stop removes it, as the last assertion shows.
        assertEquals(1, shadowOf(notifications).size());
        // The network comes up: Refresh shows its link and the ping hint names its interface.
        Network cellular = connectivity.getAllNetworks()[0];
        LinkProperties link = new LinkProperties();
        link.setInterfaceName("rmnet_data0");
        shadowOf(connectivity).setLinkProperties(cellular, link);
        // The callback is invoked by hand to bring the network up, after its link properties are
        // set so Refresh can read the interface name.
        internet.callback.onAvailable(cellular);
        click(pdp, R.id.Refresh);
        // The ping hint asks for 100 packets of 500 bytes, bound to the link's interface name.
        assertTrue(text(pdp, R.id.PingTest).startsWith("ping -c 100 -s 500 -I rmnet_data0"));
        assertTrue(text(pdp, R.id.outputText).contains("InterfaceName: rmnet_data0"));
        click(pdp, R.id.Stop);
        assertFalse(shadowOf(connectivity).getNetworkCallbacks().contains(internet.callback));
        assertTrue(pdp.findViewById(R.id.Start).isEnabled());
        // Stop clears the ping hint as well as releasing the request.
        assertEquals("", text(pdp, R.id.PingTest));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void pdpCheckListsTheEnabledApnsOfTheChosenType() throws Exception {
        CdsPdpActivity pdp = open(0);
        click(pdp, R.id.Check);
        // With the default type, Check lists the matching enabled APNs, numbered from 1, as
        // "name:apn".
        assertEquals("APN name is \n1.internet:internet", ShadowToast.getTextOfLatestToast());
        ((Spinner) pdp.findViewById(R.id.apnTypeSpinnner)).setSelection(3);
        idle();
        click(pdp, R.id.Check);
        assertEquals("APN name is \n1.Tethering:tether", ShadowToast.getTextOfLatestToast());
        ContentValues disabled = new ContentValues();
        disabled.put("carrier_enabled", 0);
        // Clearing carrier_enabled for the tether APN leaves no enabled APN of that type, so Check
        // reports none.
        app.getContentResolver().update(Uri.parse("content://telephony/carriers"), disabled, "apn = ?",
                new String[] {"tether"});
        click(pdp, R.id.Check);
        assertEquals("No APN is found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pdpApnSettingOpensTheSystemScreenAndResetFinishes() throws Exception {
        CdsPdpActivity pdp = open(0);
        click(pdp, R.id.ApnSetting);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APN_SETTINGS", started.getAction());
        // The APN settings intent carries sub_id 1, the subscription the screen was opened with.
        assertEquals(1, started.getIntExtra("sub_id", -1));
        click(pdp, R.id.Reset);
        assertTrue(pdp.isFinishing());
    }

    @Test
    public void radioInfoSendsTheTypedCommandToTheModemAndShowsItsReply() throws Exception {
        CdsRadioInfoActivity radio = open(1);
        type(radio, "AT+GSN");
        // The reply follows the echoed command, so only the end of the text is compared.
        assertTrue(text(radio, R.id.at_response).endsWith("\n+GSN: 0xA0000049ABCDEF,0x80B5E9D9\nOK"));
        ((CheckBox) radio.findViewById(R.id.c2k)).setChecked(true);
        type(radio, "AT + DDTM=1");
        assertEquals("1", Modem.get("ddtm"));
        assertEquals("OK", text(radio, R.id.at_response));
        type(radio, "AT+NOPE");
        // An unknown command shows the failure's name in place of a reply.
        assertEquals("ERROR: GENERIC_FAILURE", text(radio, R.id.at_response));
    }

    @Test
    public void radioInfoRefusesQueries() throws Exception {
        CdsRadioInfoActivity radio = open(1);
        // A command ending in "?" is refused with a toast before anything is sent, so the reply
        // stays empty.
        type(radio, "AT+DDTM?");
        assertEquals("Query AT command is not allowed !", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(radio, R.id.at_response));
    }

    @Test
    public void radioInfoShowsThePhoneState() throws Exception {
        CdsRadioInfoActivity radio = open(1);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // Changes to the shadowed call and service states reach the screen's listener only after
        // the idle() below.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        ServiceState service = new ServiceState();
        service.setState(ServiceState.STATE_IN_SERVICE);
        shadowOf(telephony).setServiceState(service);
        idle();
        assertEquals("Ringing", text(radio, R.id.call_state));
        assertEquals("In service", text(radio, R.id.service_state));
    }

    @Test
    public void utilityRunShowsThePingOutput() throws Exception {
        CdsUtilityActivity utility = open(2);
        // The default command pings five times over IPv4; spinner position 1 switches it to ping6
        // with the same arguments.
        assertEquals("ping -c 5 www.google.com", text(utility, R.id.command));
        ((Spinner) utility.findViewById(R.id.ping_type)).setSelection(1);
        idle();
        assertEquals("ping6 -c 5 www.google.com", text(utility, R.id.command));
        ((TextView) utility.findViewById(R.id.command)).setText("ping -c 1 -W 1 127.0.0.1");
        click(utility, R.id.run);
        // ping's own output: the loopback address answers.
        assertTrue(text(utility, R.id.output), text(utility, R.id.output).contains("1 packets transmitted, 1 received"));
    }

    @Test
    public void connectivitySwitchesWriteSettingsGlobalBothWays() throws Exception {
        ContentResolver settings = app.getContentResolver();
        // Set before the screen opens, so the screen reads 1 when it is created.
        Settings.Global.putInt(settings, "mobile_data_always_on", 1);
        CdsConnectivityActivity connectivity = open(3);
        assertTrue(((RadioButton) connectivity.findViewById(R.id.prompt_mode)).isChecked());
        // Each radio button writes its own captive_portal_mode value: avoid 2, ignore 0, prompt 1.
        int[][] modes = {{R.id.avoid_mode, 2}, {R.id.ignore_mode, 0}, {R.id.prompt_mode, 1}};
        for (int[] mode : modes) {
            click(connectivity, mode[0]);
            assertEquals(mode[1], Settings.Global.getInt(settings, "captive_portal_mode"));
        }
        // mobile_data_always_on starts at 1, so two clicks toggle it to 0 and back to 1.
        for (int value : new int[] {0, 1}) {
            click(connectivity, R.id.mobile_data_always_on);
            assertEquals(value, Settings.Global.getInt(settings, "mobile_data_always_on"));
        }
        // The first click turns network_avoid_bad_wifi on and the second turns it off again.
        for (int value : new int[] {1, 0}) {
            click(connectivity, R.id.avoid_bad_wifi);
            assertEquals(value, Settings.Global.getInt(settings, "network_avoid_bad_wifi"));
        }
    }

    @Test
    public void wifiRefreshShowsTheHostsWifiState() throws Exception {
        CdsWifiInfoActivity wifi = open(4);
        WifiManager manager = app.getSystemService(WifiManager.class);
        manager.setWifiEnabled(true);
        ScanResult lab = new ScanResult();
        lab.SSID = "LabAP";
        lab.BSSID = "02:00:00:00:00:01";
        lab.level = -55;
        shadowOf(manager).setScanResults(List.of(lab));
        click(wifi, R.id.wifi_refresh);
        assertTrue(text(wifi, R.id.wifi_info).startsWith("Enabled"));
        // The text starts with the enabled state and ends with each scan result as SSID, BSSID and
        // level in dBm.
        assertTrue(text(wifi, R.id.wifi_info).endsWith("LabAP 02:00:00:00:00:01 -55 dBm"));
        click(wifi, R.id.wifi_settings);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
