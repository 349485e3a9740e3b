/*
 * Stand-in for the members that the phone process's GsmCdmaPhone answers itself: its service
 * state, type, subscriber id, PRL version and data roaming switch, as plain device state.
 */
package standin;

import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.GsmCdmaPhone;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GsmCdmaPhone.class, isInAndroidSdk = false)
public class ShadowGsmCdmaPhone extends ShadowPhone {
    public String subscriberId = "310120123456789";
    public String prlVersion = "61013";
    public boolean dataRoamingEnabled;
    public int serviceState = ServiceState.STATE_IN_SERVICE;

    @Implementation
    protected ServiceState getServiceState() {
        // A new ServiceState is built on each call, with only the registration states set.
        ServiceState state = new ServiceState();
        state.setVoiceRegState(serviceState);
        state.setDataRegState(serviceState);
        return state;
    }

    @Implementation
    protected int getPhoneType() {
        // Fixed to CDMA, while GsmCdmaPhone reports GSM or CDMA by its current phone type.
        return TelephonyManager.PHONE_TYPE_CDMA;
    }

    @Implementation
    protected String getSubscriberId() {
        return subscriberId;
    }

    @Implementation
    protected String getCdmaPrlVersion() {
        return prlVersion;
    }

    @Implementation
    protected boolean getDataRoamingEnabled() {
        return dataRoamingEnabled;
    }

    @Implementation
    protected void setDataRoamingEnabled(boolean enabled) {
        dataRoamingEnabled = enabled;
    }
}
