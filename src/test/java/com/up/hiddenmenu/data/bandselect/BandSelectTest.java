/*
 * Drives the band-mode screen from the data menu through the SIM picker, and checks both what the
 * screen reads from Modem's stored values and what it writes back to them. open() repeats the full
 * navigation each time, so a second open reads whatever the previous Set wrote. box() finds a
 * checkbox by its label within one table. setAndConfirm() presses Set and accepts the
 * confirmation. word() reads one comma-separated word of the written "epbse" value.
 */
package com.up.hiddenmenu.data.bandselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.telephony.RadioAccessFamily;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.up.hiddenmenu.R;
import com.up.hiddenmenu.data.DataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.Modem;

@RunWith(RobolectricTestRunner.class)
public class BandSelectTest {
    /** Data menu, band mode, SIM 1: the band screen once the modem has answered. */
    private BandSelect open() {
        DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();
        Preference entry = data.findPreference("p_band_mode");
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BandModeSimSelect sims = Robolectric.buildActivity(BandModeSimSelect.class, picker).setup().get();
        // Position 0 is SIM 1; the assertion below checks that the picker passes it on as mSimType
        // 0.
        shadowOf((ListView) sims.findViewById(R.id.listview_bandmode_sim_select)).performItemClick(0);
        Intent started = shadowOf(sims).getNextStartedActivity();
        assertEquals(0, started.getIntExtra("mSimType", -1));
        BandSelect screen = Robolectric.buildActivity(BandSelect.class, started).setup().get();
        // The band screen fills its tables from the modem's answer, which is posted to the main
        // looper, so the tables are complete only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static CheckBox box(BandSelect screen, int table, String label) {
        ViewGroup rows = screen.findViewById(table);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof CheckBox && label.equals(((CheckBox) rows.getChildAt(i)).getText().toString())) {
                return (CheckBox) rows.getChildAt(i);
            }
        }
        // Failing here instead of returning null turns a renamed or missing band into a clear test
        // failure.
        throw new AssertionError("no box " + label);
    }

    private static void setAndConfirm(BandSelect screen) {
        screen.findViewById(R.id.band_select_set).performClick();
        // Set only asks for confirmation; nothing is written until the dialog's positive button is
        // pressed, and the write's result arrives on the main looper.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String word(int index) {
        // Splits the stored value on commas, so index 2 is the third word.
        return Modem.get("epbse").split(",")[index];
    }

    @Test
    public void showsTheModemsBandsAndWritesTheTickedOnes() {
        BandSelect screen = open();
        assertTrue(box(screen, R.id.TableLayout_GSM, "LTE band 25").isChecked());
        assertTrue(box(screen, R.id.TableLayout_GSM, "LTE band 41").isChecked());
        assertTrue(box(screen, R.id.TableLayout_GSM, "UMTS band 5").isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.TableLayout_CDMA).getVisibility());
        assertTrue(box(screen, R.id.TableLayout_CDMA, "CDMA BC10").isChecked());
        assertFalse(box(screen, R.id.TableLayout_CDMA, "CDMA BC2").isChecked());
        assertEquals(View.GONE, screen.findViewById(R.id.TableLayout_NR).getVisibility());

        box(screen, R.id.TableLayout_GSM, "LTE band 41").setChecked(false);
        box(screen, R.id.TableLayout_CDMA, "CDMA BC10").setChecked(false);
        setAndConfirm(screen);
        // Word 3 started as 256 (bit 8) and drops to 0 once LTE band 41 is cleared, so bit n of
        // word 3 stands for LTE band 33 + n.
        assertEquals("0", word(3));
        // Word 2 is written back unchanged because none of its boxes were touched.
        assertEquals("50337818", word(2));
        assertEquals("3", Modem.get("ecbandcfg"));
        assertEquals("Set CDMA BandMode successfully", ShadowToast.getTextOfLatestToast());

        // A fresh screen reads the values just written, which proves the cleared boxes were stored
        // and not only unticked on screen.
        BandSelect again = open();
        assertFalse(box(again, R.id.TableLayout_GSM, "LTE band 41").isChecked());
        assertFalse(box(again, R.id.TableLayout_CDMA, "CDMA BC10").isChecked());
        assertTrue(box(again, R.id.TableLayout_CDMA, "CDMA BC1").isChecked());
    }

    @Test
    public void aBandInTheTopBitOfAWordIsWrittenAndReadBack() {
        // 2197821466 is 50337818 + 2147483648, the same word with bit 31 set, so LTE band 32 is
        // offered in the top bit of word 2.
        Modem.set("epbse.supported", "26,27,2197821466,256,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
        BandSelect screen = open();
        box(screen, R.id.TableLayout_GSM, "LTE band 32").setChecked(true);
        setAndConfirm(screen);
        // The expected word is larger than Integer.MAX_VALUE, so the write must keep word 2 as an
        // unsigned value; a signed int would print as negative.
        assertEquals("2197821466", word(2));
        assertTrue(box(open(), R.id.TableLayout_GSM, "LTE band 32").isChecked());
    }

    @Test
    public void aGsmCardOnAnNrRadioGetsNrBandsAndNoCdma() {
        // With a USIM card type, SIM 1 is treated as a GSM card, and the assertions below expect
        // no CDMA table.
        ShadowSystemProperties.override("vendor.gsm.ril.fulluicctype", "USIM");
        // Adds NR to the radio access family, which the screen needs before it shows the NR table.
        Host.telephony.radioAccessFamily |= RadioAccessFamily.RAF_NR;
        // Word 10 of the supported list is 1 here, which offers NR band n1 at bit 0.
        Modem.set("epbse.supported", "26,27,50337818,256,0,0,0,0,0,0,1,0,0,0,0,0,0,0");
        BandSelect screen = open();
        assertEquals(View.GONE, screen.findViewById(R.id.TableLayout_CDMA).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.TableLayout_NR).getVisibility());
        CheckBox n1 = box(screen, R.id.TableLayout_NR, "NR band n1");
        assertFalse(n1.isChecked());

        n1.setChecked(true);
        setAndConfirm(screen);
        // Ticking n1 writes word 10 as 1, while word 3 keeps its 256 for LTE band 41.
        assertEquals("1", word(10));
        assertEquals("256", word(3));
        assertEquals("1027", Modem.get("ecbandcfg"));
    }
}
