/*
 * Drives the lock-protected screens: the SCRTN reset, the diag, CMAS and FOTA code prompts, and
 * the CMAS alert settings. The SCRTN tests first edit APN row 1, so a restored table proves the
 * reset ran. Resets and reboots finish off the main thread, so await polls for them. RtnTest
 * helpers open root entries and type codes.
 */
package com.up.hiddenmenu;

import static com.up.hiddenmenu.RtnTest.await;
import static com.up.hiddenmenu.RtnTest.clickRootEntry;
import static com.up.hiddenmenu.RtnTest.enterMsl;
import static com.up.hiddenmenu.RtnTest.timesRebooted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.preference.ListPreference;
import android.provider.Settings;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class LockedScreensTest {
    private static final Uri APNS = Uri.parse("content://telephony/carriers");
    private final Application app = RuntimeEnvironment.getApplication();

    private String firstApn() {
        // Sorting by _id makes row 1, the row confirmScrtn edits, come first; "internet/4" means
        // row 1 is restored and the table has 4 rows.
        try (Cursor apns = app.getContentResolver().query(APNS, new String[] {"apn"}, null, null, "_id")) {
            apns.moveToFirst();
            return apns.getString(0) + "/" + apns.getCount();
        }
    }

    /** Confirms SCRTN and returns the confirmation screen; the APN table was edited before. */
    private ConfirmDialog confirmScrtn(Intent start) {
        ContentValues edited = new ContentValues();
        edited.put("apn", "edited");
        app.getContentResolver().update(Uri.withAppendedPath(APNS, "1"), edited, null, null);
        ConfirmDialog confirm = Robolectric.buildActivity(ConfirmDialog.class, start).setup().get();
        // The positive button confirms, and idling the main looper runs what the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return confirm;
    }

    @Test
    public void scrtnResetsTheApnsAndReboots() throws InterruptedException {
        confirmScrtn(clickRootEntry("p_scrtn_menu"));
        Intent reset = shadowOf(app).getNextStartedActivity();
        assertEquals(DelApnActivity.class.getName(), reset.getComponent().getClassName());
        // resettype 1 selects the SCRTN reset in DelApnActivity.
        assertEquals(1, reset.getIntExtra("com.up.resettype", 0));
        assertEquals("true", SystemProperties.get("chm.ro.chmln.to.hfa.reboot"));
        // Wi-Fi is off while the reset runs and must be on again once the reboot is requested.
        assertFalse(app.getSystemService(WifiManager.class).isWifiEnabled());
        DelApnActivity activity = Robolectric.buildActivity(DelApnActivity.class, reset).setup().get();
        await(() -> timesRebooted() == 1);
        assertEquals("SCRTN lead to reboot",
                shadowOf(app.getSystemService(PowerManager.class)).getRebootReasons().get(0));
        assertTrue(activity.isFinishing());
        assertEquals("internet/4", firstApn());
        assertTrue(app.getSystemService(WifiManager.class).isWifiEnabled());
    }

    @Test
    public void otherResetTypesRunTheChameleonReset() throws InterruptedException {
        // This intent has no resettype extra, so the other path is taken: a progress dialog, then
        // a started service with para "isReboot".
        ConfirmDialog confirm = confirmScrtn(new Intent(app, ConfirmDialog.class));
        assertEquals(confirm.progressDialog, ShadowDialog.getLatestDialog());
        Intent chameleon = await(() -> shadowOf(app).getNextStartedService());
        assertEquals("isReboot", chameleon.getStringExtra("para"));
        assertEquals("internet/4", firstApn());
        // The progress dialog is dismissed only after the reset is done.
        await(() -> !confirm.progressDialog.isShowing());
    }

    @Test
    public void diagAndCmasRefuseWrongCodes() throws InterruptedException {
        Intent diag = clickRootEntry("p_diag_menu");
        // msldiagtype picks the screen behind the lock: 1 diag, 2 CMAS, 5 FOTA.
        assertEquals(1, diag.getIntExtra("com.up.msldiagtype", 0));
        DiagMSLDialog dialog = Robolectric.buildActivity(DiagMSLDialog.class, diag).setup().get();
        enterMsl("123456");
        // A wrong code gives a toast, sends the user to the home screen and closes the prompt.
        assertEquals(app.getString(R.string.dialog_input_msl_error_pre), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(dialog.isFinishing());

        Intent cmas = clickRootEntry("p_cmas_menu");
        assertEquals(2, cmas.getIntExtra("com.up.msldiagtype", 0));
        Robolectric.buildActivity(DiagMSLDialog.class, cmas).setup();
        enterMsl("654321");
        // Coming after the failed diag code in the same test, this wrong code gets the limit alert
        // instead, starts nothing and leads to one reboot.
        assertEquals(app.getString(R.string.error_input_msl_limited),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        await(() -> timesRebooted() == 1);
    }

    @Test
    public void aTechniciansToolStartsTheLockForFotaAndAWrongCodeIsRefused() throws Exception {
        // am start -n com.up.hiddenmenu/.DiagMSLDialog --ei com.up.msldiagtype 5
        Intent fota = new Intent().setComponent(new ComponentName("com.up.hiddenmenu", "com.up.hiddenmenu.DiagMSLDialog"))
                .putExtra("com.up.msldiagtype", 5);
        // An outside tool can start the prompt only if the activity is exported.
        assertTrue(app.getPackageManager().getActivityInfo(fota.getComponent(), 0).exported);
        DiagMSLDialog dialog = Robolectric.buildActivity(DiagMSLDialog.class, fota).setup().get();
        enterMsl("123456");
        assertEquals(app.getString(R.string.dialog_input_msl_error_pre), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void cmasSavesAndAppliesItsAlerts() {
        CMAS_WEA cmas = Robolectric.buildActivity(CMAS_WEA.class).setup().get();
        // RECEIVE_SMS is requested first, and granting it starts PhoneService and registers the
        // prlversion receiver.
        assertEquals(Manifest.permission.RECEIVE_SMS, shadowOf(cmas).getLastRequestedPermission().requestedPermissions[0]);
        cmas.onRequestPermissionsResult(1, new String[] {Manifest.permission.RECEIVE_SMS},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(PhoneService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("com.up.hiddenmenu.prlversion")));

        ListPreference exercise = (ListPreference) cmas.findPreference("p_cmas_exercise");
        assertEquals("On", exercise.getSummary());
        // Setting the exercise option to "false" changes the summary at once, but nothing is
        // stored yet.
        exercise.getOnPreferenceChangeListener().onPreferenceChange(exercise, "false");
        assertEquals("Off", exercise.getSummary());
        // Clicking menu item 121 stores both flags, applies the cell broadcast ids and finishes
        // the screen.
        shadowOf(cmas).clickMenuItem(121);
        assertEquals(0, Settings.Global.getInt(app.getContentResolver(), "cmas_exercise_status", -1));
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), "cmas_operator_defined_status", -1));
        // After saving, 4382 is the only enabled cell broadcast id.
        assertEquals(Set.of(4382), Host.telephony.cellBroadcastIds);
        assertTrue(cmas.isFinishing());
    }
}
