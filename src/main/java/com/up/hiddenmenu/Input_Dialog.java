/*
 * Runs a small dialog-styled screen for typing one value, in a mode set by the `com.up.dialogtype`
 * extra. In mode 1 the user enters an MDN and in mode 2 an MSID; the results go into the static
 * `NAM.mdn` and `NAM.msid` fields. `onCreate` sizes the window from the display width, fills the
 * prompt, and pre-fills the input from the `com.up.nam.mdn` and `com.up.nam.msid` extras.
 * `onClick` validates the length when OK is pressed: too short shows an alert and keeps the screen
 * open, while a valid entry stores the value and finishes. Other modes mask the input and allow
 * six characters.
 */
package com.up.hiddenmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.hiddenmenu.LogUtils;
import app.hiddenmenu.NetworkUtils;

public class Input_Dialog extends Activity implements View.OnClickListener {
	Button cancelButton;
	String title;
	String prompt;
	String initialMdn = "";
	/**
	 * This is the input length cap. It rises above 10 only when the pre-filled MDN is longer than
	 * 10 characters.
	 */
	int maxLength = 10;
	EditText inputEdit;
	Button okButton;
	ProgressDialog progressDialog;
	TextView promptView;
	String msid = "";
	/**
	 * Mode 1 is MDN entry and mode 2 is MSID entry. Mode 3 only changes the window height, and any
	 * other value gets the masked six-character input.
	 */
	int dialogType = 0;

	@Override
	public final void onClick(View v) {
		boolean isShowDialog = false;
		StringBuilder sb;
		switch (v.getId()) {
		case R.id.mdn_input_cancel:
			finish();
			return;
		case R.id.mdn_input_ok:
			switch (dialogType) {
			case 1:
				String inputMdn = inputEdit.getEditableText().toString();
				// The length is checked against 10 even when `maxLength` allows more. Exactly 10
				// or more digits is accepted, and 9 or fewer shows the short-length alert.
				if (inputEdit.length() >= 10) {
					String oldMdn = NAM.mdn;
					// The all-zero MDN is a special case: it resets both the MDN and the MSID to
					// ten zeros instead of deriving an MSID.
					if (!"0000000000".equals(inputMdn)) {
						NAM.mdn = inputMdn;
						// MSID is "000000" followed by the last four digits of the decimal device id
						sb = new StringBuilder("000000");
						TelephonyManager tManager = (TelephonyManager) getSystemService("phone");
						String imei = tManager.getDeviceId();
						String decimalId = NetworkUtils.convertHexToDecimal(imei != null ? imei : "");
						// For example, a decimal device id ending in 5678 gives the MSID
						// 0000005678. A null device id is passed as an empty string.
						NAM.msid = sb.append(decimalId.substring(decimalId.length() - 4)).toString();
					} else {
						NAM.mdn = "0000000000";
						NAM.msid = "0000000000";
					}
				} else {
					isShowDialog = true;
					AlertDialog notifyDialog = new AlertDialog.Builder(this).setTitle(R.string.nam_title).setMessage(R.string.dialog_mdn_length_short_promte).setPositiveButton(R.string.dialog_ok, new DismissClickListener(0)).create();
					notifyDialog.setCanceledOnTouchOutside(false);
					notifyDialog.show();
				}
				// The screen stays open while the alert is showing, so the user can correct the
				// entry.
				if (!isShowDialog) {
					finish();
					break;
				}
				break;
			case 2:
				String inputMsid = inputEdit.getEditableText().toString();
				if (inputEdit.length() >= 10) {
					NAM.msid = inputMsid;
				} else {
					isShowDialog = true;
					AlertDialog notifyDialog = new AlertDialog.Builder(this).setTitle(R.string.nam_title).setMessage(R.string.dialog_msid_length_short_promte).setPositiveButton(R.string.dialog_ok, new DismissClickListener(1)).create();
					notifyDialog.setCanceledOnTouchOutside(false);
					notifyDialog.show();
				}
				if (!isShowDialog) {
					// Only the MSID mode reports `RESULT_OK` to the caller. The MDN mode finishes
					// without setting a result.
					setResult(RESULT_OK, new Intent());
					finish();
					break;
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_dialog);
		dialogType = getIntent().getIntExtra("com.up.dialogtype", 0);
		initialMdn = getIntent().getStringExtra("com.up.nam.mdn");
		msid = getIntent().getStringExtra("com.up.nam.msid");
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		promptView = (TextView) findViewById(R.id.input_dialog_promte);
		promptView.setTextSize(20.0f);
		inputEdit = (EditText) findViewById(R.id.mdn_input_edit);
		inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		okButton = (Button) findViewById(R.id.mdn_input_ok);
		okButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.mdn_input_cancel);
		cancelButton.setOnClickListener(this);
		Display display = getWindowManager().getDefaultDisplay();
		// Both the window height and the button widths are derived from the display width. For a
		// display 1080 px wide, the window is 1026 by 756, mode 3 makes it 1026 by 810, and each
		// button is 378 wide.
		int dialogWidth = (int) (((double) display.getWidth()) * 0.95d);
		int dialogHeight = (int) (((double) display.getWidth()) * 0.7d);
		if (dialogType == 3) {
			dialogHeight = (int) (((double) display.getWidth()) * 0.75d);
		}
		getWindow().setLayout(dialogWidth, dialogHeight);
		okButton.setTextSize(20.0f);
		okButton.getLayoutParams().width = (int) (((double) display.getWidth()) * 0.35d);
		cancelButton.setTextSize(20.0f);
		cancelButton.getLayoutParams().width = (int) (((double) display.getWidth()) * 0.35d);
		// For modes other than 1 and 2, `title` and `prompt` stay null when they are passed to
		// `setTitle` and `setText`.
		switch (dialogType) {
		case 1:
			title = getResources().getString(R.string.nam_title);
			prompt = getResources().getString(R.string.dialog_mdn_promte);
			break;
		case 2:
			title = getResources().getString(R.string.nam_title);
			prompt = getResources().getString(R.string.dialog_msid_promte);
			break;
		}
		setTitle(title);
		promptView.setText(prompt);
		if (dialogType == 1 || dialogType == 2) {
			// For example, a pre-filled MDN of 12 characters sets `maxLength` to 12 so the value
			// is not truncated. A null or shorter value keeps the cap at 10.
			if (initialMdn == null || initialMdn.length() <= 10) {
				inputEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
			} else {
				maxLength = initialMdn.length();
				inputEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
			}
			if (initialMdn != null) {
				inputEdit.setText(initialMdn);
				Selection.setSelection(inputEdit.getText(), initialMdn.length());
			}
			// A non-null MSID extra replaces the pre-filled MDN in the field and switches the
			// input from numeric to plain text.
			if (msid != null) {
				StringBuilder sb = new StringBuilder("input_dialog::mMSIDvalues:");
				LogUtils.appendAndLog(sb, msid);
				inputEdit.setText(msid);
				inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				inputEdit.setText(msid);
			}
		} else {
			// Modes other than 1 and 2 hide the typed characters and cap the input at six.
			inputEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			inputEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
		}
		new InputResetHandler(this);
		setFinishOnTouchOutside(false);
	}
}
