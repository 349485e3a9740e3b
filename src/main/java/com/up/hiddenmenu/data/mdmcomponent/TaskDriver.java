package com.up.hiddenmenu.data.mdmcomponent;

import java.util.LinkedList;

/** Receives the decoded monitor messages for the detail screen, in arrival order. */
final class TaskDriver {
    final LinkedList<MdmMessage> queue = new LinkedList<>();

    final synchronized void enqueue(MdmMessage message) {
        this.queue.add(message);
    }
}
