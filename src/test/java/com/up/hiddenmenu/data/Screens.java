/*
 * Test helpers that open data screens, press preferences, fill their dialogs and press options
 * menu items, as a user would. Every step runs the main looper afterwards so posted work settles.
 * Reads go through await, which keeps idling and polling until a value is non-null or five seconds
 * pass, because the screens fill their summaries asynchronously. start also probes the modem once
 * with an AT command before building the first activity.
 */
package com.up.hiddenmenu.data;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import app.hiddenmenu.HmManager;

import com.up.hiddenmenu.IOTHiddenMenu;
import com.up.hiddenmenu.R;

import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives the data screens as a user does: clicks, dialogs, the options menu. */
final class Screens {
    /**
     * Set once an AT command gets a non-empty reply. Later starts then skip the probe.
     */
    private static boolean modemReady;

    private Screens() {
    }

    /** The data menu, opened from the root menu's entry. */
    static DataActivity dataMenu() {
        // The data menu is reached through the root menu's own entry, so that path is exercised
        // too.
        IOTHiddenMenu root = Robolectric.buildActivity(IOTHiddenMenu.class).setup().get();
        return (DataActivity) start(click(root, "p_data_test_menu"));
    }

    /** Clicks a preference and returns the activity it started, or null. */
    static Intent click(PreferenceActivity screen, String key) {
        // Clicking needs the enclosing screen. The started intent is taken from the application's
        // queue only after the looper has run.
        screen.findPreference(key).performClick(screen.getPreferenceScreen());
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Clicks one row of a list screen (Menu_Entry, HmSimSelect) and returns the activity it started. */
    static Intent row(Intent intent, int listId, int position) {
        // Starts the list activity. Position is used as both row position and id in the click that
        // follows.
        Activity list = start(intent);
        ((ListView) list.findViewById(listId)).performItemClick(null, position, position);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens a data menu entry's view screen: Menu_Entry's View row, then the SIM choice where asked. */
    static PreferenceActivity open(String key) {
        // For p_advanced, for example, the menu starts Menu_Entry. Its row 0 leads to the view
        // screen, or to HmSimSelect, whose row 0 picks the first SIM.
        Intent next = click(dataMenu(), key);
        if (next.getComponent().getClassName().endsWith("Menu_Entry")) {
            next = row(next, R.id.ListView01, 0);
        }
        if (next.getComponent().getClassName().endsWith("HmSimSelect")) {
            next = row(next, R.id.listview_sim_select, 0);
        }
        return start(next);
    }

    /** An edit screen as the MSL dialog starts it: directly, or through HmSimSelect's first SIM. */
    static PreferenceActivity edit(String name, boolean simSelect) {
        // Without SIM selection the intent carries a new-task flag and onlyView false. With it,
        // mSimType 0 names the first SIM.
        Intent intent = new Intent().setClassName("com.up.hiddenmenu", "com.up.hiddenmenu.data." + name);
        return start(simSelect ? intent.putExtra("mSimType", 0)
                : intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("com.up.data.onlyView", false));
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        // Loading the classes on the way to the modem takes longer than HmManager waits for a reply.
        modemReady = modemReady || await(() -> HmManager.getInstance().sendAtCommand("AT").isEmpty() ? null : true);
        try {
            // The activity class comes from the intent's component name. The unchecked cast relies
            // on the caller's expected type matching it.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be found fails the test as an assertion rather than a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** A summary once the screen's loader has set it. */
    static String summary(PreferenceActivity screen, String key) {
        Preference preference = screen.findPreference(key);
        // Returns null while the summary is unset, so await keeps polling.
        return await(() -> preference.getSummary() == null ? null : preference.getSummary().toString());
    }

    /** Types text into an edit preference's dialog and presses OK. */
    static void type(PreferenceActivity screen, String key, String text) {
        EditTextPreference preference = (EditTextPreference) screen.findPreference(key);
        // Opens the preference's dialog. The text is then set in the dialog's edit field, and the
        // positive button is pressed to commit it.
        preference.performClick(screen.getPreferenceScreen());
        preference.getEditText().setText(text);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work posted by the preference's change handling, such as validation toasts.
        idle();
    }

    /** Picks the entry of a list preference's dialog that has the value. */
    static void choose(PreferenceActivity screen, String key, String value) {
        ListPreference preference = (ListPreference) screen.findPreference(key);
        // The index is found before opening the dialog. A value not in the list gives -1.
        int index = preference.findIndexOfValue(value);
        preference.performClick(screen.getPreferenceScreen());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, index, index);
        // The list posts its dismissal to the dialog's window, which the host does not run.
        dialog.dismiss();
        idle();
    }

    /** Presses an options menu item (Save, Cancel). */
    static void menu(Activity screen, int id) {
        // Ids are per screen: the tests save with 1 on some screens and 0 on others.
        shadowOf(screen).clickMenuItem(id);
        idle();
    }

    /** The value once it is there, running the main looper meanwhile; fails after five seconds. */
    static <T> T await(Supplier<T> value) {
        // Polls every 10 ms for up to five seconds, idling the main looper before each read so
        // that results posted by loaders land.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            idle();
            T found = value.get();
            if (found != null) {
                return found;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out");
        // Never reached, because fail throws. It is needed only to satisfy the compiler.
        return null;
    }

    static void idle() {
        // Runs every task currently due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
