/*
 * Carries one unit of queued work: a message name, an EmMessage payload, a SIM id and a task id
 * that selects the action the queue handler runs. Both message constructors leave the id at 1; the
 * int-only constructor builds control tasks with an empty name, no payload and SIM id 0.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import com.mediatek.mdml.EmMessage;

final class MdmTask {
    private String msgName;
    private EmMessage payload;
    private int simId;
    /**
     * Defaults to 1; only MdmTask(int) sets another id.
     */
    private int taskId = 1;

    public MdmTask(String msgName, EmMessage payload, int simId) {
        this.msgName = msgName;
        this.payload = payload;
        this.simId = simId;
    }

    public final Object getPayload() {
        return this.payload;
    }

    public final String getMsgName() {
        return this.msgName;
    }

    public final int getSimId() {
        return this.simId;
    }

    public final int getTaskId() {
        return this.taskId;
    }

    @Override
    public final String toString() {
        return "Task ID: " + this.taskId + ", msgName: " + this.msgName + ", mSimID: " + this.simId;
    }

    // The extra int is accepted but not used; the task id stays 1.
    public MdmTask(String msgName, EmMessage payload, int simId, int ignored) {
        this.msgName = msgName;
        this.payload = payload;
        this.simId = simId;
    }

    public MdmTask(int taskId) {
        this.msgName = "";
        this.payload = null;
        this.simId = 0;
        this.taskId = taskId;
    }
}
