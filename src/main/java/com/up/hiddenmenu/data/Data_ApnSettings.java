/*
 * Menu of four APN groups. A click opens the Data_ApnByPDNLabel activity with a "where" filter on
 * the APN name and a view-only flag. The flag read in onCreate reaches only the internet group,
 * while the OTA, IMS and other groups are forced to view-only.
 */
package com.up.hiddenmenu.data;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.up.hiddenmenu.R;

public class Data_ApnSettings extends PreferenceActivity implements Preference.OnPreferenceClickListener {
    PreferenceScreen internetScreen;
    PreferenceScreen otaScreen;
    PreferenceScreen imsScreen;
    PreferenceScreen othersScreen;
    boolean onlyView = false;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.data_apn_settings);
        internetScreen = (PreferenceScreen) findPreference("data_apn_settings_internet");
        internetScreen.setOnPreferenceClickListener(this);

        otaScreen = (PreferenceScreen) findPreference("data_apn_settings_ota");
        otaScreen.setOnPreferenceClickListener(this);

        imsScreen = (PreferenceScreen) findPreference("data_apn_settings_ims");
        imsScreen.setOnPreferenceClickListener(this);

        othersScreen = (PreferenceScreen) findPreference("data_apn_settings_others");
        othersScreen.setOnPreferenceClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to false, so a plain launch allows editing of the internet group.
            onlyView = intent.getBooleanExtra("com.up.data.onlyView", false);
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        String where = "";
        boolean groupOnlyView = onlyView;
        Intent intent = new Intent();
        intent.setClassName("com.up.hiddenmenu", "com.up.hiddenmenu.data.Data_ApnByPDNLabel");
        if (preference == internetScreen) {
            where = "name=\"internet\"";
        } else if (preference == otaScreen) {
            where = "name=\"ota\"";
            // OTA, IMS and other groups always open view-only, while internet passes on the flag
            // this screen was opened with.
            groupOnlyView = true;
        } else if (preference == imsScreen) {
            where = "name=\"ims\"";
            groupOnlyView = true;
        } else if (preference == othersScreen) {
            where = "name!=\"internet\" AND name!=\"ota\" AND name!=\"ims\"";
            groupOnlyView = true;
        }
        // If the clicked preference is none of the four, the filter stays empty and the flag keeps
        // this screen's own value.
        intent.putExtra("where", where);
        intent.putExtra("com.up.data.onlyView", groupOnlyView);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Returning false after starting the activity leaves the click to default handling as
        // well.
        return false;
    }

    @Override
    protected final void onResume() {
        super.onResume();
    }

}
