/*
 * Stand-in for the phone process's PhoneFactory: outside that process getDefaultPhone() throws.
 * Here it hands out one stand-in Phone, made anew by Host.install: a GsmCdmaPhone object whose
 * members the shadows ShadowPhone and ShadowGsmCdmaPhone answer from plain device state. Switched
 * on by `shadows=` in src/test/resources/robolectric.properties.
 */
package standin;

import com.android.internal.telephony.GsmCdmaPhone;
import com.android.internal.telephony.Phone;
import com.android.internal.telephony.PhoneFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(value = PhoneFactory.class, isInAndroidSdk = false)
public class ShadowPhoneFactory {
    private static Phone phone;

    @Implementation
    protected static synchronized Phone getDefaultPhone() {
        if (phone == null) {
            phone = Shadow.newInstanceOf(GsmCdmaPhone.class);
        }
        return phone;
    }

    @Implementation
    protected static Phone getPhone(int phoneId) {
        // Ignores phoneId: every id, even an invalid one, gets the one phone, where PhoneFactory
        // gives null.
        return getDefaultPhone();
    }

    /** The stand-in phone's state, for tests that change it or read what the app set. */
    public static ShadowGsmCdmaPhone state() {
        return Shadow.extract(getDefaultPhone());
    }

    public static synchronized void reset() {
        phone = null;
    }
}
