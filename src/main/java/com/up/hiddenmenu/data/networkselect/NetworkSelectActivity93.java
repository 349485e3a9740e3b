/*
 * Lets the user set one slot's preferred network type and its eHRPD flag. Entries come from
 * parallel name and value arrays. Each is offered only if its radio families fit allowedFamilies,
 * which combines the slot's radio capability with the card type and EVDO support. eHRPD is read
 * and written through AT commands whose replies reach uiHandler as messages 103 and 104.
 */
package com.up.hiddenmenu.data.networkselect;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.RadioAccessFamily;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.up.hiddenmenu.R;

import em.hal.EmHalUtils;
import em.hal.EmLog;
import em.hal.SimInfo;

/**
 * The preferred network type of one SIM slot (mSimType), chosen from the types its card and radio
 * can use, and the eHRPD setting of the modem.
 */
public class NetworkSelectActivity93 extends Activity implements View.OnClickListener {
    private static final int EVDO = RadioAccessFamily.RAF_EVDO_0 | RadioAccessFamily.RAF_EVDO_A
            | RadioAccessFamily.RAF_EVDO_B | RadioAccessFamily.RAF_EHRPD;
    /**
     * CDMA includes EVDO, so clearing CDMA also clears every EVDO bit.
     */
    private static final int CDMA = RadioAccessFamily.RAF_IS95A | RadioAccessFamily.RAF_IS95B
            | RadioAccessFamily.RAF_1xRTT | EVDO;
    private static final int GSM_WCDMA = RadioAccessFamily.RAF_GSM | RadioAccessFamily.RAF_GPRS
            | RadioAccessFamily.RAF_EDGE | RadioAccessFamily.RAF_UMTS | RadioAccessFamily.RAF_HSDPA
            | RadioAccessFamily.RAF_HSUPA | RadioAccessFamily.RAF_HSPA | RadioAccessFamily.RAF_HSPAP;
    String[] cardTypeNames;
    String[] networkTypeNames;
    int[] networkTypeValues;
    TelephonyManager telephonyManager;
    Handler uiHandler;
    Spinner networkTypeList;
    CheckBox eHrpdCheckBox;
    int subId;
    int selectedIndex;
    int preferredNetworkMode;
    boolean eHrpdEnabled;
    boolean evdoSupported;
    private CardTypeDetector cardTypeDetector;
    private int simType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_select);
        simType = getIntent().getIntExtra("mSimType", 0);
        subId = SubscriptionManager.getSubscriptionId(simType);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        cardTypeNames = getResources().getStringArray(R.array.card_type_names);
        networkTypeNames = getResources().getStringArray(R.array.network_type_names);
        // Index i of networkTypeValues pairs with index i of networkTypeNames, and positions past
        // the values array are never offered.
        networkTypeValues = getResources().getIntArray(R.array.network_type_values);
        cardTypeDetector = new CardTypeDetector(this, subId);
        evdoSupported = cardTypeDetector.hasEvdo();
        uiHandler = new NetworkSelectHandler(this);
        networkTypeList = (Spinner) findViewById(R.id.network_type_list);
        networkTypeList.setAdapter(new NetworkTypeAdapter(this, this, networkTypeNames));
        networkTypeList.setOnItemSelectedListener(new NetworkSelectListener(this));
        eHrpdCheckBox = (CheckBox) findViewById(R.id.ehrpd_check_box);
        eHrpdCheckBox.setOnClickListener(this);
        // NetworkTypeTask runs on its own thread, so onCreate does not wait for it.
        new Thread(new NetworkTypeTask(1, this)).start();
        // The eHRPD query is sent only when the card type is not 1 and EVDO is supported;
        // otherwise the checkbox is removed from the layout.
        if (cardTypeDetector.getCardType() != 1 && evdoSupported) {
            EmHalUtils.dispatch(simType, new String[] {"AT+EHRPD?", "+EHRPD:"}, uiHandler.obtainMessage(103));
        } else {
            eHrpdCheckBox.setVisibility(View.GONE);
        }
    }

    /** eHRPD on is "AT+EHRPD=0". */
    @Override
    public void onClick(View view) {
        // The flag is stored before dispatch. Checked sends 0, unchecked sends 1, and the reply
        // comes back as message 104.
        eHrpdEnabled = eHrpdCheckBox.isChecked();
        EmHalUtils.dispatch(simType, new String[] {"AT+EHRPD=" + (eHrpdEnabled ? 0 : 1), ""}, uiHandler.obtainMessage(104));
    }

    /** Shows the entry of the phone's current type, without setting it again. */
    void setSelectedNetworkType(int mode) {
        preferredNetworkMode = mode;
        // The first matching entry wins. With no match, preferredNetworkMode is still updated, but
        // selectedIndex and the spinner keep their old values.
        for (int i = 0; i < networkTypeValues.length; i++) {
            if (networkTypeValues[i] == mode) {
                selectedIndex = i;
                networkTypeList.setSelection(i);
                return;
            }
        }
        EmLog.logDebug("NetworkMode93", "no entry for network type " + mode);
    }

    /** The modem does not answer for eHRPD, so it has no EVDO to offer. */
    void setEhrpdSupport() {
        // Later calls to allowedFamilies then clear the EVDO bits, so types that need them are no
        // longer offered.
        evdoSupported = false;
    }

    /** The radio families the card and the radio allow. */
    private int allowedFamilies() {
        // Starts from the slot's radio capability and clears what the card cannot use: card type 1
        // drops CDMA together with EVDO, and card type 3 drops GSM/WCDMA.
        int allowed = SimInfo.getRadioAccessFamily(simType);
        if (cardTypeDetector.getCardType() == 1) {
            allowed &= ~CDMA;
        } else if (cardTypeDetector.getCardType() == 3) {
            allowed &= ~GSM_WCDMA;
        }
        // The EVDO bits go too unless EVDO is supported. The mask is computed fresh on each call,
        // so it follows changes to evdoSupported.
        return evdoSupported ? allowed : allowed & ~EVDO;
    }

    /** An entry is offered when all the radio families of its type are allowed. */
    boolean isNetworkTypeAvailable(int position) {
        // A type is available when it asks for no family outside the allowed set. On card type 3,
        // a type needing GSM is refused because its GSM bits were cleared.
        return position < networkTypeValues.length
                && (RadioAccessFamily.getRafFromNetworkType(networkTypeValues[position]) & ~allowedFamilies()) == 0;
    }

    /** The network type keeping only the radio families the card and the radio allow. */
    static int toNetworkMode(NetworkSelectActivity93 activity, int value) {
        // Unlike the availability check, this narrows instead of refusing. A type's families are
        // intersected with the allowed set and mapped back to a type, so a type with GSM and CDMA
        // families becomes, on card type 1, the type for its GSM-side families alone.
        return RadioAccessFamily.getNetworkTypeFromRaf(RadioAccessFamily.getRafFromNetworkType(value) & activity.allowedFamilies());
    }
}
