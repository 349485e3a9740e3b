/*
 * Toggles the TalkBack accessibility service without showing any UI, then finishes at once.
 * onCreate reads the secure list of enabled accessibility services and the accessibility switch,
 * decides whether TalkBack is on, and writes the opposite state back. Turning it off rebuilds the
 * colon-separated list without TalkBack and sets the switch to 0. Turning it on appends TalkBack
 * to the list and sets the switch to 1.
 */
package com.up.hiddenmenu;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class BLVActivity extends Activity {
	private static final TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');   
	private String enabledServices = null;
	private ComponentName talkBackComponent = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String TALKBACK_SERVICE = "com.google.android.marvin.talkback/com.google.android.marvin.talkback.TalkBackService";
		talkBackComponent = ComponentName.unflattenFromString(TALKBACK_SERVICE);
		boolean talkBackEnabled = false;
		// Any exception, including the one from calling contains on a null list when no service is
		// set, leaves talkBackEnabled false, so the add path runs.
		try {
			enabledServices = Settings.Secure.getString(this.getContentResolver(),
					Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

			Log.d("BLVActivity", "enabledAccessibilityServices : "+enabledServices);    
			boolean accessibilityFound = enabledServices.contains(talkBackComponent.flattenToString());
			int mode = Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED,
					0);
			boolean accessibilityEnabled = mode == 1;
			// TalkBack counts as on only when it is listed and the switch equals 1. If it is
			// listed but the switch is 0, the add path is taken.
			talkBackEnabled = accessibilityFound && accessibilityEnabled;
		} catch(Exception ex) {
			Log.d("BLVActivity", "ENABLED_ACCESSIBILITY_SERVICES not found");
		}
		Log.d("BLVActivity", "toggleTalkBack: "+talkBackEnabled);

		if(talkBackEnabled) {
			Set<ComponentName> mEnabledServices;            
			if(TextUtils.isEmpty(enabledServices)) {
				mEnabledServices = Collections.emptySet();
			} else {
				mEnabledServices = new HashSet<ComponentName>();
				final TextUtils.SimpleStringSplitter splitter = colonSplitter;
				splitter.setString(enabledServices);

				while (splitter.hasNext()) {
					final String componentNameString = splitter.next();
					final ComponentName enabledService = ComponentName.unflattenFromString(componentNameString);
					if (enabledService != null) {
						mEnabledServices.add(enabledService);
					}
				}
			}

			Set<ComponentName> services = mEnabledServices;    
			StringBuffer result = new StringBuffer();
			String key = "";

			// add all services except TalkBack to the list.
			if (services != null && services.size() > 0) {
				for (ComponentName service : services) {
					if (!TextUtils.equals(service.flattenToString(), talkBackComponent.flattenToString())) {
						result.append(service.flattenToString());
						result.append(":");
					}
				}
				// Every kept service is followed by ':', so the last character is cut off. For
				// example, kept services a/.A and b/.B build "a/.A:b/.B:" of length 10, which is
				// trimmed to "a/.A:b/.B". If TalkBack was the only entry, the buffer stays empty
				// and key remains "".
				int allSetingLength = result.length();
				if (allSetingLength > 0) {
					key = result.toString().substring(0, allSetingLength - 1);
					result.setLength(0);
				}
			} else {
				key = "";
			}

			Log.d("BLVActivity", "removeTalkBackService: "+key);		
			Settings.Secure.putString(this.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, key);
			Settings.Secure.putInt(this.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
		} else {
			// On the add path the existing entries are kept exactly as read, and TalkBack is
			// joined on with ':' unless the list was null or empty.
			if (TextUtils.isEmpty(enabledServices)) {
				enabledServices = talkBackComponent.flattenToString();
			} else {
				enabledServices += ':'+talkBackComponent.flattenToString();
			}
			Log.d("BLVActivity", "addTalkBackService: "+enabledServices);
			Settings.Secure.putString(
					this.getContentResolver(), 
					Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, 
					enabledServices);
			Settings.Secure.putInt(this.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
		}		
		finish();
	}
}
