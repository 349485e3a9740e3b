/*
 * Checks the MDM component detail screen: the components it builds for the ticked titles, how
 * reports sent through Host.mdMonitor fill their lists, charts and the multi-SIM summary, and how
 * the screen reacts to SIM changes and to a stopped monitor. detailIntent() goes through SIM
 * select and component select with the default RSRP/SINR points. detail() opens the screen and
 * waits until its trap is on, so that later reports reach it. Reports are handled on the monitor's
 * threads, so assertions poll with MdmMonitorTest.waitFor instead of idling once.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import static com.up.hiddenmenu.data.mdmcomponent.MdmMonitorTest.started;
import static com.up.hiddenmenu.data.mdmcomponent.MdmMonitorTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.up.hiddenmenu.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.mdm.MultiInfoView;
import standin.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MdmDetailTest {
    /**
     * These are list titles as component select shows them, and they are matched by equality.
     */
    private static final String TM = "Primary Cell Transmission Mode", BLOCK = "Primary Cell DL Block Rate",
            NEIGH = "RSRQ (LTE candidate cell)(UMTS FDD)", SUMMARY = "Serving Cell Summary (multi-SIM)";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can destroy component select, which ends the monitor session.
     */
    private ActivityController<ComponentSelectActivity> select;
    /**
     * Kept so a test can destroy the detail screen and check what it unregisters.
     */
    private ActivityController<MDMComponentDetailActivity> shown;

    /** SIM 1 select, these components ticked, default RSRP/SINR points, then the SIM display choice when asked. */
    private Intent detailIntent(int simDisplay, String... titles) throws InterruptedException {
        ListView sims = Robolectric.buildActivity(MDMSimSelectActivity.class).setup().get()
                .findViewById(R.id.listview_sim_select);
        sims.performItemClick(null, 0, 0);
        // The flag is static and stays true after a previous test's screen, so it is reset before
        // waitFor polls for the new session.
        ComponentSelectActivity.mdmMonitorEnabled = false; // left on by an earlier test's screen
        select = Robolectric.buildActivity(ComponentSelectActivity.class, started()).setup();
        waitFor(() -> ComponentSelectActivity.mdmMonitorEnabled);
        ListView list = select.get().findViewById(R.id.mdm_component_list);
        for (int i = 0; i < list.getCount(); i++) {
            list.setItemChecked(i, Arrays.asList(titles).contains(list.getItemAtPosition(i)));
        }
        select.get().findViewById(R.id.mdm_component_confirm).performClick();
        // The negative button of the RSRP/SINR dialog goes on with the default points.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A negative simDisplay skips the SIM display dialog; only the dual-SIM test passes a
        // choice (2).
        if (simDisplay >= 0) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(dialog).clickOnItem(simDisplay);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        return started();
    }

    private MDMComponentDetailActivity detail(int simDisplay, String... titles) throws InterruptedException {
        shown = Robolectric.buildActivity(MDMComponentDetailActivity.class, detailIntent(simDisplay, titles)).setup();
        // The screen switches the trap on from its own thread; reports are only useful once
        // trapsOn is non-empty.
        waitFor(() -> !Host.mdMonitor.trapsOn.isEmpty());
        return shown.get();
    }

    private static <T> T find(MDMComponentDetailActivity detail, Class<T> type) {
        // Returns the first built component of that class; get() throws if there is none.
        return type.cast(Arrays.stream(detail.components).filter(type::isInstance).findFirst().get());
    }

    /** The texts a list row shows. */
    private static String[] row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // Returns null while the adapter is missing or the row does not exist yet, which lets
        // waitFor poll for it.
        if (adapter == null || position >= adapter.getCount()) {
            return null;
        }
        View view = adapter.getView(position, null, list);
        ArrayList<String> cells = new ArrayList<>();
        for (int id : new int[] {R.id.info1, R.id.info2, R.id.info3, R.id.info4}) {
            TextView cell = view.findViewById(id);
            // Only visible cells are counted, so a header row with one visible cell yields a
            // one-element array.
            if (cell.getVisibility() == View.VISIBLE) {
                cells.add(cell.getText().toString());
            }
        }
        return cells.toArray(new String[0]);
    }

    /** The summary's LTE serving cell group of this SIM is on screen with this transmission mode. */
    private static boolean shows(ComponentManager summary, int sim, String tm) {
        MultiInfoView serving = summary.viewMaps.get(sim).get("[LTE] serving cell");
        // Row 7 of the LTE serving cell group is the one holding TM and DL Imcs.
        String[] row = serving == null ? null : row(serving.findViewById(R.id.detail_listview_muti_mdm), 7);
        // The group's first child must also be visible, because a hidden group still keeps its
        // rows.
        return row != null && serving.getChildAt(0).getVisibility() == View.VISIBLE
                && Arrays.equals(new String[] {"TM", tm, "DL Imcs", "0"}, row);
    }

    private static byte[] el1(int tm, int dlBlock) {
        byte[] body = new byte[32];
        // Only the first cell's tm byte is set; everything else stays zero.
        body[2] = (byte) tm; // cell_info[0].tm
        body[13] = (byte) dlBlock; // dl_info[0].DL_block, 4 bytes
        // The top three bytes take dlBlock's sign: for -20 they are 0xFF, so the four-byte field
        // reads back as -20, and for 40 they are 0.
        body[14] = body[15] = body[16] = (byte) (dlBlock >> 8);
        return body;
    }

    private static byte[] neighbour(int ratType, int earfcn, int pci, int rsrq) {
        byte[] body = new byte[162];
        body[0] = (byte) ratType;
        body[1] = 1;
        // Earfcn is stored little-endian in two bytes, so 1300 becomes 0x14, 0x05.
        body[2] = (byte) earfcn;
        body[3] = (byte) (earfcn >> 8);
        body[6] = (byte) pci;
        // RSRQ is a four-byte little-endian int at offset 8.
        for (int i = 0; i < 4; i++) {
            body[8 + i] = (byte) (rsrq >> 8 * i);
        }
        return body;
    }

    @Test
    public void theTickedComponentsShowEachMessageAndTheNextOneChangesThem() throws InterruptedException {
        MDMComponentDetailActivity detail = detail(-1, TM, BLOCK, NEIGH);
        // The neighbour report and its chart share the ticked title.
        assertEquals(4, detail.components.length);
        BaseModemMonitor tm = find(detail, PrimaryCellTransmissionMode.class);
        BaseModemMonitor neigh = find(detail, LteNeighCellRsrqReport.class);
        CurveView block = find(detail, DlBlockRateItem.class).chartRenderer;
        CurveView rsrq = find(detail, NeighborRsrqChart.class).chartRenderer;
        Host.mdMonitor.report(0, 3, el1(3, 40));
        // RAT type 2 with RSRQ -40960 is shown as -10.0, the raw value divided by 4096.
        Host.mdMonitor.report(0, 5, neighbour(2, 1300, 12, -40960));
        waitFor(() -> row(neigh.listView, 1) != null && row(tm.listView, 1) != null);
        assertArrayEquals(new String[] {"TM"}, row(tm.listView, 0));
        assertArrayEquals(new String[] {"3"}, row(tm.listView, 1));
        assertArrayEquals(new String[] {"Earfcn", "PCI", "RSRQ"}, row(neigh.listView, 0));
        assertArrayEquals(new String[] {"1300", "12", "-10.0"}, row(neigh.listView, 1));
        // The first point of series 0 has 40, the DL_block value, as its y.
        assertEquals(40f, block.points.get(0).get(0)[1], 0);
        assertEquals(-10f, rsrq.points.get(0).get(0)[1], 0);

        Host.mdMonitor.report(0, 3, el1(4, -20));
        // -20480 / 4096 gives -5.0 for the same cell.
        Host.mdMonitor.report(0, 5, neighbour(2, 1300, 12, -20480));
        // RAT type 1 is not added, so the list keeps its header and the one LTE row.
        Host.mdMonitor.report(0, 5, neighbour(1, 10700, 5, 0));
        waitFor(() -> Arrays.equals(new String[] {"1300", "12", "-5.0"}, row(neigh.listView, 1)));
        assertArrayEquals(new String[] {"4"}, row(tm.listView, 1));
        assertEquals(2, neigh.listView.getAdapter().getCount());
        assertEquals(-20f, block.points.get(0).get(1)[1], 0);
        // Only the two RAT type 2 reports become chart points.
        assertEquals(2, rsrq.points.get(0).size());
        // Both charts draw their axes over the values they hold.
        for (CurveView chart : new CurveView[] {block, rsrq}) {
            chart.layout(0, 0, 480, 300);
            chart.draw(new Canvas(Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888)));
            // Drawing at 480 pixels wide leaves a 390-pixel plot area once the axis margins are
            // taken.
            assertEquals(390, chart.chartRect.width());
        }
    }

    @Test
    public void theSummaryFillsEachDisplayedSimAndFollowsSimChanges() throws InterruptedException {
        // With two phones, the SIM display dialog offers SIM1, SIM2 and both; choice 2 is both.
        shadowOf(app.getSystemService(TelephonyManager.class)).setPhoneCount(2);
        MDMComponentDetailActivity detail = detail(2, TM, SUMMARY);
        ComponentManager summary = find(detail, ComponentManager.class);
        BaseModemMonitor tm = find(detail, PrimaryCellTransmissionMode.class);
        Host.mdMonitor.report(0, 3, el1(2, 0));
        Host.mdMonitor.report(1, 3, el1(7, 0));
        // Each SIM's report lands in its own map in viewMaps, keyed by SIM index.
        waitFor(() -> shows(summary, 0, "2") && shows(summary, 1, "7"));
        MultiInfoView serving = summary.viewMaps.get(1).get("[LTE] serving cell");
        assertEquals("SIM2 [LTE] serving cell",
                ((TextView) serving.findViewById(R.id.detail_title_muti_mdm)).getText().toString());
        assertEquals(View.GONE, summary.viewMaps.get(0).get("[GSM] serving cell").getChildAt(0).getVisibility());
        // The other SIM's message reaches the summary only.
        assertArrayEquals(new String[] {"2"}, row(tm.listView, 1));

        // A SIM whose radio is GSM shows no LTE group.
        TelephonyManager sim1 = app.getSystemService(TelephonyManager.class).createForSubscriptionId(Host.SUB_ID);
        // EDGE is a GSM network type, so the next report for SIM 1 hides its LTE group.
        shadowOf(sim1).setDataNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        Host.mdMonitor.report(0, 3, el1(5, 0));
        waitFor(() -> summary.viewMaps.get(0).get("[LTE] serving cell").getChildAt(0).getVisibility() == View.GONE);

        ListView common = summary.tableView.findViewById(R.id.detail_listview_muti_mdm);
        // Row 1 of the common table shows the SIM's subscriber id in its second cell.
        assertArrayEquals(new String[] {"", "310120123456789", " "}, row(common, 1));
        shadowOf(sim1).setSubscriberId("310120000000001");
        // The SIM state broadcast for slot 0 makes the summary read the subscriber id again.
        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("slot", 0));
        waitFor(() -> "310120000000001".equals(row(common, 1)[1]));

        // Destroying the screen must unregister its SIM state receiver.
        shown.destroy();
        assertFalse(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.intentFilter.hasAction("android.intent.action.SIM_STATE_CHANGED")));
    }

    @Test
    public void aMonitorStoppedBeforeTheScreenOpensShowsTheDialogThatClosesIt() throws InterruptedException {
        Intent intent = detailIntent(-1, TM);
        // Destroying component select ends the session before the detail screen is built.
        select.destroy();
        // The command proxy goes away on another thread, so the test waits for it.
        waitFor(() -> !ComponentSelectActivity.isCmdProxyAvailable());
        MDMComponentDetailActivity detail = Robolectric.buildActivity(MDMComponentDetailActivity.class, intent)
                .setup().get();
        waitFor(() -> "Modem monitor is stopped".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(detail.isFinishing());
    }
}
