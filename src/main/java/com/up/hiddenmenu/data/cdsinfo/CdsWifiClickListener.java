/*
 * Click handler shared by the buttons of the Wi-Fi info screen; the action fixed at construction
 * picks which activity operation runs.
 */
package com.up.hiddenmenu.data.cdsinfo;

import android.view.View;

final class CdsWifiClickListener implements View.OnClickListener {
    public final int action;
    final CdsWifiInfoActivity activity;

    /**
     * One class serves several buttons: action 0 starts a scan, 1 refreshes info, any other value
     * opens the Wi-Fi settings.
     */
    public CdsWifiClickListener(CdsWifiInfoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                try {
                    // Exceptions from startScan, such as a SecurityException when permission is
                    // missing, are only printed, and the click then has no further effect.
                    this.activity.wifiManager.startScan();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                this.activity.updateInfo();
                return;
            default:
                CdsWifiInfoActivity.openWifiSettings(this.activity);
                return;
        }
    }
}
