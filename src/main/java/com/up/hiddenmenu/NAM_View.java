/*
 * Shows the current NAM.mdn and NAM.msid, with dashes inserted, as preference summaries; they are
 * read once in onCreate and not refreshed while the screen stays open.
 */
package com.up.hiddenmenu;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import app.common.CommonUtils;

public class NAM_View extends PreferenceActivity {
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        addPreferencesFromResource(R.layout.nam_view);
        PreferenceScreen mdnPreference = (PreferenceScreen) findPreference("p_nam_view_mdn");
        PreferenceScreen msidPreference = (PreferenceScreen) findPreference("p_nam_view_msid");
        mdnPreference.setSummary(CommonUtils.insertDashes(NAM.mdn));
        msidPreference.setSummary(CommonUtils.insertDashes(NAM.msid));
    }
}
