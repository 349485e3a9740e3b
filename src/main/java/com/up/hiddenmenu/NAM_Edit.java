/*
 * Lets the user edit the shared NAM.mdn and NAM.msid values. Each entry builds a dialog with a
 * ten-digit numeric field filled from the current value; the buttons go to NamEditClickListener
 * with codes 3 and 2 for MDN and 1 and 0 for MSID. The static validators check the length, store
 * the accepted value in NAM and return true when they had to show an error dialog instead.
 * onResume shows both values with dashes inserted.
 */
package com.up.hiddenmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.common.CommonUtils;
import app.hiddenmenu.NetworkUtils;

public class NAM_Edit extends PreferenceActivity implements Preference.OnPreferenceClickListener {
    PreferenceScreen mdnPreference;
    PreferenceScreen msidPreference;
    /**
     * Replaced by each showEditDialog call; the validators read namEdit.editText, so they always
     * see the field of the newest dialog.
     */
    private View dialogView;
    EditText editText;
    private TextView dialogHint;

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        addPreferencesFromResource(R.layout.nam_edit);
        mdnPreference = (PreferenceScreen) findPreference("p_nam_edit_mdn");
        mdnPreference.setOnPreferenceClickListener(this);
        msidPreference = (PreferenceScreen) findPreference("p_nam_edit_msid");
        msidPreference.setOnPreferenceClickListener(this);
    }

    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (preference == mdnPreference) {
            // showEditDialog must run first because it creates the editText and dialogHint that
            // the next lines fill.
            showEditDialog();
            editText.setText(NAM.mdn);
            dialogHint.setText(R.string.dialog_mdn_promte);
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.nam_title)
                    .setView(dialogView)
                    .setPositiveButton(R.string.dialog_ok,
                            new NamEditClickListener(this, 3))
                    .setNegativeButton(R.string.msl_dialog_cancel,
                            new NamEditClickListener(this, 2))
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return true;
        }

        if (preference == msidPreference) {
            showEditDialog();
            editText.setText(NAM.msid);
            dialogHint.setText(R.string.dialog_msid_promte);
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.nam_title)
                    .setView(dialogView)
                    .setPositiveButton(R.string.dialog_ok,
                            new NamEditClickListener(this, 1))
                    .setNegativeButton(R.string.msl_dialog_cancel,
                            new NamEditClickListener(this, 0))
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return true;
        }
        return false;
    }

    protected void onResume() {
        super.onResume();
        mdnPreference.setSummary(CommonUtils.insertDashes(NAM.mdn));
        msidPreference.setSummary(CommonUtils.insertDashes(NAM.msid));
    }

    /**
     * The text is read from namEdit.editText, but the length comes from the editText argument.
     * Under ten digits an error dialog appears with code 4 and nothing is stored. A valid MDN also
     * resets MSID to "000000" plus the last four characters of the device ID after
     * convertHexToDecimal; if that gives "...1234", MSID becomes "0000001234". Entering ten zeros
     * clears both values back to the zeros that NAM treats as unset.
     */
    static boolean validateMdn(NAM_Edit namEdit, EditText editText) {
        String inputMdn = namEdit.editText.getEditableText().toString();
        int length = editText.length();
        boolean bShowDialog = false;
        if (length < 10) {
            bShowDialog = true;
            AlertDialog dialog = new AlertDialog.Builder(namEdit)
                    .setTitle(R.string.nam_title)
                    .setMessage(R.string.dialog_mdn_length_short_promte)
                    .setPositiveButton(R.string.dialog_ok,
                            new NamEditClickListener(namEdit, 4))
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            if (!"0000000000".equals(inputMdn)) {
                NAM.mdn = inputMdn;
                StringBuilder sb = new StringBuilder("000000");
                TelephonyManager telephonyManager = (TelephonyManager) namEdit.getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId =  telephonyManager.getDeviceId();
                if (deviceId == null) {
                    deviceId = "";
                }
                deviceId = NetworkUtils.convertHexToDecimal(deviceId);
                deviceId = deviceId.substring(deviceId.length() - 4);
                String msid = sb.append(deviceId).toString();
                NAM.msid = msid;
            } else {
                NAM.mdn = "0000000000";
                NAM.msid = "0000000000";
            }

        }
        return bShowDialog;
    }


    /**
     * Same length rule as validateMdn, with code 5 for the error dialog; a valid value goes
     * straight into NAM.msid and its summary, without touching the MDN.
     */
    static boolean validateMsid(NAM_Edit namEdit, EditText editText) {
        String inputMsid = namEdit.editText.getEditableText().toString();
        int length = editText.length();
        boolean bShowDialog = false;
        if (length < 10) {
            bShowDialog = true;
            AlertDialog dialog = new AlertDialog.Builder(namEdit)
                    .setTitle(R.string.nam_title)
                    .setMessage(R.string.dialog_msid_length_short_promte)
                    .setPositiveButton(R.string.dialog_ok,
                            new NamEditClickListener(namEdit, 5))
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            NAM.msid = inputMsid;
            namEdit.msidPreference.setSummary(CommonUtils.insertDashes(inputMsid));
        }
        return bShowDialog;
    }

    private void showEditDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        dialogView = inflater.inflate(R.layout.dialog_nam_edit, null);
        editText = (EditText) dialogView.findViewById(R.id.et_nam_edit);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        InputFilter[] filters = new InputFilter[1];
        // The cap is ten characters and the validators reject fewer than ten, so only exactly ten
        // digits are accepted.
        filters[0] = new InputFilter.LengthFilter(10);
        editText.setFilters(filters);
        dialogHint = (TextView) dialogView.findViewById(R.id.tv_nam_edit);
    }
}
