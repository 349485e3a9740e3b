/*
 * Screen that shows the current CDMA cell identity as "SID:x, NID:y, BSID:z" in a single text
 * view.
 */
package com.up.hiddenmenu.data;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.widget.TextView;

import com.up.hiddenmenu.R;

public class LTE_Available extends Activity {
	private TelephonyManager tm;
	/**
	 * Stays empty, so the view shows nothing, unless the phone is CDMA and reports a
	 * CdmaCellLocation.
	 */
	private String details = "";

	@Override
	public void onCreate(Bundle savedData) {
		super.onCreate(savedData);
		setContentView(R.layout.data_lte_available_show);
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		CellLocation location = tm.getCellLocation();
		// instanceof is false for null, so a null location also leaves details empty.
		if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA && location instanceof CdmaCellLocation) {
			CdmaCellLocation cdmaLoc = (CdmaCellLocation) location;
			int sid = cdmaLoc.getSystemId();
			int nid = cdmaLoc.getNetworkId();
			int bsid = cdmaLoc.getBaseStationId();
			details = "SID:" + sid + ", NID:" + nid + ", BSID:" + bsid;
		}

		TextView lteAvailable = (TextView) findViewById(R.id.lte_available_file);
		lteAvailable.setText(details);
	}

}
