package com.up.hiddenmenu.data.cdsinfo;

import app.telephony.OutputListener;

/**
 * Keeps the owning activity so CdsUtilityTextUpdater can reach its output view.
 */
final class CdsUtilityOutput implements OutputListener {
    final CdsUtilityActivity activity;

    CdsUtilityOutput(CdsUtilityActivity activity) {
        this.activity = activity;
    }
}
