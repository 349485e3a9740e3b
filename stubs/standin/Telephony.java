/*
 * Stand-in for the phone process's telephony service (ITelephony, the "phone" binder that the
 * hidden TelephonyManager calls reach): the modem's NV items (MDN 3000, MSID 3001), the PRL
 * version, the SIM's logical channels for APDUs, the preferred network type and the radio access
 * family. Calls it does not know answer like an absent service (null, 0, false).
 */
package standin;

import android.telephony.IccOpenLogicalChannelResponse;
import android.telephony.RadioAccessFamily;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class Telephony implements InvocationHandler {
    /** NV items by id; 3000 = MDN, 3001 = MSID. */
    public final Map<Integer, String> nvItems = new HashMap<>();
    /** Bitmask of allowed radio access families (RadioAccessFamily), as the user set it. */
    public long allowedNetworkTypes = RadioAccessFamily.getRafFromNetworkType(10);
    /** What the phone's radio can do (RadioAccessFamily bits): LTE, CDMA 1x and EVDO, GSM, WCDMA. */
    public int radioAccessFamily = RadioAccessFamily.getRafFromNetworkType(10);
    /** Slots whose radio access family differs from radioAccessFamily (after a capability switch). */
    public final Map<Integer, Integer> slotRadioAccessFamily = new HashMap<>();
    /** The APDUs sent on logical channels, last one last, as "channel:cla,ins,p1,p2,p3,data". */
    public final java.util.List<String> apdus = new java.util.ArrayList<>();
    private int openChannels;

    Telephony() {
        nvItems.put(3000, "3125550100");
        nvItems.put(3001, "3125550100");
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "nvWriteItem":
                nvItems.put((Integer) args[0], (String) args[1]);
                return true;
            case "nvReadItem":
                return nvItems.get(args[0]);
            case "getCdmaMin":
                return nvItems.get(3001);
            case "getCdmaMdn":
                return nvItems.get(3000);
            case "getCdmaPrlVersion":
                return ShadowPhoneFactory.state().prlVersion;
            case "iccOpenLogicalChannel":
                return new IccOpenLogicalChannelResponse(++openChannels, IccOpenLogicalChannelResponse.STATUS_NO_ERROR,
                        new byte[] {(byte) 0x90, 0});
            case "iccTransmitApduLogicalChannel":
                apdus.add(args[1] + ":" + args[2] + "," + args[3] + "," + args[4] + "," + args[5] + "," + args[6]
                        + "," + args[7]);
                return "9000";
            case "iccCloseLogicalChannel":
                return true;
            case "setAllowedNetworkTypesForReason":
                allowedNetworkTypes = (Long) args[2];
                return true;
            case "getAllowedNetworkTypesBitmask":
                return (int) allowedNetworkTypes;
            case "getRadioAccessFamily":
                return slotRadioAccessFamily.getOrDefault((Integer) args[0], radioAccessFamily);
            default:
                return Host.absent(method.getReturnType());
        }
    }
}
