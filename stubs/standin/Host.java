/*
 * The stand-in setup: installs the stand-ins of stubs/ into the Robolectric host in place of the
 * phone's devices and the phone process (its services by the names the code looks up, the
 * telephony content provider, the SIM and device identity, the IMS service), from a fresh state.
 * HostApplication runs it when the host creates the app; tests and the program's start run under it.
 */
package standin;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.IConnectivityManager;
import android.os.Binder;
import android.os.IInterface;
import android.os.SystemProperties;
import android.service.persistentdata.IPersistentDataBlockService;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISub;
import com.android.internal.telephony.ITelephony;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowTelephonyManager;

public final class Host {
    public static Telephony telephony;
    public static PersistentDataBlock dataBlock;
    public static TelephonyProvider provider;
    /** The SIM's subscription, in slot 0 (phone 0). */
    public static final int SUB_ID = 1;

    public static void install(Application app) {
        Modem.reset();
        Nvram.reset();
        Ims.reset();
        telephony = new Telephony();
        register(Context.TELEPHONY_SERVICE, ITelephony.class, telephony);
        register("isub", ISub.class, telephony);
        dataBlock = new PersistentDataBlock();
        register(Context.PERSISTENT_DATA_BLOCK_SERVICE, IPersistentDataBlockService.class, dataBlock);
        register(Context.CONNECTIVITY_SERVICE, IConnectivityManager.class, new Connectivity());
        ((ShadowPackageManager) Shadow.extract(app.getPackageManager()))
                .setSystemFeature(PackageManager.FEATURE_TELEPHONY_IMS, true);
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
        ShadowSubscriptionManager.setDefaultSubscriptionId(SUB_ID);
        SystemProperties.set("gsm.sim.operator.numeric", "310120");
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

    /** Makes handler the service that the code looks up by name. */
    private static <T extends IInterface> void register(String name, Class<T> type, InvocationHandler handler) {
        ShadowServiceManager.addBinderService(name, type, service(type, handler));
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
