/*
 * Offers an edit entry and a done entry for MDN and MSID values that are held in static fields
 * shared with NAM_Edit and NAM_View. onCreate resets both values to ten zeros, and the code treats
 * ten zeros as "nothing entered". Back asks for confirmation, and done writes through
 * NamWriteThread and reboots, only when either value differs from zeros. The write thread is
 * joined before the reboot is requested.
 */
package com.up.hiddenmenu;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import app.common.CommonUtils;

public class NAM extends PreferenceActivity implements Preference.OnPreferenceClickListener {
    /**
     * Static, so the values entered in NAM_Edit are visible here and in NAM_View for as long as
     * the process lives.
     */
    public static String mdn;
    public static String msid;
    PreferenceScreen editMenu;
    PreferenceScreen doneMenu;
    TelephonyManager telephonyManager;

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        addPreferencesFromResource(R.layout.nam_menu);
        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

        mdn = "0000000000";
        msid = "0000000000";
        editMenu = (PreferenceScreen) findPreference("p_nam_edit_menu");
        editMenu.setOnPreferenceClickListener(this);
        doneMenu = (PreferenceScreen) findPreference("p_nam_done_menu");
        doneMenu.setOnPreferenceClickListener(this);

    }

    public boolean onKeyDown(int keycode, KeyEvent event) {
        CommonUtils.logDebug("NAM: keycode=" + keycode);
        if (keycode == KeyEvent.KEYCODE_BACK) {
            // When both values are still all zeros, back behaves normally and no dialog appears.
            if (!"0000000000".equals(mdn) || !"0000000000".equals(msid)) {
                // The positive button, labelled dialog_nam_no, maps to NamClickListener code 1,
                // and the negative button, labelled dialog_nam_yes, maps to code 0.
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.nam_title)
                        .setMessage(R.string.dialog_nam_quit_prompt)
                        .setPositiveButton(R.string.dialog_nam_no,
                                new NamClickListener(this, 1))
                        .setNegativeButton(R.string.dialog_nam_yes,
                                new NamClickListener(this, 0))
                        .create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                return true;
            }
        }
        return super.onKeyDown(keycode, event);
    }

    public boolean onPreferenceClick(Preference preference) {
        if (preference == editMenu) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.up.hiddenmenu", "com.up.hiddenmenu.NAM_Edit"));
            startActivity(intent);
        }
        if (preference == doneMenu) {
            // With nothing changed, done just finishes, with no write and no reboot.
            if (!"0000000000".equals(mdn) || !"0000000000".equals(msid)) {
                CommonUtils.logDebug("NAM: save mdn_msid start");
                NamWriteThread namWriteThread = new NamWriteThread(this);
                namWriteThread.start();
                // The reboot waits for the NV writes to end.
                try {
                    // The join runs on the UI thread, so the screen does not respond until the
                    // write thread ends.
                    namWriteThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                CommonUtils.logDebug("NAM: save mdn_msid end");
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                pm.reboot(null);
            }
            finish();
        }
        // Returns false for both entries, so normal preference handling still runs after this
        // listener.
        return false;
    }
}
