/*
 * Shows a preference-based menu of diagnostic entries and turns a tap on an entry into an activity
 * launch. `onCreate` inflates the screens, stores each one in a field, and registers this class as
 * the click listener for all of them. It then removes several screens from the root so they never
 * appear. `onPreferenceClick` compares the clicked preference by identity against those fields and
 * builds an intent for a class in this package, adding integer extras that select a mode. The
 * talkback entry is different: it targets the system accessibility settings action instead of a
 * component.
 */
package com.up.hiddenmenu;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public class IOTHiddenMenu extends PreferenceActivity implements Preference.OnPreferenceClickListener {
	/**
	 * These fields are filled once in `onCreate`. `onPreferenceClick` compares them by reference,
	 * so they must be the same objects that the listener was registered on.
	 */
	PreferenceScreen dataTestMenu;
	PreferenceScreen debugMenu;
	PreferenceScreen mslMenu;
	PreferenceScreen rootScreen;
	PreferenceScreen rtnMenu;
	PreferenceScreen scrtnMenu;
	PreferenceScreen pingTestMenu;
	PreferenceScreen networkProtocolTestMenu;
	PreferenceScreen mtuSettingMenu;
	PreferenceScreen apnSettingMenu;
	PreferenceScreen meidMenu;
	PreferenceScreen blvMenu;
	PreferenceScreen namMenu;
	PreferenceScreen usbSwitchMenu;
	PreferenceScreen logMenu;
	PreferenceScreen diagMenu;
	PreferenceScreen cmasMenu;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.iot_hiddenmenu);
		rootScreen = getPreferenceScreen();
		usbSwitchMenu = (PreferenceScreen) findPreference("p_usb_switch_menu");
		usbSwitchMenu.setOnPreferenceClickListener(this);
		pingTestMenu = (PreferenceScreen) findPreference("p_ping_test_menu");
		pingTestMenu.setOnPreferenceClickListener(this);
		dataTestMenu = (PreferenceScreen) findPreference("p_data_test_menu");
		dataTestMenu.setOnPreferenceClickListener(this);
		mslMenu = (PreferenceScreen) findPreference("p_msl_menu");
		mslMenu.setOnPreferenceClickListener(this);
		debugMenu = (PreferenceScreen) findPreference("p_debug_menu");
		debugMenu.setOnPreferenceClickListener(this);
		rtnMenu = (PreferenceScreen) findPreference("p_rtn_menu");
		rtnMenu.setOnPreferenceClickListener(this);
		scrtnMenu = (PreferenceScreen) findPreference("p_scrtn_menu");
		scrtnMenu.setOnPreferenceClickListener(this);
		networkProtocolTestMenu = (PreferenceScreen) findPreference("p_network_protocol_test_menu");
		networkProtocolTestMenu.setOnPreferenceClickListener(this);
		apnSettingMenu = (PreferenceScreen) findPreference("p_apn_setting_menu");
		apnSettingMenu.setOnPreferenceClickListener(this);
		mtuSettingMenu = (PreferenceScreen) findPreference("p_mtu_setting_menu");
		mtuSettingMenu.setOnPreferenceClickListener(this);
		meidMenu = (PreferenceScreen) findPreference("p_meid_menu");
		meidMenu.setOnPreferenceClickListener(this);
		blvMenu = (PreferenceScreen) findPreference("p_blv_menu");
		blvMenu.setOnPreferenceClickListener(this);
		namMenu = (PreferenceScreen) findPreference("p_nam_menu");
		namMenu.setOnPreferenceClickListener(this);
		logMenu = (PreferenceScreen) findPreference("p_log_menu");
		logMenu.setOnPreferenceClickListener(this);
		diagMenu = (PreferenceScreen) findPreference("p_diag_menu");
		diagMenu.setOnPreferenceClickListener(this);
		cmasMenu = (PreferenceScreen) findPreference("p_cmas_menu");
		cmasMenu.setOnPreferenceClickListener(this);
		// Removed screens stay in their fields with a listener attached, but they cannot be tapped
		// because they are no longer part of the root screen.
		rootScreen.removePreference(usbSwitchMenu);
		rootScreen.removePreference(mslMenu);
		// `Build.TYPE` is `user` on release builds, as opposed to `userdebug` or `eng`.
		if ("user".equals(Build.TYPE)) {
			rootScreen.removePreference(networkProtocolTestMenu);
		}
		// The ping, network protocol, MTU and APN entries are removed on every build type.
		// Together with the USB switch and MSL entries, six listed screens are hidden from the
		// menu.
		rootScreen.removePreference(pingTestMenu);
		rootScreen.removePreference(networkProtocolTestMenu);
		rootScreen.removePreference(mtuSettingMenu);
		rootScreen.removePreference(apnSettingMenu);
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		Intent iotHiddenIntent = new Intent();
		// A new-task flag is added to every launch, including the settings action.
		iotHiddenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The checks are separate `if` statements, not an `else`-chain. Each preference object is
		// distinct, so at most one branch sets the target.
		if (preference == dataTestMenu) {
			iotHiddenIntent.setComponent(new ComponentName("com.up.hiddenmenu", "com.up.hiddenmenu.data.DataActivity"));
		}
		if (preference == mslMenu) {
			// The MSL entry and the NAM entry both open the same `NAM` class with no extra to tell
			// them apart.
			iotHiddenIntent.setComponent(new ComponentName("com.up.hiddenmenu", NAM.class.getName()));
		}
		if (preference == debugMenu) {
			iotHiddenIntent.setComponent(new ComponentName("com.up.hiddenmenu", "com.up.hiddenmenu.debug.DebugActivity"));
		}
		if (preference == rtnMenu) {
			// `com.up.commandtype` 1 is passed to `Menu_Entry`. The `scrtn` entry instead passes
			// `com.up.resetdiagtype` 1 to `ConfirmDialog`.
			iotHiddenIntent.setComponent(new ComponentName("com.up.hiddenmenu", "com.up.hiddenmenu.Menu_Entry"));
			iotHiddenIntent.putExtra("com.up.commandtype", 1);
		}
		if (preference == scrtnMenu) {
			iotHiddenIntent.setComponent(new ComponentName("com.up.hiddenmenu", "com.up.hiddenmenu.ConfirmDialog"));
			iotHiddenIntent.putExtra("com.up.resetdiagtype", 1);
		}
		if (preference == meidMenu) {
			iotHiddenIntent.setComponent(new ComponentName("com.up.hiddenmenu", MEID_View.class.getName()));
		}
		if (preference == namMenu) {
			iotHiddenIntent.setComponent(new ComponentName("com.up.hiddenmenu", NAM.class.getName()));
		}
		if (preference == blvMenu) {
			iotHiddenIntent.setAction("android.settings.ACCESSIBILITY_SETTINGS");
			iotHiddenIntent.putExtra("viewTalkBack", true);
		}
		if (preference == logMenu) {
			iotHiddenIntent.setComponent(new ComponentName("com.up.hiddenmenu", LOG.class.getName()));
		}
		if (preference == diagMenu) {
			// The diag and CMAS entries share `DiagMSLDialog` and are told apart only by
			// `com.up.msldiagtype`: 1 for diag and 2 for CMAS.
			iotHiddenIntent.setComponent(new ComponentName("com.up.hiddenmenu", "com.up.hiddenmenu.DiagMSLDialog"));
			iotHiddenIntent.putExtra("com.up.msldiagtype", 1);
		}
		if (preference == cmasMenu) {
			iotHiddenIntent.setComponent(new ComponentName("com.up.hiddenmenu", "com.up.hiddenmenu.DiagMSLDialog"));
			iotHiddenIntent.putExtra("com.up.msldiagtype", 2);
		}
		startActivity(iotHiddenIntent);
		// Returning false leaves the click for the framework's default preference handling after
		// the launch.
		return false;
	}
}
