/*
 * Shows the preferences from the test_menu resource, adding no listeners or runtime changes of its
 * own.
 */
package com.up.hiddenmenu;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class Test extends PreferenceActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.test_menu);

    }

}
