/*
 * Shows three Settings.Global connectivity values and lets the user change them. A radio group
 * maps captive_portal_mode to one of three buttons, and two toggles follow network_avoid_bad_wifi
 * and mobile_data_always_on. setBooleanSetting writes 1 or 0 through the context field, which
 * onCreate sets.
 */
package com.up.hiddenmenu.data.cdsinfo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.up.hiddenmenu.R;

/**
 * Captive-portal mode, avoid bad Wi-Fi and mobile data always on, written to Settings.Global.
 */
public class CdsConnectivityActivity extends Activity {
    Context context;

    /**
     * Writes 1 for on and 0 for off; the context must already be set by onCreate.
     */
    static void setBooleanSetting(CdsConnectivityActivity activity, String key, boolean on) {
        Settings.Global.putInt(activity.context.getContentResolver(), key, on ? 1 : 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cds_connectivity);
        this.context = this;
        ContentResolver resolver = getContentResolver();
        // The current values are shown before the listeners are attached, so showing writes nothing.
        int mode = Settings.Global.getInt(resolver, "captive_portal_mode", 1);
        RadioGroup modeGroup = (RadioGroup) findViewById(R.id.captive_portal_mode);
        // 0 picks ignore, 2 picks avoid, and any other value picks prompt.
        modeGroup.check(mode == 0 ? R.id.ignore_mode : mode == 2 ? R.id.avoid_mode : R.id.prompt_mode);
        modeGroup.setOnCheckedChangeListener(new CaptivePortalModeListener(this));
        String[] keys = {"network_avoid_bad_wifi", "mobile_data_always_on"};
        // Parallel to keys: index i pairs a setting with its toggle and is what that toggle's
        // listener receives.
        int[] ids = {R.id.avoid_bad_wifi, R.id.mobile_data_always_on};
        for (int i = 0; i < keys.length; i++) {
            CompoundButton toggle = (CompoundButton) findViewById(ids[i]);
            // Only an exact 1 checks the toggle; an unset value reads as 0.
            toggle.setChecked(Settings.Global.getInt(resolver, keys[i], 0) == 1);
            toggle.setOnCheckedChangeListener(new CdsSettingToggleListener(this, i));
        }
    }
}
