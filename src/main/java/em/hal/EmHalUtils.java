/*
 * Offers static entry points for the engineer-mode HAL. It obtains the AIDL service through a
 * lazily made, self-resetting supplier and the HIDL service through a cached field. It routes slot
 * requests to one of three backends and shows short toasts. C2kCapSetter prefers getAidlService
 * and falls back to getHidlService only when the first returns null. All three toast methods share
 * the one toast field.
 */
package em.hal;

import android.os.Message;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.widget.Toast;

import com.up.hiddenmenu.data.EmApplication;

import engineermode.aidl.EmdsInterface;
import engineermode.hidl.client.EmdHidl13;

import java.util.NoSuchElementException;
import java.util.function.Supplier;

public final class EmHalUtils {
    public static Toast toast;
    private static Supplier aidlSupplier;
    public static EmdHidl13 hidlService;

    static {
        // Builds the USB speed query command; the result is not used.
        new StringBuilder("cat /sys/class/udc/").append(SystemProperties.get("sys.usb.controller")).append("/current_speed");
    }

    public static EmdsInterface getAidlService() {
        EmLog.logDebug("EmUtils", "getEmAidlService ...");
        if (aidlSupplier == null) {
            aidlSupplier = new EmAidlServiceSupplier();
        }
        // This is null when the AIDL service could not be found; the supplier clears its cache on
        // binder death, so a later call reconnects.
        return (EmdsInterface) aidlSupplier.get();
    }

    public static EmdHidl13 getHidlService() {
        EmLog.logVerbose("EmUtils", "getEmHidlService ...");
        // A failed lookup leaves the field null, so each later call retries getService; once set,
        // this method keeps returning the cached object.
        if (hidlService == null) {
            EmLog.logVerbose("EmUtils", "getEmHidlService init...");
            try {
                hidlService = EmdHidl13.getService();
            } catch (RemoteException e) {
                e.printStackTrace();
                EmLog.logError("EmUtils", "EmHIDLConnection exception1 ...");
                if (e.getMessage() != null) {
                    EmLog.logError("EmUtils", e.getMessage());
                }
            } catch (NoSuchElementException e2) {
                e2.printStackTrace();
                EmLog.logError("EmUtils", "EmHIDLConnection exception2 ...");
                if (e2.getMessage() != null) {
                    EmLog.logError("EmUtils", e2.getMessage());
                }
            }
        }
        return hidlService;
    }

    public static void dispatch(int slot, String[] params, Message callback) {
        // Order matters: a slot supported by ValreViaAidl is never sent to SecondaryRadioRequests,
        // and every slot neither supports goes to ValreViaHidl.
        if (ValreViaAidl.isSupported(slot)) {
            ValreViaAidl.invoke(slot, params, callback);
        } else if (SecondaryRadioRequests.isSupported(slot)) {
            SecondaryRadioRequests.invoke(slot, params, callback);
        } else {
            ValreViaHidl.invoke(slot, params, callback);
        }
    }

    public static void showToastResId(int resId) {
        // Cancelling the previous toast makes rapid calls show only the latest message instead of
        // queuing them.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(EmApplication.getContext(), resId, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToastText(String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(EmApplication.getContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Unlike the other two methods, this one leaves any earlier toast showing. It still overwrites
     * the field, so that earlier toast can no longer be cancelled by the next call.
     */
    public static void showToastDirect(String msg) {
        toast = Toast.makeText(EmApplication.getContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
