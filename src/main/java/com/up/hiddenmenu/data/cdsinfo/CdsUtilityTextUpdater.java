/*
 * Runnable that sets the activity's output view to the captured text; CdsUtilityOutput posts it
 * with runOnUiThread so it runs on the UI thread.
 */
package com.up.hiddenmenu.data.cdsinfo;

public final class CdsUtilityTextUpdater implements Runnable {
    public final CdsUtilityOutput output;
    public final String text;

    public CdsUtilityTextUpdater(CdsUtilityOutput output, String text) {
        this.output = output;
        this.text = text;
    }

    public final void run() {
        this.output.activity.outputView.setText(this.text);
    }
}
