/*
 * Handles the AT command button: strips whitespace from the typed command and rejects it if empty,
 * blocked or a query. Otherwise it passes the command to the activity, adding a suffix when the
 * C2K box is checked.
 */
package com.up.hiddenmenu.data.cdsinfo;

import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

final class CdsRadioAtCommandListener implements View.OnClickListener {
    final CdsRadioInfoActivity activity;

    CdsRadioAtCommandListener(CdsRadioInfoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // All whitespace is removed, e.g. " AT + CSQ " becomes "AT+CSQ".
        String atCommand = this.activity.atCommandInput.getText().toString().replaceAll("\\s+", "");
        Log.v("CDSINFO/Radio", "Execute AT command:" + atCommand);
        if (atCommand.isEmpty()) {
            Log.v("CDSINFO/Radio", "Ingore empty cmd");
        } else if (Build.IS_USER && atCommand.toUpperCase().startsWith("AT+EGMR=1")) {
            this.activity.showMessage("This command is not allowed in UserBuild");
        } else if (this.activity.multiSimConfig == TelephonyManager.MultiSimVariants.DSDA && atCommand.toUpperCase().startsWith("AT+EGMR=1,10")) {
            this.activity.showMessage("IMEI_WARNING_MSG");
        } else if (atCommand.contains("?")) {
            this.activity.showMessage("Query AT command is not allowed !");
        } else {
            // A missing AT+ prefix is only logged; the command is still sent.
            if (!atCommand.toUpperCase().startsWith("AT+")) {
                Log.v("CDSINFO/Radio", "AT command don't start with AT+");
            }
            if (this.activity.c2kCheckBox.isChecked()) {
                try {
                    // The suffix is appended with no separator, so AT+CSQ becomes
                    // AT+CSQDESTRILD:C2K.
                    this.activity.sendAtCommand(atCommand.concat("DESTRILD:C2K"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            this.activity.sendAtCommand(atCommand);
        }
    }
}
