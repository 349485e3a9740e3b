/*
 * Queues monitor messages from any thread and drains them on the UI thread. enqueue, start and
 * next share the object lock. Before start, no run is posted, so messages pile up until start's
 * single post delivers the backlog.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.os.Handler;
import android.os.Looper;

import com.mediatek.mdml.EmMessage;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * Receives the decoded monitor messages for the detail screen, in arrival order. Once started, it
 * hands each on the UI thread to the shown components that read it: the chosen SIM's to all of
 * them, another SIM's to the multi-SIM summary only.
 */
final class TaskDriver implements Runnable {
    final LinkedList<MdmMessage> queue = new LinkedList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private CellInfoReader[] components;

    final synchronized void enqueue(MdmMessage message) {
        this.queue.add(message);
        if (components != null) {
            // Each posted run drains the whole queue, so a later run may find it empty and return
            // at once.
            main.post(this);
        }
    }

    synchronized void start(CellInfoReader[] components) {
        this.components = components;
        main.post(this);
    }

    private synchronized MdmMessage next() {
        return queue.poll();
    }

    @Override
    public void run() {
        for (MdmMessage message = next(); message != null; message = next()) {
            // ICD records (type 1) have no EM name: no component reads them.
            if (message.getType() != 3) {
                continue;
            }
            String name = ((EmMessage) message.payload).getName();
            for (CellInfoReader component : components) {
                if (Arrays.asList(component.getMessageIds()).contains(name)
                        && (message.getSize() == ComponentSelectActivity.protocol || component instanceof MdmViewManager)) {
                    // For every matching component, update is followed by endUpdate, once per
                    // message.
                    component.update(message.payload, name);
                    component.endUpdate();
                }
            }
        }
    }
}
