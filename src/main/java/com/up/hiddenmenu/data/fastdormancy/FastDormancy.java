/*
 * Turns fast dormancy on or off by rewriting the modem's AT+EPCT value on SIM 0. onCreate reads
 * AT+EPCT? through epctHandler, and a successful reply is stored in epct using
 * ConfigFD.epctParams. The enable and disable buttons both need that stored reply. They rewrite
 * its value and send AT+EPCT=id,value, with the reply going to FastDormancyHandler. Until a read
 * succeeds, those buttons show dialog 201 instead.
 */
package com.up.hiddenmenu.data.fastdormancy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.up.hiddenmenu.R;

import em.hal.EmHalUtils;

/**
 * Fast dormancy on (request 101) or off (request 102), written into the modem's AT+EPCT value
 * (bit 23 = FD off), and the FD configuration (ConfigFD). A refused request shows dialog 201.
 */
public class FastDormancy extends Activity implements View.OnClickListener, Handler.Callback {
    private final FastDormancyHandler handler = new FastDormancyHandler(this);
    private final Handler epctHandler = new Handler(Looper.getMainLooper(), this);
    /** The AT+EPCT parameters as read (id, value), or null. */
    private String[] epct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fast_dormancy);
        findViewById(R.id.fd_enable_button).setOnClickListener(this);
        findViewById(R.id.fd_disable_button).setOnClickListener(this);
        findViewById(R.id.fd_config_button).setOnClickListener(this);
        // handleMessage does not check the what value 100; every message on epctHandler is taken
        // as this read's reply.
        EmHalUtils.dispatch(0, new String[] {"AT+EPCT?", "+EPCT:"}, epctHandler.obtainMessage(100));
    }

    @Override
    public boolean handleMessage(Message msg) {
        AsyncResult result = (AsyncResult) msg.obj;
        if (result.exception == null) {
            // A failed read leaves epct as it was, which is null at start.
            epct = ConfigFD.epctParams(result);
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fd_config_button) {
            startActivity(new Intent(this, ConfigFD.class));
            return;
        }
        // If the initial read has not succeeded yet, there is no id or value to write back.
        if (epct == null) {
            showDialog(201);
            return;
        }
        boolean on = view.getId() == R.id.fd_enable_button;
        // Bits 22 (legacy FD off) and 23 (FD off) are cleared; off sets bit 23 again.
        int value = Integer.parseInt(epct[1].trim()) & ~0xC00000 | (on ? 0 : 0x800000);
        // With id "0" and disable, this sends "AT+EPCT=0,8388608". The reply's what is 101 for
        // enable and 102 for disable.
        EmHalUtils.dispatch(0, new String[] {"AT+EPCT=" + epct[0] + "," + value, ""}, handler.obtainMessage(on ? 101 : 102));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Every dialog id gets this same message. showDialog creates it once per id and reuses it
        // after that.
        return new AlertDialog.Builder(this).setMessage(R.string.fd_request_failed)
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
