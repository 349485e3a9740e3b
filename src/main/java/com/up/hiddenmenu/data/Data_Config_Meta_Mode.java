/*
 * Toggles one HmManager proinfo entry, index 3, between "1" and "0" with an On and an Off button.
 * onResume reads the stored value to decide which button is enabled. Each click writes the new
 * value and flips the buttons, so only the button that would change the state can be pressed.
 */
package com.up.hiddenmenu.data;

import android.app.Activity;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.hiddenmenu.HmManager;

import com.up.hiddenmenu.R;

import java.util.ArrayList;

public class Data_Config_Meta_Mode extends Activity implements View.OnClickListener {
    private ArrayList<String> mConfigMetaList = new ArrayList<String>();
    private Button onButton;
    private Button offButton;

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.meta_on:
                // Writes first and then logs a read-back, so the log shows what the store holds
                // after the write.
                HmManager.getInstance().writeProinfo(3, "1");
                Log.d("Data_Config_Meta_Mode", "click on = " + HmManager.getInstance().readProinfo(3));
                onButton.setText(R.string.action_on);
                // Disabling the pressed button prevents a repeat write of the same value.
                onButton.setEnabled(false);
                offButton.setText(R.string.action_off);
                offButton.setEnabled(true);
                break;
            case R.id.meta_off:
                HmManager.getInstance().writeProinfo(3, "0");
                Log.d("Data_Config_Meta_Mode", "click off = " + HmManager.getInstance().readProinfo(3));
                onButton.setText(R.string.action_on);
                onButton.setEnabled(true);
                offButton.setText(R.string.action_off);
                offButton.setEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_config_meta_mode);
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        TextView viewTitle = (TextView) findViewById(R.id.config_meta);
        viewTitle.setText(R.string.config_meta_title);
        onButton = (Button) findViewById(R.id.meta_on);
        onButton.setOnClickListener(this);
        offButton = (Button) findViewById(R.id.meta_off);
        offButton.setOnClickListener(this);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        String current_state = null;
        current_state = HmManager.getInstance().readProinfo(3);
        Log.d("Data_Config_Meta_Mode", "current_state  = " + current_state);
        // Only "1" counts as on. Null or any other value leaves On enabled and Off disabled.
        if ("1".equals(current_state)) {
            onButton.setText(R.string.action_on);
            onButton.setEnabled(false);
            offButton.setText(R.string.action_off);
            offButton.setEnabled(true);
        } else {
            onButton.setText(R.string.action_on);
            onButton.setEnabled(true);
            offButton.setText(R.string.action_off);
            offButton.setEnabled(false);
        }
    }

    @Override
    protected final void onStop() {
        super.onStop();
    }
}
