/*
 * Preference screen with one clickable entry that sends a fixed broadcast action. The click
 * handler returns true for that entry and false for any other preference.
 */
package com.up.hiddenmenu;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public class Update extends PreferenceActivity implements
        Preference.OnPreferenceClickListener
{
    PreferenceScreen chameleonUpdateScreen;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.update);

        getPreferenceScreen();

        chameleonUpdateScreen = (PreferenceScreen)findPreference("p_chameleon_update");
        chameleonUpdateScreen.setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        if (preference == chameleonUpdateScreen){
        	
        	sendBroadcast(new Intent("android.intent.action.CHAMELEON_SDCARD"));
        	
            // True marks the click as handled, so no default handling of the entry follows.
            return true;
        }

        return false;
    }
}
