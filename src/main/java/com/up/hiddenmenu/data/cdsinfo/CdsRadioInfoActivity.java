/*
 * Shows the live telephony state of the SIM in slot simId and sends typed AT commands to the
 * modem. onCreate registers one phone state listener for five kinds of change: service state,
 * signal strengths, cell location, call state and data connection state. Each update method reads
 * the matching current value from TelephonyManager and writes it into one TextView through
 * setText. An AT command goes out through EmHalUtils.dispatch, and its reply comes back as message
 * 1004 on CdsRadioInfoHandler; onAtCommandResponse formats such a reply. onDestroy drops the
 * listener registration.
 */
package com.up.hiddenmenu.data.cdsinfo;

import android.app.Activity;
import android.os.AsyncResult;
import android.os.Bundle;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.up.hiddenmenu.R;

import em.hal.EmHalUtils;

/**
 * Live radio state of the SIM in slot simId, and an AT command box whose reply is shown.
 */
public class CdsRadioInfoActivity extends Activity {
    EditText atCommandInput;
    CheckBox c2kCheckBox;
    TelephonyManager.MultiSimVariants multiSimConfig;
    int simId = 0;
    private TelephonyManager telephonyManager;
    private final CdsRadioInfoHandler handler = new CdsRadioInfoHandler(this);
    private final PhoneStateListener listener = new CdsRadioPhoneStateListener(this);

    final void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    final void sendAtCommand(String atCommand) {
        // The second array element is empty here, whereas ConfigFD passes a reply prefix such as
        // "+EPCT:". The what value 1004 is what lets the handler recognise the AT reply.
        EmHalUtils.dispatch(this.simId, new String[] {atCommand, ""}, this.handler.obtainMessage(1004));
    }

    /** Shows the reply's information lines, then OK or the error. */
    final void onAtCommandResponse(AsyncResult result) {
        // A result that is not a String[], including null, counts as no lines. For example, lines
        // {"a", "b"} with no exception give "a\nb\nOK", and no lines with an exception give just
        // "ERROR: " plus its message.
        String[] lines = result.result instanceof String[] ? (String[]) result.result : new String[0];
        setText(R.id.at_response, String.join("\n", lines) + (lines.length > 0 ? "\n" : "")
                + (result.exception == null ? "OK" : "ERROR: " + result.exception.getMessage()));
    }

    final void updateServiceState() {
        ServiceState state = this.telephonyManager.getServiceState();
        // The state number indexes R.array.cds_service_states directly, so the array needs an
        // entry for every value getState can return. A null state gives empty text.
        setText(R.id.service_state, state == null ? ""
                : getResources().getStringArray(R.array.cds_service_states)[state.getState()]);
    }

    final void updateNetworkInfo() {
        // The operator name and the network type name are joined by one space.
        setText(R.id.network_info, this.telephonyManager.getNetworkOperatorName() + " "
                + TelephonyManager.getNetworkTypeName(this.telephonyManager.getNetworkType()));
    }

    final void updateSignalStrength() {
        SignalStrength strength = this.telephonyManager.getSignalStrength();
        setText(R.id.signal_strength, strength == null ? "" : strength.toString());
    }

    static void updateCellLocation(CdsRadioInfoActivity activity, CellLocation location) {
        activity.setText(R.id.cell_location, location.toString());
    }

    final void updateCallState() {
        // The call state indexes R.array.cds_call_states directly, so the array must cover every
        // call state value.
        setText(R.id.call_state,
                getResources().getStringArray(R.array.cds_call_states)[this.telephonyManager.getCallState()]);
    }

    final void updateDataState() {
        // The data state indexes R.array.cds_data_states directly, so the array must cover every
        // data state value.
        setText(R.id.data_state,
                getResources().getStringArray(R.array.cds_data_states)[this.telephonyManager.getDataState()]);
    }

    static void refreshDataInfo(CdsRadioInfoActivity activity) {
        activity.setText(R.id.data_info,
                TelephonyManager.getNetworkTypeName(activity.telephonyManager.getDataNetworkType()));
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cds_radio_info);
        // This must be set before the listener is registered, because every update method
        // dereferences telephonyManager.
        this.telephonyManager = getSystemService(TelephonyManager.class);
        this.multiSimConfig = this.telephonyManager.getMultiSimConfiguration();
        this.atCommandInput = (EditText) findViewById(R.id.at_command);
        this.c2kCheckBox = (CheckBox) findViewById(R.id.c2k);
        findViewById(R.id.at_send).setOnClickListener(new CdsRadioAtCommandListener(this));
        // The flags are ORed together, so this single registration delivers all five kinds of
        // callback to the same listener.
        this.telephonyManager.listen(this.listener, PhoneStateListener.LISTEN_SERVICE_STATE
                | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CELL_LOCATION
                | PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
    }

    @Override
    protected final void onDestroy() {
        // LISTEN_NONE removes the registration, so the destroyed activity gets no more telephony
        // callbacks.
        this.telephonyManager.listen(this.listener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }
}
