/*
 * Lets the user rank LTE bands B2, B4, B5, B12, B13, B25, B26 and B41 by priority on a preference
 * screen, checks the ranking and keeps it. onCreate turns priorityList into a band-to-position
 * map, hides bands that have no position, and picks each list's choices from the number of bands
 * left. It then restores earlier choices from the activity's own SharedPreferences.
 * onPreferenceChange writes each pick into the matching newBx field. The Save menu item turns
 * those fields into an eight-slot code array, stores them only when every slot is filled, then
 * rebuilds priorityList and requires positions 1..enabledBandCount to all be claimed before
 * closing. The old/new field pairs, enabledBandCount and priorityList are shared state set up by
 * onCreate, so onCreate must run before either callback.
 */
package com.up.hiddenmenu.data;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.up.hiddenmenu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import app.common.CommonUtils;

/**
 * Registers itself as the change listener of all eight lists, so one onPreferenceChange method
 * serves every band and tells them apart by comparing the preference reference.
 */
public class LTE_Band_Priority extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

	/**
	 * One list per band, looked up by key in onCreate. A band with no position is removed from the
	 * screen, but its field keeps the reference, so the entry-array calls in onCreate still reach
	 * it.
	 */
	ListPreference b2Preference;
	ListPreference b4Preference;
	ListPreference b5Preference;
	ListPreference b12Preference;
	ListPreference b13Preference;
	ListPreference b25Preference;
	ListPreference b26Preference;
	ListPreference b41Preference;

	PreferenceScreen preferenceScreen;

	/**
	 * Activity-private store opened with getPreferences. The keys "b2" to "b41" hold each band's
	 * priority as a decimal string, and only a Save that fills all eight slots writes them.
	 */
	private SharedPreferences prefs;
	/**
	 * Raw strings read back in onCreate. Null means nothing was saved for that band yet, so its
	 * list keeps the value it already had.
	 */
	private String savedB2;
	private String savedB4;
	private String savedB5;
	private String savedB12;
	private String savedB13;
	private String savedB25;
	private String savedB26;
	private String savedB41;

	/**
	 * Copy of the newBx values taken when Save is pressed. Only the loop that builds the
	 * eight-slot code array reads them.
	 */
	private int selectedB2Priority;
	private int selectedB4Priority;
	private int selectedB5Priority;
	private int selectedB12Priority;
	private int selectedB13Priority;
	private int selectedB25Priority;
	private int selectedB26Priority;
	private int selectedB41Priority;

	/**
	 * Priorities as onCreate left them: the position from priorityList, replaced by a saved value
	 * if there is one. Save compares them with the newBx values.
	 */
	private int oldB2Priority;
	private int oldB4Priority;
	private int oldB5Priority;
	private int oldB12Priority;
	private int oldB25Priority;
	private int oldB26Priority;
	private int oldB41Priority;
	private int oldB13Priority;

	/**
	 * Live priorities, changed by onPreferenceChange. A value of 0 means the band has no position,
	 * so it claims no slot in either Save check.
	 */
	private int newB2Priority = 0;
	private int newB4Priority = 0;
	private int newB5Priority = 0;
	private int newB12Priority = 0;
	private int newB25Priority = 0;
	private int newB26Priority = 0;
	private int newB41Priority = 0;
	private int newB13Priority = 0;
			  
	/**
	 * The index is the position minus one and the byte is a band number, so the initial array
	 * ranks B25 first and B13 eighth. A 0 marks an unused position. Save clears the array and
	 * refills it from the newBx values.
	 */
	private byte[] priorityList = new byte[] {25, 26, 41, 12, 2, 4, 5, 13};
	/**
	 * Count of bands found in priorityMap. It decides which entry arrays the lists get, whether
	 * Save and Cancel appear, and how many positions Save expects to be claimed.
	 */
	private int enabledBandCount = 0;

	/**
	 * Positions 1..enabledBandCount that no band claimed during Save. Any leftover entry shows the
	 * error dialog. It is a raw List of boxed Integers.
	 */
	private List pendingSlots = new ArrayList();
	/**
	 * Maps a band number (boxed Integer) to its 1-based position stored as a String. It is filled
	 * once in onCreate and only read there.
	 */
	private HashMap priorityMap =  new HashMap();

	/**
	 * Kept so onDestroy can dismiss it. A new dialog replaces it each time Save finds an unclaimed
	 * position.
	 */
	private AlertDialog errorDialog; 

	/**
	 * The eight codes from the last Save. Slot i holds the code of the band at position i+1, or 0
	 * when no band has that position.
	 */
	int[] slotValues = new int[8];

	/**
	 * Searches the list's entry values one by one for newValue and selects the matching index. If
	 * nothing matches, it logs and selects index 0, so a bad value quietly selects the first entry
	 * instead of throwing. The explicit selection is needed because onPreferenceChange returns
	 * false, which stops the framework from applying the value itself.
	 */
	private static void selectListIndex(ListPreference listPreference,
			Object newValue) {
		int len;
		int i = 0;
		final CharSequence[] entryValues = listPreference.getEntryValues();
		// The loop body is empty: the loop only moves i forward until it finds a match or reaches
		// the end, and the check below reads i after the loop.
		for (len = entryValues.length; i < len
				&& (!entryValues[i].equals(newValue)); i++)
			;
		if (i >= len) {
			CommonUtils.logDebug("getSelectListIndex Array out");
			i = 0;
		}
		listPreference.setValueIndex(i);
		return;
	}

	@Override
    public final void onCreate(final Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 addPreferencesFromResource(R.layout.data_lte_band_priority);
		 prefs = getPreferences(MODE_APPEND);
		 final TelephonyManager tm = (TelephonyManager) getSystemService("phone");
		 preferenceScreen = getPreferenceScreen();
		 b2Preference = (ListPreference) findPreference("p_lte_band_priority_b2");
		 b2Preference.setOnPreferenceChangeListener(this);
		 b4Preference = (ListPreference) findPreference("p_lte_band_priority_b4");
		 b4Preference.setOnPreferenceChangeListener(this);
		 b5Preference = (ListPreference) findPreference("p_lte_band_priority_b5");
		 b5Preference.setOnPreferenceChangeListener(this);
		 b12Preference = (ListPreference) findPreference("p_lte_band_priority_b12");
		 b12Preference.setOnPreferenceChangeListener(this);
		 b13Preference = (ListPreference) findPreference("p_lte_band_priority_b13");
		 b13Preference.setOnPreferenceChangeListener(this);
		 b25Preference = (ListPreference) findPreference("p_lte_band_priority_b25");
		 b25Preference.setOnPreferenceChangeListener(this);
		 b26Preference = (ListPreference) findPreference("p_lte_band_priority_b26");
		 b26Preference.setOnPreferenceChangeListener(this);
		 b41Preference = (ListPreference) findPreference("p_lte_band_priority_b41");
		 b41Preference.setOnPreferenceChangeListener(this);
	
		// Builds the lookup from priorityList. With the initial array, band 25 maps to "1", 26 to
		// "2", 41 to "3", and so on until 13 maps to "8". The & 0xff widens the byte to an int, so
		// the key boxes to an Integer. A Byte key would never equal the Integer passed to the get
		// calls below.
		for (int i = 0;i < priorityList.length;i++) {
	      if(priorityList[i] != 0){
			  CommonUtils.logDebug("get mNewPriorityList[i] = "+(priorityList[i] &0xff)); 
	          priorityMap.put(priorityList[i] &0xff, String.valueOf(i+1));  	
	          }
		}

		// Each band block works the same way. A mapped band takes its position as both its new and
		// old priority and adds one to enabledBandCount. An unmapped band is removed from the
		// screen. With the initial priorityList all eight bands are mapped, so the count reaches
		// 8.
		if (priorityMap.get(2) != null) {
			newB2Priority = Integer.valueOf((String)priorityMap.get(2));
			oldB2Priority = newB2Priority;
			CommonUtils.logDebug("mNewB2Priorty " + newB2Priority);
			 enabledBandCount++;
		  }
	     else{		
			 preferenceScreen.removePreference(b2Preference);
		  }

		if (priorityMap.get(4) != null) {
			newB4Priority = Integer.valueOf((String)priorityMap.get(4));
			oldB4Priority = newB4Priority;
			CommonUtils.logDebug("mNewB4Priorty " + newB4Priority);
			 enabledBandCount++;
		  }
		else{
			 preferenceScreen.removePreference(b4Preference);
		  }

		if (priorityMap.get(5) != null) {
			newB5Priority = Integer.valueOf((String)priorityMap.get(5));
			oldB5Priority = newB5Priority;
			CommonUtils.logDebug("mNewB5Priorty " + newB5Priority);
			 enabledBandCount++;
		  }
     	else{		
			 preferenceScreen.removePreference(b5Preference);
         }

		if (priorityMap.get(12) != null) {
			newB12Priority = Integer.valueOf((String)priorityMap.get(12));
			oldB12Priority = newB12Priority;
			CommonUtils.logDebug("mNewB12Priorty " + newB12Priority);
			 enabledBandCount++;
		   }
  	    else{		
			 preferenceScreen.removePreference(b12Preference);
         }

		if (priorityMap.get(13) != null) {
			newB13Priority = Integer.valueOf((String)priorityMap.get(13));
			oldB13Priority = newB13Priority;
			CommonUtils.logDebug("mNewB13Priorty " + newB13Priority);
			 enabledBandCount++;
		   }
     	else{		
			 preferenceScreen.removePreference(b13Preference);
		  }
	
	    if (priorityMap.get(25) != null) {
			newB25Priority = Integer.valueOf((String)priorityMap.get(25));
			oldB25Priority = newB25Priority;
			CommonUtils.logDebug("mNewB25Priorty " + newB25Priority);
			 enabledBandCount++;
		   }
		else{		
			 preferenceScreen.removePreference(b25Preference);
		  }

	    if (priorityMap.get(26) != null) {
			newB26Priority = Integer.valueOf((String)priorityMap.get(26));
			oldB26Priority = newB26Priority;
			CommonUtils.logDebug("mNewB26Priorty " + newB26Priority);
			 enabledBandCount++;
		   }
		else{		
			 preferenceScreen.removePreference(b26Preference);
		  }

	    if (priorityMap.get(41) != null) {
			newB41Priority = Integer.valueOf((String)priorityMap.get(41));
			oldB41Priority = newB41Priority;
			CommonUtils.logDebug("mNewB41Priorty " + newB41Priority);
			 enabledBandCount++;
		   }
		else{		
			 preferenceScreen.removePreference(b41Preference);
		  }

		// Gives every list an entry array sized to the band count, so each list offers only
		// positions 1..count. With eight bands none of these blocks runs, and the lists keep the
		// arrays from the layout resource. Removed preferences get the new arrays too.
		if (enabledBandCount == 1) {
			b2Preference.setEntries(R.array.lte_band_priority_1_entries);
			b2Preference.setEntryValues(R.array.lte_band_priority_1_entries_values);
			b4Preference.setEntries(R.array.lte_band_priority_1_entries);
			b4Preference.setEntryValues(R.array.lte_band_priority_1_entries_values);
			b5Preference.setEntries(R.array.lte_band_priority_1_entries);
			b5Preference.setEntryValues(R.array.lte_band_priority_1_entries_values);
			b12Preference.setEntries(R.array.lte_band_priority_1_entries);
			b12Preference.setEntryValues(R.array.lte_band_priority_1_entries_values);
			b13Preference.setEntries(R.array.lte_band_priority_1_entries);
			b13Preference.setEntryValues(R.array.lte_band_priority_1_entries_values);
			b25Preference.setEntries(R.array.lte_band_priority_1_entries);
			b25Preference.setEntryValues(R.array.lte_band_priority_1_entries_values);
			b26Preference.setEntries(R.array.lte_band_priority_1_entries);
			b26Preference.setEntryValues(R.array.lte_band_priority_1_entries_values);
			b41Preference.setEntries(R.array.lte_band_priority_1_entries);
			b41Preference.setEntryValues(R.array.lte_band_priority_1_entries_values);
		}

		// The same swap for two bands. Each following block handles one more band, up to seven.
		if (enabledBandCount == 2) {
			b2Preference.setEntries(R.array.lte_band_priority_2_entries);
			b2Preference.setEntryValues(R.array.lte_band_priority_2_entries_values);
			b4Preference.setEntries(R.array.lte_band_priority_2_entries);
			b4Preference.setEntryValues(R.array.lte_band_priority_2_entries_values);
			b5Preference.setEntries(R.array.lte_band_priority_2_entries);
			b5Preference.setEntryValues(R.array.lte_band_priority_2_entries_values);
			b12Preference.setEntries(R.array.lte_band_priority_2_entries);
			b12Preference.setEntryValues(R.array.lte_band_priority_2_entries_values);
			b13Preference.setEntries(R.array.lte_band_priority_2_entries);
			b13Preference.setEntryValues(R.array.lte_band_priority_2_entries_values);
			b25Preference.setEntries(R.array.lte_band_priority_2_entries);
			b25Preference.setEntryValues(R.array.lte_band_priority_2_entries_values);
			b26Preference.setEntries(R.array.lte_band_priority_2_entries);
			b26Preference.setEntryValues(R.array.lte_band_priority_2_entries_values);
			b41Preference.setEntries(R.array.lte_band_priority_2_entries);
			b41Preference.setEntryValues(R.array.lte_band_priority_2_entries_values);
		}

		if (enabledBandCount == 3) {
			b2Preference.setEntries(R.array.lte_band_priority_3_entries);
			b2Preference.setEntryValues(R.array.lte_band_priority_3_entries_values);
			b4Preference.setEntries(R.array.lte_band_priority_3_entries);
			b4Preference.setEntryValues(R.array.lte_band_priority_3_entries_values);
			b5Preference.setEntries(R.array.lte_band_priority_3_entries);
			b5Preference.setEntryValues(R.array.lte_band_priority_3_entries_values);
			b12Preference.setEntries(R.array.lte_band_priority_3_entries);
			b12Preference.setEntryValues(R.array.lte_band_priority_3_entries_values);
			b13Preference.setEntries(R.array.lte_band_priority_3_entries);
			b13Preference.setEntryValues(R.array.lte_band_priority_3_entries_values);
			b25Preference.setEntries(R.array.lte_band_priority_3_entries);
			b25Preference.setEntryValues(R.array.lte_band_priority_3_entries_values);
			b26Preference.setEntries(R.array.lte_band_priority_3_entries);
			b26Preference.setEntryValues(R.array.lte_band_priority_3_entries_values);
			b41Preference.setEntries(R.array.lte_band_priority_3_entries);
			b41Preference.setEntryValues(R.array.lte_band_priority_3_entries_values);
		}

		if (enabledBandCount == 4) {
			b2Preference.setEntries(R.array.lte_band_priority_4_entries);
			b2Preference.setEntryValues(R.array.lte_band_priority_4_entries_values);
			b4Preference.setEntries(R.array.lte_band_priority_4_entries);
			b4Preference.setEntryValues(R.array.lte_band_priority_4_entries_values);
			b5Preference.setEntries(R.array.lte_band_priority_4_entries);
			b5Preference.setEntryValues(R.array.lte_band_priority_4_entries_values);
			b12Preference.setEntries(R.array.lte_band_priority_4_entries);
			b12Preference.setEntryValues(R.array.lte_band_priority_4_entries_values);
			b13Preference.setEntries(R.array.lte_band_priority_4_entries);
			b13Preference.setEntryValues(R.array.lte_band_priority_4_entries_values);
			b25Preference.setEntries(R.array.lte_band_priority_4_entries);
			b25Preference.setEntryValues(R.array.lte_band_priority_4_entries_values);
			b26Preference.setEntries(R.array.lte_band_priority_4_entries);
			b26Preference.setEntryValues(R.array.lte_band_priority_4_entries_values);
			b41Preference.setEntries(R.array.lte_band_priority_4_entries);
			b41Preference.setEntryValues(R.array.lte_band_priority_4_entries_values);
		}

		if (enabledBandCount == 5) {
			b2Preference.setEntries(R.array.lte_band_priority_5_entries);
			b2Preference.setEntryValues(R.array.lte_band_priority_5_entries_values);
			b4Preference.setEntries(R.array.lte_band_priority_5_entries);
			b4Preference.setEntryValues(R.array.lte_band_priority_5_entries_values);
			b5Preference.setEntries(R.array.lte_band_priority_5_entries);
			b5Preference.setEntryValues(R.array.lte_band_priority_5_entries_values);
			b12Preference.setEntries(R.array.lte_band_priority_5_entries);
			b12Preference.setEntryValues(R.array.lte_band_priority_5_entries_values);
			b13Preference.setEntries(R.array.lte_band_priority_5_entries);
			b13Preference.setEntryValues(R.array.lte_band_priority_5_entries_values);
			b25Preference.setEntries(R.array.lte_band_priority_5_entries);
			b25Preference.setEntryValues(R.array.lte_band_priority_5_entries_values);
			b26Preference.setEntries(R.array.lte_band_priority_5_entries);
			b26Preference.setEntryValues(R.array.lte_band_priority_5_entries_values);
			b41Preference.setEntries(R.array.lte_band_priority_5_entries);
			b41Preference.setEntryValues(R.array.lte_band_priority_5_entries_values);
		}

		if (enabledBandCount == 6) {
			b2Preference.setEntries(R.array.lte_band_priority_6_entries);
			b2Preference.setEntryValues(R.array.lte_band_priority_6_entries_values);
			b4Preference.setEntries(R.array.lte_band_priority_6_entries);
			b4Preference.setEntryValues(R.array.lte_band_priority_6_entries_values);
			b5Preference.setEntries(R.array.lte_band_priority_6_entries);
			b5Preference.setEntryValues(R.array.lte_band_priority_6_entries_values);
			b12Preference.setEntries(R.array.lte_band_priority_6_entries);
			b12Preference.setEntryValues(R.array.lte_band_priority_6_entries_values);
			b13Preference.setEntries(R.array.lte_band_priority_6_entries);
			b13Preference.setEntryValues(R.array.lte_band_priority_6_entries_values);
			b25Preference.setEntries(R.array.lte_band_priority_6_entries);
			b25Preference.setEntryValues(R.array.lte_band_priority_6_entries_values);
			b26Preference.setEntries(R.array.lte_band_priority_6_entries);
			b26Preference.setEntryValues(R.array.lte_band_priority_6_entries_values);
			b41Preference.setEntries(R.array.lte_band_priority_6_entries);
			b41Preference.setEntryValues(R.array.lte_band_priority_6_entries_values);
		}

		if (enabledBandCount == 7) {
			b2Preference.setEntries(R.array.lte_band_priority_7_entries);
			b2Preference.setEntryValues(R.array.lte_band_priority_7_entries_values);
			b4Preference.setEntries(R.array.lte_band_priority_7_entries);
			b4Preference.setEntryValues(R.array.lte_band_priority_7_entries_values);
			b5Preference.setEntries(R.array.lte_band_priority_7_entries);
			b5Preference.setEntryValues(R.array.lte_band_priority_7_entries_values);
			b12Preference.setEntries(R.array.lte_band_priority_7_entries);
			b12Preference.setEntryValues(R.array.lte_band_priority_7_entries_values);
			b13Preference.setEntries(R.array.lte_band_priority_7_entries);
			b13Preference.setEntryValues(R.array.lte_band_priority_7_entries_values);
			b25Preference.setEntries(R.array.lte_band_priority_7_entries);
			b25Preference.setEntryValues(R.array.lte_band_priority_7_entries_values);
			b26Preference.setEntries(R.array.lte_band_priority_7_entries);
			b26Preference.setEntryValues(R.array.lte_band_priority_7_entries_values);
			b41Preference.setEntries(R.array.lte_band_priority_7_entries);
			b41Preference.setEntryValues(R.array.lte_band_priority_7_entries_values);
		}


	
	    	//b2Preference
			savedB2 = prefs.getString("b2", null);
			// A saved priority replaces the one from priorityList. The string becomes the summary
			// and selects index priority-1, so the entry values must be ordered 1, 2, 3 and so on.
			// It also sets both old and new, so a Save without edits sees no change. With no saved
			// value, the summary shows the list's current entry.
			if(savedB2 != null) {
				b2Preference.setSummary(savedB2);
				b2Preference.setValueIndex(Integer.valueOf(savedB2)-1);
				newB2Priority = oldB2Priority = Integer.valueOf(savedB2);
			} else {
				b2Preference.setSummary(b2Preference.getEntry());
			}
			//b4Preference
			savedB4 = prefs.getString("b4", null);
			if(savedB4 != null) {
				b4Preference.setSummary(savedB4);
				b4Preference.setValueIndex(Integer.valueOf(savedB4)-1);
				newB4Priority = oldB4Priority = Integer.valueOf(savedB4);
			} else {
				b4Preference.setSummary(b4Preference.getEntry());
			}
			//b5Preference
			savedB5 = prefs.getString("b5", null);
			if(savedB5 != null) {
				b5Preference.setSummary(savedB5);
				b5Preference.setValueIndex(Integer.valueOf(savedB5)-1);
				newB5Priority = oldB5Priority = Integer.valueOf(savedB5);
			} else {
				b5Preference.setSummary(b5Preference.getEntry());
			}
	         //b12Preference
			savedB12 = prefs.getString("b12", null);
			if(savedB12 != null) {
				b12Preference.setSummary(savedB12);
				b12Preference.setValueIndex(Integer.valueOf(savedB12)-1);
				newB12Priority = oldB12Priority = Integer.valueOf(savedB12);
			} else {
				b12Preference.setSummary(b12Preference.getEntry());
			}
	       //b13Preference
			savedB13 = prefs.getString("b13", null);
			if(savedB13 != null) {
				b13Preference.setSummary(savedB13);
				b13Preference.setValueIndex(Integer.valueOf(savedB13)-1);
				newB13Priority = oldB13Priority = Integer.valueOf(savedB13);
			} else {
				b13Preference.setSummary(b13Preference.getEntry());
			}

	    //b25Preference
			savedB25 = prefs.getString("b25", null);
			if(savedB25 != null) {
				b25Preference.setSummary(savedB25);
				b25Preference.setValueIndex(Integer.valueOf(savedB25)-1);
				newB25Priority = oldB25Priority = Integer.valueOf(savedB25);
			} else {
				b25Preference.setSummary(b25Preference.getEntry());
			}
		
		
	    //b26Preference
			savedB26 = prefs.getString("b26", null);
			if(savedB26 != null) {
				b26Preference.setSummary(savedB26);
				b26Preference.setValueIndex(Integer.valueOf(savedB26)-1);
				newB26Priority = oldB26Priority = Integer.valueOf(savedB26);
			} else {
				b26Preference.setSummary(b26Preference.getEntry());
			}
		
	    //b41Preference
			savedB41 = prefs.getString("b41", null);
			// The last band restored. Each band is restored on its own, so a stored value for one
			// band does not depend on the others.
			if(savedB41 != null) {
				b41Preference.setSummary(savedB41);
				b41Preference.setValueIndex(Integer.valueOf(savedB41)-1);
				newB41Priority = oldB41Priority = Integer.valueOf(savedB41);
			} else {
				b41Preference.setSummary(b41Preference.getEntry());
			}
		
	}

    @Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Save and Cancel are added only when more than one band is shown. With a single band
		// there is nothing to reorder and the menu stays empty.
		if(enabledBandCount > 1){
	     	menu.add(0,101,1,"Save");
	        menu.add(0,102,2,"Cancel");

    		}
		return true;
	}

	   @Override
		protected final void onDestroy() {
			super.onDestroy();
			// Dismisses an error dialog that is still open, so it is not left attached to the
			// destroyed activity.
			if(errorDialog != null)
			errorDialog.dismiss();
		}

	/**
	 * Handles Save (101), Cancel (102) and any other item. Save checks the edited priorities in
	 * two ways: the eight-slot code array decides whether prefs are written, and pendingSlots
	 * decides whether the screen closes.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		switch(item.getItemId()) {

		case 101: {
			
			CommonUtils.logDebug("save mNewB2Priorty " + newB2Priority);
			CommonUtils.logDebug("save mNewB4Priorty " + newB4Priority);
			CommonUtils.logDebug("save mNewB5Priorty " + newB5Priority);
			CommonUtils.logDebug("save mNewB12Priorty " + newB12Priority);
			CommonUtils.logDebug("save mNewB25Priorty " + newB25Priority);
			CommonUtils.logDebug("save mNewB26Priorty " + newB26Priority);
			CommonUtils.logDebug("save mNewB41Priorty " + newB41Priority);
			CommonUtils.logDebug("save mNewB13Priorty " + newB13Priority);
			
			// Copies the current edits so the slot loop reads one fixed set of priorities.
			selectedB2Priority = newB2Priority;
			selectedB4Priority = newB4Priority;
			selectedB5Priority = newB5Priority;
			selectedB12Priority = newB12Priority;
			selectedB13Priority = newB13Priority;
			selectedB25Priority = newB25Priority;
			selectedB26Priority = newB26Priority;
			selectedB41Priority = newB41Priority;
		
			CommonUtils.logDebug("save setLte ");
			
			// Slot i-1 gets the band code of the band whose priority is i; 0 if no band has it
	        int[] results = new int[8];
		
	        // For each position 1..8, the first band in the order B2, B4, B5, B12, B13, B25, B26,
	        // B41 that has that priority wins, and a position no band has stays 0. Example: if B2
	        // and B4 both pick 1, slot 0 gets B2's code and B4's code appears nowhere. At most
	        // seven positions are then taken, so at least one slot holds 0.
	        for(int i = 1;i <= 8;i++) {
				if (i == selectedB2Priority) {
				   results[i-1] = 0x79;
				} else if (i == selectedB4Priority) {
				   results[i-1] = 0x7b;
				} else if (i == selectedB5Priority) {
				   results[i-1] = 0x7c;
				} else if (i == selectedB12Priority) {
				   results[i-1] = 0x83;
				} else if (i == selectedB13Priority) {
				   results[i-1] = 0x84;
				} else if (i == selectedB25Priority) {
				   results[i-1] = 0x94;
				} else if (i == selectedB26Priority) {
				   results[i-1] = 0x99;
				} else if (i == selectedB41Priority) {
				   results[i-1] = 0x95;
				} else {
				   results[i-1] = 0;
				}
			}

	// Set to 1 when any of the eight slots is 0, which happens when fewer than eight distinct
	// positions in 1..8 are taken.
	int unfilledSlot = 0;

	slotValues = results;	

		   CommonUtils.logDebug("save judeRepet ");

			for (int i = 0;i < slotValues.length;i++) {
				Log.d("hmdev", "ltepriority [" + i  + "]" + slotValues[i]);
				if(slotValues[i] == 0)
	    	     unfilledSlot = 1;

			}
			
            // Prefs are written only when all eight slots are filled. Any shared or unused
            // position leaves the stored values as they were, although the checks below still run.
            if(unfilledSlot == 0){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("b2", String.valueOf(newB2Priority));
			editor.putString("b4", String.valueOf(newB4Priority));
            editor.putString("b5", String.valueOf(newB5Priority));
			editor.putString("b12", String.valueOf(newB12Priority));
			editor.putString("b13", String.valueOf(newB13Priority));
			editor.putString("b25", String.valueOf(newB25Priority));
			editor.putString("b26", String.valueOf(newB26Priority));
			editor.putString("b41", String.valueOf(newB41Priority));
			// commit writes synchronously, and its boolean result is ignored here.
			editor.commit();
			CommonUtils.logDebug("succeed save BandPriority ");
            	}
		

			// Starts with every position 1..enabledBandCount. Each band that claims a position
			// below removes it from the list.
			pendingSlots.clear();
			for (int i = 0;i < enabledBandCount;i++) {
				pendingSlots.add(i+1); 
			}

			// Clears the array first, so a position nobody claims now does not keep a band number
			// from the initial array.
			for (int i = 0; i < priorityList.length; i++) {
				priorityList[i] = 0;
			}

                           
			// Each band block writes its band number at its position and removes that position
			// from pendingSlots. indexOf gets a boxed Integer, so it matches by value. remove gets
			// an int, so it removes by index in the list, not by element. If two bands share a
			// position, the later block overwrites priorityList, but that position is removed only
			// once.
			if(newB25Priority != 0){
			priorityList[newB25Priority-1] = 25;
			int index = pendingSlots.indexOf(newB25Priority);
			if (index != -1) {		
				pendingSlots.remove(index);
			  } 
			}
			
			if(newB26Priority != 0){
			priorityList[newB26Priority-1] = 26;
			int index = pendingSlots.indexOf(newB26Priority);
			if (index != -1) {		
				pendingSlots.remove(index);
			  } 
			}
			
			if(newB41Priority != 0){
			priorityList[newB41Priority-1] = 41;
			int index = pendingSlots.indexOf(newB41Priority);
			if (index != -1) {		
				pendingSlots.remove(index);
			  } 
			}

			if(newB2Priority != 0){
			priorityList[newB2Priority-1] = 2;
			int index = pendingSlots.indexOf(newB2Priority);
			if (index != -1) {		
				pendingSlots.remove(index);
			  } 
			}
			
			if(newB4Priority != 0){
			priorityList[newB4Priority-1] = 4;
			int index = pendingSlots.indexOf(newB4Priority);
			if (index != -1) {		
				pendingSlots.remove(index);
			  } 
			}
			
			if(newB5Priority != 0){
			priorityList[newB5Priority-1] = 5;
			int index = pendingSlots.indexOf(newB5Priority);
			if (index != -1) {		
				pendingSlots.remove(index);
			  } 
			}

			if(newB12Priority != 0){
			priorityList[newB12Priority-1] = 12;
			int index = pendingSlots.indexOf(newB12Priority);
			if (index != -1) {		
				pendingSlots.remove(index);
			  } 
			}
			
			if(newB13Priority != 0){
			priorityList[newB13Priority-1] = 13;
			int index = pendingSlots.indexOf(newB13Priority);
			if (index != -1) {		
				pendingSlots.remove(index);
			  } 
			}

			// Leftover positions mean some rank in 1..enabledBandCount has no band. The dialog
			// ignores outside taps, and the activity stays open so the lists can be corrected.
			// Example: with eight bands where B2 and B4 both pick 1 and the other six take 2 to 7,
			// position 8 stays in pendingSlots.
			if(pendingSlots.size() > 0) {
				errorDialog = new AlertDialog.Builder(LTE_Band_Priority.this)
						.setTitle(R.string.lte_band_priority_setup)
						.setMessage(R.string.lte_band_priority_setup_error_promotion)
						.setPositiveButton(R.string.dialog_ok,new NoOpDialogListener())
						.create();
				errorDialog.setCanceledOnTouchOutside(false);
				errorDialog.show();
				} else if(oldB25Priority == newB25Priority &&
				   oldB26Priority == newB26Priority &&
				   oldB41Priority == newB41Priority &&
				   oldB2Priority == newB2Priority &&
				   oldB4Priority == newB4Priority &&
				   oldB5Priority == newB5Priority &&
				   oldB12Priority == newB12Priority &&
				   oldB13Priority == newB13Priority) {
				// Once every position is claimed, both branches close the screen, whether or not
				// any priority changed.
				finish();
			} else {
				finish();
			}
		    break;
		}

		// Cancel closes without writing prefs. Edits from this session are dropped, and the next
		// launch restores the last saved values.
		case 102:
			finish();
			break;

		// Any other item also closes the screen without saving.
		default:
			finish();
		}
		// Reached after every case, including after finish(), so the superclass still sees the
		// item.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Handles a pick in any band list. It selects the picked value, parses it as that band's new
	 * priority, and shows the chosen entry as the summary. The activity's own "b2" to "b41" prefs
	 * are written only by Save.
	 */
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
	    if(preference == b25Preference){
		selectListIndex(b25Preference, newValue);		
        // getValue returns the string just selected. Integer.valueOf needs the entry values to be
        // plain decimal numbers, so "3" gives priority 3.
        newB25Priority = Integer.valueOf(b25Preference.getValue());
			
		b25Preference.setSummary(b25Preference.getEntry());
		
		}
		
	    if(preference == b26Preference){
			selectListIndex(b26Preference, newValue);
			newB26Priority = Integer.valueOf(b26Preference.getValue());
			b26Preference.setSummary(b26Preference.getEntry());
		}
		
	    if(preference == b41Preference){
			selectListIndex(b41Preference, newValue);
		    newB41Priority = Integer.valueOf(b41Preference.getValue());
			b41Preference.setSummary(b41Preference.getEntry());
		}

		if(preference == b2Preference){
		    selectListIndex(b2Preference, newValue);
			newB2Priority = Integer.valueOf(b2Preference.getValue());
			b2Preference.setSummary(b2Preference.getEntry());
		}

		if(preference == b4Preference){
		    selectListIndex(b4Preference, newValue);
			newB4Priority = Integer.valueOf(b4Preference.getValue());
			b4Preference.setSummary(b4Preference.getEntry());
		}
		
		if(preference == b5Preference){
			selectListIndex(b5Preference, newValue);
			newB5Priority = Integer.valueOf(b5Preference.getValue());
			b5Preference.setSummary(b5Preference.getEntry());
		}

	    if(preference == b12Preference){
		    selectListIndex(b12Preference, newValue);
			newB12Priority = Integer.valueOf(b12Preference.getValue());
			b12Preference.setSummary(b12Preference.getEntry());
		}

		if(preference == b13Preference){
		    selectListIndex(b13Preference, newValue);
			newB13Priority = Integer.valueOf(b13Preference.getValue());
			b13Preference.setSummary(b13Preference.getEntry());
		}

    // Returning false tells the framework not to apply newValue itself. The selectListIndex calls
    // above have already set the list's value.
    return false;
	} 

}
