/*
 * Runs the live detail screen for the chosen components. Progress dialog 0 covers startup. The
 * static handler and taskDriver let the init threads and the message source reach the current
 * instance, and handleMessage advances startup as each message arrives on the main looper.
 * onDestroy clears taskDriver and resets every shown component.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.up.hiddenmenu.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import em.hal.EmLog;

/**
 * Shows the components ticked in ComponentSelectActivity (extras mChecked, mSimType, mModemType)
 * live: DetailInitThread 0 builds their views and switches the trap on (message 3), DetailInitThread
 * 1 starts the monitor (message 2), from then on taskDriver hands each message to the components
 * that read it. Message 4, a stopped monitor, shows the dialog that closes the screen.
 */
public class MDMComponentDetailActivity extends Activity implements Handler.Callback {
    static Handler handler;
    static TaskDriver taskDriver;
    CellInfoReader[] components;
    int simType, modemType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdm_component_detail);
        // The mChecked extra must be present, because Arrays.asList on a null array throws
        // NullPointerException. Components are matched against this list by title.
        List<String> checked = Arrays.asList(getIntent().getStringArrayExtra("mChecked"));
        simType = getIntent().getIntExtra("mSimType", 0);
        modemType = getIntent().getIntExtra("mModemType", 0);
        EmLog.logDebug("EmInfo/MDMComponentDetailActivity", "SIM " + simType + ", modem " + modemType + ": " + checked);
        ArrayList<CellInfoReader> shown = new ArrayList<CellInfoReader>();
        for (CellInfoReader component : ComponentSelectActivity.getComponents(this)) {
            if (checked.contains(component.getTitle())) {
                shown.add(component);
            } else {
                // Components that were not ticked are reset now; the ticked ones are reset only
                // when the screen is destroyed.
                component.reset();
            }
        }
        components = shown.toArray(new CellInfoReader[0]);
        // The handler is built on the main looper with this activity as its callback, so
        // handleMessage runs on the UI thread whichever thread sends the message.
        handler = new Handler(Looper.getMainLooper(), this);
        taskDriver = new TaskDriver();
        // The progress dialog is up before phase 0 starts, so it covers all of startup until
        // message 2 or 4 removes it.
        showDialog(0);
        new DetailInitThread(this, 0).start();
    }

    /** Puts the components' views on the screen, on the UI thread. */
    static void initView(MDMComponentDetailActivity activity) {
        activity.runOnUiThread(() -> {
            LinearLayout list = (LinearLayout) activity.findViewById(R.id.mdm_detail_list);
            for (CellInfoReader component : activity.components) {
                // A height of 0 with weight 1 gives each component an equal share of the list's
                // height.
                list.addView(component.getView(),
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
        });
    }

    static void startMonitor(MDMComponentDetailActivity activity) {
        // The field is read once into a local, so onDestroy setting it to null between the check
        // and the call cannot cause a NullPointerException. After onDestroy, the monitor is not
        // started.
        TaskDriver driver = taskDriver;
        if (driver != null) {
            driver.start(activity.components);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 3) {
            new DetailInitThread(this, 1).start();
        } else if (message.what == 2) {
            removeDialog(0);
        } else if (message.what == 4 && !isFinishing()) {
            removeDialog(0);
            showDialog(1);
        }
        // Every message is reported as handled, including unknown codes.
        return true;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 1) {
            return new AlertDialog.Builder(this).setTitle("Error").setMessage("Modem monitor is stopped")
                    .setCancelable(false).setPositiveButton(android.R.string.ok, new CloseDialogListener(this))
                    .create();
        }
        // Any id other than 1 gets this progress dialog. It is not cancelable, so it stays until
        // removeDialog(0) runs.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Wait MDML start...");
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    protected void onDestroy() {
        taskDriver = null;
        for (CellInfoReader component : components) {
            component.reset();
        }
        super.onDestroy();
    }
}
