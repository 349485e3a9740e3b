/*
 * Checks the SIM chooser that other screens open before a per-SIM screen. Choosing a row starts
 * the screen named by the caller with the row index as mSimType, then the chooser finishes. An
 * activity that is not exported is not started, but the chooser still closes.
 */
package com.up.hiddenmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.up.hiddenmenu.debug.DebugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class HmSimSelectTest {
    private static ListView pick(HmSimSelect select, int position) {
        ListView list = select.findViewById(R.id.listview_sim_select);
        // No view is needed for the click; position doubles as the row id.
        list.performItemClick(null, position, position);
        return list;
    }

    @Test
    public void theChosenSimStartsTheNamedScreen() {
        ((ShadowTelephonyManager) Shadow.extract(TelephonyManager.getDefault())).setPhoneCount(2);
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        Ui.click(debug, "p_debug_ims");
        HmSimSelect select = Ui.open(HmSimSelect.class);
        ListView list = pick(select, 1);
        assertEquals("SIM 2", list.getAdapter().getItem(1));
        Intent started = Ui.started();
        assertEquals("com.up.hiddenmenu.debug.Debug_Ims", started.getComponent().getClassName());
        // The row index, not the SIM label, is passed on as mSimType.
        assertEquals(1, started.getIntExtra("mSimType", -1));
        assertTrue(select.isFinishing());
    }

    @Test
    public void aScreenThatIsNotExportedIsNotStarted() {
        // The caller names DataActivity, which is not exported, so the chooser must refuse to
        // start it.
        HmSimSelect select = Robolectric.buildActivity(HmSimSelect.class, new Intent()
                .putExtra("com.up.data.packagename", "com.up.hiddenmenu")
                .putExtra("com.up.data.viewactivity", "com.up.hiddenmenu.data.DataActivity")).setup().get();
        pick(select, 0);
        assertNull(Ui.started());
        assertTrue(select.isFinishing());
    }
}
