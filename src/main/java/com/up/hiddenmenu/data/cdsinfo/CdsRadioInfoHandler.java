/*
 * Delivers AT command results to the radio info activity: message 1004 carries an AsyncResult in
 * obj, which goes to onAtCommandResponse, and other codes are dropped.
 */
package com.up.hiddenmenu.data.cdsinfo;

import android.os.AsyncResult;
import android.os.Handler;
import android.os.Message;

final class CdsRadioInfoHandler extends Handler {
    final CdsRadioInfoActivity activity;

    CdsRadioInfoHandler(CdsRadioInfoActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1004:
                this.activity.onAtCommandResponse((AsyncResult) msg.obj);
                return;
            default:
                return;
        }
    }
}
