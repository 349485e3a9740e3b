/*
 * Receives output text and hands it to the activity's UI thread through a CdsUtilityTextUpdater,
 * since Android views may only be changed on that thread.
 */
package com.up.hiddenmenu.data.cdsinfo;

import app.telephony.OutputListener;

final class CdsUtilityOutput implements OutputListener {
    final CdsUtilityActivity activity;

    CdsUtilityOutput(CdsUtilityActivity activity) {
        this.activity = activity;
    }

    @Override // app.telephony.OutputListener
    public final void onOutput(String text) {
        this.activity.runOnUiThread(new CdsUtilityTextUpdater(this, text));
    }
}
