/*
 * Lets the user turn cell broadcast message IDs 4381 and 4382 on or off, and stores each choice in
 * a global setting. onResume loads those settings into two boolean fields and two lists, treating
 * a missing setting as enabled. List changes only update the fields; nothing reaches SmsManager or
 * the settings until the Save menu item applies both. onCreate also requests RECEIVE_SMS, and
 * PhoneService starts once that permission is granted.
 */
package com.up.hiddenmenu;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.telephony.SmsCbMessage;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import app.common.CommonUtils;

public class CMAS_WEA extends PreferenceActivity implements Preference.OnPreferenceChangeListener
{

    ListPreference exercisePref;
    ListPreference operatorPref;
    /**
     * Created in the constructor, registered in onCreate and unregistered in onDestroy, so it only
     * listens while the activity exists.
     */
    private BroadcastReceiver cellBroadcastReceiver;
    public final static int defaultCode;
    private boolean operatorEnabled;
    private boolean exerciseEnabled;

    public CMAS_WEA()
    {
        operatorEnabled = true;
        exerciseEnabled = true;
        cellBroadcastReceiver = new CmasPhoneTypeReceiver(this);
    }

    /**
     * Scans every entry value, selects the index of each match, and returns once the index passes
     * the end. With distinct entry values this selects the single matching entry; with no match
     * the selection is left unchanged.
     */
    private static void selectEntryValue(ListPreference listPreference, Object value)
    {
        CharSequence[] entryValues = listPreference.getEntryValues();
        int j = 0;
        while (true)
        {
            if (j >= entryValues.length)
                return;
            CharSequence entryValue = entryValues[j];
            if (entryValue.equals(value))
            {
                listPreference.setValueIndex(j);
            }
            if (j >= entryValues.length)
                CommonUtils.logDebug("CMAS_WEA:getListSelIndex List index array out");
            j++;
        }
    }
    /**
     * Enables or disables one message ID as a single-ID 3GPP range through the default SmsManager
     * and logs the manager's boolean result. It is static so that CommandReceiver can reapply the
     * saved states at boot.
     */
    public static void setCellBroadcast(int messageId, boolean enable)
    {
        SmsManager manager = SmsManager.getDefault();
        boolean result = enable
                ? manager.enableCellBroadcastRange(messageId, messageId, SmsCbMessage.MESSAGE_FORMAT_3GPP)
                : manager.disableCellBroadcastRange(messageId, messageId, SmsCbMessage.MESSAGE_FORMAT_3GPP);
        Log.d("CMAS_WEA", "setCellBroadcast messageId: " + messageId + ", enable:" + enable + ", result:" + result);
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.cmas_wea);

        String[] permissions=new String[]{Manifest.permission.RECEIVE_SMS};
        requestPermissions(permissions,1);

        IntentFilter filter=new IntentFilter();
        filter.addAction("com.up.hiddenmenu.prlversion");
        registerReceiver(this.cellBroadcastReceiver, filter);

    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        menu.add(0, 121, 1, "Save");
        menu.add(0, 122, 2, "Cancel");
        return true;
    }

    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(this.cellBroadcastReceiver);
    }

    /**
     * Item 121 is Save and item 122 is Cancel. Save pushes both flags to SmsManager and to global
     * settings, then finishes. Cancel and any other item finish without saving, so list edits are
     * dropped.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        super.onOptionsItemSelected(item);
        switch (item.getItemId())
        {
            default:
                finish();
                break;
            case 121:
                ContentResolver resolver = getContentResolver();
                if (exerciseEnabled)
                {
                    setCellBroadcast(4381, true);
                    Log.d("CMAS_WEA", "enable CmasExercise result: " + false);
                    Settings.Global.putInt(resolver, "cmas_exercise_status", 1);
                }
                else
                {
                    setCellBroadcast(4381, false);
                    Log.d("CMAS_WEA", "disable CmasExercise result: " + false);
                    Settings.Global.putInt(resolver, "cmas_exercise_status", 0);
                }
                if (operatorEnabled)
                {
                    setCellBroadcast(4382, true);
                    Log.d("CMAS_WEA", "enable CmasOperator result: " + false);
                    Settings.Global.putInt(resolver, "cmas_operator_defined_status", 1);
                }
                else
                {
                    setCellBroadcast(4382, false);
                    Log.d("CMAS_WEA", "disable CmasOperator result: " + false);
                    Settings.Global.putInt(resolver, "cmas_operator_defined_status", 0);
                }
                finish();
                break;
            case 122:
                finish();
        }
        return true;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        if (preference == this.exercisePref)
        {
            selectEntryValue(this.exercisePref, newValue);
            // Boolean.valueOf returns true only for "true" in any letter case, so any other entry
            // value counts as disabled.
            exerciseEnabled = Boolean.valueOf(exercisePref.getValue());
            exercisePref.setSummary(exercisePref.getEntry());
        }
        if (preference == this.operatorPref)
        {
            selectEntryValue(this.operatorPref, newValue);
            operatorEnabled = Boolean.valueOf(operatorPref.getValue());
            operatorPref.setSummary(operatorPref.getEntry());
        }
        // Returning false skips the framework's own update. The list has already been set by
        // selectEntryValue, and the state that Save applies lives in the two fields.
        return false;
    }

    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults)
    {
        switch (requestCode)
        {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Intent intent=new Intent();
                    intent.setClass(this,PhoneService.class);
                    startService(intent);
                }
                break;
        }
    }

    /**
     * The lists are rebound and the flags reloaded from global settings on every resume, so
     * unsaved choices are replaced whenever the activity returns.
     */
    protected void onResume()
    {
        super.onResume();
        getPreferenceScreen();
        exercisePref = (ListPreference)findPreference("p_cmas_exercise");
        exercisePref.setOnPreferenceChangeListener(this);
        operatorPref = (ListPreference)findPreference("p_cmas_operator_defined");
        operatorPref.setOnPreferenceChangeListener(this);


        ContentResolver resolver = getContentResolver();
        if (Settings.Global.getInt(resolver, "cmas_exercise_status", 1) == 1)
            exerciseEnabled = true;
        else
            exerciseEnabled = false;
        if (Settings.Global.getInt(resolver, "cmas_operator_defined_status", 1) == 1)
            operatorEnabled = true;
        else
            operatorEnabled = false;
        // String.valueOf gives "true" or "false", and the list selection depends on entry values
        // with exactly those spellings.
        selectEntryValue(this.exercisePref, String.valueOf(exerciseEnabled));
        exercisePref.setSummary(exercisePref.getEntry());
        selectEntryValue(this.operatorPref, String.valueOf(this.operatorEnabled));
        operatorPref.setSummary(operatorPref.getEntry());
    }

    static
    {
        defaultCode = 0;
    }
}
