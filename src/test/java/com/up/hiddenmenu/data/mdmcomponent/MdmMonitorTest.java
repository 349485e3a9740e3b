/*
 * Exercises the path from the data menu's MDM entry through SIM select and component select into
 * the monitor session that Host.mdMonitor serves, and how frames from the monitor become queued
 * messages. The session, its command proxy and mdmMonitorEnabled are static on
 * ComponentSelectActivity and are set from other threads. Tests therefore reset the flag before
 * opening the screen and poll the main looper with waitFor. componentSelect() keeps SIM select in
 * sims, so repeated calls reuse it. watch() opens the detail screen and enables the trap so
 * reports reach its TaskDriver queue.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.telephony.RadioAccessFamily;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.mediatek.mdml.EmMessage;
import com.up.hiddenmenu.R;
import com.up.hiddenmenu.data.DataActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import mdmonitor.aidl.IMdMonitor;
import standin.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MdmMonitorTest {
    private static final String PLMN = "High Priority PLMN Search", HSUPA = "WCDMA HSUPA Capability";
    private final Application app = RuntimeEnvironment.getApplication();
    private MDMSimSelectActivity sims;
    private ActivityController<ComponentSelectActivity> select;

    /** Runs the main looper until done holds: the monitor's threads post to it. Also for MdmDetailTest. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about five seconds, draining the main looper
        // before each check.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        // Reached only on timeout, so this final check reports the failure.
        assertTrue(done.getAsBoolean());
    }

    static Intent started() throws InterruptedException {
        Intent[] intent = new Intent[1];
        // The one-element array carries the intent out of the lambda, which may only capture
        // effectively final locals.
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** From the data menu to the SIM select screen. */
    private MDMSimSelectActivity simSelect() {
        DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();
        Preference entry = data.findPreference("p_mdml_em");
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        return Robolectric.buildActivity(MDMSimSelectActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
    }

    /** Picks the SIM at position and opens component select, which waits for its session. */
    private ComponentSelectActivity componentSelect(int position) throws InterruptedException {
        if (sims == null) {
            sims = simSelect();
        }
        ListView list = sims.findViewById(R.id.listview_sim_select);
        list.performItemClick(null, position, position);
        ComponentSelectActivity.mdmMonitorEnabled = false; // left on by an earlier test's screen
        select = Robolectric.buildActivity(ComponentSelectActivity.class, started()).setup();
        return select.get();
    }

    /** Ticks these components and confirms. */
    private static void confirm(ComponentSelectActivity activity, String... titles) {
        ListView list = activity.findViewById(R.id.mdm_component_list);
        for (int i = 0; i < list.getCount(); i++) {
            list.setItemChecked(i, Arrays.asList(titles).contains(list.getItemAtPosition(i)));
        }
        activity.findViewById(R.id.mdm_component_confirm).performClick();
    }

    private Set<Integer> subscribed() {
        // Maps the current session id to the message ids it subscribes to; the result is null
        // until the session exists.
        return Host.mdMonitor.sessions.get(ComponentSelectActivity.sessionId);
    }

    /** Opens the detail screen from intent and switches the trap on, as its init does. */
    private TaskDriver watch(Intent intent) throws InterruptedException {
        Robolectric.buildActivity(MDMComponentDetailActivity.class, intent).setup();
        // Enabling the trap here means a report() right after reaches the queue at once, so the
        // tests can assert without waiting.
        ComponentSelectActivity.getCmdProxy().onEnableTrap(ComponentSelectActivity.sessionId);
        return MDMComponentDetailActivity.taskDriver;
    }

    private static byte[] frame(int type, int msgId, int sim, int... body) {
        byte[] frame = new byte[8 + body.length];
        frame[0] = (byte) type;
        // Byte 1 holds 5 plus the body length (37 for the 32-byte EL1 body), while byte 6 holds
        // the body length alone.
        frame[1] = (byte) (5 + body.length);
        frame[3] = (byte) msgId;
        frame[5] = (byte) sim;
        frame[6] = (byte) body.length;
        for (int i = 0; i < body.length; i++) {
            // Each int is truncated to one byte, so 200 is stored as -56.
            frame[8 + i] = (byte) body[i];
        }
        return frame;
    }

    @Test
    public void simSelectListsTheSimsAndOpensComponentSelectOnceLoaded() throws InterruptedException {
        shadowOf(app.getSystemService(TelephonyManager.class)).setPhoneCount(2);
        sims = simSelect();
        ListView list = sims.findViewById(R.id.listview_sim_select);
        assertEquals(2, list.getCount());
        assertEquals("SIM 2", list.getItemAtPosition(1));
        // SIM select listens for radio capability switches from the moment it opens.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(
                r -> r.intentFilter.hasAction("android.intent.action.ACTION_SET_RADIO_CAPABILITY_DONE")));
        list.performItemClick(null, 1, 1);
        Intent intent = started();
        assertEquals(ComponentSelectActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("mSimType", -1));
        // By the time component select is started, the message definitions and the ICD parser are
        // already loaded.
        assertEquals(3, ComponentSelectActivity.mdmlInstance.getMsgId("MSG_ID_EM_EL1_STATUS_IND"));
        assertEquals(List.of(List.of(8, 8, 16)),
                MdmInitHelper.instance.icdParser.getFieldLocations(new String[] {"0x0001", "value"}));
    }

    @Test
    public void aSwitchOfTheMainProtocolSimBringsSimSelectBack() throws InterruptedException {
        shadowOf(app.getSystemService(TelephonyManager.class)).setPhoneCount(2);
        sims = simSelect();
        assertEquals(0, sims.currentSimId);
        Intent done = new Intent("android.intent.action.ACTION_SET_RADIO_CAPABILITY_DONE");
        // A switch that leaves the main protocol SIM where it was starts nothing.
        app.sendBroadcast(done);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // Moving slot 0 to GSM changes the main protocol SIM, so the same broadcast now sends the
        // user back to SIM select.
        Host.telephony.slotRadioAccessFamily.put(0, RadioAccessFamily.RAF_GSM);
        app.sendBroadcast(done);
        Intent again = started();
        assertEquals(MDMSimSelectActivity.class.getName(), again.getComponent().getClassName());
        // CLEAR_TOP pops the screens above the existing SIM select.
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("SIM protocol switch, please re-enter", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmingSubscribesTheTickedComponentsAndLeavingClosesTheSession() throws InterruptedException {
        ComponentSelectActivity activity = componentSelect(0);
        waitFor(() -> subscribed() != null && ComponentSelectActivity.mdmMonitorEnabled);
        ListView list = activity.findViewById(R.id.mdm_component_list);
        // SIM 1 offers 18 components; the first two are the ones ticked below.
        assertEquals(18, list.getCount());
        assertEquals(PLMN, list.getItemAtPosition(0));
        assertEquals(HSUPA, list.getItemAtPosition(1));
        confirm(activity, PLMN, HSUPA);
        Intent detail = started();
        assertEquals(MDMComponentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertArrayEquals(new String[] {PLMN, HSUPA}, detail.getStringArrayExtra("mChecked"));
        assertEquals(0, detail.getIntExtra("mSimType", -1));
        // PLMN and HSUPA subscribe message ids 1 and 2.
        assertEquals(Set.of(1, 2), subscribed());
        select.destroy();
        waitFor(() -> !ComponentSelectActivity.mdmMonitorEnabled);
        // Destroying component select closes the session and drops the command proxy.
        assertTrue(Host.mdMonitor.sessions.isEmpty());
        assertNull(ComponentSelectActivity.getCmdProxy());
    }

    @Test
    public void aFrameTheMonitorSendsIsQueuedAsItsMessage() throws InterruptedException {
        ComponentSelectActivity activity = componentSelect(0);
        waitFor(() -> ComponentSelectActivity.mdmMonitorEnabled);
        confirm(activity, HSUPA);
        TaskDriver driver = watch(started());
        // Delivers one frame for SIM 0 with message id 2; it is queued at once, with type 3.
        Host.mdMonitor.report(0, 2, new byte[] {1});
        assertEquals(1, driver.queue.size());
        MdmMessage message = driver.queue.get(0);
        assertEquals(3, message.getType());
        assertEquals(2, message.getMsgId());
        EmMessage payload = (EmMessage) message.payload;
        assertEquals("MSG_ID_FDD_EM_USIME_CAPABILITY_INFO_IND", payload.getName());
        assertEquals(0, payload.getSimIdx());
        // hsupa_enable is read from the body's single byte.
        assertEquals(1, MdmMessageReader.readField(payload, "hsupa_enable"));
    }

    @Test
    public void framesAreCutWhereverTheDeliveriesSplitThem() throws InterruptedException {
        ComponentSelectActivity activity = componentSelect(0);
        waitFor(() -> ComponentSelectActivity.mdmMonitorEnabled);
        confirm(activity, PLMN);
        TaskDriver driver = watch(started());
        // An EL1 status frame with a 32-byte zero body, 40 bytes in all.
        byte[] status = frame(3, 3, 0, new int[32]);
        // Body offsets are shifted by the 8-byte header.
        status[8 + 10] = (byte) 200; // dl_info[0].DL_Imcs
        // Stored as a signed byte: readFieldEx below reads it back as -5, while readField reads
        // the 200 above as unsigned.
        status[8 + 11] = -5; // dl_info[0].dl_sinr[0]
        byte[] plmn = frame(3, 1, 0, 1);
        // Message id 99 is not a known message, so this frame is dropped.
        byte[] unknown = frame(3, 99, 0, 1);
        // A type 1 frame is discarded even though its message id is known.
        byte[] discarded = frame(1, 1, 0, 1);
        // The second delivery holds the last 30 bytes of the status frame followed by the three
        // 9-byte frames.
        byte[] rest = new byte[status.length - 10 + plmn.length + unknown.length + discarded.length];
        System.arraycopy(status, 10, rest, 0, status.length - 10);
        System.arraycopy(plmn, 0, rest, status.length - 10, plmn.length);
        System.arraycopy(unknown, 0, rest, status.length - 10 + plmn.length, unknown.length);
        System.arraycopy(discarded, 0, rest, rest.length - discarded.length, discarded.length);
        // The first 10 bytes hold the header and only two body bytes, not a whole frame, so
        // nothing is queued yet.
        Host.mdMonitor.callback.onData(Arrays.copyOf(status, 10));
        assertTrue(driver.queue.isEmpty());
        Host.mdMonitor.callback.onData(rest);
        // Only the status and PLMN frames are queued, in arrival order.
        assertEquals(2, driver.queue.size());
        EmMessage el1 = (EmMessage) driver.queue.get(0).payload;
        assertEquals("MSG_ID_EM_EL1_STATUS_IND", el1.getName());
        assertEquals(200, MdmMessageReader.readField(el1, "dl_info[0].DL_Imcs"));
        assertEquals(-5, MdmMessageReader.readFieldEx(el1, "dl_info[0].dl_sinr[0]"));
        assertEquals("MSG_ID_EM_NWSEL_PLMN_INFO_IND", ((EmMessage) driver.queue.get(1).payload).getName());
    }

    @Test
    public void simDisplayChoiceDecidesWhetherTheOtherSimsMessagesPass() throws InterruptedException {
        shadowOf(app.getSystemService(TelephonyManager.class)).setPhoneCount(2);
        // Choice 0 displays SIM1 only and choice 2 both SIMs; each round opens a new session and
        // destroys it at the end.
        for (int choice : new int[] {0, 2}) {
            ComponentSelectActivity activity = componentSelect(0);
            waitFor(() -> ComponentSelectActivity.mdmMonitorEnabled);
            confirm(activity, HSUPA);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("SIM1 and SIM2", dialog.getListView().getItemAtPosition(2));
            shadowOf(dialog).clickOnItem(choice);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TaskDriver driver = watch(started());
            Host.mdMonitor.report(1, 2, new byte[] {0});
            // A SIM 2 report is queued only when both SIMs are displayed.
            assertEquals(choice == 2 ? 1 : 0, driver.queue.size());
            select.destroy();
            waitFor(() -> !ComponentSelectActivity.mdmMonitorEnabled);
        }
    }

    @Test
    public void rsrpSinrPointsAreCheckedBeforeSubscribing() throws InterruptedException {
        ComponentSelectActivity activity = componentSelect(0);
        waitFor(() -> ComponentSelectActivity.mdmMonitorEnabled);
        confirm(activity, "Primary Cell Antenna Port");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout box = (LinearLayout) ((ScrollView) shadowOf(dialog).getView()).getChildAt(0);
        ((EditText) box.getChildAt(0)).setText("-141");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(-80, ComponentSelectActivity.pointX1);
        // Negative still starts the detail screen; its intent is consumed here so the later
        // started() sees the next one.
        started();
        confirm(activity, "Primary Cell Antenna Port");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        box = (LinearLayout) ((ScrollView) shadowOf(dialog).getView()).getChildAt(0);
        // Each case is rejected with its toast and the dialog stays open: a non-number, X below
        // -140, and Y above 30.
        List<String[]> cases = List.of(new String[] {"x", "30", "Invalid RSRP/SINR"},
                new String[] {"-141", "30", "The Point X must be -140 ~ -30"},
                new String[] {"-140", "31", "The Point Y must be -20 ~ 30"});
        for (String[] c : cases) {
            ((EditText) box.getChildAt(0)).setText(c[0]);
            ((EditText) box.getChildAt(1)).setText(c[1]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        ((EditText) box.getChildAt(1)).setText("-20");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MDMComponentDetailActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(-140, ComponentSelectActivity.pointX1);
        assertEquals(-20, ComponentSelectActivity.pointY1);
    }

    @Test
    public void anUnreachableMonitorShowsTheErrorThatClosesTheScreen() throws InterruptedException {
        // Marks the monitor's service as unavailable, so no session can be opened.
        ShadowServiceManager.setServiceAvailability(IMdMonitor.DESCRIPTOR + "/default", false);
        ComponentSelectActivity activity = componentSelect(0);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Modem monitor failed".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(ComponentSelectActivity.isCmdProxyAvailable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
    }

    @Test
    public void aRefusedSubscriptionShowsTheErrorToo() throws InterruptedException {
        ComponentSelectActivity activity = componentSelect(0);
        waitFor(() -> ComponentSelectActivity.mdmMonitorEnabled);
        // Sends command 1 for the session before confirming; the subscription that follows is
        // refused.
        Host.mdMonitor.command(1, String.valueOf(ComponentSelectActivity.sessionId), null);
        confirm(activity, PLMN);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Modem monitor failed".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // No detail screen is started after the refusal.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
