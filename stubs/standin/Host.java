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
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.service.persistentdata.IPersistentDataBlockService;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;
import com.android.internal.telephony.ITelephony;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;

public final class Host {
    public static Telephony telephony;
    public static PersistentDataBlock dataBlock;
    public static TelephonyProvider provider;

    public static void install(Application app) {
        Modem.reset();
        Nvram.reset();
        telephony = new Telephony();
        publish(Context.TELEPHONY_SERVICE, ITelephony.class, telephony);
        publish("isms", ISms.class, telephony);
        dataBlock = new PersistentDataBlock();
        publish(Context.PERSISTENT_DATA_BLOCK_SERVICE, IPersistentDataBlockService.class, dataBlock);
        provider = new TelephonyProvider();
        ProviderInfo info = new ProviderInfo();
        info.authority = "telephony";
        provider.attachInfo(app, info);
        ShadowContentResolver.registerProviderInternal(info.authority, provider);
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
        }
        Shadow.<ShadowSubscriptionManager>extract(app.getSystemService(SubscriptionManager.class))
                .setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0)
                        .setMcc("310").setMnc("120").buildSubscriptionInfo());
    }

    /** What an absent service answers: null, zero or false. */
    static Object absent(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == void.class || !type.isPrimitive()) {
            return null;
        }
        return type == long.class ? (Object) 0L : type == float.class ? (Object) 0f : type == double.class ? (Object) 0d : (Object) 0;
    }

    /** Publishes a service by name (Robolectric's ServiceManager.addService does nothing). */
    private static void publish(String name, Class<? extends IInterface> type, InvocationHandler handler) {
        ShadowServiceManager.addBinderService(name, type, binder(type, handler).queryLocalInterface(type.getName()));
    }

    /** A local binder whose interface is answered by handler, as a service in this process. */
    private static IBinder binder(Class<? extends IInterface> type, InvocationHandler handler) {
        Binder binder = new Binder();
        IInterface service = (IInterface) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> "asBinder".equals(method.getName()) ? binder
                        : handler.invoke(proxy, method, args));
        binder.attachInterface(service, type.getName());
        return binder;
    }
}
