/*
 * Receives raw byte arrays from the monitor service and forwards them, boxed into a list, to
 * whichever McpReceiver was set last.
 */
package com.mediatek.mdml;

import android.util.Log;

import java.util.ArrayList;

import mdmonitor.aidl.MdMonitorCallbackStub;

final class AidlMonitorCallback extends MdMonitorCallbackStub {
    private McpReceiver handler = null;

    public AidlMonitorCallback() {}

    @Override
    public final boolean onData(byte[] data) {
        // A null array is passed on as an empty list rather than dropped.
        ArrayList arrayList = new ArrayList();
        if (data != null) {
            for (byte value : data) {
                arrayList.add(value);
            }
        }
        // When no handler has been set, the data is discarded and false is returned.
        McpReceiver handler = this.handler;
        if (handler != null) {
            handler.receive(arrayList);
            return true;
        }
        Log.d("MDML/AIDLMDMonitorClientCallback", "MCPReceiver end without handler");
        return false;
    }

    public final void setHandler(McpReceiver handler) {
        this.handler = handler;
    }
}
