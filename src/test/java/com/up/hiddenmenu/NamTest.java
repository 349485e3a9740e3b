/*
 * Checks the MEID, NAM and Input_Dialog screens that show and edit the MDN and MSID. Edits go into
 * the static NAM.mdn and NAM.msid, which every screen here reads and writes. Values that are too
 * short are refused with an alert, and an accepted MDN also resets the MSID from it. NAM's done
 * entry writes NV items 3000 and 3001 and reboots only when something changed. The back key asks
 * first when there are unsaved edits.
 */
package com.up.hiddenmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class NamTest {
    private final IOTHiddenMenu root = Robolectric.buildActivity(IOTHiddenMenu.class).setup().get();

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Clicks the preference, fills its dialog's text field and presses OK.
     */
    private static void type(NAM_Edit edit, String key, String value) {
        Ui.click(edit, key);
        ((EditText) Ui.dialog().findViewById(R.id.et_nam_edit)).setText(value);
        Ui.press(AlertDialog.BUTTON_POSITIVE);
    }

    private int reboots() {
        return shadowOf(root.getSystemService(PowerManager.class)).getTimesRebooted();
    }

    @Test
    public void meidShowsTheDeviceIdInHexAndDecimal() {
        Ui.click(root, "p_meid_menu");
        MEID_View meid = Ui.open(MEID_View.class);
        assertEquals("A0000049ABCDEF", Ui.summary(meid, "p_meid_hex"));
        // Both forms are shown grouped with dashes.
        assertEquals("268-435-463-311-259-375", Ui.summary(meid, "p_mied_dec"));
    }

    @Test
    public void editedMdnAndMsidAreWrittenToNvAndThePhoneReboots() throws Exception {
        Ui.click(root, "p_nam_menu");
        NAM nam = Ui.open(NAM.class);
        Ui.click(nam, "p_nam_edit_menu");
        NAM_Edit edit = Ui.open(NAM_Edit.class);
        type(edit, "p_nam_edit_mdn", "0000000000");
        // An all-zero MDN gives an all-zero MSID.
        assertEquals("000-000-0000", Ui.summary(edit, "p_nam_edit_msid"));
        type(edit, "p_nam_edit_mdn", "3125550199");
        // A 10-digit MDN is shown as 3-3-4 digits.
        assertEquals("312-555-0199", Ui.summary(edit, "p_nam_edit_mdn"));
        // the MSID follows the MDN: 000000 and the last 4 digits of the decimal device id
        assertEquals("000-000-9375", Ui.summary(edit, "p_nam_edit_msid"));
        // Five digits are too short for an MDN, and three too few for an MSID; neither is stored.
        type(edit, "p_nam_edit_mdn", "12345");
        assertEquals(text(R.string.dialog_mdn_length_short_promte), shadowOf(Ui.dialog()).getMessage());
        type(edit, "p_nam_edit_msid", "123");
        assertEquals(text(R.string.dialog_msid_length_short_promte), shadowOf(Ui.dialog()).getMessage());
        assertEquals("3125550199", NAM.mdn);
        assertEquals("0000009375", NAM.msid);
        // The edit screen stays open until a valid MSID is entered, and then closes.
        assertFalse(edit.isFinishing());
        type(edit, "p_nam_edit_msid", "3125550123");
        assertTrue(edit.isFinishing());
        Ui.click(nam, "p_nam_done_menu");
        // written before the reboot
        assertEquals("3125550199", Host.telephony.nvItems.get(3000));
        // NV item 3000 holds the MDN and 3001 the MSID.
        assertEquals("3125550123", Host.telephony.nvItems.get(3001));
        assertEquals(1, reboots());
        assertTrue(nam.isFinishing());
        // RTN -> View shows the line number and MSID that the phone now has
        RtnTest.rtnMenuItem(0);
        RtnViewActivity view = Ui.open(RtnViewActivity.class);
        assertEquals("312-555-0199", view.findPreference("p_mobile_number").getSummary());
        assertEquals("312-555-0123", view.findPreference("p_msid").getSummary());
        // The activation data is loaded later, so this waits until its summary is not null.
        RtnTest.await(() -> view.findPreference("p_activation_data").getSummary());
    }

    @Test
    public void namWritesNothingWithoutChangesAndAsksBeforeDroppingThem() {
        root.onPreferenceClick(root.mslMenu); // the hidden MSL entry
        NAM nam = Ui.open(NAM.class);
        Ui.click(nam, "p_nam_done_menu");
        // Done without changes keeps the NV value that was there and does not reboot.
        assertEquals("3125550100", Host.telephony.nvItems.get(3000));
        assertEquals(0, reboots());
        nam = Robolectric.buildActivity(NAM.class).setup().get();
        // Changing the static MDN is enough for the back key to see an unsaved edit.
        NAM.mdn = "3125550199";
        assertTrue(nam.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(text(R.string.dialog_nam_quit_prompt), shadowOf(Ui.dialog()).getMessage());
        assertFalse(nam.isFinishing());
        Ui.press(AlertDialog.BUTTON_NEGATIVE); // "Yes"
        assertTrue(nam.isFinishing());
    }

    private static Input_Dialog dialog(Intent intent) {
        return Robolectric.buildActivity(Input_Dialog.class, intent).setup().get();
    }

    @Test
    public void inputDialogEditsTheValuesThatNamViewShows() {
        // dialogtype 1 edits the MDN and fills the field from com.up.nam.mdn.
        Input_Dialog input = dialog(new Intent().putExtra("com.up.dialogtype", 1).putExtra("com.up.nam.mdn", "3125550100"));
        assertEquals("3125550100", input.inputEdit.getText().toString());
        input.inputEdit.setText("31255");
        input.okButton.performClick();
        assertEquals(text(R.string.dialog_mdn_length_short_promte), shadowOf(Ui.dialog()).getMessage());
        assertFalse(input.isFinishing());
        input.inputEdit.setText("3125550199");
        input.okButton.performClick();
        assertTrue(input.isFinishing());
        // Accepting the MDN resets the MSID from it, as on the edit screen.
        assertEquals("0000009375", NAM.msid);

        // dialogtype 2 edits the MSID and returns RESULT_OK once it is accepted.
        Input_Dialog msid = dialog(new Intent().putExtra("com.up.dialogtype", 2));
        msid.inputEdit.setText("3125550123");
        msid.okButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(msid).getResultCode());

        NAM_View view = Robolectric.buildActivity(NAM_View.class).setup().get();
        // NAM_View shows the static values set through the two dialogs, formatted as 3-3-4 digits.
        assertEquals("312-555-0199", Ui.summary(view, "p_nam_view_mdn"));
        assertEquals("312-555-0123", Ui.summary(view, "p_nam_view_msid"));
    }
}
