/*
 * Sends string requests to the radio-ex HIDL service of a slot, binding on first use and sharing
 * one response object per slot. Any failure answers the caller's Message at once with the
 * exception.
 */
package em.hal;

import android.os.AsyncResult;
import android.os.Message;

import app.telephony.HidlRadioResponse;

import java.util.ArrayList;
import java.util.Arrays;

import mtkradioex.ValreViaRadio;

/**
 * The radio-ex HIDL service of each SIM slot, for slots with no AIDL service. Requests and replies
 * are matched by the Message's what, as on the AIDL path.
 */
final class ValreViaHidl {
    private static final ValreViaRadio[] services = new ValreViaRadio[4];
    private static final HidlRadioResponse[] responses = new HidlRadioResponse[4];

    static synchronized void invoke(int slot, String[] params, Message msg) {
        try {
            // The response object is created before getService, so a failed bind leaves
            // services[slot] null and the next request tries to bind again.
            if (services[slot] == null) {
                responses[slot] = new HidlRadioResponse();
                ValreViaRadio service = ValreViaRadio.getService("slot" + (slot + 1));
                service.setResponseFunctions(responses[slot]);
                services[slot] = service;
            }
            responses[slot].registerRequest(msg);
            // The HIDL interface takes an ArrayList, so the array is copied into one.
            services[slot].sendRequestStrings(msg.what, new ArrayList<>(Arrays.asList(params)));
        } catch (RuntimeException e) {
            // No radio-ex service at all: the request fails at once.
            EmLog.logError("ValreViaHidl", "radio-ex HIDL service: " + e);
            // The AsyncResult carries the exception with no result, so the caller's handler sees a
            // failed request.
            AsyncResult.forMessage(msg, null, e);
            msg.sendToTarget();
        }
    }
}
