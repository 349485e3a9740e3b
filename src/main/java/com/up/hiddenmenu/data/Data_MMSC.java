/*
 * Shows the MMSC URL, IP and port for the preferred APN of the default data subscription. onCreate
 * binds the three summary screens, and each onResume starts an MmscLoadThread with this activity.
 * The static helpers take the activity as an argument: getMmscUri finds the preferred APN's row,
 * and showMmscInfo copies the mmsc strings into the screen summaries.
 */
package com.up.hiddenmenu.data;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.telephony.SubscriptionManager;

import com.up.hiddenmenu.R;

import app.hiddenmenu.LogUtils;

public class Data_MMSC extends PreferenceActivity {
    String[] apnKeys;
    String mmscIp = "";
    String mmscProtocol = "";
    String mmscUrl = "";
    private PreferenceScreen ipPref;
    private String preferredApnId;
    private PreferenceScreen portPref;
    private PreferenceScreen urlPref;

    public Data_MMSC() {
        // Column names of the carriers table that hold MMSC settings.
        String[] columns = new String[3];
        columns[0] = "mmsc";
        columns[1] = "mmsproxy";
        columns[2] = "mmsport";
        this.apnKeys = columns;
    }

    static Uri getMmscUri(Data_MMSC mmsc) {
        // Queries the preferapn row for the default data subscription, asking only for the _id
        // column.
        Cursor cursor = mmsc.getContentResolver().query(Uri.withAppendedPath(Uri.parse("content://telephony/carriers/preferapn"), "/subId/" + SubscriptionManager.getDefaultDataSubscriptionId()), new String[]{"_id"}, null, null, "name ASC");
        // If the cursor is empty, preferredApnId keeps its earlier value, and that value is used
        // to build the URI.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mmsc.preferredApnId = cursor.getString(0);
            LogUtils.appendAndLog(new StringBuilder("Data_MMSC getMmscUri key::"), mmsc.preferredApnId);
        }
        cursor.close();
        return Uri.parse("content://telephony/carriers/" + mmsc.preferredApnId);
    }

    static void showMmscInfo(Data_MMSC mmsc) {
        LogUtils.appendAndLog(new StringBuilder("Data_MMSC showMmscUrl mmscUrl::"), mmsc.mmscUrl);
        mmsc.urlPref.setSummary(mmsc.mmscUrl);
        LogUtils.appendAndLog(new StringBuilder("Data_MMSC showMmscIP mmscIP::"), mmsc.mmscIp);
        mmsc.ipPref.setSummary(mmsc.mmscIp);
        LogUtils.appendAndLog(new StringBuilder("Data_MMSC showMmscProt mmscProtStr:"), mmsc.mmscProtocol);
        // The port screen's summary is filled from mmscProtocol.
        mmsc.portPref.setSummary(mmsc.mmscProtocol);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.data_mmsc);
        this.urlPref = (PreferenceScreen) findPreference("p_mmsc_url");
        this.ipPref = (PreferenceScreen) findPreference("p_mmsc_ip");
        this.portPref = (PreferenceScreen) findPreference("p_mmsc_port");
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // A new loader thread starts on every resume, so returning to the screen reloads the
        // values.
        new MmscLoadThread(this).start();
    }
}
