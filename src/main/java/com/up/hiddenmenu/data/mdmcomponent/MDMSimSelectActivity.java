/*
 * Lets the user pick a SIM slot and starts the component picker for it. A tap hands the prepared
 * intent to SimSelectTask. The receiver for radio-capability changes is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.up.hiddenmenu.R;

import java.util.ArrayList;

import em.hal.SimInfo;

/**
 * Lists the SIMs to monitor. The chosen one's index goes to ComponentSelectActivity as mSimType once
 * the monitor library is loaded. A switch of the main-protocol SIM brings this screen back.
 */
public class MDMSimSelectActivity extends Activity implements AdapterView.OnItemClickListener {
    int currentSimId;
    private SimProtocolReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simselect);
        ArrayList<String> sims = new ArrayList<String>();
        sims.add(getString(R.string.select_sim1));
        // The second entry appears only on multi-SIM devices, so list position 0 or 1 equals the
        // slot index passed on as mSimType.
        if (TelephonyManager.getDefault().getSimCount() > 1) {
            sims.add(getString(R.string.select_sim2));
        }
        ListView listView = (ListView) findViewById(R.id.listview_sim_select);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, sims));
        listView.setOnItemClickListener(this);
        // Holds the SIM that was current when the screen was built; the activity holding it is
        // given to the receiver.
        currentSimId = SimInfo.getCurrentSim();
        receiver = new SimProtocolReceiver(this);
        registerReceiver(receiver, new IntentFilter("android.intent.action.ACTION_SET_RADIO_CAPABILITY_DONE"));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(this, ComponentSelectActivity.class).putExtra("mSimType", position);
        new SimSelectTask(this, intent).execute();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Every dialog id gets this non-cancelable progress dialog.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Wait MDML init...");
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onCreate; without it, the receiver would outlive the
        // activity and leak.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
