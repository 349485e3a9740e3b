/*
 * Stand-in for the phone's line-1 number as TelephonyManager reads it: on a phone the number comes
 * from the phone process (the number set for display, else the line's MDN); Robolectric's
 * TelephonyManager keeps a copy of its own, so this asks the phone process (standin.Telephony) for
 * the manager's subscription instead. Switched on by `shadows=` in
 * src/test/resources/robolectric.properties.
 */
package standin;

import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

@Implements(TelephonyManager.class)
public class ShadowLineNumber extends ShadowTelephonyManager {
    @Implementation
    protected String getLine1Number() {
        return realTelephonyManager.getLine1Number(realTelephonyManager.getSubscriptionId());
    }
}
