/*
 * Runs one modem-monitor task off the UI thread, picked by the action code given at construction.
 * The start and apply actions call static helpers on ComponentSelectActivity and, on success, post
 * message 1 or 2 to the activity's handler. Start also sets the shared enabled flag. The stop
 * action disables the trap and closes the session through the command proxy when one is available.
 * It then stops the md_monitor service and clears the shared proxy and flag.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.os.SystemProperties;

import com.mediatek.mdml.MONITOR_CMD_RESP;

import em.hal.EmLog;

public final class MonitorTaskThread extends Thread {
    private int action;
    /**
     * Passed to the static helpers, and its handler receives the success messages.
     */
    final ComponentSelectActivity activity;

    public MonitorTaskThread(ComponentSelectActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    // 0: start the monitor, 1: apply the component selection, 2: stop the monitor
    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                if (ComponentSelectActivity.startMdmMonitor(this.activity)) {
                    this.activity.handler.sendEmptyMessage(1);
                    // The enabled flag is set only after a successful start; a failed start leaves
                    // it and the handler untouched.
                    ComponentSelectActivity.mdmMonitorEnabled = true;
                    return;
                }
                return;
            case 1:
                if (ComponentSelectActivity.applyComponentSelection(this.activity)) {
                    this.activity.handler.sendEmptyMessage(2);
                    return;
                }
                // A failed apply posts no message, so the handler learns only of success.
                return;
            case 2:
                String tag = "EmInfo/ComponentSelectActivity";
                EmLog.logDebug(tag, "Disable mdm monitor begin");
                if (ComponentSelectActivity.isCmdProxyAvailable()) {
                    MONITOR_CMD_RESP mdmlresp;
                    long mdmSessionId = ComponentSelectActivity.sessionId;
                    // Uses the static session id kept by ComponentSelectActivity.
                    mdmlresp = ComponentSelectActivity.getCmdProxy().disableTrap(mdmSessionId);
                    if (MONITOR_CMD_RESP.MONITOR_CMD_RESP_SUCCESS != mdmlresp) {
                        tag = "EmInfo/ComponentSelectActivity";
                        String msg = "Disable Trap fail";
                        EmLog.logDebug(tag, msg);
                    } else {
                        tag = "EmInfo/ComponentSelectActivity";
                        EmLog.logDebug(tag, "Disable Trap ok");
                    }
                    // The session is closed even when disabling the trap failed; both results are
                    // only logged.
                    mdmlresp = ComponentSelectActivity.getCmdProxy().closeSession(ComponentSelectActivity.sessionId);
                    if (MONITOR_CMD_RESP.MONITOR_CMD_RESP_SUCCESS != mdmlresp) {
                        tag = "EmInfo/ComponentSelectActivity";
                        String msg = "Close Session fail";
                        EmLog.logDebug(tag, msg);
                    } else {
                        tag = "EmInfo/ComponentSelectActivity";
                        EmLog.logDebug(tag, "Close Session ok");
                    }
                } else {
                    ComponentSelectActivity.mdmMonitorEnabled = false;
                    EmLog.logError("EmInfo/ComponentSelectActivity", "[deleteTask] m_cmdProxy is null, md_monitor service is stopped!");
                }
                // Setting ctl.stop asks Android init to stop the md_monitor service; this runs
                // whether or not a proxy was available.
                SystemProperties.set("ctl.stop", "md_monitor");
                ComponentSelectActivity.cmdProxy = null;
                ComponentSelectActivity.mdmMonitorEnabled = false;
                EmLog.logDebug("EmInfo/ComponentSelectActivity", "Disable mdm monitor end");
                return;
            // Any action other than 0, 1 or 2 does nothing.
            default:
                return;
        }
    }
}
