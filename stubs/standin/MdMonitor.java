/*
 * Stand-in for the phone's modem-monitor service (md_monitor, mdmonitor.aidl.IMdMonitor): it opens
 * sessions, keeps each session's subscribed message ids and trap switch, and sends each EM
 * indication the modem reports (report) to the client's callback when a session with its trap on
 * subscribed it, as a monitor frame: type 3 (EM), payload length, then message id, SIM index, body
 * length and body, lengths and id in 2 bytes little-endian.
 */
package standin;

import android.os.Binder;
import android.os.IBinder;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mdmonitor.aidl.IMdMonitor;
import mdmonitor.aidl.MdMonitorCallbackStub;

public final class MdMonitor extends Binder implements IMdMonitor {
    /** Open sessions: id to subscribed message ids. */
    public final Map<Long, Set<Integer>> sessions = new HashMap<>();
    /** Sessions whose trap is on. */
    public final Set<Long> trapsOn = new HashSet<>();
    /** The client's callback; a later registration replaces it. */
    public MdMonitorCallbackStub callback;
    private long lastSession;

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public synchronized boolean registerCallback(MdMonitorCallbackStub callback) {
        this.callback = callback;
        return true;
    }

    @Override
    public synchronized long command(int code, String session, String argument) {
        if (code == 0) {
            sessions.put(++lastSession, new HashSet<>());
            return lastSession;
        }
        Long id = Long.valueOf(session);
        if (!sessions.containsKey(id) || code > 4 || code == 2 && argument == null) {
            return 1;
        }
        if (code == 1) {
            sessions.remove(id);
            trapsOn.remove(id);
        } else if (code == 2) {
            sessions.get(id).add(Integer.valueOf(argument));
        } else if (code == 3) {
            trapsOn.add(id);
        } else {
            trapsOn.remove(id);
        }
        return 0;
    }

    /** The modem reports EM message msgId of the SIM at simIndex with this body. */
    public void report(int simIndex, int msgId, byte[] body) {
        boolean wanted = false;
        MdMonitorCallbackStub client;
        synchronized (this) {
            for (Long id : trapsOn) {
                wanted |= sessions.get(id).contains(msgId);
            }
            client = callback;
        }
        if (!wanted || client == null) {
            return;
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        int length = 5 + body.length;
        frame.write(3);
        frame.write(length);
        frame.write(length >> 8);
        frame.write(msgId);
        frame.write(msgId >> 8);
        frame.write(simIndex);
        frame.write(body.length);
        frame.write(body.length >> 8);
        frame.write(body, 0, body.length);
        client.onData(frame.toByteArray());
    }
}
