/*
 * Lists SIM slots for band selection and opens BandSelect for the tapped slot. onCreate builds the
 * list from the SIM count TelephonyManager reports, and onItemClick passes the row position as the
 * "mSimType" extra, so row 0 means slot 0.
 */
package com.up.hiddenmenu.data.bandselect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.up.hiddenmenu.R;

import java.util.ArrayList;

public class BandModeSimSelect extends Activity implements AdapterView.OnItemClickListener  {
    /** Called when the activity is first created. */

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.bandmodesimselect);
		ListView simListView = (ListView) findViewById(R.id.listview_bandmode_sim_select);
		ArrayAdapter dataAdapter = null;
		
		// A count of 2 gives two rows, 3 gives three and 4 gives four, while a count above 4 gives
		// three, since the fourth row is added only on exactly 4.
		if(TelephonyManager.getDefault().getSimCount() > 1){
			ArrayList<String> simStrings = new ArrayList<String>();
			simStrings.add(this.getString(R.string.bandmode_sim1));
			simStrings.add(this.getString(R.string.bandmode_sim2));
			if(TelephonyManager.getDefault().getSimCount() >= 3){
				simStrings.add(this.getString(R.string.bandmode_sim3));
			}
			if(TelephonyManager.getDefault().getSimCount() == 4){
				simStrings.add(this.getString(R.string.bandmode_sim4));
			}    
			dataAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, simStrings);
		}else{
			ArrayList<String> simStrings = new ArrayList<String>();
			simStrings.add(this.getString(R.string.bandmode_sim1));
			dataAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, simStrings);            
		}
		
		simListView.setAdapter(dataAdapter);
        simListView.setOnItemClickListener(this);    
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Each row position is passed on unchanged as mSimType; the list holds at most four rows,
		// so positions 0 to 3 cover every row.
		switch(position){
		case 0:
			intent.setClass(this, BandSelect.class );
			intent.putExtra("mSimType", 0);
            break;
		case 1:
            intent.setClass(this, BandSelect.class );
            intent.putExtra("mSimType", 1);
            break;
		case 2:
            intent.setClass(this, BandSelect.class );
            intent.putExtra("mSimType", 2);
            break;
		case 3:
            intent.setClass(this, BandSelect.class );
            intent.putExtra("mSimType", 3);
            break;
		}
		startActivity(intent);
	}
}
