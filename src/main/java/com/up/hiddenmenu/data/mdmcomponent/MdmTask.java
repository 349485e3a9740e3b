package com.up.hiddenmenu.data.mdmcomponent;

import com.mediatek.mdml.EmMessage;

final class MdmTask {
    private String msgName;
    private EmMessage payload;
    private int simId;
    /**
     * Defaults to 1, so every constructor except the int-only one yields a task with id 1.
     */
    private int taskId = 1;

    public MdmTask(String msgName2, EmMessage payload2, int simId2) {
        this.msgName = msgName2;
        this.payload = payload2;
        this.simId = simId2;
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
    public MdmTask(String msgName2, EmMessage payload2, int simId2, int ignored) {
        this.msgName = msgName2;
        this.payload = payload2;
        this.simId = simId2;
    }

    /**
     * Builds a task identified only by its id, with an empty name, no payload and SIM 0.
     */
    public MdmTask(int taskId2) {
        this.msgName = "";
        this.payload = null;
        this.simId = 0;
        this.taskId = taskId2;
    }
}
