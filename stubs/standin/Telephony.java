/*
 * Stand-in for the phone process's telephony services, one object behind several binders: the
 * "phone" service (ITelephony, which the hidden TelephonyManager calls reach): the modem's NV items
 * (MDN 3000, MSID 3001), the PRL version, the SIM's logical channels for APDUs, the preferred
 * network type, the radio access family of each slot, the line-1 number set for display, the
 * carrier's MMS user agent and the IMS features of the slots (standin.Ims); the SMS service
 * ("isms"): the cell-broadcast message ids received; the subscription service ("isub"): the SIM's
 * subscription and its number; the subscriber info service ("iphonesubinfo"): the line number
 * (the MDN) and the ISIM's private and public user identities, in the home network domain of the
 * IMSI (3GPP TS 23.003). Calls it does not know answer like an absent service (null, 0, false).
 */
package standin;

import android.os.RemoteException;
import android.telephony.IccOpenLogicalChannelResponse;
import android.telephony.RadioAccessFamily;

import com.android.ims.internal.IImsServiceFeatureCallback;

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
    /** The cell-broadcast message ids the SMS service receives. */
    public final java.util.Set<Integer> cellBroadcastIds = new java.util.TreeSet<>();
    /** The line-1 number set for display, also stored as the subscription's number; null until set. */
    public String line1NumberForDisplay;
    private int openChannels;

    Telephony() {
        nvItems.put(3000, "3125550100");
        nvItems.put(3001, "3125550100");
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws RemoteException {
        switch (method.getName()) {
            case "nvWriteItem":
                nvItems.put((Integer) args[0], (String) args[1]);
                return true;
            case "getCdmaMin":
                return nvItems.get(3001);
            case "getCdmaPrlVersion":
                return ShadowPhoneFactory.state().prlVersion;
            case "iccOpenLogicalChannel":
                // Every open succeeds whatever AID is asked for, unlike a real SIM without that
                // applet; channel numbers go 1, 2, 3 and are never reused, since closing does not
                // lower the count.
                return new IccOpenLogicalChannelResponse(++openChannels, IccOpenLogicalChannelResponse.STATUS_NO_ERROR,
                        new byte[] {(byte) 0x90, 0});
            case "iccTransmitApduLogicalChannel":
                apdus.add(args[1] + ":" + args[2] + "," + args[3] + "," + args[4] + "," + args[5] + "," + args[6]
                        + "," + args[7]);
                // Every APDU gets the success status word "9000" with no data, whatever it asks,
                // where a real card answers each command by its contents.
                return "9000";
            case "iccCloseLogicalChannel":
                return true;
            case "setLine1NumberForDisplayForSubscriber":
                line1NumberForDisplay = (String) args[2];
                return true;
            case "setPhoneNumber":
                line1NumberForDisplay = (String) args[2];
                return null;
            case "getLine1NumberForDisplay":
                // Only Host.SUB_ID has a number; any other subscription id gets null rather than
                // its own line number.
                return (Integer) args[0] == Host.SUB_ID ? line1NumberForDisplay : null;
            case "getLine1NumberForSubscriber":
                return (Integer) args[0] == Host.SUB_ID ? nvItems.get(3000) : null;
            case "setAllowedNetworkTypesForReason":
                allowedNetworkTypes = (Long) args[2];
                return true;
            case "enableCellBroadcastRangeForSubscriber":
            case "disableCellBroadcastRangeForSubscriber":
                boolean enable = method.getName().startsWith("enable");
                for (int id = (Integer) args[1]; id <= (Integer) args[2]; id++) {
                    if (enable) {
                        cellBroadcastIds.add(id);
                    } else {
                        cellBroadcastIds.remove(id);
                    }
                }
                return true;
            case "getAllowedNetworkTypesBitmask":
                return (int) allowedNetworkTypes;
            case "getRadioAccessFamily":
                return slotRadioAccessFamily.getOrDefault((Integer) args[0], radioAccessFamily);
            case "getMmsUserAgent":
                return "HiddenMenuPhone/1.0";
            case "getMmsUAProfUrl":
                return "http://uaprof.example.com/phone.xml";
            case "registerMmTelFeatureCallback":
                Ims.INSTANCE.connect((Integer) args[0], (IImsServiceFeatureCallback) args[1]);
                return null;
            case "getPhoneId":
                return (Integer) args[0] == Host.SUB_ID ? 0 : -1;
            case "getIsimImpi":
                return ShadowPhoneFactory.state().subscriberId + "@" + imsDomain();
            case "getIsimImpu":
                return new String[] {"sip:" + nvItems.get(3000) + "@" + imsDomain()};
            default:
                return Host.absent(method.getReturnType());
        }
    }

    /** ims.mnc<MNC>.mcc<MCC>.3gppnetwork.org, from the IMSI (three-digit MNC). */
    private static String imsDomain() {
        String imsi = ShadowPhoneFactory.state().subscriberId;
        return "ims.mnc" + imsi.substring(3, 6) + ".mcc" + imsi.substring(0, 3) + ".3gppnetwork.org";
    }
}
