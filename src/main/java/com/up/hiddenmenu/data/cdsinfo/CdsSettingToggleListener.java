/*
 * Writes a switch's checked state to one of two global boolean settings through the activity's
 * static setBooleanSetting helper. The mode given to the constructor picks which setting.
 */
package com.up.hiddenmenu.data.cdsinfo;

import android.widget.CompoundButton;

final class CdsSettingToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    final CdsConnectivityActivity activity;

    public CdsSettingToggleListener(CdsConnectivityActivity cdsConnectivityActivity, int mode) {
        this.mode = mode;
        this.activity = cdsConnectivityActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Mode 0 selects network_avoid_bad_wifi. Every other value, not only 1, selects
        // mobile_data_always_on.
        switch (this.mode) {
            case 0:
                CdsConnectivityActivity.setBooleanSetting(this.activity, "network_avoid_bad_wifi", isChecked);
                return;
            default:
                CdsConnectivityActivity.setBooleanSetting(this.activity, "mobile_data_always_on", isChecked);
                return;
        }
    }
}
