/*
 * Runnable for a worker thread. Mode 0 expects a NetworkSelectListener target, applies the
 * activity's preferredNetworkMode to the radio, and posts 102 with arg1 set to 0 or -1. Any other
 * mode expects the activity itself as target, reads the current preferred type and posts 101. A
 * target that does not match the mode fails with ClassCastException.
 */
package com.up.hiddenmenu.data.networkselect;

import android.os.Message;

import em.hal.EmLog;

final class NetworkTypeTask implements Runnable {
    public final int mode;
    final Object target;

    public NetworkTypeTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        boolean succeeded;
        Message message;
        switch (this.mode) {
            case 0:
                // This is a blocking call. It uses subId and preferredNetworkMode as they are when
                // the task runs, which the listener may have changed after starting the thread.
                succeeded = ((NetworkSelectListener) this.target).activity.telephonyManager.setPreferredNetworkType(((NetworkSelectListener) this.target).activity.subId, ((NetworkSelectListener) this.target).activity.preferredNetworkMode);
                message = new Message();
                message.what = 102;
                short result;
                if (succeeded) {
                    result = 0;
                } else {
                    result = -1;
                }

                message.arg1 = result;
                ((NetworkSelectListener) this.target).activity.uiHandler.sendMessage(message);
                break;
            default:
                // When telephonyManager is null, only an error is logged, so no 101 message is
                // sent and the selection stays as it was.
                if (((NetworkSelectActivity93) this.target).telephonyManager != null) {
                    // The per-subscription manager returns the type as an int. A negative value
                    // reaches the handler's 101 case as a failed query.
                    int preferredType = ((NetworkSelectActivity93) this.target).telephonyManager.createForSubscriptionId(((NetworkSelectActivity93) this.target).subId).getPreferredNetworkType(((NetworkSelectActivity93) this.target).subId);
                    message = new Message();
                    message.what = 101;
                    message.arg1 = preferredType;
                    ((NetworkSelectActivity93) this.target).uiHandler.sendMessage(message);
                } else {
                    EmLog.logError("NetworkMode93", "mTelephonyManager = null");
                }
        }

    }
}
