/*
 * Records the chosen spinner position in the PDP activity, moves focus back to the APN type
 * spinner and redraws the connect button so it matches the new entry.
 */
package com.up.hiddenmenu.data.cdsinfo;

import android.view.View;
import android.widget.AdapterView;

final class CdsPdpSelectionListener implements AdapterView.OnItemSelectedListener {
    final CdsPdpActivity activity;

    CdsPdpSelectionListener(CdsPdpActivity activity) {
        this.activity = activity;
    }

    public final void onItemSelected(AdapterView<?> adapter, View v, int pos, long id) {
        this.activity.selectedIndex = pos;
        this.activity.apnTypeSpinner.requestFocus();
        this.activity.updateConnectButton();
    }

    public final void onNothingSelected(AdapterView<?> adapter) {
    }
}
