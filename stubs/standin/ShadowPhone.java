/*
 * Stand-in for the members that the telephony Phone declares itself and the app reads: the
 * radio's signal strength, its cell list, the UICC application type and the phone name. The
 * values are plain device state, changed by tests through ShadowPhoneFactory.state().
 */
package standin;

import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;

import com.android.internal.telephony.Phone;
import com.android.internal.telephony.uicc.IccCardApplicationStatus.AppType;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Phone.class, isInAndroidSdk = false)
public class ShadowPhone {
    /** CDMA 1x: dBm, Ec/Io (dB x 10); EVDO: dBm, Ec/Io (dB x 10), SNR (0..8). */
    public int cdmaDbm = -75;
    public int cdmaEcio = -90;
    public int evdoDbm = -80;
    public int evdoEcio = -100;
    public int evdoSnr = 7;
    /** LTE: RSSI (dBm), RSRP (dBm), RSRQ (dB), RSSNR (dB, -20..30 on Android 15). */
    public int lteRssi = -65;
    public int lteRsrp = -95;
    public int lteRsrq = -10;
    public int lteRssnr = 12;
    /** The serving LTE cell: MCC, MNC, cell id, PCI, TAC, EARFCN. */
    public int lteMcc = 310;
    public int lteMnc = 120;
    public int ltePci = 257;
    public int lteTac = 4660;
    public int lteEarfcn = 8665;
    public AppType uiccAppType = AppType.APPTYPE_CSIM;

    @Implementation
    protected String getPhoneName() {
        // Always "CDMA", whichever phone type is set, whereas GsmCdmaPhone answers "GSM" or "CDMA"
        // by its current phone type.
        return "CDMA";
    }

    @Implementation
    protected AppType getCurrentUiccAppType() {
        return uiccAppType;
    }

    @Implementation
    protected SignalStrength getSignalStrength() {
        return new SignalStrength(cdmaSignal(), new CellSignalStrengthGsm(), new CellSignalStrengthWcdma(),
                new CellSignalStrengthTdscdma(), lteSignal(), new CellSignalStrengthNr());
    }

    @Implementation
    protected List<CellInfo> getAllCellInfo() {
        List<CellInfo> cells = new ArrayList<>();
        CellIdentityLte lteCell = new CellIdentityLte(lteMcc * 1000 + lteMnc, ltePci, lteTac, lteEarfcn,
                new int[0], 0, String.valueOf(lteMcc), String.format("%03d", lteMnc), null, null,
                new ArrayList<String>(), null);
        cells.add(new CellInfoLte(CellInfo.CONNECTION_PRIMARY_SERVING, true, System.nanoTime(), lteCell,
                lteSignal(), null));
        // The 1x cell as the modem's 1x state has it.
        CellIdentityCdma cdmaCell = new CellIdentityCdma(Modem.number("1x.nid"), Modem.number("1x.sid"),
                Modem.number("1x.baseid"), Modem.number("1x.longitude"), Modem.number("1x.latitude"), null, null);
        cells.add(new CellInfoCdma(CellInfo.CONNECTION_SECONDARY_SERVING, true, System.nanoTime(), cdmaCell,
                cdmaSignal()));
        return cells;
    }

    private CellSignalStrengthCdma cdmaSignal() {
        return new CellSignalStrengthCdma(cdmaDbm, cdmaEcio, evdoDbm, evdoEcio, evdoSnr);
    }

    private CellSignalStrengthLte lteSignal() {
        return new CellSignalStrengthLte(lteRssi, lteRsrp, lteRsrq, lteRssnr, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }
}
