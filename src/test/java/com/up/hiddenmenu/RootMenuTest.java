/*
 * Checks that the launcher reaches the hidden menu and that its entries behave. Before each test,
 * the launcher Intent must resolve to exactly one activity, IOTHiddenMenu, which is then built
 * with that Intent and kept in menu. One test compares the visible rows; the other fires entry
 * click listeners and inspects the Intent each one started.
 */
package com.up.hiddenmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.Preference;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RootMenuTest {
    private IOTHiddenMenu menu;

    @Before
    public void startFromLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly one launcher activity is required, so a second launcher entry would fail every
        // test in this class.
        assertEquals(1, found.size());
        assertEquals(IOTHiddenMenu.class.getName(), found.get(0).activityInfo.name);
        menu = Robolectric.buildActivity(IOTHiddenMenu.class,
                launcher.setClassName(app, found.get(0).activityInfo.name)).setup().get();
    }

    @Test
    public void showsTheVisibleEntriesOnly() {
        // The expected list is ordered, so a reordered or newly visible entry fails as well as a
        // missing one.
        assertEquals(List.of("Data", "Debug", "RTN", "SCRTN", "MEID", "BLV", "NAM", "LOG", "DIAG", "CMAS"),
                RootMenuStart.visibleTitles(menu));
    }

    /**
     * Calls the entry's click listener directly rather than going through the list, so the entry
     * does not need to be on screen. A key with no preference or no listener ends in a
     * NullPointerException. Every started Intent must carry FLAG_ACTIVITY_NEW_TASK.
     */
    private Intent click(String key) {
        Preference entry = menu.findPreference(key);
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return started;
    }

    @Test
    public void entriesStartTheirTargets() {
        assertEquals("com.up.hiddenmenu.data.DataActivity", click("p_data_test_menu").getComponent().getClassName());
        Intent rtn = click("p_rtn_menu");
        // The RTN entry reuses Menu_Entry and selects its menu through the com.up.commandtype
        // extra, here 1; the default of 0 would show the extra is missing.
        assertEquals("com.up.hiddenmenu.Menu_Entry", rtn.getComponent().getClassName());
        assertEquals(1, rtn.getIntExtra("com.up.commandtype", 0));
        Intent blv = click("p_blv_menu");
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", blv.getAction());
        assertTrue(blv.getBooleanExtra("viewTalkBack", false));
    }
}
