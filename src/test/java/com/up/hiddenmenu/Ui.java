/*
 * Test helpers that act on screens as a user would, built on the shadow application's queue of
 * started activities and on the latest alert dialog. Clicks go through the ListView row of a
 * preference, so a preference that exists but is not shown cannot be clicked. choose and enter
 * click first to open the preference's dialog, then pick a row or type text and press OK, idling
 * the main looper after each step.
 */
package com.up.hiddenmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** What a user does on the screens: open the screen the app started, click, choose, type, press. */
final class Ui {
    private Ui() {
    }

    /**
     * Removes the Intent from the queue, so each started activity can be taken only once; returns
     * null when none is left.
     */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the activity that the app started, with the Intent the app built. */
    static <T extends Activity> T open(Class<T> type) {
        Intent next = started();
        // Fails fast when the app started a different screen than the one the test expects.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static void click(PreferenceActivity screen, String key) {
        ListView list = screen.getListView();
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Rows are scanned in order and the first row with the key wins. A row without a key
            // returns null, which never equals the key.
            if (key.equals(((Preference) rows.getItem(i)).getKey())) {
                list.performItemClick(null, i, rows.getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError(key + " is not shown");
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static void choose(PreferenceActivity screen, String key, int index) {
        click(screen, key);
        // Relies on the preference's dialog being the latest alert dialog, the one the click just
        // before opened.
        shadowOf(dialog()).clickOnItem(index);
        idle();
    }

    static void enter(PreferenceActivity screen, String key, String text) {
        click(screen, key);
        ((EditTextPreference) screen.findPreference(key)).getEditText().setText(text);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    static String summary(PreferenceActivity screen, String key) {
        return String.valueOf(screen.findPreference(key).getSummary());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
