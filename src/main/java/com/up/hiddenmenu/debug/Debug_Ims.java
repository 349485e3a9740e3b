/*
 * Shows IMS registration, identity, Wi-Fi calling and Wi-Fi link diagnostics as preference
 * summaries, plus ping-based latency, jitter and loss figures. onCreate gets the WifiManager and a
 * WifiInfo snapshot, and onResume takes a fresh snapshot. Both then call refreshSummaries, which
 * resets every entry to "--" and fills in what the current state allows. Wi-Fi details and an
 * ImsThread come only when the active network is Wi-Fi and a saved configuration matches it.
 * runPingTest parses a shell ping into the latency, jitter and packetLoss fields, then sends
 * message 1 to pingHandler.
 */
package com.up.hiddenmenu.debug;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ProxyInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.common.CommonUtils;
import app.hiddenmenu.HmManager;
import com.android.ims.ImsManager;
import com.up.hiddenmenu.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Debug_Ims extends PreferenceActivity {
    PreferenceScreen vopsScreen;
    private Context context;
    PreferenceScreen voiceScreen;
    PreferenceScreen smsOverIpScreen;
    PreferenceScreen networkPreferenceScreen;
    PreferenceScreen impiScreen;
    PreferenceScreen impuScreen;
    PreferenceScreen vowifiScreen;
    PreferenceScreen ssidScreen;
    PreferenceScreen apMacScreen;
    PreferenceScreen securityScreen;
    PreferenceScreen eapScreen;
    PreferenceScreen certificateScreen;
    PreferenceScreen phase2Screen;
    PreferenceScreen proxyScreen;
    PreferenceScreen wifiFrequencyScreen;
    PreferenceScreen channelScreen;
    PreferenceScreen protocolScreen;
    PreferenceScreen channelBandwidthScreen;
    PreferenceScreen rssiScreen;
    PreferenceScreen snrScreen;
    PreferenceScreen latencyScreen;
    PreferenceScreen jitterScreen;
    PreferenceScreen packetLossScreen;
    /**
     * Ping results as text, written by runPingTest; each stays "NULL" until a ping's output is
     * parsed into it.
     */
    String latency;
    String jitter;
    String packetLoss;
    /**
     * Recomputed on every refresh and read by the Wi-Fi calling and Wi-Fi detail checks there.
     */
    private boolean wfcProvisioned;
    private boolean wfcEnabled;
    private boolean wifiConnected;
    private WifiManager wifiManager;
    /**
     * Connection snapshot from WifiManager. getCurrentWifiConfiguration and the Wi-Fi details
     * depend on it being set before refreshSummaries runs.
     */
    private WifiInfo wifiInfo;
    /**
     * Receives the what = 1 message that runPingTest sends when a ping attempt ends.
     */
    private Handler pingHandler = new ImsSummaryHandler(this);
    public Debug_Ims() {
        latency = "NULL";
        jitter = "NULL";
        packetLoss = "NULL";
        wfcProvisioned = false;
        wfcEnabled = false;
        wifiConnected = false;
    }

    /**
     * Blocks until the ping process closes its output after ten echo requests, so the caller waits
     * for the whole run. It writes into the activity's fields directly and reports through
     * pingHandler rather than returning a value.
     */
    static void runPingTest(final Debug_Ims ims) {
        final String[] ping = new String[2];
        final ArrayList<String> results = new ArrayList<String>();
        CommonUtils.logDebug("Debug_Ims getpingResult");
        try {
            String countryCode = ims.wifiManager.getCountryCode();
            CommonUtils.logDebug("Debug_Ims getpingResult CountryCode:" + countryCode);
            String address = "";
            // A null country code and any code other than CN both use the second host.
            if (countryCode != null) {
                if (countryCode.equals("CN")) {
                    address = "www.baidu.com";
                } else {
                    address = "www.google.com";
                }
            } else {
                address = "www.google.com";
            }

            // exec(String) splits the command on whitespace, so ping receives the count and the
            // host as separate arguments.
            Process p = Runtime.getRuntime().exec("ping -c 10 " + address);
            InputStream stdout = p.getInputStream();

            InputStreamReader is = new InputStreamReader(stdout);
            LineNumberReader lnr = new LineNumberReader(is);
            String str = "";

            // Collects every output line; readLine returns null only at end of stream, which ends
            // the loop.
            while (str != null) {
                str = lnr.readLine();
                CommonUtils.logDebug("Debug_Ims getpingResult str:" + str);

                if (str != null) {
                    results.add(str);
                }
            }
            // ping has closed its output: this ends it and closes its streams.
            p.destroy();
            // The statistics come from the last two lines. With fewer than two lines, get throws
            // IndexOutOfBoundsException; the RuntimeException catch absorbs it and all three
            // fields keep their previous text.
            ping[0] = results.get(results.size() - 2);
            ping[1] = results.get(results.size() - 1);
            CommonUtils.logDebug("Debug_Ims getpingResult mPingInfo[0]:" + ping[0] + "mPingInfo[1]:" + ping[1]);

            int lossIndex = 0;
            int start = 0;
            // For a line such as "10 packets transmitted, 9 received, 10% packet loss, time
            // 9010ms", start points at "received," and the substring up to "packet loss" is "10%
            // ", trailing space included.
            start = ping[0].indexOf("received,");
            lossIndex = ping[0].indexOf("packet loss");

            // skip "received," and the following space
            ims.packetLoss = ping[0].substring(start + 10, lossIndex);
            CommonUtils.logDebug("Debug_Ims getpingResult packetloss:" + ims.packetLoss);

            // The comparison includes the trailing space kept by the substring above; at any other
            // loss the last line is parsed for timings.
            if (!ims.packetLoss.equals("100% ")) {
                // For a last line of the form "label = a/b/c/d ms", the cut at '=' drops the label
                // and the first slash drops a. latency becomes b and jitter the next field c, so
                // "= 10.1/20.2/30.3/4.4 ms" gives 20.2 and 30.3.
                int equalsIndex = ping[1].indexOf("=");

                ping[1] = ping[1].substring(equalsIndex);
                int slashIndex = ping[1].indexOf("/");

                ping[1] = ping[1].substring(slashIndex + 1);
                slashIndex = ping[1].indexOf("/");
                ims.latency = ping[1].substring(0, slashIndex);
                CommonUtils.logDebug("Debug_Ims getpingResult latency:" + ims.latency);

                ping[1] = ping[1].substring(slashIndex + 1);
                slashIndex = ping[1].indexOf("/");
                ims.jitter = ping[1].substring(0, slashIndex);
                CommonUtils.logDebug("Debug_Ims getpingResult jitter:" + ims.jitter);
            }

        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        // Sent even after full loss, and when ping could not run or printed no statistics (no
        // network): the fields not parsed then show "NULL".
        Message msg = new Message();
        msg.what = 1;
        ims.pingHandler.sendMessage(msg);
    }
    /**
     * Looks every entry up again and writes "--" first, so an entry that no branch below sets does
     * not keep text from an earlier refresh.
     */
    private void refreshSummaries() {
        vopsScreen = (PreferenceScreen) findPreference("p_debug_ims_vops");
        vopsScreen.setSummary("--");

        voiceScreen = (PreferenceScreen) findPreference("p_debug_ims_voice");
        voiceScreen.setSummary("--");

        smsOverIpScreen = (PreferenceScreen) findPreference("p_debug_ims_sms_over_ip");
        smsOverIpScreen.setSummary("--");

        // Only reset here; no audio codec value is filled in.
        PreferenceScreen audioCodecScreen = (PreferenceScreen) findPreference("p_debug_ims_audio_codec");
        audioCodecScreen.setSummary("--");

        networkPreferenceScreen = (PreferenceScreen) findPreference("p_debug_ims_network_preference");
        networkPreferenceScreen.setSummary("--");

        impiScreen = (PreferenceScreen) findPreference("p_debug_ims_impi");
        impiScreen.setSummary("--");

        impuScreen = (PreferenceScreen) findPreference("p_debug_ims_impu");
        impuScreen.setSummary("--");

        vowifiScreen = (PreferenceScreen) findPreference("p_debug_ims_VoWiFi_enablement");
        vowifiScreen.setSummary("--");

        ssidScreen = (PreferenceScreen) findPreference("p_debug_ims_ssid");
        ssidScreen.setSummary("--");

        apMacScreen = (PreferenceScreen) findPreference("p_debug_ims_ap_mac");
        apMacScreen.setSummary("--");

        securityScreen = (PreferenceScreen) findPreference("p_debug_ims_security");
        securityScreen.setSummary("--");

        eapScreen = (PreferenceScreen) findPreference("p_debug_ims_802_1x_EAP");
        eapScreen.setSummary("--");

        certificateScreen = (PreferenceScreen) findPreference("p_debug_ims_certificate");
        certificateScreen.setSummary("--");

        phase2Screen = (PreferenceScreen) findPreference("p_debug_ims_phase2_authentication");
        phase2Screen.setSummary("--");

        proxyScreen = (PreferenceScreen) findPreference("p_debug_ims_proxy");
        proxyScreen.setSummary("--");

        wifiFrequencyScreen = (PreferenceScreen) findPreference("p_debug_ims_wifi_frequency");
        wifiFrequencyScreen.setSummary("--");

        channelScreen = (PreferenceScreen) findPreference("p_debug_ims_channel");
        channelScreen.setSummary("--");

        protocolScreen = (PreferenceScreen) findPreference("p_debug_ims_protocol");
        protocolScreen.setSummary("--");

        channelBandwidthScreen = (PreferenceScreen) findPreference("p_debug_ims_channel_bandwidth");
        channelBandwidthScreen.setSummary("--");

        rssiScreen = (PreferenceScreen) findPreference("p_debug_ims_rssi");
        rssiScreen.setSummary("--");

        snrScreen = (PreferenceScreen) findPreference("p_debug_ims_snr");
        snrScreen.setSummary("--");

        latencyScreen = (PreferenceScreen) findPreference("p_debug_ims_latency");
        latencyScreen.setSummary("--");

        jitterScreen = (PreferenceScreen) findPreference("p_debug_ims_jitter");
        jitterScreen.setSummary("--");

        packetLossScreen = (PreferenceScreen) findPreference("p_debug_ims_packet_loss");
        packetLossScreen.setSummary("--");

        // The signal report string from HmManager is shown unchanged as the vops summary.
        String str_voip = HmManager.getInstance().getSignalReport();
        vopsScreen.setSummary(str_voip);
        CommonUtils.logDebug("Debug_Ims init str_voip = " + str_voip);

        String str_voice = HmManager.getInstance().getRegistrationStatus();
        CommonUtils.logDebug("Debug_Ims init str_voice = " + str_voice);
        // Status "1" marks voice registered and "4" marks SMS over IP registered. Any other value,
        // null included since the literal is the receiver of equals, leaves both not registered.
        if ("1".equals(str_voice)) {
            voiceScreen.setSummary("Registered");
            smsOverIpScreen.setSummary("not Registered");
        } else if ("4".equals(str_voice)) {
            voiceScreen.setSummary("not Registered");
            smsOverIpScreen.setSummary("Registered");
        } else {
            voiceScreen.setSummary("not registered");
            smsOverIpScreen.setSummary("not Registered");
        }

        WifiManager wm = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
        // A nonzero IP address in the current connection info counts as a Wi-Fi link; 0 means no
        // address.
        boolean wirelessConnected = (wm.getConnectionInfo().getIpAddress() != 0);
        boolean mobileDataEnabled = false;
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getMobileDataEnabled is reached by reflection. Checked failures such as a missing method
        // leave mobileDataEnabled false, while runtime exceptions are rethrown and abort the
        // refresh.
        try {
            Class<?> cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            mobileDataEnabled = (Boolean) method.invoke(cm);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (Exception e) {
            // Leave default if mobile data not available
        }
        // Only the Wi-Fi address decides this entry; the mobile data flag does not change it.
        if (wirelessConnected) {
            networkPreferenceScreen.setSummary("Wi-Fi");
        } else {
            networkPreferenceScreen.setSummary("Cellular");
        }
        CommonUtils.logDebug("Debug_Ims init wirelessConnected = " + wirelessConnected + ", mobileDataEnabled = " + mobileDataEnabled);

        wfcProvisioned = ImsManager.isWfcProvisionedOnDevice(context);
        wfcEnabled = ImsManager.isWfcEnabledByPlatform(context);
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
        // Unlike wirelessConnected, this looks at the active network's type, so a Wi-Fi address
        // with another network active gives false here.
        wifiConnected = (activeNetwork != null && (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI));
        CommonUtils.logDebug("Debug_Ims init isWfcProvisioned = " + wfcProvisioned + ", isWfcEnabled = " + wfcEnabled + ", isConnectedWiFi = " + wifiConnected);

        String str_impi = "";
        String[] str_impu = new String[20];
        // If TelephonyManager.getDefault() is null, the identities keep their initial values: an
        // empty IMPI and an array of 20 null entries.
        if (TelephonyManager.getDefault() != null) {
            str_impi = TelephonyManager.getDefault().getIsimImpi();
            str_impu = TelephonyManager.getDefault().getIsimImpu();
        }

        // A null IMPI or IMPU result is shown as "--"; otherwise the IMPU entries are joined with
        // ", ".
        if (str_impi == null) {
            impiScreen.setSummary("--");
        } else {
            impiScreen.setSummary(str_impi);
        }
        if (str_impu == null) {
            impuScreen.setSummary("--");
        } else {
            impuScreen.setSummary(TextUtils.join(", ", str_impu));
        }
        CommonUtils.logDebug("Debug_Ims init str_impi = " + str_impi + ", str_impu = " + str_impu);

        // Three of the four flag combinations are covered. Enabled without provisioning matches
        // none, so that entry keeps "--".
        if (!wfcProvisioned && !wfcEnabled) {
            vowifiScreen.setSummary("Disabled-No Address Entered");
        }
        if (wfcProvisioned && !wfcEnabled) {
            vowifiScreen.setSummary("Disabled-Address Entered");
        }
        if (wfcProvisioned && wfcEnabled) {
            vowifiScreen.setSummary("Enabled");
        }

        if (wifiConnected) {
            // wifiInfo is read again on each resume, so SSID, BSSID, RSSI and link speed below
            // come from the current connection.
            WifiConfiguration config = getCurrentWifiConfiguration();
            // Without a saved configuration matching the current network, every Wi-Fi detail stays
            // "--" and no ImsThread is started.
            if (config != null) {
            String str_ssid = wifiInfo.getSSID();
            CommonUtils.logDebug("Debug_Ims init ssid = " + str_ssid);
            if (!TextUtils.isEmpty(str_ssid)) {
                ssidScreen.setSummary(str_ssid);
            }

            String str_apMac = wifiInfo.getBSSID();
            CommonUtils.logDebug("Debug_Ims init apMac = " + str_apMac);
            if (!TextUtils.isEmpty(str_apMac)) {
                apMacScreen.setSummary(str_apMac);
            }

            // getSecurityType searches the configured networks again on each call, and the test
            // just below repeats that search.
            securityScreen.setSummary(getSecurityType());

            // The EAP and phase 2 entries are filled only for EAP networks; otherwise they keep
            // "--".
            if (getSecurityType().equals("EAP")) {
                int eapMethod = config.enterpriseConfig.getEapMethod();
                String str_eap;
                // Only PEAP, SIM, AKA and AKA PRIME have names here; any other method, TLS or TTLS
                // for example, shows "NULL".
                switch (eapMethod) {
                    case WifiEnterpriseConfig.Eap.PEAP:
                        str_eap = "PEAP";
                        break;
                    case WifiEnterpriseConfig.Eap.SIM:
                        str_eap = "SIM";
                        break;
                    case WifiEnterpriseConfig.Eap.AKA:
                        str_eap = "AKA";
                        break;
                    case WifiEnterpriseConfig.Eap.AKA_PRIME:
                        str_eap = "AKA PRIME";
                        break;
                    default:
                        str_eap = "NULL";
                        break;
                }
                eapScreen.setSummary(str_eap);

                int phase2Method = config.enterpriseConfig.getPhase2Method();
                String str_phase2;
                // PAP, MSCHAP, NONE and any unlisted value all show "NULL", and phase 2 SIM is
                // shown as "AKA".
                switch (phase2Method) {
                    case WifiEnterpriseConfig.Phase2.PAP:
                    case WifiEnterpriseConfig.Phase2.MSCHAP:
                    case WifiEnterpriseConfig.Phase2.NONE:
                        str_phase2 = "NULL";
                        break;
                    case WifiEnterpriseConfig.Phase2.MSCHAPV2:
                        str_phase2 = "MSCHAPV2";
                        break;
                    case WifiEnterpriseConfig.Phase2.GTC:
                        str_phase2 = "GTC";
                        break;
                    case WifiEnterpriseConfig.Phase2.SIM:
                    case WifiEnterpriseConfig.Phase2.AKA:
                        str_phase2 = "AKA";
                        break;
                    case WifiEnterpriseConfig.Phase2.AKA_PRIME:
                        str_phase2 = "AKA PRIME";
                        break;
                    default:
                        str_phase2 = "NULL";
                        break;
                }
                phase2Screen.setSummary(str_phase2);
            }

            // "NULL" remains when the configuration has no enterprise part; otherwise the domain
            // suffix match string is shown.
            String mCaCertificateType = "NULL";
            WifiEnterpriseConfig enterpriseConfig = config.enterpriseConfig;
            if (enterpriseConfig != null) {
                mCaCertificateType = enterpriseConfig.getDomainSuffixMatch();
                if (mCaCertificateType == "") {
                    mCaCertificateType = "--";
                }
            }
            CommonUtils.logDebug("Debug_Ims getCaCertificateType mCaCertificateType:" + mCaCertificateType);
            certificateScreen.setSummary(mCaCertificateType);

            // The proxy host is shown only when an HTTP proxy is set; otherwise the entry keeps
            // "--".
            ProxyInfo proxyInfo = config.getHttpProxy();
            if (proxyInfo != null) {
                proxyScreen.setSummary(proxyInfo.getHost());
            }

                // Nothing below overwrites this, so the frequency entry always reads "unknown" on
                // this path.
                wifiFrequencyScreen.setSummary("unknown");
                int chanum = -1;
                // Finds the scan result for the connected access point by BSSID and SSID. getSSID
                // wraps the name in double quotes, so the substring drops the first and last
                // characters: "MyNet" with its quotes becomes MyNet. The first match ends the
                // loop.
                final List<ScanResult> scanResults = wifiManager.getScanResults();
                for (ScanResult scanResult : scanResults) {
                    if (scanResult.BSSID.equalsIgnoreCase(wifiInfo.getBSSID())
                            && scanResult.SSID.equalsIgnoreCase(wifiInfo.getSSID().substring(1,
                            wifiInfo.getSSID().length() - 1))) {
                        // The 2.4 GHz cases follow 2412 + 5 * (n - 1), so 2437 gives 6, with 2484
                        // as channel 14. The 5 GHz cases follow (f - 5000) / 5, so 5745 gives 149.
                        // Any other frequency, or no matching scan result, leaves -1 and shows
                        // "unknown".
                        switch (scanResult.frequency) {
                            case 2412:
                                chanum = 1;
                                break;
                            case 2417:
                                chanum = 2;
                                break;
                            case 2422:
                                chanum = 3;
                                break;
                            case 2427:
                                chanum = 4;
                                break;
                            case 2432:
                                chanum = 5;
                                break;
                            case 2437:
                                chanum = 6;
                                break;
                            case 2442:
                                chanum = 7;
                                break;
                            case 2447:
                                chanum = 8;
                                break;
                            case 2452:
                                chanum = 9;
                                break;
                            case 2457:
                                chanum = 10;
                                break;
                            case 2462:
                                chanum = 11;
                                break;
                            case 2467:
                                chanum = 12;
                                break;
                            case 2472:
                                chanum = 13;
                                break;
                            case 2484:
                                chanum = 14;
                                break;
                            case 5745:
                                chanum = 149;
                                break;
                            case 5765:
                                chanum = 153;
                                break;
                            case 5785:
                                chanum = 157;
                                break;
                            case 5805:
                                chanum = 161;
                                break;
                            case 5825:
                                chanum = 165;
                                break;
                            default:
                                chanum = -1;
                                break;
                        }
                        break;
                    }
                }

                if (chanum != -1) {
                    channelScreen.setSummary("Channel " + chanum);
                } else {
                    channelScreen.setSummary("unknown");
                }

                // The protocol text is fixed, not read from the connection.
                protocolScreen.setSummary("802.11b/g/n");
                // This entry shows the link speed that WifiInfo reports.
                channelBandwidthScreen.setSummary(String.valueOf(wifiInfo.getLinkSpeed()) + " Mbps");

                int rssi = wifiInfo.getRssi();
                rssiScreen.setSummary(String.valueOf(rssi) + "dBm");
                // SNR is estimated as RSSI + 100: an RSSI of -65 dBm shows as 35dB.
                snrScreen.setSummary(String.valueOf(rssi + 100) + "dB");

                // Every refresh that reaches this point starts a new thread, so each resume on a
                // matched Wi-Fi network starts another one.
                new ImsThread(this).start();
            }
        }
    }

    /**
     * Checks key management in a fixed order. WPA_PSK gives "WPA2" even if other bits are set,
     * then WPA_EAP or IEEE8021X gives "EAP", then a non-null first WEP key gives "WEP". Otherwise,
     * or with no matching configuration, the result is "NULL".
     */
    public final String getSecurityType() {
        String security;
        WifiConfiguration config = getCurrentWifiConfiguration();
        if (config == null) {
            return "NULL";
        }
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            security = "WPA2";

        } else if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            security = "EAP";
        } else if (config.wepKeys[0] != null) {
            security = "WEP";
        } else {
            security = "NULL";
        }

        return security;
    }

    /**
     * Matches on SSID, with all double quotes removed from both sides, and on network id. Returns
     * the first saved configuration that passes both checks, or null when none does.
     */
    public final WifiConfiguration getCurrentWifiConfiguration() {
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();

        for (WifiConfiguration config : configuredNetworks) {

            String ssid = config.SSID;
            ssid = ssid.replace("\"", "");
            if (wifiInfo.getSSID().replace("\"", "").equals(ssid)
                    && wifiInfo.getNetworkId() == config.networkId) {
                return config;
            }
        }
        return null;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.debug_ims);
        // refreshSummaries uses context for system services and ImsManager, so it and wifiManager
        // must be set before the first refresh.
        context = getBaseContext();
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        wifiManager.getWifiApConfiguration();
        // Snapshot used by the refreshes; onResume reads it again.
        wifiInfo = wifiManager.getConnectionInfo();
        refreshSummaries();
    }

    /**
     * On first launch onCreate and onResume both run, so refreshSummaries runs twice in a row.
     */
    @Override
    protected final void onResume(){
        super.onResume();
        wifiInfo = wifiManager.getConnectionInfo();
        refreshSummaries();
    }
}
