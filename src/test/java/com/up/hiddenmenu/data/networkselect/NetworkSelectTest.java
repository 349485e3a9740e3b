/*
 * Robolectric tests for the network-select screen of the data menu, opened on SIM 1 the way a user
 * reaches it: data menu entry, then the SIM picker, then the screen the picker starts. open()
 * drives that chain and then waits on await(), because the screen fills preferredNetworkMode off
 * the main thread. The tests change the card type through the vendor.gsm.ril.fulluicctype property
 * before opening the screen. They then check which spinner rows and checkbox are shown, and what a
 * selection or a toggle writes: the toast, Host.telephony.allowedNetworkTypes, a global setting
 * and Modem.
 */
package com.up.hiddenmenu.data.networkselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.provider.Settings;
import android.telephony.RadioAccessFamily;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.up.hiddenmenu.HmSimSelect;
import com.up.hiddenmenu.R;
import com.up.hiddenmenu.data.DataActivity;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.Modem;

@RunWith(RobolectricTestRunner.class)
public class NetworkSelectTest {
    /** Runs the main looper until the condition holds: the type is read on another thread. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times with a 10 ms sleep, so about 5 seconds in all. The sleep gives
        // the worker thread time, and idle() then runs whatever it posted to the main looper,
        // which a Robolectric test does not do by itself. If the condition still fails, the assert
        // below ends the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Data menu, network select, SIM 1. */
    private NetworkSelectActivity93 open() throws InterruptedException {
        DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();
        Preference entry = data.findPreference("p_network_select");
        // Calls the entry's listener directly instead of clicking a view. The activity it starts
        // is queued on the application shadow, and the next line takes it from there to build the
        // SIM picker.
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HmSimSelect sims = Robolectric.buildActivity(HmSimSelect.class, picker).setup().get();
        // Position 0 in the picker's list is the first SIM slot; the picker then starts the
        // network-select screen, which is taken from the picker's own shadow.
        shadowOf((ListView) sims.findViewById(R.id.listview_sim_select)).performItemClick(0);
        NetworkSelectActivity93 screen = Robolectric.buildActivity(NetworkSelectActivity93.class,
                shadowOf(sims).getNextStartedActivity()).setup().get();
        // A mode of 0 is treated as "not read yet", so the wait ends once the background read has
        // stored any other value.
        await(() -> screen.preferredNetworkMode != 0);
        return screen;
    }

    private static int position(String name) {
        // Returns the index of the name in the full network_type_names array, or -1 when it is
        // absent. The tests use it as an adapter position, which only works because the adapter
        // keeps every row and hides the unsupported ones.
        return Arrays.asList(RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.network_type_names)).indexOf(name);
    }

    @Test
    public void showsAndSetsTheTypeAndTogglesEhrpd() throws InterruptedException {
        NetworkSelectActivity93 screen = open();
        Spinner types = screen.findViewById(R.id.network_type_list);
        // With no card-type override, the screen selects the combined LTE/CDMA/EvDo/GSM/WCDMA type
        // and shows eHRPD as checked.
        assertEquals("LTE/CDMA/EvDo/GSM/WCDMA", types.getSelectedItem());
        CheckBox ehrpd = screen.findViewById(R.id.ehrpd_check_box);
        assertTrue(ehrpd.isChecked());

        types.setSelection(position("LTE only"));
        // The selection is applied asynchronously, and the toast naming mode 11 is the signal that
        // it finished. The two asserts after it check that the same mode reached both the
        // allowed-types value, as a radio access family bitmask, and the per-slot global setting.
        await(() -> "set the network to : 11 succeed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(RadioAccessFamily.getRafFromNetworkType(11), Host.telephony.allowedNetworkTypes);
        assertEquals(11, Settings.Global.getInt(screen.getContentResolver(), "preferred_network_mode1", -1));

        // performClick() toggles the checkbox that was checked above. After the looper runs, the
        // test expects Modem to hold "1" under "ehrpd", plus the success toast.
        ehrpd.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", Modem.get("ehrpd"));
        assertEquals(screen.getString(R.string.set_eHRPD_state_succeed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGsmCardIsOfferedNoCdmaTypesAndNoEhrpd() throws InterruptedException {
        // The override must come before open(), because the card type is read while the screen is
        // built.
        ShadowSystemProperties.override("vendor.gsm.ril.fulluicctype", "USIM");
        NetworkSelectActivity93 screen = open();
        Spinner types = screen.findViewById(R.id.network_type_list);
        NetworkTypeAdapter adapter = (NetworkTypeAdapter) types.getAdapter();
        // A hidden row is still returned at its position, with GONE visibility, so the spinner's
        // indexes stay aligned with network_type_names.
        assertEquals(View.GONE, adapter.getDropDownView(position("CDMA only"), null, types).getVisibility());
        assertEquals(View.GONE, adapter.getDropDownView(position("LTE/CDMA/EvDo/GSM/WCDMA"), null, types).getVisibility());
        assertEquals(View.VISIBLE, adapter.getDropDownView(position("LTE/GSM/WCDMA"), null, types).getVisibility());
        // On a USIM-only card the eHRPD checkbox is hidden along with the CDMA types.
        assertEquals(View.GONE, screen.findViewById(R.id.ehrpd_check_box).getVisibility());
    }

    @Test
    public void aCsimOnlyCardIsOfferedNoGsmTypes() throws InterruptedException {
        ShadowSystemProperties.override("vendor.gsm.ril.fulluicctype", "CSIM");
        NetworkSelectActivity93 screen = open();
        Spinner types = screen.findViewById(R.id.network_type_list);
        NetworkTypeAdapter adapter = (NetworkTypeAdapter) types.getAdapter();
        // A CSIM card gets the reverse: CDMA rows stay visible and the GSM/WCDMA combinations are
        // hidden.
        assertEquals(View.VISIBLE, adapter.getDropDownView(position("CDMA only"), null, types).getVisibility());
        assertEquals(View.GONE, adapter.getDropDownView(position("LTE/GSM/WCDMA"), null, types).getVisibility());
    }
}
