/*
 * Offers one row per SIM slot and, on a tap, opens another app's activity with the chosen slot
 * index in the `mSimType` extra. `onCreate` builds the rows from the SIM count. `onItemClick`
 * reads the caller's intent extras to choose between a view activity and an edit activity in a
 * given package. It checks that the activity exists and is exported, launches it, and then always
 * finishes.
 */
package com.up.hiddenmenu;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class HmSimSelect extends Activity implements AdapterView.OnItemClickListener {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simselect);
		ListView listView = (ListView) findViewById(R.id.listview_sim_select);
		ArrayAdapter arrayAdapter;
		// More than one SIM gives at least two rows. A third row needs a count of three or more,
		// and a fourth needs a count of exactly four. A count of 0 or 1 falls to the single-row
		// branch.
		if (TelephonyManager.getDefault().getSimCount() > 1) {
			ArrayList<String> simNames = new ArrayList<String>();
			simNames.add(getString(R.string.select_sim1));
			simNames.add(getString(R.string.select_sim2));
			if (TelephonyManager.getDefault().getSimCount() >= 3) {
				simNames.add(getString(R.string.select_sim3));
			}
			if (TelephonyManager.getDefault().getSimCount() == 4) {
				simNames.add(getString(R.string.select_sim4));
			}
			arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, simNames);
		} else {
			ArrayList<String> simNames = new ArrayList<String>();
			simNames.add(getString(R.string.select_sim1));
			arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, simNames);
		}
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent simIntent = new Intent();
		// The `onlyView` extra defaults to true, so a caller that omits it gets the view activity.
		boolean isViewOnly = getIntent().getBooleanExtra("com.up.data.onlyView", true);
		String className;
		if (isViewOnly) {
			className = getIntent().getStringExtra("com.up.data.viewactivity");
		} else {
			className = getIntent().getStringExtra("com.up.data.editactivity");
		}
		Log.d("HmSimSelect", "viewonly = " + isViewOnly + ", activityName = " + className);
		ComponentName target = new ComponentName(getIntent().getStringExtra("com.up.data.packagename"), className);
		// A component that cannot be resolved or is not exported ends the screen without launching
		// anything, because `isExportedActivity` returns false for both cases.
		if (!isExportedActivity(target)) {
			Log.w("HmSimSelect", "activity not available: " + target.flattenToShortString());
			finish();
			return;
		}
		simIntent.setComponent(target);
		// The list position maps directly to `mSimType`: row 0 sends 0 and row 3 sends 3. Any
		// other position launches without the extra.
		switch (position) {
		case 0:
			simIntent.putExtra("mSimType", 0);
			break;
		case 1:
			simIntent.putExtra("mSimType", 1);
			break;
		case 2:
			simIntent.putExtra("mSimType", 2);
			break;
		case 3:
			simIntent.putExtra("mSimType", 3);
			break;
		default:
			break;
		}
		startActivity(simIntent);
		finish();
	}

	private boolean isExportedActivity(ComponentName component) {
		try {
			// Flags of 0 request only the basic `ActivityInfo`. A `NameNotFoundException` means
			// the package or class is not installed.
			ActivityInfo info = getPackageManager().getActivityInfo(component, 0);
			return info != null && info.exported;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
