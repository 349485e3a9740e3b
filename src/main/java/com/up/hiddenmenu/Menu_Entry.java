/*
 * Shows a two-item menu for either an RTN reset or a data item, chosen by the int extra
 * com.up.commandtype (1 is RTN, 2 is data, and any other value gets the RTN menu). Item 0 opens a
 * view screen, and item 1 asks for a masked six-digit numeric code in a dialog whose buttons go to
 * MenuClickListener. The static runRtn checks the persistent data block: when it holds data and
 * the lock screen is secure, the credential is confirmed first and the wipe is deferred to
 * onActivityResult. Otherwise it wipes at once and starts a ResetMessageRunnable thread.
 * performRtn turns off wifi and data, sends a SIM APDU, deletes carrier APN files, adds call and
 * traffic totals to system properties, stamps the date and starts an external service. Launches
 * with runRTNType "adb" or "omatest" hide the list and run AdbRtnRunnable on a new thread, with no
 * taps needed.
 */
package com.up.hiddenmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemProperties;
import android.provider.CallLog;
import android.provider.Settings;
import android.service.persistentdata.PersistentDataBlockManager;
import android.telephony.IccOpenLogicalChannelResponse;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import app.common.CommonUtils;
import app.hiddenmenu.LogUtils;

public class Menu_Entry extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Comes from resources for RTN, or from the com.up.data.itemtitle extra for data, in which
     * case it may be null.
     */
    String title = null;
    String menuItems[] = null;
    private ListView listView;
    /**
     * Only 1 and 2 have actions in onItemClick; any other value shows the RTN list, but taps on it
     * do nothing.
     */
    int commandType = 0;
    /**
     * Recreated every time item 1 is tapped, so it always refers to the field in the most recent
     * code dialog.
     */
    EditText mslEdit;
    private TelephonyManager telephonyManager;
    private PersistentDataBlockManager dataBlockManager;
    /**
     * callCount, callTime and dataKb are working totals for saveRtnData; callTime holds seconds
     * while the call log is summed and minutes after rounding.
     */
    private int callCount;
    private int callTime;
    private int dataKb;
    ProgressDialog progressDialog;

    /**
     * Fixed-width, zero-padded values written to system properties: six digits for call time and
     * call count, eight for data.
     */
    private String callTimeStr = "000000";
    private String callDataStr = "00000000";
    private String callNumberStr = "000000";

    /**
     * Set in onCreate when the launch came from adb or omatest rather than from a tap in the list.
     */
    private boolean runNotByUserUI = false;
    /**
     * Null when the runRTNType extra is absent; the TextUtils.equals checks treat null as no
     * match.
     */
    String runRtnType = "";

    Handler handler = new MenuResetHandler(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.command_enter_menu);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        dataBlockManager = (PersistentDataBlockManager) getSystemService(Context.PERSISTENT_DATA_BLOCK_SERVICE);
        Intent intent = getIntent();
        commandType = intent.getIntExtra("com.up.commandtype", 0);

        switch (commandType) {
            case 1: // RTN
                title = getResources().getString(R.string.rtn_title);
                menuItems = getResources().getStringArray(R.array.rtn_menu_items);
                setTitle(title);
                break;
            case 2: // Data
                title = getIntent().getStringExtra("com.up.data.itemtitle");
                menuItems = getResources().getStringArray(R.array.data_menu_items);
                setTitle(title);
                break;
            default: // RTN
                title = getResources().getString(R.string.rtn_title);
                menuItems = getResources().getStringArray(R.array.rtn_menu_items);
                setTitle(title);
                break;

        }
        // Not cancelable by the user; saveRtnData dismisses it just before finishing the activity.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgress(0);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        listView = (ListView) findViewById(R.id.ListView01);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item, menuItems));
        listView.setOnItemClickListener(this);
        listView.setFocusable(true);

        runRtnType = getIntent().getStringExtra("runRTNType");
        LogUtils.appendAndLog(new StringBuilder("mRunRTNType = "), runRtnType);
        // For example, runRTNType "adb" gives true, and a missing extra gives false.
        runNotByUserUI = TextUtils.equals(runRtnType, "adb")
            || TextUtils.equals(runRtnType, "omatest");
        CommonUtils.logDebug("mRunRTNNotByUserUI = " + runNotByUserUI);
        // The list is hidden rather than removed, so no item click can race the automatic run.
        if (runNotByUserUI) {
            listView.setVisibility(View.GONE);
            new Thread(new AdbRtnRunnable(this)).start();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public void onItemClick(AdapterView parent, View v, int position, long id) {
        Intent intent = new Intent();
        // Only case 2 reads this name, and that case needs the extra to be present.
        String activityName = getIntent().getStringExtra("com.up.data.viewactivity");
        CommonUtils.logDebug("Menu_Entry onItemClick activityName = " + activityName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (position == 0) { // view items
            switch (commandType) {
                case 1:
                    intent.setComponent(new ComponentName("com.up.hiddenmenu",
                            "com.up.hiddenmenu.RtnViewActivity"));
                    intent.putExtra("title", menuItems[position]);
                    startActivity(intent);
                    break;
                case 2:
                    // These data screens are reached through HmSimSelect in the package named by
                    // com.up.data.packagename, which receives the real target in
                    // com.up.data.viewactivity; any other name is launched directly in that
                    // package.
                    if (activityName.equals(
                            "com.up.hiddenmenu.data.Data_Advanced")
                            || activityName.equals("com.up.hiddenmenu.data.Data_Profile")
                            || activityName.equals("com.up.hiddenmenu.data.Data_EVDO")
                            || activityName.equals("com.up.hiddenmenu.data.Data_LTE")
                            || activityName.equals("com.up.hiddenmenu.data.Data_IMS")
                            || activityName.equals("com.up.hiddenmenu.data.Data_Profile")) {
                        intent.setComponent(new ComponentName(getIntent().getStringExtra(
                                "com.up.data.packagename"), "com.up.hiddenmenu.HmSimSelect"));
                        intent.putExtra("com.up.data.packagename", "com.up.hiddenmenu");
                        intent.putExtra("com.up.data.viewactivity", activityName);
                    } else {
                        intent.setComponent(new ComponentName(getIntent().getStringExtra(
                                "com.up.data.packagename"), activityName));
                    }
                    // Both data routes carry onlyView = true and then finish this activity,
                    // whereas the RTN view leaves the menu on the back stack.
                    intent.putExtra("com.up.data.onlyView", true);
                    startActivity(intent);
                    finish();

                    break;

                default:
                    break;
            }

        } else if (position == 1) { // evernt items
            switch (commandType) {
                case 1:
                case 2:
                    String finalTitle;
                    boolean rtnFrpLocked = false;
                    LayoutInflater inflater = LayoutInflater.from(this);
                    View view = inflater.inflate(R.layout.dialog_msl_input, null);
                    mslEdit = (EditText) view.findViewById(R.id.msl_edit);
                    // The field takes digits only, is masked like a password and is capped at six
                    // characters by the length filter below.
                    mslEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    mslEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    InputFilter[] filters = new InputFilter[1];

                    filters[0] = new InputFilter.LengthFilter(6);
                    mslEdit.setFilters(filters);
                    if (commandType==1) {
                        finalTitle = this.getResources().getString(R.string.rtn_title);
                        // The lock state is only logged here; runRtn reads the block size again
                        // when it makes the actual decision.
                        rtnFrpLocked = (dataBlockManager.getDataBlockSize() > 0);
                        Log.i("HiddenMenu", "RTN, frp lock: " +rtnFrpLocked);
                    }else {
                        finalTitle = "Error";
                    }
                    // For data the extra title replaces the "Error" placeholder, so "Error" shows
                    // only for command types other than 1 and 2.
                    if (commandType == 2) {
                        finalTitle = getIntent().getStringExtra("com.up.data.itemtitle");
                    }
                    // OK maps to MenuClickListener code 3 and Cancel to code 2; touching outside
                    // the dialog cannot dismiss it.
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setTitle(finalTitle)
                            .setView(view)
                            .setPositiveButton(R.string.dialog_ok,
                                    new MenuClickListener(this, 3))
                            .setNegativeButton(R.string.msl_dialog_cancel,
                                    new MenuClickListener(this, 2))
                            .create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                    break;
                default:
                    break;
            }

        } else {
            CommonUtils.logDebug("Menu_Entry fail position = " + position);
        }

    }

    /**
     * Three outcomes. A block size of 0 starts the reset thread directly. A size above 0 with a
     * secure lock and a confirm intent starts the credential screen with request 1, and the wipe
     * waits for onActivityResult. A size above 0 without a secure lock wipes now and starts the
     * reset.
     */
    static void runRtn(Menu_Entry menuEntry) {
        int frpSize = menuEntry.dataBlockManager.getDataBlockSize();
        CommonUtils.logDebug("RTN, frpSize = " + frpSize);
        if (frpSize > 0) {
            String confirmMessage = menuEntry.getResources().getString(R.string.rtn_frp_confirm_credential);

            KeyguardManager km = (KeyguardManager) menuEntry.getSystemService(Context.KEYGUARD_SERVICE);
            // The returned intent may be null, which is why the check below needs both it and
            // isDeviceSecure before it asks for the credential.
            Intent intent = km.createConfirmDeviceCredentialIntent(confirmMessage, null);
            boolean isKeyguardSecure = km.isDeviceSecure();
            if (isKeyguardSecure && intent != null) {
                CommonUtils.logDebug("RTN, frp locked, keyguard locked. launch keyguard.");
                menuEntry.startActivityForResult(intent, 1);
            } else { // normal unlock, do wipe
                CommonUtils.logDebug("RTN, frp locked, but no keyguard lock. erase frp and do rtn.");
                // The wipe comes before the reset thread starts, so the reset never runs with the
                // block still holding data.
                menuEntry.dataBlockManager.wipe();
                new Thread(new ResetMessageRunnable(menuEntry)).start();
            }
        } else {
            CommonUtils.logDebug("RTN, frp no lock, do rtn.");
            new Thread(new ResetMessageRunnable(menuEntry)).start();
        }
    }

    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 pairs with runRtn; only RESULT_OK wipes and resets, and a cancel leaves
        // the block and all settings untouched.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                CommonUtils.logDebug("RTN, keyguard unlocked. erase frp and do rtn.");
                dataBlockManager.wipe();
                new Thread(new ResetMessageRunnable(this)).start();
            } else {
                CommonUtils.logDebug("RTN Cancel: keyguard not unlocked.");
            }
        }
    }

    /**
     * Counts wrong codes in Settings.Global "error_msl_num", which defaults to 0. On a first error
     * the stored 0 becomes 1, a toast shows and the user is sent home. On a later error i is 2; it
     * is not written back, so it stays 2 on every further error. That path shows a dialog with
     * MenuClickListener code 4 and schedules MenuRebootTask five seconds later.
     */
    static void handleMslError(Menu_Entry menuEntry) {
        int i = Settings.Global.getInt(menuEntry.getContentResolver(),
                "error_msl_num",
                0);
        ++i;
        CommonUtils.logDebug("Menu_Entry handleMSLError i = " + i);
        if (i <= 1) {
            CommonUtils.logDebug("Menu_Entry handleMSLError first error");
            Settings.Global.putInt(menuEntry.getContentResolver(),
                    "error_msl_num",
                    i);
            Toast.makeText(menuEntry,
                    R.string.dialog_input_msl_error_pre,
                    Toast.LENGTH_SHORT).show();
            // Both known command types go home; any other type stays on this screen after the
            // toast.
            if (menuEntry.commandType == 1) {
                menuEntry.goHome();
            } else if (menuEntry.commandType == 2) {
                menuEntry.goHome();
            }
        } else if (i >= 2) {
            CommonUtils.logDebug("Menu_Entry handleMSLError second error");
            new AlertDialog.Builder(menuEntry)
                    .setTitle(R.string.error_input_msl_title)
                    .setMessage(R.string.error_input_msl_limited)
                    .setPositiveButton(R.string.msl_dialog_ok,
                            new MenuClickListener(menuEntry, 4))
                    .show();
            new Timer().schedule(new MenuRebootTask(menuEntry), 5 * 1000);
        }
    }

    /**
     * Finishes this activity, then brings up the home launcher in a new task.
     */
    final void goHome() {
        finish();
        Intent startIntent = new Intent(Intent.ACTION_MAIN);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(startIntent);
    }

    /**
     * Files that are missing are skipped, and the result of each delete is ignored.
     */
    static void deleteCarrierApnFiles() {
        // delete apns.xml oma_apn.txt chmln_apn.txt
        File apnFile = new File("mnt/vendor/carrier/apns.xml");
        File omaApnFile = new File("mnt/vendor/carrier/oma_apn.txt");
        File chmlnApnFile = new File("mnt/vendor/carrier/chmln_apn.txt");
        if (apnFile.exists()) {
            apnFile.delete();
        }
        if (omaApnFile.exists()) {
            omaApnFile.delete();
        }
        if (chmlnApnFile.exists()) {
            chmlnApnFile.delete();
        }
    }

    /**
     * Does nothing unless exactly one subscription is active; a null list, no subscriptions or two
     * subscriptions all return silently.
     */
    private void sendSimApdu() {
        final int    TYPE_DATA   = 0;
        final int    RECORD_EF    = 177;

        SubscriptionManager sm = SubscriptionManager.from(this);
        List<SubscriptionInfo> sis = sm.getActiveSubscriptionInfoList();

        if (sis == null || sis.size() != 1) {
            return;
        }

        int subId = sis.get(0).getSubscriptionId();
        String AID = "A00000003053F11083050101525354";
        IccOpenLogicalChannelResponse response = telephonyManager.iccOpenLogicalChannel(AID);
        // On success one command goes out with instruction 177, the channel number in the class
        // position and zero parameters; its response is discarded and the channel is closed right
        // away.
        if (response.getStatus() == IccOpenLogicalChannelResponse.STATUS_NO_ERROR) {
            int channel = response.getChannel();
            telephonyManager.iccTransmitApduLogicalChannel(subId,
                    channel, channel, RECORD_EF, TYPE_DATA, 0, 0, "");
            telephonyManager.iccCloseLogicalChannel(channel);
        } else {
            Log.i("HiddenMenu", "IccOpenLogicalChannelResponse error status");
        }
    }

    /**
     * Adds this cycle's usage to the totals kept in system properties. For example, calls of 30 s
     * and 95 s make 125 s, which rounds up to (125 + 59) / 60 = 3 minutes. A stored "000010" then
     * becomes 13 and is written as "000013". Totals keep only their last six (or eight) digits, so
     * 999999 + 2 wraps to "000001". A stored value that is not numeric makes Integer.valueOf
     * throw.
     */
    private void saveRtnData() {
        String[] projection = new String[] {
                CallLog.Calls.DURATION,
                CallLog.Calls.DATA_USAGE,
        };

        Cursor c = getContentResolver()
                .query(CallLog.Calls.CONTENT_URI, projection, null, null, null);

        long duration = 0;
        // The cursor is closed on both the empty and the non-empty path; with a null cursor,
        // callCount and callTime keep their current values.
        if (c != null && c.getCount() > 0) {
            callCount = c.getCount();
            CommonUtils.logDebug("count" + callCount);
            while (c.moveToNext()) {
                duration = c.getLong(c.getColumnIndex(CallLog.Calls.DURATION));
                callTime += duration;
            }
            CommonUtils.logDebug(callTime + "calltime");
            c.close();
        } else if (c != null) {
            c.close();
        }

        callTime = (callTime + 59) / 60;

        String str = SystemProperties.get("oma.call.time", "0");
        callTime = Integer.valueOf(str) + callTime;
        callTimeStr = "000000" + callTime;
        callTimeStr = callTimeStr.substring(callTimeStr.length() - 6, callTimeStr.length());
        SystemProperties.set("oma.call.time", callTimeStr);
        CommonUtils.logDebug("Menu_Entry saveRTNData callTimeStr = " + callTimeStr);


        str = SystemProperties.get("oma.call.number", "0");
        callCount = Integer.valueOf(str) + callCount;
        callNumberStr = "000000" + callCount;
        callNumberStr = callNumberStr.substring(callNumberStr.length() - 6, callNumberStr.length());
        SystemProperties.set("oma.call.number", callNumberStr);
        CommonUtils.logDebug("Menu_Entry saveRTNData callNumberStr = " + callNumberStr);

        // TrafficStats gives mobile bytes sent and received since boot; their sum divided by 1024
        // is truncated to whole KB before it is added to the stored total.
        long txdata = TrafficStats.getMobileTxBytes();
        long rxdata = TrafficStats.getMobileRxBytes();

        str = SystemProperties.get("oma.call.data", "0");
        dataKb = (int) (Integer.valueOf(str) + (txdata + rxdata) / 1024);
        callDataStr = "00000000" + dataKb;
        callDataStr = callDataStr.substring(callDataStr.length() - 8, callDataStr.length());
        SystemProperties.set("oma.call.data", callDataStr);
        LogUtils.appendAndLog(new StringBuilder("Menu_Entry saveRTNData callDataStr = "), callDataStr);
        // The activity finishes here, before performRtn sets the date and starts the service;
        // those later steps use the application context, which stays valid after finish.
        progressDialog.dismiss();
        finish();
    }

    /**
     * Steps run in this order: network off, HFA state cleared, SIM APDU, APN files deleted, usage
     * totals saved, date stamped, a three-second pause, then the reset service started. Because of
     * the sleep, it blocks whichever thread calls it for at least three seconds.
     */
    public final void performRtn() {
        CommonUtils.setWifiAndDataState(getApplicationContext(), false);
        SystemProperties.set("oma.hfa.state", "");
        Context context = getApplicationContext();
        try {
            sendSimApdu();
            deleteCarrierApnFiles();
            saveRtnData();
            String date = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
            SystemProperties.set("oma.rtn.date", date);
            CommonUtils.logDebug("Reset RTN Date::" + date);
            Thread.sleep(3000);
            Intent intent = new Intent();
            intent.setClassName("up.com.chmln", "up.com.service.ChmlnService");
            intent.setAction("up.com.reset.chmln");
            String para = "isReset";
            // Runs from adb send an empty para, and every other run sends "isReset".
            if (TextUtils.equals(runRtnType, "adb")) {
                para = "";
            }
            intent.putExtra("para", para);
            context.startService(intent);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
