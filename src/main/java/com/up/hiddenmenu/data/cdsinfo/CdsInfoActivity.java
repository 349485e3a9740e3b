/*
 * Lists the CDS screens by their string-array titles and starts the one tapped, using the list
 * position as the index into screens.
 */
package com.up.hiddenmenu.data.cdsinfo;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.up.hiddenmenu.R;

/**
 * The CDS info hub: a list that opens each CDS screen.
 */
public class CdsInfoActivity extends ListActivity {
    /** In the order of R.array.cds_info_entries. */
    private static final Class<?>[] screens = {
        CdsPdpActivity.class,
        CdsRadioInfoActivity.class,
        CdsUtilityActivity.class,
        CdsConnectivityActivity.class,
        CdsWifiInfoActivity.class
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.cds_info_entries)));
    }

    @Override
    protected final void onListItemClick(ListView list, View view, int position, long id) {
        // Positions index screens directly, so the string array must not be longer than screens; a
        // tap past its end would throw ArrayIndexOutOfBoundsException.
        startActivity(new Intent(this, screens[position]));
    }
}
