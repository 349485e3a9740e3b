/*
 * The stand-in setup: installs the stand-ins of stubs/ into the Robolectric host in place of the
 * phone's devices and the phone process (its services by the names the code looks up, the
 * telephony content provider, the SIM and device identity), from a fresh state. HostApplication
 * runs it when the host creates the app; tests and the program's start run under it.
 */
package standin;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.IConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IInterface;
import android.os.SystemProperties;
import android.os.storage.IStorageManager;
import android.service.persistentdata.IPersistentDataBlockService;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

import com.android.internal.app.procstats.IProcessStats;
import com.android.internal.telephony.IPhoneSubInfo;
import com.android.internal.telephony.ISms;
import com.android.internal.telephony.ISub;
import com.android.internal.telephony.ITelephony;
import com.android.internal.telephony.PhoneFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import mdmonitor.aidl.IMdMonitor;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

public final class Host {
    /** The SIM's subscription, in slot 0 (phone 0). */
    public static final int SUB_ID = 1;
    public static Telephony telephony;
    public static MdMonitor mdMonitor;

    public static void install(Application app) {
        // The host creates the app's own services on bindService and hands their binder over.
        System.setProperty("robolectric.bindRealServices", "true");
        ShadowPhoneFactory.reset();
        Modem.reset();
        Nvram.reset();
        Ims.reset();
        // The phone process's services. TelephonyManager keeps those it fetched in an earlier
        // test, and the "phone" one it found first: it is given this one.
        telephony = new Telephony();
        ReflectionHelpers.callStaticMethod(TelephonyManager.class, "resetServiceCache");
        TelephonyManager.setupITelephonyForTest(register(Context.TELEPHONY_SERVICE, ITelephony.class, telephony));
        register("isms", ISms.class, telephony);
        register("isub", ISub.class, telephony);
        register("iphonesubinfo", IPhoneSubInfo.class, telephony);
        register(Context.PERSISTENT_DATA_BLOCK_SERVICE, IPersistentDataBlockService.class, new PersistentDataBlock());
        register(Context.CONNECTIVITY_SERVICE, IConnectivityManager.class, new Connectivity());
        register("procstats", IProcessStats.class, new ProcStats());
        register("mount", IStorageManager.class, new Storage());
        mdMonitor = new MdMonitor();
        ShadowServiceManager.addBinderService(IMdMonitor.DESCRIPTOR + "/default", IMdMonitor.class, mdMonitor);
        // The radio-ex HAL of each slot, declared as its AIDL service and found as its HIDL one.
        for (int slot = 1; slot <= 4; slot++) {
            RadioEx radio = new RadioEx();
            String name = valrevia.ValreViaRadio.DESCRIPTOR + "/slot" + slot;
            ShadowServiceManager.addBinderService(name, valrevia.ValreViaRadio.class, radio);
            ShadowServiceManager.setServiceDeclaredOrNot(name, true);
            mtkradioex.ValreViaRadio.SERVICES.put("slot" + slot, radio);
        }
        Shadow.<ShadowPackageManager>extract(app.getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_TELEPHONY_IMS, true);
        TelephonyProvider provider = new TelephonyProvider();
        ProviderInfo info = new ProviderInfo();
        info.authority = "telephony";
        provider.attachInfo(app, info);
        ShadowContentResolver.registerProviderInternal(info.authority, provider);
        // The device: a CDMA/LTE phone.
        SystemProperties.set("telephony.lteOnCdmaDevice", "1");
        SystemProperties.set("gsm.version.baseband", "C2K-LTE.1.0.0");
        SystemProperties.set("persist.vendor.radio.signal_band", "25");
        // The SIM in slot 0: subscription 1, the default one, a CDMA/LTE card with a USIM and a
        // CSIM application.
        Shadow.<ShadowSubscriptionManager>extract(app.getSystemService(SubscriptionManager.class))
                .setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder().setId(SUB_ID).setSimSlotIndex(0)
                        .setMcc("310").setMnc("120").buildSubscriptionInfo());
        ShadowSubscriptionManager.setDefaultSubscriptionId(SUB_ID);
        ShadowSystemProperties.override("vendor.gsm.ril.fulluicctype", "USIM,CSIM");
        SystemProperties.set("gsm.sim.operator.numeric", "310120");
        for (TelephonyManager manager : new TelephonyManager[] {
                app.getSystemService(TelephonyManager.class), TelephonyManager.getDefault()}) {
            ShadowTelephonyManager phone = Shadow.extract(manager);
            phone.setDeviceId("A0000049ABCDEF");
            phone.setMeid("A0000049ABCDEF");
            phone.setImei("990000862471854");
            phone.setImei(0, "990000862471854");
            phone.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
            phone.setSimOperator("310120");
            phone.setNetworkOperator("310120");
            phone.setSubscriberId(ShadowPhoneFactory.state().subscriberId);
            phone.setSimState(TelephonyManager.SIM_STATE_READY);
            phone.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
            phone.setServiceState(PhoneFactory.getDefaultPhone().getServiceState());
            phone.setTelephonyManagerForSubscriptionId(SUB_ID, manager);
        }
        // The serving CDMA cell, as the modem's 1x state has it (the location is one for all managers).
        CdmaCellLocation cell = new CdmaCellLocation();
        cell.setCellLocationData(Modem.number("1x.baseid"), Modem.number("1x.latitude"), Modem.number("1x.longitude"),
                Modem.number("1x.sid"), Modem.number("1x.nid"));
        Shadow.<ShadowTelephonyManager>extract(app.getSystemService(TelephonyManager.class)).setCellLocation(cell);
        // The host's Wi-Fi has not found any access point yet.
        Shadow.<ShadowWifiManager>extract(app.getSystemService(WifiManager.class)).setScanResults(new ArrayList<>());
    }

    /** What an absent service answers: null, zero or false. */
    static Object absent(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == void.class || !type.isPrimitive()) {
            return null;
        }
        return type == long.class ? (Object) 0L : type == float.class ? (Object) 0f
                : type == double.class ? (Object) 0d : (Object) 0;
    }

    /**
     * Makes handler the service that the code looks up by name, and returns it (the host's
     * ServiceManager.addService keeps nothing, so the service goes into its table).
     */
    private static <T extends IInterface> T register(String name, Class<T> type, InvocationHandler handler) {
        T service = service(type, handler);
        ShadowServiceManager.addBinderService(name, type, service);
        return service;
    }

    /** An interface answered by handler, on a local binder, as a service in this process. */
    static <T extends IInterface> T service(Class<T> type, InvocationHandler handler) {
        Binder binder = new Binder();
        T service = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> "asBinder".equals(method.getName()) ? binder
                        : handler.invoke(proxy, method, args)));
        binder.attachInterface(service, type.getName());
        return service;
    }
}
