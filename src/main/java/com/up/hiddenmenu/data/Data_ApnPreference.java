/*
 * Shows one APN row passed in as intent extras and lets the user change only its APN name and PDN
 * protocol, writing those two columns back to the Telephony carriers table. onCreate binds every
 * preference by key, then loadApnData fills the summaries from the extras once. onResume disables
 * all rows and re-enables the two editable ones unless the intent asked for view-only. Edits go
 * through onPreferenceChange into apnNi and the list value, and onPreferenceClick reseeds both
 * editors before they open. Save in the options menu updates the row whose id came from the "_id"
 * extra, and both Save and Cancel then finish the activity.
 */
package com.up.hiddenmenu.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.up.hiddenmenu.R;

public class Data_ApnPreference extends PreferenceActivity implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    private EditTextPreference apnNiPref;
    private ListPreference pdnTypePref;
    private PreferenceScreen apnScreen;
    private PreferenceScreen pdnLabelScreen;
    private PreferenceScreen inactivityTimerScreen;
    private PreferenceScreen ratTypeScreen;
    private PreferenceScreen authTypeScreen;
    private PreferenceScreen usernameScreen;
    private PreferenceScreen passwordScreen;
    private PreferenceScreen mccScreen;
    private PreferenceScreen mncScreen;
    private PreferenceScreen apnTypeScreen;
    private PreferenceScreen roamingProtocolScreen;
    private PreferenceScreen mvnoTypeScreen;
    private PreferenceScreen mvnoValueScreen;
    Bundle extras = null;
    /**
     * Row id of the APN being edited. Bundle.getInt returns 0 for a missing key, so an intent
     * without "_id" points Save at id 0.
     */
    private int apnId = 0;
    /**
     * Latest accepted APN name. Save writes this field, not whatever text is left in the edit
     * dialog.
     */
    private String apnNi = "";
    private String pdnTypeStr = "";
    boolean onlyView = false;
    /**
     * Index of the current PDN value within the list's values, or -1 when the extra matched none
     * of them.
     */
    private int pdnTypeIndex = -1;

    /**
     * Copies the extras into fields and summaries. This runs once, from onCreate, so edits made
     * on the screen stay until Save or Cancel.
     */
    private void loadApnData() {
        Intent intent = getIntent();
        if (intent != null) {
            onlyView = intent.getBooleanExtra("com.up.data.onlyView", false);
            extras = intent.getExtras();
            if (extras != null) {
                apnId = extras.getInt("_id");
                // Missing int extras read as 0, so a missing "apn" or "inactivitytimer" extra
                // shows as "0".
                apnScreen.setSummary(String.valueOf(extras.getInt("apn")));
                pdnLabelScreen.setSummary(extras.getString("pdnlabel"));
                apnNi = extras.getString("apnni");
                Log.d("Data_ApnPreference", "mAPNNIStr = "+apnNi);
                apnNiPref.setSummary(apnNi);
                apnNiPref.setText(apnNi);
                String pdnTypeValue = extras.getString("pdntype");
                // findIndexOfValue returns -1 when the extra is null or not among the list's
                // values. The summary then stays null and the list keeps the selection it already
                // had.
                pdnTypeIndex = pdnTypePref.findIndexOfValue(pdnTypeValue);
                String[] pdnProtocol = null;
                String pdnTypeSummary = null;
                if (pdnTypeIndex != -1) {
                    // The summary is taken from apn_protocol_entries at the matched index, so it
                    // reads correctly only while that array lines up with the list's values.
                    pdnProtocol = getResources().getStringArray(R.array.apn_protocol_entries);
                    try {
                        pdnTypePref.setValueIndex(pdnTypeIndex);
                        // setValueIndex has already run when the array read happens. If
                        // apn_protocol_entries is shorter than the list, the caught exception
                        // leaves the summary null while the list still moves to the index.
                        pdnTypeSummary = pdnProtocol[pdnTypeIndex];
                    } catch (ArrayIndexOutOfBoundsException e) {

                    }
                }
                pdnTypeStr = pdnTypeSummary;
                pdnTypePref.setSummary(pdnTypeStr);
                inactivityTimerScreen.setSummary(String.valueOf(extras.getInt("inactivitytimer")));
                ratTypeScreen.setSummary(extras.getString("rattype"));
                int authType = extras.getInt("authenticationtype");
                String[] authString = getResources().getStringArray(R.array.apn_auth_entries);
                // Only 1 to 3 index the auth entries directly. Any other value, for example 0 or
                // 7, shows entry 0.
                if (authType == 1 || authType == 2 || authType == 3) {
                    authTypeScreen.setSummary(authString[authType]);
                } else {
                    authTypeScreen.setSummary(authString[0]);
                }
                usernameScreen.setSummary(extras.getString("username"));
                passwordScreen.setSummary(extras.getString("password"));
                mccScreen.setSummary(extras.getString("mcc"));
                mncScreen.setSummary(extras.getString("mnc"));
                apnTypeScreen.setSummary(extras.getString("apntype"));

                String roamingProtocolVal = extras.getString("apnroamingprotocol");
                String[] roamingProtocolValues = getResources().getStringArray(R.array.apn_protocol_values);
                String[] roamingProtocolEntries = getResources().getStringArray(R.array.apn_protocol_entries);
                String roamingProtocolString = "";
                // Maps the stored roaming value to its display entry through the shared index.
                // With no match the summary stays empty, and if values repeat, the last match
                // wins.
                for (int ii = 0; ii < roamingProtocolValues.length; ii++) {
                    if (TextUtils.equals(roamingProtocolVal, roamingProtocolValues[ii])) {
                        roamingProtocolString = roamingProtocolEntries[ii];
                    }
                }
                roamingProtocolScreen.setSummary(roamingProtocolString);
                mvnoTypeScreen.setSummary(extras.getString("mvnotype"));
                mvnoValueScreen.setSummary(extras.getString("mvnovalue"));
                Log.d("Data_ApnPreference","mId = "+apnId+", mAPNNIStr = "+apnNi+", mPDNTypeStr = "+pdnTypeStr);
            }
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each findPreference below must find its key in this layout, because loadApnData and
        // onResume use every result without a null check.
        addPreferencesFromResource(R.layout.apn_object);
        apnScreen = (PreferenceScreen) findPreference("p_apn");
        pdnLabelScreen = (PreferenceScreen) findPreference("p_pdn_label");
        apnNiPref = (EditTextPreference) findPreference("p_apn_ni");
        apnNiPref.setOnPreferenceClickListener(this);
        apnNiPref.setOnPreferenceChangeListener(this);
        pdnTypePref = (ListPreference) findPreference("p_pdn_type");
        pdnTypePref.setOnPreferenceClickListener(this);
        pdnTypePref.setOnPreferenceChangeListener(this);
        inactivityTimerScreen = (PreferenceScreen) findPreference("p_inactivity_timer");
        ratTypeScreen = (PreferenceScreen) findPreference("p_rat_type");
        authTypeScreen = (PreferenceScreen) findPreference("p_authentication_type");
        usernameScreen = (PreferenceScreen) findPreference("p_username");
        passwordScreen = (PreferenceScreen) findPreference("p_password");
        mccScreen = (PreferenceScreen) findPreference("p_mcc");
        mncScreen = (PreferenceScreen) findPreference("p_mnc");
        apnTypeScreen = (PreferenceScreen) findPreference("p_apn_type");
        roamingProtocolScreen = (PreferenceScreen) findPreference("p_apn_roaming_protocol");
        mvnoTypeScreen = (PreferenceScreen) findPreference("p_mvno_type");
        mvnoValueScreen = (PreferenceScreen) findPreference("p_mvno_value");
        // Runs after all fields are bound, because loadApnData writes summaries on them.
        loadApnData();
    }

    /**
     * Adds the Save and Cancel items unless the screen is view-only.
     *
     * @param menu option menu.
     * @return true
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        if (!onlyView) {
            menu.add(0, 1, 1, "Save");
            menu.add(0, 2, 2, "Cancel");
        }
        return true;
    }

    /**
     * Saves the APN and protocol on Save, then closes the screen.
     *
     * @param item selected menu item.
     * @return true.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Item 1 is Save. Item 2 (Cancel), and any other item, skips the write and only finishes.
        if (item.getItemId() == 1) {
            // Only the APN and protocol columns are written. The protocol comes from the list's
            // stored value, which stays as loaded if the user never picked one.
            Uri uri = ContentUris.withAppendedId(Telephony.Carriers.CONTENT_URI, apnId);
            ContentValues values = new ContentValues();
            values.put(Telephony.Carriers.APN, apnNi);
            values.put(Telephony.Carriers.PROTOCOL, pdnTypePref.getValue());
            getContentResolver().update(uri, values, null, null);
        }
        finish();
        return true;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object objValue) {
        // Returning true lets the preference store the new value. The final false rejects changes
        // from any other preference.
        if (preference == apnNiPref) {
            apnNi = (String) objValue;
            apnNiPref.setSummary(apnNi);
            apnNiPref.setText(apnNi);
            return true;
        } else if (preference == pdnTypePref) {
            // Kept in the field, so onPreferenceClick restores the index last chosen.
            pdnTypeIndex = pdnTypePref.findIndexOfValue((String) objValue);
            // Example: if the chosen value sits at index 1 of the values, the summary becomes
            // entries[1].
            pdnTypeStr = (String) pdnTypePref.getEntries()[pdnTypeIndex];
            pdnTypePref.setSummary(pdnTypeStr);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (preference == apnNiPref) {
            // Resets the dialog text from the summary, so the dialog opens showing the last
            // accepted name.
            String text = (String) apnNiPref.getSummary();
            Log.d("Data_ApnPreference", "text = "+text);
            apnNiPref.setText(text);
            return true;
        } else if (preference == pdnTypePref) {
            // -1 means no value matched, and the list selection is left as it is.
            if (pdnTypeIndex != -1) {
                pdnTypePref.setValueIndex(pdnTypeIndex);
            }
            return true;
        }
        return false;
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Everything is disabled first, and the two editable rows are re-enabled only when not
        // view-only. Reversing the order would leave them disabled.
        apnScreen.setEnabled(false);
        pdnLabelScreen.setEnabled(false);
        apnNiPref.setEnabled(false);
        pdnTypePref.setEnabled(false);
        if (!onlyView) {
            apnNiPref.setEnabled(true);
            pdnTypePref.setEnabled(true);
        }
        // The remaining rows only display values and stay disabled in both modes.
        inactivityTimerScreen.setEnabled(false);
        ratTypeScreen.setEnabled(false);
        authTypeScreen.setEnabled(false);
        usernameScreen.setEnabled(false);
        passwordScreen.setEnabled(false);
        mccScreen.setEnabled(false);
        mncScreen.setEnabled(false);
        apnTypeScreen.setEnabled(false);
        roamingProtocolScreen.setEnabled(false);
        mvnoTypeScreen.setEnabled(false);
        mvnoValueScreen.setEnabled(false);
    }
}
