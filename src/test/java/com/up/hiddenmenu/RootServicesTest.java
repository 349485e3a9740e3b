/*
 * Runs three background services and checks what each one leaves behind. PhoneService publishes
 * phone values as a sticky broadcast and stops itself. PhoneServiceForAPN reads the connected
 * networks, which connect first registers with the shadowed ConnectivityManager, and broadcasts
 * their APNs and addresses. ModifySIMLockStateService handles its start command on its own looper,
 * stores the state in a system property and reboots with a reason.
 */
package com.up.hiddenmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.uicc.IccCardApplicationStatus.AppType;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RootServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void phoneServiceLeavesThePhonesValuesInAStickyBroadcast() {
        PhoneService service = Robolectric.buildService(PhoneService.class).create().get();
        // Registering a null receiver returns the current sticky Intent for the filter without
        // listening for more, so the values can be read after the service has already run.
        Intent sticky = app.registerReceiver(null, new IntentFilter("com.up.hiddenmenu.prlversion"));
        assertEquals("61013", sticky.getStringExtra("PRLVERSION"));
        assertEquals("310120123456789", sticky.getStringExtra("LTEIMSI"));
        assertEquals(TelephonyManager.PHONE_TYPE_CDMA, sticky.getIntExtra("phoneType", -1));
        assertEquals(AppType.APPTYPE_CSIM, sticky.getSerializableExtra("appType"));
        // The service must stop itself after publishing rather than waiting to be stopped.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /**
     * Registers one connected network with the shadowed ConnectivityManager: its id, its network
     * type, the APN carried as the NetworkInfo extra info, and zero or more link addresses given
     * in address/prefix form.
     */
    private void connect(int id, int type, String apn, String... addresses) {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        Network network = ShadowNetwork.newInstance(id);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(info).setExtraInfo(apn);
        shadowOf(connectivity).addNetwork(network, info);
        LinkProperties link = new LinkProperties();
        for (String address : addresses) {
            link.addLinkAddress(new LinkAddress(address));
        }
        shadowOf(connectivity).setLinkProperties(network, link);
    }

    @Test
    public void apnServiceSendsTheMobileConnectionsWithTheirAddresses() {
        connect(100, ConnectivityManager.TYPE_MOBILE, "internet", "192.0.2.5/24", "192.0.2.6/24");
        connect(101, ConnectivityManager.TYPE_MOBILE, "ims", "192.0.2.7/24");
        connect(102, ConnectivityManager.TYPE_WIFI, "home", "198.51.100.5/24");
        connect(103, ConnectivityManager.TYPE_MOBILE, "admin");
        Robolectric.buildService(PhoneServiceForAPN.class).create();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast sent is taken as the service's result.
        Intent apns = sent.get(sent.size() - 1);
        assertEquals("com.up.hiddenmenu.APNs_IP", apns.getAction());
        assertEquals("internet|ims", apns.getStringExtra("APNs_apn"));
        assertEquals("192.0.2.5,192.0.2.6|192.0.2.7", apns.getStringExtra("APNs_IP"));
    }

    @Test
    public void simLockStateIsStoredAndThePhoneReboots() {
        ServiceController<ModifySIMLockStateService> controller = Robolectric.buildService(
                ModifySIMLockStateService.class, new Intent(app, ModifySIMLockStateService.class)
                        .putExtra("state", "1")).create().startCommand(0, 1);
        // The work runs on the service's own looper, read from its mServiceLooper field. Idling
        // that looper runs the queued start command before the property and the reboot are
        // checked; idling the main looper alone would leave them unchanged.
        shadowOf(ReflectionHelpers.<Looper>getField(controller.get(), "mServiceLooper")).idle();
        assertEquals("1", SystemProperties.get("oma.simlock.code"));
        // The reboot reason must be exactly this string, and only one reboot may have been
        // requested.
        assertEquals(List.of("simLockState change"),
                shadowOf(app.getSystemService(PowerManager.class)).getRebootReasons());
    }
}
