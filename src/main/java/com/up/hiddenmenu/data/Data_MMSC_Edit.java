/*
 * Edits the MMSC URL, proxy and port of the APN preferred for the default data subscription.
 * onPreferenceChange validates each of the three text preferences and copies accepted values into
 * the mMmsc*Str fields. refreshSummaries pushes those fields back into the preferences. On Save,
 * the fields are compared with the mOriginal* baselines, and if any differs all three columns are
 * written to the row URI built by getMmscUri.
 */
package com.up.hiddenmenu.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.telephony.SubscriptionManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.up.hiddenmenu.R;

import app.common.CommonUtils;
import app.hiddenmenu.LogUtils;
import app.hiddenmenu.PreferenceUtils;

public class Data_MMSC_Edit extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener {
    
    /**
     * Bound in onCreate. refreshSummaries and onPreferenceChange dereference them, so they must be
     * set before either runs.
     */
    private EditTextPreference  mUrl;
    private EditTextPreference  mIp;
    private EditTextPreference  mPort;
    
    /**
     * The _id of the preferred APN row, filled by getMmscUri and kept between calls.
     */
    private String              mApnKeyValue;
    Cursor                      mMmscCursor;
   
    /**
     * Baselines for the Save check: a write happens only when a current value differs from its
     * baseline.
     */
    String                      mOriginalMmscUrl    = "";
    String                      mOriginalMmscIp     = "";
    String                      mOriginalMmscPort   = "";

    /**
     * The current values, shown in the preferences and written on Save.
     */
    String                      mMmscUrlStr         = "";
    String                      mMmscIpStr          = "";                    
    String                      mMmscPortStr        = "";

    /**
     * Carrier table column names, in the same order as the URL, proxy and port values put into
     * ContentValues on Save.
     */
    String[]                    mMmscColumns        = { "mmsc",
                                                            "mmsproxy",
                                                            "mmsport" };

    final Uri getMmscUri() {

        ContentResolver contentResolver = getContentResolver();
        Uri uri = Uri.withAppendedPath(
                Uri.parse("content://telephony/carriers/preferapn"),
                "/subId/"
                        + SubscriptionManager.getDefaultDataSubscriptionId());
        String projection[] = new String[] { "_id" };

        // Rows come sorted by name, and only the first row's _id is kept.
        Cursor cursor = contentResolver.query(uri, projection, null, null,
                "name ASC");
        int count = cursor.getCount();
        if (count > 0) {
            cursor.moveToFirst();
            mApnKeyValue = cursor.getString(0);
            LogUtils.appendAndLog(new StringBuilder("Data_MMSC_Edit getMmscUri apn_key::"), mApnKeyValue);
        }
        cursor.close();

        return Uri.parse("content://telephony/carriers/" + mApnKeyValue);
    }
    
    /**
     * Static helper that sets both the summary and the edit text of each preference from the
     * current strings, so each edit dialog opens on the value shown.
     */
    static void refreshSummaries(Data_MMSC_Edit dME){
        dME.mUrl.setSummary(dME.mMmscUrlStr);
        dME.mUrl.setText(dME.mMmscUrlStr);
        dME.mIp.setSummary(dME.mMmscIpStr);
        dME.mIp.setText(dME.mMmscIpStr);
        dME.mPort.setSummary(dME.mMmscPortStr);
        dME.mPort.setText(dME.mMmscPortStr);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.data_mmsc_edit);
        mUrl = (EditTextPreference) findPreference("p_mmsc_url_edit");
        mUrl.setOnPreferenceChangeListener(this);
        mIp = (EditTextPreference) findPreference("p_mmsc_ip_edit");
        mIp.setOnPreferenceChangeListener(this);
        mPort = (EditTextPreference) findPreference("p_mmsc_prot_edit");
        mPort.setOnPreferenceChangeListener(this);
        // The three preferences are bound above before this thread starts.
        new MmscEditLoadThread(this).start();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item ids 0 and 1 are the values onOptionsItemSelected switches on.
        menu.add(0, 0, 1, "Save");
        menu.add(0, 1, 2, "Cancel");
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 0:
            // When all three values equal their baselines, nothing is written, so Save with no
            // edits leaves the provider untouched.
            if ((!mOriginalMmscIp.equals(mMmscIpStr)) || (!mOriginalMmscPort.equals(mMmscPortStr)) || (!mOriginalMmscUrl.equals(mMmscUrlStr))) { 
                ContentValues values = new ContentValues();
                values.put(mMmscColumns[0], mMmscUrlStr);
                values.put(mMmscColumns[1], mMmscIpStr);
                values.put(mMmscColumns[2], mMmscPortStr);
                // The update targets a single row URI with no selection, so only the preferred APN
                // row changes.
                getContentResolver().update(getMmscUri() , values, null, null);
            }
            // Cancel, and any other item, goes to default and closes without writing.
            finish();
            break;
        default:
            finish();

            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        String ipInvalid = getString(R.string.datd_input_ip_invalid);
        
        if (preference == mUrl) {
            String url = (String) newValue;
            String pattern = "(http|ftp|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?";
            if (url.matches(pattern)) {
                mMmscUrlStr = PreferenceUtils.getPreferenceText(mUrl);
                LogUtils.appendAndLog(new StringBuilder("Data_MMSC_Edit onPreferenceChange mmscUrlStr====:"), mMmscUrlStr);
                mUrl.setSummary(mMmscUrlStr);
                mUrl.setText(mMmscUrlStr);
                return true;
            } else {
                Toast.makeText(Data_MMSC_Edit.this, getString(R.string.datd_input_url_invalid),
                        Toast.LENGTH_SHORT).show();
            }
        }
        if (preference == mIp) {
            String ip = (String) newValue;
            // The proxy value must pass CommonUtils.isValidIp.
            if (CommonUtils.isValidIp(ip)) {
                mMmscIpStr = PreferenceUtils.getPreferenceText(mIp);
                LogUtils.appendAndLog(new StringBuilder("Data_MMSC_Edit onPreferenceChange mmscIPStr====:"), mMmscIpStr);
                mIp.setSummary(mMmscIpStr);
                mIp.setText(mMmscIpStr);
                return true;
            } else {
                Toast.makeText(Data_MMSC_Edit.this, ipInvalid, Toast.LENGTH_SHORT).show();
            }
        }
        if (preference == mPort) {
            String port = (String) newValue;
            // Accepts 0 to 65535 without leading zeros, so "080" is rejected.
            String pattern = "([0-9]|[1-9]\\d{1,3}|[1-5]\\d{4}|6[0-4]\\d{3}|65[0-4]\\d{2}|655[0-2]\\d|6553[0-5])";
            // "65535" passes through the last alternative, while "65536" fails every alternative,
            // as does an empty string.
            if (port.matches(pattern)) {
                mMmscPortStr = PreferenceUtils.getPreferenceText(mPort);
                LogUtils.appendAndLog(new StringBuilder("Data_MMSC_Edit onPreferenceChange mmscProtStr===:"), mMmscPortStr);
                mPort.setSummary(mMmscPortStr);
                mPort.setText(mMmscPortStr);
                return true;
            } else {
                Toast.makeText(Data_MMSC_Edit.this, getString(R.string.datd_input_prot_invalid),
                        Toast.LENGTH_SHORT).show();
            }
        }

        // Reached for a rejected value or for a preference other than the three bound here.
        return false;
    }

    @Override
    protected final void onResume() {
        super.onResume();
    }
}
