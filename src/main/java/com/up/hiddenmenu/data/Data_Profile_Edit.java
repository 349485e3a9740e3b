/*
 * Edits a data profile: username, reverse tunneling, HA and AAA SPI values, device and HA
 * addresses, plus HA and AAA passwords entered in a dialog. onCreate binds each preference, copies
 * each loaded field into its new* counterpart and displays it. onPreferenceChange then validates
 * edits into the new* fields. Clicking a password entry inflates a dialog and stores its radio
 * buttons and input in fields, which validatePassword reads afterwards. Save checks only the
 * username and closes the screen when it passes.
 */
package com.up.hiddenmenu.data;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.telephony.TelephonyManager;
import android.text.method.DigitsKeyListener;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.up.hiddenmenu.R;

import app.common.CommonUtils;
import app.hiddenmenu.LogUtils;
import app.hiddenmenu.PreferenceUtils;

public class Data_Profile_Edit extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Bound in onCreate. onPreferenceChange and onPreferenceClick identify which item changed by
     * comparing against these references.
     */
    private EditTextPreference  usernamePreference;
    private ListPreference      revTunnelingPreference;
    private EditTextPreference  haSpiPreference;
    private PreferenceScreen    haPasswordPreference;
    private EditTextPreference  aaaSpiPreference;
    private PreferenceScreen    aaaPasswordPreference;
    private EditTextPreference  devicePreference;
    private EditTextPreference  primaryHaIpPreference;
    private EditTextPreference  secondaryHaIpPreference;

    /**
     * Paired fields: the plain one holds the loaded value and the new* one the edited value.
     * onCreate seeds each new* field from its plain field, and all start as empty strings.
     */
    private String              newUsername  = "";
    private String              username     = "";
    private String              newRevTunnel = "";
    private String              revTunnel    = "";
    private String              newHaSpi     = "";
    private String              haSpi        = "";
    private String              newAaaSpi    = "";
    private String              aaaSpi       = "";
    private String              newDeviceIp  = "";
    private String              deviceIp     = "";
    private String              newPrimaryIp = "";
    private String              primaryIp    = "";
    private String              newSecondaryIp = "";
    private String              secondaryIp    = "";

    /**
     * Set from the dialog view inflated on each onPreferenceClick and replaced on every click.
     * validatePassword reads them, so it must run after a click, when they are not null.
     */
    private RadioButton         textModeRadio;
    private RadioButton         hexModeRadio;
    EditText                    passwordInput;

    /**
     * A type of 1 titles the dialog for the HA password and 2 for the AAA password; any other type
     * leaves the title empty. The same type is passed to the OK listener so it knows which
     * password it handles.
     */
    private void showPasswordDialog(int type, View v) {
        String title = "";
        if (type == 1) {
            title = getString(R.string.ha_password_title);
        }
        if (type == 2) {
            title = getString(R.string.aaa_password_title);
        }

        final AlertDialog passwordDialog = (new AlertDialog.Builder(Data_Profile_Edit.this))
                .setTitle(title)
                .setView(v)
                .setPositiveButton("OK",
                        new ProfileEditClickListener(Data_Profile_Edit.this, type))
                .setNegativeButton("Cancel", new DismissDialogListener()).create();
        // Outside touches do not dismiss the dialog, so only OK or Cancel closes it.
        passwordDialog.setCanceledOnTouchOutside(false);
        passwordDialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.data_profile_edit);
        TelephonyManager telMgr = (TelephonyManager) getSystemService("phone");
        usernamePreference = (EditTextPreference) findPreference("p_username_edit");
        usernamePreference.setOnPreferenceChangeListener(this);
        revTunnelingPreference = (ListPreference) findPreference("p_rev_tunneling_edit");
        revTunnelingPreference.setOnPreferenceChangeListener(this);
        haSpiPreference = (EditTextPreference) findPreference("p_ha_spi_edit");
        haSpiPreference.setOnPreferenceChangeListener(this);
        haPasswordPreference = (PreferenceScreen) findPreference("p_ha_password_edit");
        haPasswordPreference.setOnPreferenceClickListener(this);
        aaaSpiPreference = (EditTextPreference) findPreference("p_aaa_spi_edit");
        aaaSpiPreference.setOnPreferenceChangeListener(this);
        aaaPasswordPreference = (PreferenceScreen) findPreference("p_aaa_password_edit");
        aaaPasswordPreference.setOnPreferenceClickListener(this);
        devicePreference = (EditTextPreference) findPreference("p_device_ip_edit");
        devicePreference.setOnPreferenceChangeListener(this);
        primaryHaIpPreference = (EditTextPreference) findPreference("p_primary_ha_ip_edit");
        primaryHaIpPreference.setOnPreferenceChangeListener(this);
        secondaryHaIpPreference = (EditTextPreference) findPreference("p_secondary_ha_ip_edit");
        secondaryHaIpPreference.setOnPreferenceChangeListener(this);

        // With the empty defaults, the tunneling value matches neither "1" nor "0", so the list
        // keeps its layout default and summary.
        newRevTunnel = revTunnel;
        newUsername = username;
        usernamePreference.setSummary(newUsername.trim());
        usernamePreference.setText(newUsername.trim());
        LogUtils.appendAndLog(new StringBuilder("Data_Profile_Edit showUserName mNewUsernameValue = "), newUsername);

        // Index 0 of the list is the enable entry and index 1 the disable entry.
        if (newRevTunnel.equals("1")) {
            revTunnelingPreference.setSummary("Enable");
            revTunnelingPreference.setValueIndex(0);
        } else if (newRevTunnel.equals("0")) {
            revTunnelingPreference.setSummary("Disable");
            revTunnelingPreference.setValueIndex(1);
        }

        newHaSpi = haSpi;
        haSpiPreference.setSummary(newHaSpi);
        haSpiPreference.setText(newHaSpi);
        // DigitsKeyListener limits the SPI field to digits while the user types.
        haSpiPreference.getEditText().setKeyListener(new DigitsKeyListener());
        LogUtils.appendAndLog(new StringBuilder("Data_Profile_Edit showHASPI HASPI:"), newHaSpi);

        newAaaSpi = aaaSpi;
        aaaSpiPreference.setSummary(newAaaSpi);
        aaaSpiPreference.setText(newAaaSpi);
        aaaSpiPreference.getEditText().setKeyListener(new DigitsKeyListener());
        LogUtils.appendAndLog(new StringBuilder("Data_Profile_Edit showAAASPI AAASPI:"), newAaaSpi);

        newDeviceIp = deviceIp;
        LogUtils.appendAndLog(new StringBuilder("Data_Profile_Edit showDeviceIP DeviceIP:"), newDeviceIp);
        devicePreference.setSummary(newDeviceIp.trim());
        devicePreference.setText(newDeviceIp);

        newPrimaryIp = primaryIp;
        primaryHaIpPreference.setSummary(newPrimaryIp.trim());
        primaryHaIpPreference.setText(newPrimaryIp);
        LogUtils.appendAndLog(new StringBuilder("Data_Profile_Edit showPrimaryHAIP PrimaryHAIP:"), newPrimaryIp);

        newSecondaryIp = secondaryIp;
        secondaryHaIpPreference.setSummary(newSecondaryIp.trim());
        secondaryHaIpPreference.setText(newSecondaryIp);
        LogUtils.appendAndLog(new StringBuilder("Data_Profile_Edit showSecondaryIP SecondaryIP:"), newSecondaryIp);

        // Passwords are never displayed; the summary is a fixed mask.
        haPasswordPreference.setSummary("******");
        aaaPasswordPreference.setSummary("******");
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        int groupId = 0;
        int menuItemOrder = 0;
        // Ids 1 and 2 match the switch in onOptionsItemSelected; Cancel, id 2, goes to its default
        // branch.
        menu.add(groupId, 1, menuItemOrder + 1, "Save");
        menu.add(groupId, 2, menuItemOrder + 2, "Cancel");
        return true;
    }

    /**
     * Returns true when the password is rejected and false when it is accepted, showing a toast on
     * rejection. Text mode allows up to 16 characters. Hex mode allows up to 32 characters of even
     * length, all hex digits. For example, "0a1B" in hex mode passes, "abc" fails on odd length,
     * and a 17-character text password fails.
     */
    static boolean validatePassword(Data_Profile_Edit dPE) {
        boolean rejected = true;
        // With neither radio checked, no mode is chosen and the password is not read.
        if (!(dPE.textModeRadio.isChecked()) && !(dPE.hexModeRadio.isChecked())) {
            Toast.makeText(dPE, R.string.datd_input_passwoed_mode_error,
                    Toast.LENGTH_LONG).show();
        } else {
            String password = dPE.passwordInput.getEditableText().toString();
            if (dPE.textModeRadio.isChecked()) {
                if (password.length() <= 16) {
                    rejected = false;
                } else {
                    Toast.makeText(dPE, R.string.datd_input_passwoed_error,
                            Toast.LENGTH_LONG).show();
                }
            } else {
                boolean isHex = false;
                if (password.length() <= 32 && password.length() % 2 != 1) {
                    boolean isOk = true;
                    int i = 0;
                    // Stops at the first non-hex character, so i equals the length only when every
                    // character is a hex digit.
                    while (i < password.length()) {
                        char c = password.charAt(i);
                        if (!((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f')
                                || (c >= 'A' && c <= 'F'))) {
                            break;
                        } else {
                            i++;
                        }
                    }
                    // Empty input skips the loop with i at 0, equal to the length, so it counts as
                    // hex; an empty text-mode password passes too.
                    if (i >= password.length()) {
                        isOk = true;
                    } else {
                        isOk = false;
                    }
                    isHex = isOk;
                }
                if (isHex) {
                    rejected = false;
                } else {
                    Toast.makeText(dPE, R.string.datd_input_passwoed_hex_error,
                            Toast.LENGTH_LONG).show();
                }
            }
        }
        return rejected;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean verify = true;
        switch (item.getItemId()) {
        case 1:
            // The username must be 1 to 65 characters and contain "@". The second check runs only
            // when the first passed, so at most one toast shows.
            if (newUsername.length() > 65 || newUsername.length() == 0) {
                Toast.makeText(Data_Profile_Edit.this,
                        "Username's length cannot be null or beyond 65", Toast.LENGTH_LONG)
                        .show();
                verify = false;
            }
            if (!newUsername.contains("@") && verify) {
                Toast.makeText(Data_Profile_Edit.this, "Username must contains @",
                        Toast.LENGTH_LONG).show();
                verify = false;
            }
            // On failure the screen stays open with the edits kept.
            if (verify) {
                finish();
            }
            break;

        default:
            finish();
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        String ipInvalid = getString(R.string.datd_input_ip_invalid);
        String ip;

        // Username and SPI edits are stored without checks and accepted by the final return true.
        if (preference == usernamePreference) {
            newUsername = PreferenceUtils.getPreferenceText(usernamePreference);
            usernamePreference.setSummary(newUsername);
            usernamePreference.setText(newUsername);
        }
        if (preference == revTunnelingPreference) {
            // Sets the list value directly, so getValue below returns the new choice before the
            // framework applies it.
            if (revTunnelingPreference instanceof ListPreference) {
                int i = revTunnelingPreference.findIndexOfValue((String) newValue);
                revTunnelingPreference.setValueIndex(i);
            }
            newRevTunnel = revTunnelingPreference.getValue();
            LogUtils.appendAndLog(
                    new StringBuilder("Data_Profile_Edit onPreferenceChange mNewRevTunnelingValue = "), newRevTunnel);
            // The summary shows the entry label, not the stored value.
            revTunnelingPreference.setSummary(revTunnelingPreference.getEntry());
        }
        if (preference == haSpiPreference) {
            newHaSpi = PreferenceUtils.getPreferenceText(haSpiPreference);
            haSpiPreference.setSummary(newHaSpi);
            haSpiPreference.setText(newHaSpi);
        }
        if (preference == aaaSpiPreference) {
            newAaaSpi = PreferenceUtils.getPreferenceText(aaaSpiPreference);
            aaaSpiPreference.setSummary(newAaaSpi);
            aaaSpiPreference.setText(newAaaSpi);
        }
        if (preference == devicePreference) {
            // Reads the text through PreferenceUtils rather than from newValue.
            ip = PreferenceUtils.getPreferenceText(devicePreference);
            if (CommonUtils.isValidIp(ip)) {
                newDeviceIp = ip;
                devicePreference.setSummary(newDeviceIp);
                devicePreference.setText(newDeviceIp);
            } else {
                Toast.makeText(Data_Profile_Edit.this, ipInvalid, Toast.LENGTH_LONG).show();
                // Returning false rejects the edit, so the stored address and newDeviceIp keep
                // their previous values; the two HA address branches below behave the same way.
                return false;
            }
        }
        if (preference == primaryHaIpPreference) {
            ip = PreferenceUtils.getPreferenceText(primaryHaIpPreference);
            if (CommonUtils.isValidIp(ip)) {
                newPrimaryIp = ip;
                primaryHaIpPreference.setSummary(newPrimaryIp);
                primaryHaIpPreference.setText(newPrimaryIp);
            } else {
                Toast.makeText(Data_Profile_Edit.this, ipInvalid, Toast.LENGTH_LONG).show();
                return false;
            }
        }
        if (preference == secondaryHaIpPreference) {
            ip = PreferenceUtils.getPreferenceText(secondaryHaIpPreference);
            if (CommonUtils.isValidIp(ip)) {
                newSecondaryIp = ip;
                secondaryHaIpPreference.setSummary(newSecondaryIp);
                secondaryHaIpPreference.setText(newSecondaryIp);
            } else {
                Toast.makeText(Data_Profile_Edit.this, ipInvalid, Toast.LENGTH_LONG).show();
                return false;
            }
        }
        // Reached for every accepted edit and for preferences not handled above.
        return true;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Inflates a fresh dialog view on each click, so input from an earlier dialog is not
        // carried over.
        View passwordView = View.inflate(Data_Profile_Edit.this,
                R.layout.input_password_dialog, null);
        textModeRadio = (RadioButton) passwordView.findViewById(R.id.store_mode_text);
        hexModeRadio = (RadioButton) passwordView.findViewById(R.id.store_mode_hex);
        passwordInput = (EditText) passwordView.findViewById(R.id.password_input_edit);
        if (preference == haPasswordPreference) {
            showPasswordDialog(1, passwordView);
            return true;
        }
        if (preference == aaaPasswordPreference) {
            showPasswordDialog(2, passwordView);
            return true;
        }
        // Other preferences are left to default handling.
        return false;
    }
}
