/*
 * Shows the active network's type and IP address. Both are computed once in onCreate and are not
 * refreshed while the screen stays open. ConnectivityManager supplies the active network. For
 * Wi-Fi the address comes from DHCP info; for mobile data the type name comes from
 * NetworkUtils.NETWORK_TYPES and the device's interfaces are scanned for an address. With no
 * active network, both rows show "unknown".
 */
package com.up.hiddenmenu.debug;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.up.hiddenmenu.R;

import app.hiddenmenu.NetworkUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class Debug_DataStatus extends PreferenceActivity {

    PreferenceScreen technologyScreen;
    PreferenceScreen ipAddressScreen;

    @Override
    protected final void onCreate(final Bundle inBundle) {
        super.onCreate(inBundle);
        addPreferencesFromResource(R.layout.debug_datastatus);

        technologyScreen = (PreferenceScreen) findPreference("p_debug_datastatus_technology");
        ipAddressScreen = (PreferenceScreen) findPreference("p_debug_datstatus_ip_address");
        ((PreferenceScreen) findPreference("p_debug_datastatus_last_error_code")).setSummary(String.valueOf(0));

        String netType = "unknown";
        String address = "unknown";
        // These string names match the Context service constants for telephony, Wi-Fi and
        // connectivity.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService("phone");
        WifiManager wifiManager = (WifiManager) getSystemService("wifi");
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            technologyScreen.setSummary(netType);
            ipAddressScreen.setSummary(address);
        } else {
            int type = activeNetworkInfo.getType();
            // Any other type keeps the address "unknown".
            if (type == ConnectivityManager.TYPE_WIFI) {
                netType = "Wi-Fi";
                int ipAddr = wifiManager.getDhcpInfo().ipAddress;
                // The DHCP address int holds the first octet in its lowest byte, so 0x0101A8C0
                // becomes 192.168.1.1.
                address = (new StringBuffer()).append(ipAddr & 0xff).append('.').append(ipAddr >>> 8 & 0xff).append('.')
                        .append(ipAddr >>> 16 & 0xff).append('.').append(ipAddr >>> 24 & 0xff).toString();
            }
            if (type == ConnectivityManager.TYPE_WIMAX) {
                netType = "WiMAX";
            }
            if (type == ConnectivityManager.TYPE_MOBILE) {
                int subType = telephonyManager.getNetworkType();
                // The telephony network type is used directly as an array index, so it must fall
                // within NETWORK_TYPES.
                netType = NetworkUtils.NETWORK_TYPES[subType];
                // Starts as null, so the address row gets a null summary if no interface has a
                // suitable address or the scan throws SocketException.
                address = null;
                try {
                    Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                    // take the first address that is neither loopback nor link-local
                    search:
                    while (en.hasMoreElements()) {
                        NetworkInterface nif = en.nextElement();
                        Enumeration<InetAddress> inetAddresses = nif.getInetAddresses();
                        while (inetAddresses.hasMoreElements()) {
                            InetAddress inetAddress = inetAddresses.nextElement();
                            Log.d("HiddenMenu", "inetAddress == " + inetAddress);
                            // Interfaces are checked in the order the platform lists them. The
                            // first match may therefore be IPv4 or IPv6, and it need not belong to
                            // the mobile interface.
                            if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                                address = inetAddress.getHostAddress().toString();
                                break search;
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            }
            technologyScreen.setSummary(netType);
            ipAddressScreen.setSummary(address);
        }
    }
}
