/*
 * Lets the user pick monitor components and subscribes to their modem messages. onCreate reads the
 * extras, works out protocol, lists the enabled components sorted by group, shows dialog 0 and
 * starts MonitorTaskThread 0. Confirming collects the ticked titles into checkedItems. It then
 * goes to the points dialog when an LTE component is ticked, otherwise to the SIM display on a
 * multi-SIM phone, and otherwise starts MonitorTaskThread 1 under dialog 1. The static fields hold
 * the session and the selection, shared with other classes. onDestroy resets every component,
 * stops the wait timer and starts MonitorTaskThread 2.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.mediatek.mdml.MONITOR_CMD_RESP;
import com.mediatek.mdml.McpTransmitter;
import com.mediatek.mdml.MessageDecoder;
import com.up.hiddenmenu.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Timer;
import java.util.TimerTask;

import em.hal.EmLog;
import em.hal.SimInfo;

/**
 * Lists the monitor components to tick for the SIM chosen in MDMSimSelectActivity (extra mSimType)
 * and keeps a monitor session open while it lives. Confirming asks for the RSRP/SINR points when an
 * LTE component is ticked and for the SIMs to display on a multi-SIM phone, subscribes to the
 * ticked components' messages and opens MDMComponentDetailActivity on them.
 */
public class ComponentSelectActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "EmInfo/ComponentSelectActivity";
    /**
     * These are nine default (RSRP X, SINR Y) pairs. showPoints reads them in the order X1, Y1
     * through X9, Y9.
     */
    static int pointX1 = -80, pointY1 = 30, pointX2 = -80, pointY2 = 20, pointX3 = -30, pointY3 = 20;
    static int pointX4 = -140, pointY4 = 10, pointX5 = -90, pointY5 = 10, pointX6 = -90, pointY6 = -20;
    static int pointX7 = -140, pointY7 = 5, pointX8 = -100, pointY8 = 5, pointX9 = -100, pointY9 = -20;
    /** The chosen SIM's slot, and its index on the modem side, where the main-protocol SIM is 0. */
    static int simType, protocol;
    static int modemType;
    /** The other SIM slots whose EM messages are shown too. */
    static HashSet<Integer> selectedItems = new HashSet<Integer>();
    static boolean mdmMonitorEnabled;
    static long sessionId;
    static McpTransmitter cmdProxy;
    static MessageDecoder mdmlInstance;
    /** "1" subscribes to the ticked components as soon as the session is open. */
    static String autoSubscribe;
    /**
     * applyComponentSelection sets this back to 0 when it starts the one-second timer that sends
     * message 3.
     */
    static int waitCount;
    private static Timer waitTimer;

    ComponentSelectHandler handler;
    String[] checkedItems;
    ProgressDialog waitDialog;
    int selectedSim;
    private CellInfoReader[] components;
    private ListView listView;

    static CellInfoReader[] getComponents(Activity activity) {
        // The order here matters only within a group. onCreate sorts by group, and List.sort is
        // stable, so components in the same group keep this order.
        CellInfoReader[] components = {new HighPriorityPlmnSearch(), new HsupaCapabilityTest(activity),
                new ModemDlImcsMonitor(), new PrimaryCellAntennaPort(), new PrimaryCellSpecialSubframe(),
                new PrimaryCellTransmissionMode(), new PrimaryCellUlDlConfig(), new SecondaryCellAntennaPortInfo(),
                new SecondaryCellBandwidthQuery(), new SecondaryCellDlImcs(), new SecondaryCellSnrReport(),
                new SecondaryCellSubframeConfig(), new SecondaryCellTransmissionMode(),
                new UmtsRrcMeasControlE3b(activity), new UmtsRrcMeasControlE3c(activity),
                new UmtsRrcMeasControlE3d(activity), new LteNeighCellRsrqReport(), new DlBlockRateItem(),
                new NeighborRsrqChart(), new SecondaryCellDlThroughput(), new ComponentManager(activity)};
        for (CellInfoReader component : components) {
            // This gives an Activity to the components whose constructors take none; it overwrites
            // the field on every component.
            component.activity = activity;
        }
        return components;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdm_component_select);
        simType = getIntent().getIntExtra("mSimType", 0);
        // For example, if the current SIM is 1 and simType is 0, protocol is 1; otherwise protocol
        // equals simType.
        protocol = SimInfo.getCurrentSim() == 1 ? 1 - simType : simType;
        selectedSim = simType;
        autoSubscribe = getIntent().getStringExtra("autoSubscribe");
        handler = new ComponentSelectHandler(this);
        // A disabled component is never listed, so it can never be ticked or subscribed.
        ArrayList<CellInfoReader> offered = new ArrayList<CellInfoReader>();
        for (CellInfoReader component : getComponents(this)) {
            if (component.isEnabled()) {
                offered.add(component);
            }
        }
        offered.sort(Comparator.comparingInt(CellInfoReader::getGroup));
        components = offered.toArray(new CellInfoReader[0]);
        String[] titles = new String[components.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = components[i].getTitle();
        }
        listView = (ListView) findViewById(R.id.mdm_component_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // List position i shows components[i].getTitle(), and onClick relies on that match when it
        // reads the ticks.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, titles));
        findViewById(R.id.mdm_component_confirm).setOnClickListener(this);
        // Dialog 0 is the "Wait MDML init..." progress dialog. Thread 0 does the initialisation
        // behind it.
        showDialog(0);
        new MonitorTaskThread(this, 0).start();
    }

    /** Confirm: ticked titles to checkedItems, then the points, the SIM display, or the subscribing. */
    @Override
    public void onClick(View view) {
        ArrayList<String> ticked = new ArrayList<String>();
        boolean lte = false;
        for (int i = 0; i < components.length; i++) {
            if (listView.isItemChecked(i)) {
                ticked.add(components[i].getTitle());
                // Any ticked component in group 5 makes the points dialog the next step.
                lte |= components[i].getGroup() == 5;
            }
        }
        checkedItems = ticked.toArray(new String[0]);
        boolean simDisplay = TelephonyManager.getDefault().getSimCount() > 1;
        // The points dialog comes first and gets simDisplay. Without an LTE component, the SIM
        // display comes next. Only when neither applies does subscribing start directly.
        if (lte) {
            showPoints(new PointsChoiceHandler(this, simDisplay));
        } else if (simDisplay) {
            showSimDisplayInfo(getResources().getStringArray(R.array.sim_display_info));
        } else {
            showDialog(1);
            new MonitorTaskThread(this, 1).start();
        }
    }

    void onMdmlInitDone() {
        // onClick never reads its view, so passing null runs the confirm steps on whatever is
        // currently ticked.
        onClick(null);
    }

    private void showPoints(PointsChoiceHandler state) {
        int[] points = {pointX1, pointY1, pointX2, pointY2, pointX3, pointY3, pointX4, pointY4, pointX5, pointY5,
                pointX6, pointY6, pointX7, pointY7, pointX8, pointY8, pointX9, pointY9};
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        EditText[] fields = new EditText[points.length];
        for (int i = 0; i < points.length; i++) {
            fields[i] = new EditText(this);
            // Even indices are X and odd indices are Y. For example, i = 0 gives "RSRP X1", i = 1
            // gives "SINR Y1" and i = 17 gives "SINR Y9".
            fields[i].setHint((i % 2 == 0 ? "RSRP X" : "SINR Y") + (i / 2 + 1));
            fields[i].setText(String.valueOf(points[i]));
            box.addView(fields[i]);
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(box);
        DialogInterface.OnClickListener choice = (dialog, which) -> {
            String[] t = new String[fields.length];
            for (int i = 0; i < t.length; i++) {
                t[i] = fields[i].getText().toString();
            }
            // The 18 texts are passed in field order, each pair as X then Y.
            state.handleChoice(dialog, which, t[0], t[1], t[2], t[3], t[4], t[5], t[6], t[7], t[8], t[9], t[10],
                    t[11], t[12], t[13], t[14], t[15], t[16], t[17]);
        };
        // The Default button uses the same choice listener, and the which value tells it apart
        // from OK.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("RSRP/SINR").setView(scrollView)
                .setPositiveButton(android.R.string.ok, null).setNegativeButton("Default", choice).show();
        // Set after show, so that invalid points leave the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                v -> choice.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
    }

    /** The points PointsChoiceHandler has stored take effect. */
    static void applyPoints(ComponentSelectActivity activity, int... points) {
        EmLog.logDebug(TAG, "RSRP/SINR points " + Arrays.toString(points));
    }

    void showSimDisplayInfo(String[] items) {
        // selectedSim is pre-checked. List clicks go to listener 2 and OK goes to listener 1.
        new AlertDialog.Builder(this).setTitle("SIM display")
                .setSingleChoiceItems(items, selectedSim, new DialogClickListener(this, 2))
                .setPositiveButton(android.R.string.ok, new DialogClickListener(this, 1)).show();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 2 is an error dialog that cannot be cancelled. Ids 0 and 1 are progress dialogs, and
        // only the dialog for id 1 is kept in waitDialog.
        if (id == 2) {
            return new AlertDialog.Builder(this).setTitle("Error").setMessage("Modem monitor failed")
                    .setCancelable(false).setPositiveButton(android.R.string.ok, new DialogClickListener(this, 0))
                    .create();
        }
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(id == 0 ? "Wait MDML init..." : "Wait subscribe message");
        dialog.setCancelable(false);
        if (id == 1) {
            waitDialog = dialog;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        for (CellInfoReader component : components) {
            component.reset();
        }
        stopSubscribeWait();
        // Thread 2 starts after the components are reset and the timer is stopped.
        new MonitorTaskThread(this, 2).start();
        super.onDestroy();
    }

    static boolean isCmdProxyAvailable() {
        return cmdProxy != null;
    }

    static McpTransmitter getCmdProxy() {
        return cmdProxy;
    }

    static MessageDecoder getMessageDecoder(ComponentSelectActivity activity) {
        return mdmlInstance;
    }

    /** Starts md_monitor and opens the session; message 4 when it cannot. */
    static boolean startMdmMonitor(ComponentSelectActivity activity) {
        // Setting ctl.start asks Android init to start the md_monitor service.
        SystemProperties.set("ctl.start", "md_monitor");
        cmdProxy = new McpTransmitter(new TrapCallbackAdapter(activity));
        sessionId = cmdProxy.openSession();
        // A negative session id means failure. cmdProxy is set back to null, so
        // isCmdProxyAvailable reports false, and handler message 4 reports the failure.
        if (sessionId < 0) {
            EmLog.logError(TAG, "Open session fail");
            cmdProxy = null;
            activity.handler.sendEmptyMessage(4);
            return false;
        }
        return true;
    }

    /** Subscribes to the messages of the ticked components, with the wait tick running; message 4 on a failure. */
    static boolean applyComponentSelection(final ComponentSelectActivity activity) {
        waitCount = 0;
        waitTimer = new Timer();
        // The first tick fires at once and then one every 1000 ms. The tick runs on the timer
        // thread, so it only posts message 3 to the handler.
        waitTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.handler.sendEmptyMessage(3);
            }
        }, 0, 1000);
        selectedItems.clear();
        for (int sim = 0; sim < 2; sim++) {
            // Only slots 0 and 1 are checked. For example, with simType 0, selectedSim 1 or any
            // value above 1 adds slot 1, and selectedSim 0 adds nothing.
            if (sim != simType && (activity.selectedSim == sim || activity.selectedSim > 1)) {
                selectedItems.add(sim);
            }
        }
        // The LinkedHashSet merges message ids that several components share and keeps first-seen
        // order, so each message is subscribed to once.
        LinkedHashSet<String> names = new LinkedHashSet<String>();
        for (CellInfoReader component : activity.components) {
            // Components are matched to ticks by title, so two components with the same title
            // would both be taken.
            if (Arrays.asList(activity.checkedItems).contains(component.getTitle())) {
                names.addAll(Arrays.asList(component.getMessageIds()));
            }
        }
        for (String name : names) {
            // The loop stops at the first failure, and subscriptions made before it are not undone
            // here.
            if (!isCmdProxyAvailable() || MONITOR_CMD_RESP.MONITOR_CMD_RESP_SUCCESS
                    != cmdProxy.subscribe(sessionId, mdmlInstance.getMsgId(name))) {
                EmLog.logError(TAG, "Subscribe fail: " + name);
                // The wait timer stops before message 4 is sent, so no more tick messages follow
                // it.
                stopSubscribeWait();
                activity.handler.sendEmptyMessage(4);
                return false;
            }
        }
        return true;
    }

    static void stopSubscribeWait() {
        // Setting the field to null makes a repeat call, or a call when no timer is running, do
        // nothing.
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }
    }
}
