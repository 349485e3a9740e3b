/*
 * Stand-in for the phone's IMS service as ImsManager reaches it through the phone process: the
 * MmTel feature of a SIM slot, ready as soon as it is asked for, and its provisioning config, which
 * keeps int items by number (14 = SMS over IP; every item 0 at start). Other calls answer like an
 * absent service (null, 0, false).
 */
package standin;

import android.os.RemoteException;
import android.telephony.SubscriptionManager;
import android.telephony.ims.aidl.IImsConfig;
import android.telephony.ims.aidl.IImsMmTelFeature;
import android.telephony.ims.feature.ImsFeature;

import com.android.ims.ImsConfig;
import com.android.ims.ImsFeatureContainer;
import com.android.ims.internal.IImsServiceFeatureCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class Ims implements InvocationHandler {
    /** One service for the process: ImsManager keeps its connection for good. */
    public static final Ims INSTANCE = new Ims();
    private final Map<Integer, Integer> config = new HashMap<>();

    public static synchronized void reset() {
        INSTANCE.config.clear();
    }

    /** Answers a request for the MmTel feature of a slot as the phone process does: created, then ready. */
    void connect(int slot, IImsServiceFeatureCallback callback) throws RemoteException {
        ImsFeatureContainer feature = new ImsFeatureContainer(Host.service(IImsMmTelFeature.class, this).asBinder(),
                Host.service(IImsConfig.class, this), null, null, 0);
        feature.setState(ImsFeature.STATE_READY);
        callback.imsFeatureCreated(feature, SubscriptionManager.getSubscriptionId(slot));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        synchronized (Ims.class) {
            switch (method.getName()) {
                case "getConfigInt":
                    return config.getOrDefault((Integer) args[0], 0);
                case "setConfigInt":
                    config.put((Integer) args[0], (Integer) args[1]);
                    return ImsConfig.OperationStatusConstants.SUCCESS;
                default:
                    return Host.absent(method.getReturnType());
            }
        }
    }
}
