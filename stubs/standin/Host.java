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
import android.os.ServiceManager;
import android.service.persistentdata.IPersistentDataBlockService;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import mdmonitor.aidl.IMdMonitor;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowTelephonyManager;

public final class Host {
    public static Telephony telephony;
    public static PersistentDataBlock dataBlock;
    public static TelephonyProvider provider;
    public static MdMonitor mdMonitor;

    public static void install(Application app) {
        Modem.reset();
        Nvram.reset();
        telephony = new Telephony();
        ServiceManager.addService(Context.TELEPHONY_SERVICE, binder(ITelephony.class, telephony));
        dataBlock = new PersistentDataBlock();
        ServiceManager.addService(Context.PERSISTENT_DATA_BLOCK_SERVICE,
                binder(IPersistentDataBlockService.class, dataBlock));
        mdMonitor = new MdMonitor();
        ShadowServiceManager.addBinderService(IMdMonitor.DESCRIPTOR + "/default", IMdMonitor.class, mdMonitor);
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
