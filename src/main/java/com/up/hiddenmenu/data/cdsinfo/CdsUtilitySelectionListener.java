/*
 * Maps the chosen spinner entry to a ping type code by adding 4098 to its position; the first two
 * entries also prefill a ping command.
 */
package com.up.hiddenmenu.data.cdsinfo;

import android.view.View;
import android.widget.AdapterView;

final class CdsUtilitySelectionListener implements AdapterView.OnItemSelectedListener {
    final CdsUtilityActivity activity;

    CdsUtilitySelectionListener(CdsUtilityActivity activity) {
        this.activity = activity;
    }

    public final void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
        // Position 0 gives 4098 (ping) and 1 gives 4099 (ping6); higher positions keep the current
        // command text.
        int pingType = position + 4098;
        if (pingType == 4098) {
            this.activity.commandInput.setText("ping -c 5 www.google.com");
        } else if (pingType == 4099) {
            this.activity.commandInput.setText("ping6 -c 5 www.google.com");
        }
        this.activity.pingType = pingType;
        this.activity.commandInput.requestFocus();
        // Places the cursor after the last character so the user can extend the command.
        this.activity.commandInput.setSelection(this.activity.commandInput.getText().length());
    }

    public final void onNothingSelected(AdapterView<?> adapter) {
    }
}
