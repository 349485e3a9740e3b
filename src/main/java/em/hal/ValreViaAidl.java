/*
 * Sends string requests to the radio-ex AIDL service of a SIM slot and routes each reply back to
 * the caller's Message. The first request on a slot binds its service, hooks up a response object
 * and an indication listener, and watches the binder for death. A dead binder leads to
 * resetService, which clears the cached service and posts a message to the shared handler. The
 * next request then binds again. Slots run from 0 to 3, the size of both arrays.
 */
package em.hal;

import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;

import app.telephony.AidlRadioResponse;

import valrevia.ValreViaRadio;

/**
 * The radio-ex AIDL service of each SIM slot. A request is sent with its Message's what as the
 * serial, and the reply comes back to that Message through the slot's AidlRadioResponse.
 */
final class ValreViaAidl {
    /**
     * One handler for all slots, used by resetService to post message 2 with the slot as its first
     * argument.
     */
    static final Handler handler = new ValreViaHandler();
    private static final ValreViaRadio[] services = new ValreViaRadio[4];
    private static final AidlRadioResponse[] responses = new AidlRadioResponse[4];

    private static String serviceName(int slot) {
        // Slot 0 maps to the descriptor followed by "/slot1", so instance names are 1-based while
        // slots are 0-based.
        return ValreViaRadio.DESCRIPTOR + "/slot" + (slot + 1);
    }

    static boolean isSupported(int slot) {
        return ServiceManager.isDeclared(serviceName(slot));
    }

    static void invoke(int slot, String[] params, Message msg) {
        ValreViaRadio service = getRadioService(slot);
        // The Message is registered before the request is sent, so a reply that arrives at once
        // already finds its target.
        responses[slot].registerRequest(msg);
        try {
            service.sendRequestStrings(msg.what, params);
        } catch (RemoteException e) {
            EmLog.logError("ValreViaAidl", "sendRequestStrings: " + e);
        }
    }

    /** Binds the slot's service on first use and registers the response and indication binders. */
    static synchronized ValreViaRadio getRadioService(int slot) {
        if (services[slot] == null) {
            // This blocks until the declared service is up, and the method is synchronized, so a
            // request on another slot waits meanwhile.
            IBinder binder = ServiceManager.waitForDeclaredService(serviceName(slot));
            ValreViaRadio service = ValreViaRadio.asInterface(binder);
            if (service != null) {
                try {
                    AidlRadioResponse response = new AidlRadioResponse();
                    service.setResponseFunctions(response, new ValreViaIndicationListener());
                    new BinderDeathWatcher(slot).linkBinder(binder);
                    // Both arrays are filled only after setResponseFunctions succeeds, so a
                    // failure leaves the slot empty and the next call tries the whole bind again.
                    responses[slot] = response;
                    services[slot] = service;
                } catch (RemoteException e) {
                    EmLog.logError("ValreViaAidl", "setResponseFunctions: " + e);
                }
            }
        }
        return services[slot];
    }

    /** Drops the dead service and polls until the slot's service is back. */
    static synchronized void resetService(int slot) {
        // With the cached service cleared, the next getRadioService call binds again from scratch.
        services[slot] = null;
        handler.sendMessage(handler.obtainMessage(2, slot, -1, null));
    }
}
