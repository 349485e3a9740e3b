/*
 * Stand-in for the vendor modem-monitor service's callback interface stub (AIDL): the service calls
 * onData with each run of monitor frame bytes.
 */
package mdmonitor.aidl;

import android.os.Binder;

public abstract class MdMonitorCallbackStub extends Binder {
    public abstract boolean onData(byte[] data);
}
