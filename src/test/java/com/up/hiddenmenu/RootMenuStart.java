/*
 * Starts the app the way a home screen would and prints what its root menu shows. It asks the
 * package manager for the activity that answers this package's launcher Intent, builds that
 * activity through Robolectric's full lifecycle, and prints the activity title followed by each
 * visible entry. Other tests reuse visibleTitles to compare a screen's rows.
 */
package com.up.hiddenmenu;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start under its Robolectric host (see README): resolves the launcher Intent,
 * starts that activity with the stand-ins installed and prints the titles its menu shows.
 * Run with: mvn -q test -Dtest=RootMenuStart
 */
@RunWith(RobolectricTestRunner.class)
public class RootMenuStart {

    /**
     * Reads the rows from the list view's adapter rather than from the preference tree, so only
     * entries actually placed in the list are returned. Every row must be a Preference, or the
     * cast throws ClassCastException.
     */
    static List<String> visibleTitles(PreferenceActivity activity) {
        ListAdapter shown = activity.getListView().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < shown.getCount(); i++) {
            titles.add(String.valueOf(((Preference) shown.getItem(i)).getTitle()));
        }
        return titles;
    }

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Takes the first match, so an empty result throws IndexOutOfBoundsException here instead
        // of printing nothing.
        ResolveInfo target = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        PreferenceActivity menu = (PreferenceActivity) Robolectric.buildActivity(
                IOTHiddenMenu.class, launcher.setClassName(app, target.activityInfo.name)).setup().get();
        System.out.println(menu.getTitle());
        for (String title : visibleTitles(menu)) {
            System.out.println("  " + title);
        }
    }
}
