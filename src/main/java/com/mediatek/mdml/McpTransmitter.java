/*
 * Sends monitor commands over AIDL. The constructor looks the service up by its descriptor plus
 * "/default", links a death recipient and registers a callback whose McpReceiver turns incoming
 * bytes into frames for the listener. Each command becomes a MonitorCommand. Its code ordinal, its
 * session as decimal text and its argument go to command(). A missing or dead service, or a
 * RemoteException, makes the answer -1.
 */
package com.mediatek.mdml;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import mdmonitor.aidl.IMdMonitor;
import util.TrapListener;

/**
 * The library's command proxy: reaches the modem-monitor service, registers the callback that feeds
 * its frames through the receiver to the listener, and sends it MonitorCommands.
 */
public final class McpTransmitter {
    private IMdMonitor service;

    public McpTransmitter(TrapListener listener) {
        IBinder binder = ServiceManager.getService(IMdMonitor.DESCRIPTOR + "/default");
        // Without the service, this.service stays null and every later command answers -1, so
        // openSession gives -1 and the others FAIL.
        if (binder == null) {
            Log.e("MDML/AIDLMCPTransmitter", "MDM AIDL Service not found.");
            return;
        }
        AidlMonitorCallback callback = new AidlMonitorCallback();
        // The receiver is attached before registering, so frames arriving right after registration
        // already have a handler.
        callback.setHandler(new McpReceiver(listener));
        try {
            binder.linkToDeath(new AidlDeathRecipient(this), 0);
            this.service = (IMdMonitor) binder.queryLocalInterface(IMdMonitor.DESCRIPTOR);
            this.service.registerCallback(callback);
        } catch (RemoteException e) {
            // A failure in linking or registering leaves the transmitter without a service, as if
            // none had been found.
            this.service = null;
        }
    }

    /**
     * Clearing the field makes every later send answer -1 instead of calling a dead binder.
     */
    static void onAidlDied(McpTransmitter transmitter) {
        transmitter.service = null;
    }

    /** The new session's id, or -1. */
    public long openSession() {
        return send(MONITOR_CMD_CODE.OPEN_SESSION, 0, null);
    }

    /** Closes the session. */
    public MONITOR_CMD_RESP closeSession(long session) {
        return resp(send(MONITOR_CMD_CODE.CLOSE_SESSION, session, null));
    }

    public MONITOR_CMD_RESP subscribe(long session, int msgId) {
        // The message id travels as decimal text in the argument, e.g. 4660 as "4660".
        return resp(send(MONITOR_CMD_CODE.SUBSCRIBE, session, String.valueOf(msgId)));
    }

    public MONITOR_CMD_RESP onEnableTrap(long session) {
        return resp(send(MONITOR_CMD_CODE.ENABLE_TRAP, session, null));
    }

    /** Disables the session's trap. */
    public MONITOR_CMD_RESP disableTrap(long session) {
        return resp(send(MONITOR_CMD_CODE.DISABLE_TRAP, session, null));
    }

    private long send(MONITOR_CMD_CODE code, long session, String argument) {
        MonitorCommand command = new MonitorCommand(code, String.valueOf(session), argument);
        try {
            // OPEN_SESSION passes session 0, sent as "0"; the service's answer is returned as is.
            return this.service == null ? -1
                    : this.service.command(command.cmdCode.ordinal(), command.session, command.argument);
        } catch (RemoteException e) {
            return -1;
        }
    }

    private static MONITOR_CMD_RESP resp(long answer) {
        // Only an answer of exactly 0 counts as success; the -1 of a failed send maps to FAIL.
        return answer == 0 ? MONITOR_CMD_RESP.MONITOR_CMD_RESP_SUCCESS : MONITOR_CMD_RESP.MONITOR_CMD_RESP_FAIL;
    }
}
