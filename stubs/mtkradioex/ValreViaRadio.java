/*
 * Stand-in for the vendor radio-ex HIDL service interface, one instance per SIM slot ("slot1" ..):
 * it takes the response binder and AT requests as strings, and answers each by its serial.
 * getService finds the instances the stand-in setup (standin.Host) registers.
 */
package mtkradioex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public interface ValreViaRadio {
    Map<String, ValreViaRadio> SERVICES = new HashMap<>();

    static ValreViaRadio getService(String name) {
        ValreViaRadio service = SERVICES.get(name);
        if (service == null) {
            throw new NoSuchElementException(name);
        }
        return service;
    }

    void setResponseFunctions(ValreViaResponseStub response);

    void sendRequestStrings(int serial, ArrayList<String> data);
}
