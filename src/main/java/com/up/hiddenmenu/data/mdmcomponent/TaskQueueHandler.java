/*
 * Runs queued MdmTask objects one at a time on the handler's looper. Callers add or insert tasks
 * and post message 1, which starts the head task; message 2 drops a finished head and starts the
 * next. The task list, driverState and driverStatus are shared between threads, each guarded by
 * its own lock object.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import em.hal.EmLog;

final class TaskQueueHandler extends Handler {
    final MdmViewManager owner;

    private ArrayList taskQueue = new ArrayList();

    private Object queueLock = new Object();
    private Object stateLock = new Object();
    private Object statusLock = new Object();

    /**
     * 0 means idle, 1 a task is running, 2 the last task just finished; only handleMessage writes
     * it.
     */
    private int driverState = 0;
    /**
     * 0 marks the driver dead, and 1 lets addTask post message 1 at once. It starts at 2, where
     * added tasks wait for some later message 1.
     */
    private int driverStatus = 2;

    public TaskQueueHandler(MdmViewManager owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    /**
     * Static setter for a given handler's status; setting 0 makes addTask drop new tasks.
     */
    static void setDriverStatus(TaskQueueHandler taskQueueHandler, int status) {
        synchronized (taskQueueHandler.statusLock) {
            taskQueueHandler.driverStatus = status;
        }
    }

    /**
     * Sets the driver status and schedules the task. With a nonzero status the task goes to the
     * front, or just behind a running head; with 0 the queue is emptied except that head.
     */
    public final void insertTask(MdmTask mdmTask, int status) {
        synchronized (this.statusLock) {
            this.driverStatus = status;
        }
        synchronized (this.queueLock) {
            if (status != 0) {
                // Index of the first queued task with id 2, or 0 when there is none.
                int resetIndex = 0;
                int i = 0;
                while (true) {
                    if (i >= this.taskQueue.size()) {
                        break;
                    } else if (((MdmTask) this.taskQueue.get(i)).getTaskId() == 2) {
                        resetIndex = i;
                        break;
                    } else {
                        i++;
                    }
                }
                int first = 0;
                synchronized (this.stateLock) {
                    if (this.driverState == 1) {
                        first = 1;
                    }
                }
                // Removes the entries from first through resetIndex, stopping if the list runs
                // short. For example, a running queue [A, B, R(id 2), C] with first 1 and
                // resetIndex 2 loses B and R, leaving [A, C]. With no id-2 task and an idle
                // driver, only the head is removed.
                for (int j = first; j <= resetIndex; j++) {
                    if (first < this.taskQueue.size()) {
                        this.taskQueue.remove(first);
                    }
                }
                int insertAt = 0;
                synchronized (this.stateLock) {
                    if (this.driverState == 1) {
                        insertAt = 1;
                    }
                }
                // Keeps a running head in place, so [A, C] becomes [A, new, C].
                this.taskQueue.add(insertAt, mdmTask);
            } else {
                boolean running = false;
                synchronized (this.stateLock) {
                    if (this.driverState == 1) {
                        running = true;
                    }
                }
                if (running) {
                    MdmTask current = (MdmTask) this.taskQueue.get(0);
                    this.taskQueue.clear();
                    this.taskQueue.add(current);
                } else {
                    this.taskQueue.clear();
                }
                this.taskQueue.add(mdmTask);
            }
        }
        // Posts message 1 even when the status is 0, so the inserted task can start.
        sendMessage(obtainMessage(1));
    }

    public final void addTask(MdmTask mdmTask) {
        synchronized (this.queueLock) {
            if (isDriverDead()) {
                EmLog.logDebug("EmInfo/MDMComponentFT/UpdateTaskDriven", "Driver dead! current task returned " + mdmTask.toString());
                return;
            }
            this.taskQueue.add(mdmTask);
        }
        // Without status 1 the task only waits in the queue until another message 1 is handled.
        boolean running = false;
        synchronized (this.statusLock) {
            if (this.driverStatus == 1) {
                running = true;
            }
        }
        if (running) {
            sendMessage(obtainMessage(1));
        }
    }

    public final boolean isDriverDead() {
        boolean dead;
        synchronized (this.statusLock) {
            dead = this.driverStatus == 0;
        }
        return dead;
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
            // The head stays queued while it runs and is removed only by message 2, so at most one
            // task runs at a time.
            case 1:
                synchronized (this.queueLock) {
                    if (this.taskQueue.size() == 0) {
                        mdmTask = null;
                    } else {
                        mdmTask = (MdmTask) this.taskQueue.get(0);
                    }
                }
                // An empty queue leaves the driver idle.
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
                if (state == 1) {
                    return;
                }
                // A dead driver runs only id-2 tasks. For any other head, it queues an id-2 task
                // with status 0 through the owner's driver and stops.
                if (isDriverDead() && mdmTask.getTaskId() != 2) {
                    this.owner.driver.insertTask(new MdmTask(2), 0);
                    return;
                }
                synchronized (this.stateLock) {
                    this.driverState = 1;
                }
                // Id 0 starts InitTask, id 1 starts LabelCheckTask on this task, and any other id
                // asks the owner to refresh.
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
