/*
 * Runs ping commands typed into commandInput through the bound CdsPingService. onCreate binds the
 * service with BIND_AUTO_CREATE. The spinner's selection listener, the service connection and the
 * output listener are each given this activity, and they share pingType, pingBinder and outputView
 * through package-visible fields. pingBinder stays null until something sets it, and until then
 * the Run button does nothing.
 */
package com.up.hiddenmenu.data.cdsinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.telephony.OutputListener;

import com.up.hiddenmenu.R;

/**
 * Runs ping or ping6 through CdsPingService and shows its output as it comes.
 */
public class CdsUtilityActivity extends Activity {
    EditText commandInput;
    TextView outputView;
    int pingType = 4098;
    CdsPingBinder pingBinder;
    OutputListener outputListener = new CdsUtilityOutput(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cds_utility);
        this.commandInput = (EditText) findViewById(R.id.command);
        this.outputView = (TextView) findViewById(R.id.output);
        ((Spinner) findViewById(R.id.ping_type)).setOnItemSelectedListener(new CdsUtilitySelectionListener(this));
        findViewById(R.id.run).setOnClickListener(v -> {
            // The count and the address are part of the command text; a run stops after 60 s.
            if (this.pingBinder != null) {
                // The whole command text goes to the binder unchanged, so the user must type the
                // ping options and the address. The click is ignored while pingBinder is still
                // null.
                this.pingBinder.configurePing(this.commandInput.getText().toString(), 0, 0, 60);
            }
        });
        // BIND_AUTO_CREATE creates the service if it is not already running. pingBinder is not set
        // here, so the service becomes usable only later.
        bindService(new Intent(this, CdsPingService.class), new CdsUtilityServiceConnection(this),
                Context.BIND_AUTO_CREATE);
    }
}
