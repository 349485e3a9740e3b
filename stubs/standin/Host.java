/*
 * The stand-in setup: installs the stand-ins of stubs/ into the Robolectric host in place of the
 * phone's devices and the phone process (its services by the names the code looks up, the
 * telephony content provider, the SIM and device identity), from a fresh state. HostApplication
 * runs it when the host creates the app; tests and the program's start run under it.
 */
package standin;

import android.app.Application;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IInterface;
import android.service.persistentdata.IPersistentDataBlockService;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

import com.android.internal.telephony.ISub;
import com.android.internal.telephony.ITelephony;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import mdmonitor.aidl.IMdMonitor;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiManager;

public final class Host {
    public static Telephony telephony;
    public static PersistentDataBlock dataBlock;
    public static TelephonyProvider provider;
    public static MdMonitor mdMonitor;

    public static void install(Application app) {
        // The host creates the app's own services on bindService and hands their binder over.
        System.setProperty("robolectric.bindRealServices", "true");
        Modem.reset();
        Nvram.reset();
        telephony = new Telephony();
        // TelephonyManager keeps the service it found first; it is given this one.
        TelephonyManager.setupITelephonyForTest(addService(Context.TELEPHONY_SERVICE, ITelephony.class, telephony));
        dataBlock = new PersistentDataBlock();
        addService(Context.PERSISTENT_DATA_BLOCK_SERVICE, IPersistentDataBlockService.class, dataBlock);
        mdMonitor = new MdMonitor();
        ShadowServiceManager.addBinderService(IMdMonitor.DESCRIPTOR + "/default", IMdMonitor.class, mdMonitor);
        provider = new TelephonyProvider();
        ProviderInfo info = new ProviderInfo();
        info.authority = "telephony";
        provider.attachInfo(app, info);
        ShadowContentResolver.registerProviderInternal(info.authority, provider);
        // The radio-ex HAL of each slot, declared as its AIDL service and found as its HIDL one.
        for (int slot = 1; slot <= 4; slot++) {
            RadioEx radio = new RadioEx();
            String name = valrevia.ValreViaRadio.DESCRIPTOR + "/slot" + slot;
            ShadowServiceManager.addBinderService(name, valrevia.ValreViaRadio.class, radio);
            ShadowServiceManager.setServiceDeclaredOrNot(name, true);
            mtkradioex.ValreViaRadio.SERVICES.put("slot" + slot, radio);
        }
        // The SIM in slot 0: subscription 1, a CDMA/LTE card with a USIM and a CSIM application.
        ShadowSubscriptionManager subscriptions = Shadow.extract(app.getSystemService(SubscriptionManager.class));
        subscriptions.setActiveSubscriptionInfos(ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder()
                .setId(1).setSimSlotIndex(0).buildSubscriptionInfo());
        ShadowSystemProperties.override("vendor.gsm.ril.fulluicctype", "USIM,CSIM");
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
            phone.setLine1Number(telephony.nvItems.get(3000));
            phone.setSimState(TelephonyManager.SIM_STATE_READY);
            phone.setTelephonyManagerForSubscriptionId(1, manager);
        }
        // The serving CDMA cell, as the modem's 1x state has it (the location is one for all managers).
        CdmaCellLocation cell = new CdmaCellLocation();
        cell.setCellLocationData(Integer.parseInt(Modem.get("1x.baseid")), Integer.parseInt(Modem.get("1x.latitude")),
                Integer.parseInt(Modem.get("1x.longitude")), Integer.parseInt(Modem.get("1x.sid")),
                Integer.parseInt(Modem.get("1x.nid")));
        Shadow.<ShadowTelephonyManager>extract(app.getSystemService(TelephonyManager.class)).setCellLocation(cell);
        // Subscription 1 is the default one; the phone process's subscription service (isub) places
        // it in slot 0.
        ShadowSubscriptionManager.setDefaultSubscriptionId(1);
        addService("isub", ISub.class, (proxy, method, args) -> "getPhoneId".equals(method.getName())
                ? ((Integer) args[0] == 1 ? 0 : -1) : absent(method.getReturnType()));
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
        return type == long.class ? 0L : type == float.class ? 0f : type == double.class ? 0d : 0;
    }

    /**
     * Registers and returns a service in this process whose interface is answered by handler (the
     * host's ServiceManager.addService keeps nothing, so the service goes into its table).
     */
    private static <T extends IInterface> T addService(String name, Class<T> type, InvocationHandler handler) {
        Binder binder = new Binder();
        IInterface service = (IInterface) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> "asBinder".equals(method.getName()) ? binder
                        : handler.invoke(proxy, method, args));
        binder.attachInterface(service, type.getName());
        ShadowServiceManager.addBinderService(name, type, type.cast(service));
        return type.cast(service);
    }
}
