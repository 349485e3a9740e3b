package com.up.hiddenmenu.data.mdmcomponent;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Shows the components ticked in ComponentSelectActivity (extras mChecked, mSimType, mModemType);
 * while it lives, its taskDriver receives their decoded messages.
 */
public class MDMComponentDetailActivity extends Activity {
    static Handler handler;
    static TaskDriver taskDriver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskDriver = new TaskDriver();
    }

    @Override
    protected void onDestroy() {
        taskDriver = null;
        super.onDestroy();
    }
}
