/*
 * Stand-in for the vendor modem-monitor service's interface (AIDL), registered with the service
 * manager as DESCRIPTOR + "/default"; standin/MdMonitor is the service.
 */
package mdmonitor.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMdMonitor extends IInterface {
    String DESCRIPTOR = "mdmonitor.aidl.IMdMonitor";

    /** The callback that receives the monitor frames. */
    boolean registerCallback(MdMonitorCallbackStub callback) throws RemoteException;

    /**
     * Runs command code on session: 0 open session (answers the new session id), 1 close session,
     * 2 subscribe (argument: the message id), 3 enable trap, 4 disable trap (answer 0 success,
     * 1 failure).
     */
    long command(int code, String session, String argument) throws RemoteException;
}
