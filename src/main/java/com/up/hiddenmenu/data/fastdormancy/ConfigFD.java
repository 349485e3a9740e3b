/*
 * Shows and sets the modem's fast dormancy mode, held in the AT+EPCT value, on SIM 0. onCreate
 * sends AT+EPCT? with what 0, and the set listener sends its command with what 1. Both replies
 * reach handleMessage on the main looper. A what of 1 only shows a success or failure toast; any
 * other successful reply refreshes returnData and epctValue and selects the matching radio button.
 */
package com.up.hiddenmenu.data.fastdormancy;

import android.app.Activity;
import android.os.AsyncResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.up.hiddenmenu.R;

import em.hal.EmHalUtils;

/**
 * The FD configuration: FD on, FD off (AT+EPCT bit 23) or legacy FD off (bit 22), read from the
 * modem (request 0) and set with FastDormancySetListener (request 1).
 */
public class ConfigFD extends Activity implements Handler.Callback {
    RadioGroup fdRadioGroup;
    /** The AT+EPCT parameters as read (id, value). */
    String[] returnData;
    /**
     * This stays -1 until a read succeeds.
     */
    int epctValue = -1;
    private final Handler handler = new Handler(Looper.getMainLooper(), this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_fd);
        fdRadioGroup = (RadioGroup) findViewById(R.id.fd_radio_group);
        findViewById(R.id.fd_set_button).setOnClickListener(new FastDormancySetListener(this));
        invokeAtCommand(this, new String[] {"AT+EPCT?", "+EPCT:"}, 0);
    }

    static void invokeAtCommand(ConfigFD owner, String[] command, int what) {
        // This always targets SIM slot 0. The what value given here is what handleMessage uses to
        // tell a read from a set.
        EmHalUtils.dispatch(0, command, owner.handler.obtainMessage(what));
    }

    /** The parameters of an AT+EPCT? reply line, e.g. "+EPCT: 0,4194304" gives {"0", "4194304"}. */
    static String[] epctParams(AsyncResult result) {
        String line = ((String[]) result.result)[0];
        // Takes the text after the first colon, trims it and splits it on commas. If the line has
        // no colon, indexOf returns -1, so the whole line is split.
        return line.substring(line.indexOf(':') + 1).trim().split(",");
    }

    @Override
    public boolean handleMessage(Message msg) {
        AsyncResult result = (AsyncResult) msg.obj;
        if (msg.what == 1) {
            // Every what 1 reply is a set reply; only its exception is checked.
            Toast.makeText(this, result.exception == null ? "Set FD success" : "Set FD fail", Toast.LENGTH_SHORT).show();
        } else if (result.exception == null) {
            returnData = epctParams(result);
            // The second parameter is the value; trim removes any space after the comma.
            epctValue = Integer.parseInt(returnData[1].trim());
            // Bit 23 takes precedence over bit 22. For example, 12582912 (0xC00000) selects FD
            // off, 4194304 (0x400000) selects legacy FD off, and 0 selects FD on.
            fdRadioGroup.check((epctValue & 0x800000) != 0 ? R.id.fd_off_radio
                    : (epctValue & 0x400000) != 0 ? R.id.fd_legacy_off_radio : R.id.fd_on_radio);
        }
        return true;
    }
}
