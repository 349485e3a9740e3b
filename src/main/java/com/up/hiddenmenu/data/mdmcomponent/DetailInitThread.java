/*
 * Runs one of two background setup steps for the detail screen, chosen by mode, and reports how it
 * went by sending an empty message to the activity's handler. Mode 0 initializes the view and then
 * enables the trap on the shared command proxy for the current session. Mode 1 starts the monitor.
 * Any other mode does nothing and sends no message.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import em.hal.EmLog;

public final class DetailInitThread extends Thread {
    final MDMComponentDetailActivity activity;
    private int mode;

    public DetailInitThread(MDMComponentDetailActivity activity, int mode) {
        super();
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch(mode) {
            case 0: {
                MDMComponentDetailActivity.initView(this.activity);
                // The proxy is checked before the trap call. When it is unavailable, message 4 is
                // sent instead of 3 and the thread ends.
                if(!ComponentSelectActivity.isCmdProxyAvailable()) {
                    EmLog.logDebug("EmInfo/MDMComponentDetailActivity",
                            "[InitTask] m_cmdProxy is null, md_monitor is stopped, finish");
                    this.activity.handler.sendEmptyMessage(4);
                    return;
                }
                try {
                    ComponentSelectActivity.getCmdProxy().onEnableTrap(ComponentSelectActivity.sessionId);
                } catch(Exception oops) {
                    EmLog.logError("EmInfo/MDMComponentDetailActivity",
                            "ComponentSelectActivity.m_cmdProxy.onEnableTrap failed! " + oops.toString());
                    this.activity.handler.sendEmptyMessage(4);
                    return;
                }
                // Message 3 is sent only when the trap call returns without an exception.
                this.activity.handler.sendEmptyMessage(3);
                return;
            }

            case 1: {
                MDMComponentDetailActivity.startMonitor(this.activity);
                // Mode 1 sends message 2 once startMonitor returns.
                this.activity.handler.sendEmptyMessage(2);
                return;
            }
        }
    }
}
