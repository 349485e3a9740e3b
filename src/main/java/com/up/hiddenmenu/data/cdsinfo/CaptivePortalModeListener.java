/*
 * Maps the selected radio button to a captive portal mode number and writes it to the global
 * setting captive_portal_mode through the activity's context.
 */
package com.up.hiddenmenu.data.cdsinfo;

import android.provider.Settings;
import android.widget.RadioGroup;

import com.up.hiddenmenu.R;

final class CaptivePortalModeListener implements RadioGroup.OnCheckedChangeListener {
    final CdsConnectivityActivity activity;

    CaptivePortalModeListener(CdsConnectivityActivity cdsConnectivityActivity) {
        this.activity = cdsConnectivityActivity;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // 2 = avoid, 0 = ignore, 1 = prompt
        int mode;
        if (checkedId == R.id.avoid_mode) {
            mode = 2;
        } else if (checkedId == R.id.ignore_mode) {
            mode = 0;
        } else {
            // Any other id falls back to prompt, including -1, which RadioGroup passes when its
            // selection is cleared.
            mode = 1;
        }
        Settings.Global.putInt(this.activity.context.getContentResolver(), "captive_portal_mode", mode);
    }
}
