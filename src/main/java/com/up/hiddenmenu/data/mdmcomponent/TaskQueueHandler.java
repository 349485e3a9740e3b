package com.up.hiddenmenu.data.mdmcomponent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import em.hal.EmLog;

/**
 * Runs queued tasks one at a time on the given looper; while driverState is 1, the head of the
 * queue is the task in progress.
 */
final class TaskQueueHandler extends Handler {
    final MdmViewManager owner;

    private ArrayList taskQueue = new ArrayList();

    private Object queueLock = new Object();
    private Object stateLock = new Object();
    private Object statusLock = new Object();

    private int driverState = 0;
    private int driverStatus = 2;

    public TaskQueueHandler(MdmViewManager owner2, Looper looper) {
        super(looper);
        this.owner = owner2;
    }

    static void setDriverStatus(TaskQueueHandler taskQueueHandler, int i) {
        synchronized (taskQueueHandler.statusLock) {
            taskQueueHandler.driverStatus = i;
        }
    }

    /**
     * Sets the driver status to i and schedules the task. With nonzero i the task goes to the
     * front, or just behind a running head; with 0 the queue is emptied except that head.
     */
    public final void insertTask(MdmTask mdmTask, int i) {
        synchronized (this.statusLock) {
            this.driverStatus = i;
        }
        synchronized (this.queueLock) {
            if (i != 0) {
                int i2 = 0;
                int i3 = 0;
                while (true) {
                    if (i3 >= this.taskQueue.size()) {
                        break;
                    } else if (((MdmTask) this.taskQueue.get(i3)).getTaskId() == 2) {
                        i2 = i3;
                        break;
                    } else {
                        i3++;
                    }
                }
                int i4 = 0;
                synchronized (this.stateLock) {
                    if (this.driverState == 1) {
                        i4 = 1;
                    }
                }
                for (int i5 = i4; i5 <= i2; i5++) {
                    if (i4 < this.taskQueue.size()) {
                        this.taskQueue.remove(i4);
                    }
                }
                ArrayList arrayList = this.taskQueue;
                int i6 = 0;
                synchronized (this.stateLock) {
                    if (this.driverState == 1) {
                        i6 = 1;
                    }
                }
                arrayList.add(i6, mdmTask);
            } else {
                boolean z = false;
                synchronized (this.stateLock) {
                    if (this.driverState == 1) {
                        z = true;
                    }
                }
                if (z) {
                    MdmTask mdmTask2 = (MdmTask) this.taskQueue.get(0);
                    this.taskQueue.clear();
                    this.taskQueue.add(mdmTask2);
                } else {
                    this.taskQueue.clear();
                }
                this.taskQueue.add(mdmTask);
            }
        }
        sendMessage(obtainMessage(1));
    }

    /**
     * Refused while the driver is dead; otherwise queued, but processing is kicked off only when
     * status is 1.
     */
    public final void addTask(MdmTask mdmTask) {
        synchronized (this.queueLock) {
            if (isDriverDead()) {
                EmLog.logDebug("EmInfo/MDMComponentFT/UpdateTaskDriven", "Driver dead! current task returned " + mdmTask.toString());
                return;
            }
            this.taskQueue.add(mdmTask);
        }
        boolean z = false;
        synchronized (this.statusLock) {
            if (this.driverStatus == 1) {
                z = true;
            }
        }
        if (z) {
            sendMessage(obtainMessage(1));
        }
    }

    public final boolean isDriverDead() {
        boolean z;
        synchronized (this.statusLock) {
            z = this.driverStatus == 0;
        }
        return z;
    }

    @Override
    public final void handleMessage(Message message) {
        MdmTask mdmTask;
        switch (message.what) {
            case 2:
                // The current task is finished: drop it, then go on with the next one.
                synchronized (this.queueLock) {
                    if (this.taskQueue.size() > 0) {
                        this.taskQueue.remove(0);
                    }
                }
                synchronized (this.stateLock) {
                    this.driverState = 2;
                }
            // Case 2 falls through on purpose, so the next task starts at once.
            case 1:
                synchronized (this.queueLock) {
                    if (this.taskQueue.size() == 0) {
                        mdmTask = null;
                    } else {
                        mdmTask = (MdmTask) this.taskQueue.get(0);
                    }
                }
                // An empty queue sends the driver back to idle.
                if (mdmTask == null) {
                    synchronized (this.stateLock) {
                        this.driverState = 0;
                    }
                    return;
                }
                int state;
                synchronized (this.stateLock) {
                    state = this.driverState;
                }
                // A task is still running; it stays at the head until message 2 removes it.
                if (state == 1) {
                    return;
                }
                // When dead, only id-2 tasks run; anything else is replaced by an id-2 task
                // inserted with status 0, which clears pending work.
                if (isDriverDead() && mdmTask.getTaskId() != 2) {
                    this.owner.driver.insertTask(new MdmTask(2), 0);
                    return;
                }
                // Marked running before the task starts, so a repeated message 1 cannot start a
                // second one.
                synchronized (this.stateLock) {
                    this.driverState = 1;
                }
                int taskId = mdmTask.getTaskId();
                if (taskId == 0) {
                    new InitTask(this.owner).execute(new Void[0]);
                } else if (taskId == 1) {
                    new LabelCheckTask((ComponentManager) this.owner).execute(new MdmTask[]{mdmTask});
                } else {
                    this.owner.requestRefresh();
                }
                return;
            default:
                return;
        }
    }
}
