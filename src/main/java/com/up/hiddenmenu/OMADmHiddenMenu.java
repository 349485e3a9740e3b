/*
 * Opens a settings screen in another package in a new task and finishes at once, so this activity
 * never shows its own UI.
 */
package com.up.hiddenmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class OMADmHiddenMenu  extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("zy", "OMADmHiddenMenu onCreate");
        Intent intent = new Intent();
        intent .setClassName("com.redbend.app",
            "com.redbend.client.oem.LaunchServerIndicatorSetting");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If the target package is not installed, startActivity throws ActivityNotFoundException
        // before finish is reached.
        startActivity(intent);
        finish();
    }

}
