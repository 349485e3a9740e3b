/*
 * Robolectric tests for the debug menu and each of its engineering screens, reached from the
 * hidden menu's root exactly as a user would. Radio screens are reached through the SIM picker's
 * first slot. Values come from Modem, ShadowPhoneFactory.state() and the framework's shadows.
 * Several screens fill in from timer threads or from services, so await() drives the main looper
 * until a summary appears, and follow() creates a started service by hand. Every screen built
 * through track() and every service made by follow() is recorded, so that stopTimers() pauses or
 * destroys it after each test.
 */
package com.up.hiddenmenu.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.usage.StorageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiSsid;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemProperties;
import android.os.storage.StorageManager;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.format.Formatter;

import com.up.hiddenmenu.HmSimSelect;
import com.up.hiddenmenu.IOTHiddenMenu;
import com.up.hiddenmenu.PhoneService;
import com.up.hiddenmenu.PhoneServiceForAPN;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowStorageStatsManager;
import org.robolectric.shadows.ShadowToast;

import standin.Modem;
import standin.ShadowPhoneFactory;

@RunWith(RobolectricTestRunner.class)
public class DebugMenuTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Screens built through track(); stopTimers() pauses each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Services created through follow(); stopTimers() destroys each one.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();

    @After
    public void stopTimers() {
        // Pausing is how these tests halt a screen's periodic refresh. A screen that a test has
        // already destroyed must be removed from the list first, as one test below does, or it
        // would be paused again.
        screens.forEach(ActivityController::pause);
        services.forEach(ServiceController::destroy);
    }

    /** The debug menu as the root menu's entry starts it. */
    private DebugActivity debugMenu() {
        PreferenceActivity root = Robolectric.buildActivity(IOTHiddenMenu.class).setup().get();
        click(root, "p_debug_menu");
        // Each call builds a fresh root and debug menu, so a system property set before the call
        // takes effect. It also consumes one queued started-activity intent.
        return Robolectric.buildActivity(DebugActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static void click(PreferenceActivity screen, String key) {
        Preference entry = screen.findPreference(key);
        // The listener is invoked directly. It queues the next activity or service start on the
        // application shadow, where open() and follow() pick it up.
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
    }

    /** Opens a debug entry as a user does: radio screens through the SIM picker's first slot. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> ActivityController<T> open(String key) throws ClassNotFoundException {
        click(debugMenu(), key);
        Intent next = shadowOf(app).getNextStartedActivity();
        // Radio screens go through the SIM picker first, while other entries start their screen
        // directly. The picker's onItemClick is called with position 0, and the intent it starts
        // replaces next.
        if (next.getComponent().getClassName().equals(HmSimSelect.class.getName())) {
            Robolectric.buildActivity(HmSimSelect.class, next).setup().get().onItemClick(null, null, 0, 0);
            next = shadowOf(app).getNextStartedActivity();
        }
        // The screen class is loaded by the name in the intent's component, so one helper serves
        // every entry. The cast to T is unchecked.
        return track(Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next));
    }

    private <T extends Activity> ActivityController<T> track(ActivityController<T> screen) {
        // setup() runs the activity through create, start and resume, so the screen has already
        // read its first values when open() returns.
        screens.add(screen.setup());
        return screen;
    }

    /** Creates the next service that the screens started, as the system would. */
    private void follow(Class<? extends Service> type) {
        Intent started = shadowOf(app).getNextStartedService();
        // Started services are queued in the order the screens start them, so consecutive follow()
        // calls must name the classes in that order. The assert fails on a mismatch.
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Only create() is run, not onStartCommand, so whatever a test relies on from the service
        // happens in its creation.
        services.add(Robolectric.buildService(type, started).create());
    }

    private static String summary(ActivityController<?> screen, String key) {
        CharSequence text = ((PreferenceActivity) screen.get()).findPreference(key).getSummary();
        // Returns null when the preference has no summary, which the equals check in await()
        // handles.
        return text == null ? null : text.toString();
    }

    /** Runs the main looper until the screen shows the value (timer threads post to it). */
    private static void await(ActivityController<?> screen, String key, String value) throws InterruptedException {
        // Polls at most 160 times, idling the looper first and then sleeping 50 ms, so about 8
        // seconds in all. The final assertEquals reports the last value seen if it never matched.
        for (int i = 0; i < 160 && !value.equals(summary(screen, key)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(value, summary(screen, key));
    }

    private void onWifi() {
        // Marks a connected Wi-Fi network as the active one; screens that read it at creation must
        // be built after this call.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    @Test
    public void theMenuHidesLteAndEhrpdOffLteOnCdmaDevices() {
        PreferenceScreen entries = debugMenu().getPreferenceScreen();
        // With the property unset, the menu keeps all 10 entries, including LTE and eHRPD.
        assertEquals(10, entries.getPreferenceCount());
        SystemProperties.set("telephony.lteOnCdmaDevice", "0");
        // A new debug menu is needed to see the property change; the count drops by exactly the
        // two entries checked below.
        entries = debugMenu().getPreferenceScreen();
        assertEquals(8, entries.getPreferenceCount());
        assertNull(entries.findPreference("p_lte_engineering"));
        assertNull(entries.findPreference("p_debug_ehrpd"));
        assertTrue(entries.findPreference("p_debug_ims") != null);
    }

    @Test
    public void oneXScreenShowsTheModemAndFollowsItOnTheTimer() throws Exception {
        ActivityController<?> screen = open("p_1x_engineering");
        // Waits on the channel because the timer fills the screen. The other summaries are then
        // asserted at once, on the assumption that the same refresh set them.
        await(screen, "p_debug_channel", "384");
        assertEquals("Idle", summary(screen, "p_debug_state"));
        assertEquals("4183", summary(screen, "p_debug_sid"));
        assertEquals("-9.0 dB", summary(screen, "p_debug_rx_ecio"));
        assertEquals("-30.0dBm", summary(screen, "p_debug_tx_pwr"));
        // Each pilot-set entry is three numbers, with a leading space and a " ;" after each.
        assertEquals(" 120 -18 384 ;", summary(screen, "p_debug_active_set"));
        assertEquals(" 124 -30 384 ; 236 -34 384 ; 364 -40 384 ;", summary(screen, "p_debug_neighbor_set"));
        Modem.set("1x.channel", "283");
        // No pause or resume here: the periodic refresh alone picks up the new channel.
        await(screen, "p_debug_channel", "283");
    }

    @Test
    public void oneXScreenKeepsRefreshingWithoutPilotSets() throws Exception {
        ActivityController<?> screen = open("p_1x_engineering");
        await(screen, "p_debug_channel", "384");
        Modem.set("1x.valid", "0"); // no 1x service: the modem reports no pilot sets
        Modem.set("1x.channel", "283");
        // The channel still updates after the pilot sets go away, so a refresh without pilot data
        // does not stop the timer.
        await(screen, "p_debug_channel", "283");
        // Missing pilot sets give an empty summary, not null.
        assertEquals("", summary(screen, "p_debug_active_set"));
    }

    @Test
    public void evdoScreenShowsTheModemAndRefreshes() throws Exception {
        ActivityController<?> screen = open("p_evdo_engineering");
        await(screen, "p_debug_evdo_channel", "75");
        assertEquals("Idle", summary(screen, "p_debug_evdo_state"));
        assertEquals("0.015 %", summary(screen, "p_debug_evdo_rx_per"));
        assertEquals("-10.0 dB", summary(screen, "p_debug_evdo_pilot_energy"));
        assertEquals("Passed", summary(screen, "p_debug_evdo_an_aaa"));
        Modem.set("evdo.channel", "50");
        Modem.set("evdo.state", "1");
        // The pause and resume makes the screen read the modem again before the wait.
        screen.pause().resume();
        await(screen, "p_debug_evdo_channel", "50");
        assertEquals("Active", summary(screen, "p_debug_evdo_state"));
    }

    @Test
    public void ehrpdScreenShowsTheChannelAndThePhonesEvdoSignal() throws Exception {
        ActivityController<?> screen = open("p_debug_ehrpd");
        await(screen, "p_debug_ehrpd_channel", "75");
        assertEquals("-80.0dBm", summary(screen, "p_debug_ehrpd_rssi"));
        assertEquals("7.0 dB", summary(screen, "p_debug_ehrpd_ec_io"));
        // The RSSI comes from the phone's EVDO signal in ShadowPhoneFactory, while the channel
        // comes from Modem; both change before the screen is reopened.
        ShadowPhoneFactory.state().evdoDbm = -92;
        Modem.set("evdo.channel", "50");
        screen.pause().resume();
        await(screen, "p_debug_ehrpd_channel", "50");
        assertEquals("-92.0dBm", summary(screen, "p_debug_ehrpd_rssi"));
    }

    @Test
    public void configurationShowsThePrlThatPhoneServiceBroadcasts() throws Exception {
        ActivityController<?> screen = open("p_debug_configuration");
        assertEquals("LTE", summary(screen, "p_debug_configuration_technology"));
        assertEquals("C2K-LTE.1.0.0", summary(screen, "p_debug_configuration_amss_version"));
        assertEquals("CORE/6.506.4.1 OpenCORE/2.02 (Linux;Android 15)",
                summary(screen, "p_debug_configuration_multimedia_version"));
        // The PRL must be set before the service is created, because the screen shows what the
        // service sends when it is created.
        ShadowPhoneFactory.state().prlVersion = "61020";
        follow(PhoneService.class);
        await(screen, "p_debug_configuration_prl_version", "61020");
    }

    @Test
    public void configurationAndLteScreensOpenAgainOnceTheStickyPrlBroadcastWasSent() throws Exception {
        ActivityController<?> first = open("p_debug_configuration");
        ShadowPhoneFactory.state().prlVersion = "61020";
        follow(PhoneService.class);
        await(first, "p_debug_configuration_prl_version", "61020");
        // The first screen is destroyed and taken off the list so that stopTimers() does not pause
        // it again. The reopened screens below get no service of their own, so the PRL they show
        // can only come from the broadcast already sent.
        screens.remove(first.pause().stop().destroy());
        assertEquals("61020", summary(open("p_debug_configuration"), "p_debug_configuration_prl_version"));
        assertEquals("310120123456789", summary(open("p_lte_engineering"), "p_debug_lte_imsi"));
    }

    @Test
    public void configurationNamesEvdoOffLteOnCdmaDevices() {
        SystemProperties.set("telephony.lteOnCdmaDevice", "0");
        // Built directly rather than through the menu, after setting the property; the technology
        // name is then the EVDO one instead of LTE.
        ActivityController<?> screen = track(Robolectric.buildActivity(Debug_Configuration.class));
        assertEquals("EVDO Rev A", summary(screen, "p_debug_configuration_technology"));
    }

    @Test
    public void bluetoothShowsTheAddressOnceTheAdapterIsOn() throws Exception {
        ActivityController<?> screen = open("p_debug_bluetooth");
        // Before the adapter reports it is on, the address summary holds a waiting text, spelled
        // as asserted.
        assertEquals("waitting...", summary(screen, "p_debug_bluetooth_mac_address"));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setAddress("00:11:22:AA:BB:CC");
        shadowOf(adapter).setEnabled(true);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // The address appears only after the STATE_ON broadcast; the shadow adapter was given its
        // address and enabled state first.
        await(screen, "p_debug_bluetooth_mac_address", "00:11:22:AA:BB:CC");
    }

    @Test
    public void dataStatusNamesTheMobileNetworkOrTheWifiAddress() throws Exception {
        ActivityController<?> screen = open("p_debug_data_status");
        // The default active network shows the mobile technology name.
        assertEquals("LTE", summary(screen, "p_debug_datastatus_technology"));
        onWifi();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x170200C0;
        shadowOf(app.getSystemService(WifiManager.class)).setDhcpInfo(dhcp);
        // A new screen is built after onWifi() and the DHCP info are set, since the screen reads
        // the network when it is created. The expected address is the one asserted below.
        screen = track(Robolectric.buildActivity(Debug_DataStatus.class));
        assertEquals("Wi-Fi", summary(screen, "p_debug_datastatus_technology"));
        assertEquals("192.0.2.23", summary(screen, "p_debug_datstatus_ip_address"));
    }

    @Test
    public void memoryShowsRamFromTheKernelAndRoundsStorageUp() throws Exception {
        // Fixed storage figures make the ROM lines exact. The StorageStatsManager shadow reports 5
        // GiB free and 30 GiB total, and the screen shows "5.0 GB" and "32.0 GB", so the total is
        // rounded up.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2621440, 1310720, 1310720);
        ShadowStorageStatsManager storage = Shadow.extract(app.getSystemService(StorageStatsManager.class));
        storage.setStorageDeviceFreeAndTotalBytes(StorageManager.UUID_DEFAULT, 5L << 30, 30L << 30);
        String shown = summary(open("p_debug_memory"), "p_debug_memory_utilization");
        long totalKb = 0;
        // The expected total RAM is computed from the same /proc/meminfo the test machine has. The
        // \D replacement keeps only the digits of the MemTotal line, a size in kB, and that value
        // times 1024 is formatted as the screen would.
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            if (line.startsWith("MemTotal:")) {
                totalKb = Long.parseLong(line.replaceAll("\\D", ""));
            }
        }
        String total = Formatter.formatFileSize(app, totalKb * 1024);
        // Free RAM varies while the test runs, so it is only matched as a size pattern. The total
        // is escaped for the regex because its decimal point would otherwise match any character.
        assertTrue(shown, shown.matches("Free RAM: [0-9.]+ [kMG]B\nTotal RAM: " + total.replace(".", "\\.")
                + "\n\nFree ROM: 5\\.0 GB\nTotal ROM: 32\\.0 GB"));
    }

    @Test
    public void lteScreenShowsThePhoneAndFollowsItsServices() throws Exception {
        ActivityController<?> screen = open("p_lte_engineering");
        // These three services must be followed in the order the LTE screen starts them. It is
        // their creation that brings the IMSI and the serving-cell data.
        follow(PhoneService.class);
        follow(PhoneServiceForLTE.class);
        follow(PhoneServiceForAPN.class);
        await(screen, "p_debug_lte_imsi", "310120123456789");
        await(screen, "p_debug_lte_rsrp_pcc", "-95dBm");
        assertEquals("257", summary(screen, "p_debug_lte_primary_serving_cell"));
        assertEquals("1dB", summary(screen, "p_debug_lte_rs_sinr_pcc")); // the screen takes tenths of a dB
        assertEquals("310120", summary(screen, "p_debug_lte_plmn_id"));
        assertEquals("Sprint", summary(screen, "p_debug_lte_plmn_name"));
        assertEquals("Connected", summary(screen, "p_debug_lte_state"));
        assertEquals("25", summary(screen, "p_debug_lte_band"));
        assertEquals("12", summary(screen, "p_debug_lte_tx_pwr"));
        // With no data link yet, the address shows "--".
        assertEquals("--", summary(screen, "p_debug_lte_ip_address"));
        ShadowPhoneFactory.state().lteRsrp = -101;
        Modem.set("ethermal.txpower", "20");
        await(screen, "p_debug_lte_rsrp_pcc", "-101dBm");
        // Both the phone's RSRP and the modem's TX power are picked up by the timer without a
        // resume.
        await(screen, "p_debug_lte_tx_pwr", "20");
    }

    @Test
    public void lteScreenShowsTheDataAddressAndNoTxPowerOnAModemError() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress("10.145.72.9/30"));
        link.addLinkAddress(new LinkAddress("2001:db8::9/64"));
        // The link belongs to the active network, which the screen treats as the mobile data
        // connection.
        shadowOf(connectivity).setLinkProperties(connectivity.getActiveNetwork(), link); // mobile data
        Modem.set("ethermal.txpower", null); // no reading: the modem answers AT+ETHERMAL with ERROR
        ActivityController<?> screen = open("p_lte_engineering");
        // The addresses are listed one per line, and the IPv6 one appears in its full uncompressed
        // form rather than as written.
        await(screen, "p_debug_lte_ip_address", "10.145.72.9\n2001:db8:0:0:0:0:0:9");
        // With no TX-power value in Modem, the screen shows "--" instead of a number.
        assertEquals("--", summary(screen, "p_debug_lte_tx_pwr"));
    }

    @Test
    public void activeApnsListTheirAddresses() throws Exception {
        ActivityController<?> screen = open("p_debug_active_apn");
        follow(PhoneServiceForAPN.class);
        // The first service reply has no connections, so the screen only shows the toast and the
        // list stays empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Active APN Connections", ShadowToast.getTextOfLatestToast());
        // The phone's data connection comes up on its internet APN; a resume asks the service again.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        Network data = ShadowNetwork.newInstance(100);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(info).setExtraInfo("internet");
        shadowOf(connectivity).addNetwork(data, info);
        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress("10.145.72.9/30"));
        link.addLinkAddress(new LinkAddress("2001:db8::9/64"));
        shadowOf(connectivity).setLinkProperties(data, link);
        screen.pause().resume();
        // A resume starts the service again, so it must be followed again before its reply
        // arrives.
        follow(PhoneServiceForAPN.class);
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceScreen list = ((PreferenceActivity) screen.get()).getPreferenceScreen();
        assertEquals(1, list.getPreferenceCount());
        assertEquals("internet", list.getPreference(0).getTitle());
        // One APN's addresses are joined with a space here, unlike the line breaks on the LTE
        // screen.
        assertEquals("10.145.72.9 2001:db8:0:0:0:0:0:9", list.getPreference(0).getSummary());
        // An entry holding "?" is no connection: it is dropped.
        app.sendBroadcast(new Intent("com.up.hiddenmenu.APNs_IP").putExtra("APNs_apn", "ims|?")
                .putExtra("APNs_IP", "2001:db8::19|?"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getPreferenceCount());
        assertEquals("ims", list.getPreference(1).getTitle());
        screen.pause().resume();
        // A resume empties the list before asking again. No service is followed this time, so no
        // reply refills it.
        assertEquals(0, list.getPreferenceCount());
    }

    @Test
    public void activeApnsListTheNextReplyAfterAnUnmatchedOne() throws Exception {
        ActivityController<?> screen = open("p_debug_active_apn");
        // The ims connection has no address yet: two APNs, one address list.
        app.sendBroadcast(new Intent("com.up.hiddenmenu.APNs_IP").putExtra("APNs_apn", "internet|ims")
                .putExtra("APNs_IP", "10.145.72.9|?"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Active APN Connections", ShadowToast.getTextOfLatestToast());
        // The next reply, with matching counts, is listed: an unmatched reply does not stop the
        // screen from listening.
        app.sendBroadcast(new Intent("com.up.hiddenmenu.APNs_IP").putExtra("APNs_apn", "internet")
                .putExtra("APNs_IP", "10.145.72.9"));
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceScreen list = ((PreferenceActivity) screen.get()).getPreferenceScreen();
        assertEquals(1, list.getPreferenceCount());
        assertEquals("10.145.72.9", list.getPreference(0).getSummary());
    }

    @Test
    public void imsScreenShowsRegistrationAndIdentities() throws Exception {
        ActivityController<?> screen = open("p_debug_ims");
        assertEquals("1", summary(screen, "p_debug_ims_vops"));
        assertEquals("Registered", summary(screen, "p_debug_ims_voice"));
        assertEquals("not Registered", summary(screen, "p_debug_ims_sms_over_ip"));
        assertEquals("310120123456789@ims.mnc120.mcc310.3gppnetwork.org", summary(screen, "p_debug_ims_impi"));
        assertEquals("sip:3125550100@ims.mnc120.mcc310.3gppnetwork.org", summary(screen, "p_debug_ims_impu"));
        assertEquals("Cellular", summary(screen, "p_debug_ims_network_preference"));
        assertEquals("Disabled-Address Entered", summary(screen, "p_debug_ims_VoWiFi_enablement"));
        assertEquals("--", summary(screen, "p_debug_ims_ssid"));
        // The new CIREG and CIREP values show up only after the resume, when the screen queries
        // again. The voice and SMS rows swap registration state, and VoPS drops to "0".
        Modem.set("cireg.ext", "4");
        Modem.set("cirep.vops", "0");
        screen.pause().resume();
        assertEquals("0", summary(screen, "p_debug_ims_vops"));
        assertEquals("not Registered", summary(screen, "p_debug_ims_voice"));
        assertEquals("Registered", summary(screen, "p_debug_ims_sms_over_ip"));
        Modem.set("cireg.reg", "0");
        screen.pause().resume();
        // With cireg.reg at 0, voice shows a lowercase "not registered", a different text from the
        // "not Registered" shown while only its extended state says so.
        assertEquals("not registered", summary(screen, "p_debug_ims_voice"));
    }

    @Test
    public void imsOnWifiShowsTheLinkAndReportsAFailedPing() throws Exception {
        onWifi();
        WifiManager wifi = app.getSystemService(WifiManager.class);
        WifiConfiguration config = new WifiConfiguration();
        // The configured SSID keeps its quotes, and the screen shows it quoted. Its WPA-PSK key
        // management appears as "WPA2".
        config.SSID = "\"HomeNet\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        int id = wifi.addNetwork(config);
        WifiInfo link = new WifiInfo();
        link.setSSID(WifiSsid.fromBytes("HomeNet".getBytes(StandardCharsets.UTF_8)));
        link.setBSSID("00:11:22:33:44:55");
        link.setNetworkId(id);
        link.setRssi(-65);
        link.setLinkSpeed(72);
        shadowOf(wifi).setConnectionInfo(link);
        ScanResult scan = new ScanResult();
        scan.SSID = "HomeNet";
        scan.BSSID = "00:11:22:33:44:55";
        // 2437 MHz is 2.4 GHz channel (2437 - 2407) / 5 = 6, which the screen shows as "Channel
        // 6".
        scan.frequency = 2437;
        shadowOf(wifi).setScanResults(List.of(scan));
        ActivityController<?> screen = open("p_debug_ims");
        assertEquals("\"HomeNet\"", summary(screen, "p_debug_ims_ssid"));
        assertEquals("WPA2", summary(screen, "p_debug_ims_security"));
        assertEquals("Channel 6", summary(screen, "p_debug_ims_channel"));
        assertEquals("72 Mbps", summary(screen, "p_debug_ims_channel_bandwidth"));
        // The expected SNR of 35dB follows from the -65 RSSI set on the link above.
        assertEquals("35dB", summary(screen, "p_debug_ims_snr"));
        // No network here: ping cannot resolve the host, and the screen says so.
        await(screen, "p_debug_ims_packet_loss", "NULL");
        assertEquals("NULL", summary(screen, "p_debug_ims_latency"));
    }
}
