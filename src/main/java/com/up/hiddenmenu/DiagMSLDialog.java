/*
 * Puts an MSL code in front of hidden screens. onCreate reads the target type and builds a
 * numeric, masked input of at most six digits. Its dialog's OK and Cancel go to
 * DiagMslClickListener with codes 1 and 0, and a cancel goes to DiagMslCancelListener.
 * showFotaDialog is a static second step: it shows FOTA and customer-OTA radio buttons set from
 * persist.sys.fu.FOTA, with clicks and OK handled by FotaToggleListener and FotaApplyListener. The
 * fields are package-visible, so those listeners can reach the input, target type and FOTA choice.
 */
package com.up.hiddenmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemProperties;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

/**
 * The MSL dialog in front of the DIAG, CMAS, OMA-DM, meta-mode and FOTA screens; "com.up.msldiagtype"
 * (1 to 5) picks the one DiagMslClickListener opens on a right code.
 */
public class DiagMSLDialog extends Activity {
    EditText mslEdit;
    int targetType;
    boolean useFota;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // A missing extra reads as 0.
        targetType = getIntent().getIntExtra("com.up.msldiagtype", 0);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_msl_input, null);
        mslEdit = (EditText) view.findViewById(R.id.msl_edit);
        // Digits only, echoed masked and capped at six characters by the length filter, which
        // refuses anything typed past six.
        mslEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mslEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mslEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton(R.string.msl_dialog_ok, new DiagMslClickListener(this, 1))
                .setNegativeButton(R.string.msl_dialog_cancel, new DiagMslClickListener(this, 0))
                .setOnCancelListener(new DiagMslCancelListener(this, 0))
                .create();
        // Only the buttons or back close it; outside touches do nothing.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /** The choice between FOTA and the customer OTA, kept in persist.sys.fu.FOTA. */
    static void showFotaDialog(DiagMSLDialog dialog) {
        // An unset property reads as false, so the customer OTA button starts checked.
        dialog.useFota = SystemProperties.getBoolean("persist.sys.fu.FOTA", false);
        View view = LayoutInflater.from(dialog).inflate(R.layout.dialog_fota, null);
        RadioButton fota = (RadioButton) view.findViewById(R.id.fota_fota);
        RadioButton customerOta = (RadioButton) view.findViewById(R.id.fota_customer_ota);
        // Exactly one button starts checked, mirroring useFota.
        fota.setChecked(dialog.useFota);
        customerOta.setChecked(!dialog.useFota);
        // Codes 0 and 1 tell the shared listener class which button was clicked.
        fota.setOnClickListener(new FotaToggleListener(dialog, 0));
        customerOta.setOnClickListener(new FotaToggleListener(dialog, 1));
        new AlertDialog.Builder(dialog)
                .setView(view)
                .setPositiveButton(R.string.dialog_ok, new FotaApplyListener(dialog, dialog.useFota))
                .setOnCancelListener(new DiagMslCancelListener(dialog, 0))
                .show();
    }
}
