/*
 * Stand-in for the vendor radio-ex HAL of one SIM slot, as both its AIDL service (valrevia.ValreViaRadio)
 * and its HIDL one (mtkradioex.ValreViaRadio): it takes the app's response binder, runs each string
 * request's AT command (the first string) on the stand-in modem and answers it by serial with the
 * reply's information lines (only those starting with the second string, when one is given), or
 * with a RIL error when the modem answers ERROR.
 */
package standin;

import android.os.IBinder;

import callback.ResponseInfo;

import data.EmRadioData;

import java.util.ArrayList;
import java.util.Arrays;

import valrevia.ValreViaIndication;
import valrevia.ValreViaRadio;
import valrevia.ValreViaResponse;

public final class RadioEx implements ValreViaRadio, mtkradioex.ValreViaRadio {
    /** RIL_E_GENERIC_FAILURE. */
    private static final int GENERIC_FAILURE = 2;
    private ValreViaResponse aidlResponse;
    private mtkradioex.ValreViaResponseStub hidlResponse;

    /** Callers hold the binder that the service manager hands out, not this. */
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void setResponseFunctions(ValreViaResponse response, ValreViaIndication indication) {
        // The indication callback is dropped, so no unsolicited indications are ever sent, unlike
        // the radio HAL.
        aidlResponse = response;
    }

    @Override
    public void setResponseFunctions(mtkradioex.ValreViaResponseStub response) {
        hidlResponse = response;
    }

    @Override
    public void sendRequestStrings(int serial, String[] data) {
        String[] lines = run(data);
        aidlResponse.onStringsReceived(new EmRadioData(serial, lines == null ? GENERIC_FAILURE : 0),
                lines == null ? new String[0] : lines);
    }

    @Override
    public void sendRequestStrings(int serial, ArrayList<String> data) {
        String[] lines = run(data.toArray(new String[0]));
        hidlResponse.respondStrings(new ResponseInfo(serial, lines == null ? GENERIC_FAILURE : 0),
                new ArrayList<>(Arrays.asList(lines == null ? new String[0] : lines)));
    }

    /** The information lines of the modem's reply, or null for ERROR. */
    private static String[] run(String[] data) {
        String prefix = data.length > 1 ? data[1] : "";
        ArrayList<String> lines = new ArrayList<>();
        for (String line : Modem.execute(data[0]).split("\r\n")) {
            if (line.equals("ERROR")) {
                return null;
            }
            if (!line.isEmpty() && !line.equals("OK") && line.startsWith(prefix)) {
                lines.add(line);
            }
        }
        return lines.toArray(new String[0]);
    }
}
