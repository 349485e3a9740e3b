package em.hal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncResult;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.internal.telephony.CommandException;

import engineermode.hidl.client.EmdHidl13;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import standin.Modem;
import valrevia.ValreViaRadio;

/** The radio-ex path: a request reaches the modem and its reply comes back to the request's Message. */
@RunWith(RobolectricTestRunner.class)
public class EmHalUtilsTest {
    private final List<Message> replies = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Copies the message, because the looper recycles msg once handleMessage returns,
            // which clears its what and obj.
            replies.add(Message.obtain(msg));
        }
    };

    private AsyncResult send(int slot, int what, String... command) {
        EmHalUtils.dispatch(slot, command, handler.obtainMessage(what));
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the newest reply; if none was delivered, remove throws IndexOutOfBoundsException.
        Message reply = replies.remove(replies.size() - 1);
        assertEquals(what, reply.what);
        return (AsyncResult) reply.obj;
    }

    @Test
    public void setsAndQueriesReachTheModemAndAnswerByWhat() {
        assertNull(send(0, 104, "AT+EHRPD=1", "").exception);
        assertEquals("1", Modem.get("ehrpd"));
        AsyncResult query = send(0, 103, "AT+EHRPD?", "+EHRPD:");
        assertNull(query.exception);
        assertArrayEquals(new String[] {"+EHRPD:1"}, (String[]) query.result);
    }

    @Test
    public void aModemErrorComesBackAsACommandException() {
        assertTrue(send(0, 101, "AT+EPCT=1", "").exception instanceof CommandException);
    }

    @Test
    public void aSlotWithoutAnAidlServiceIsServedOverHidl() {
        // Slot index 1 is the service named slot2; with its AIDL service undeclared, the same
        // commands must still reach the modem.
        ShadowServiceManager.setServiceDeclaredOrNot(ValreViaRadio.DESCRIPTOR + "/slot2", false);
        assertNull(send(1, 104, "AT+EHRPD=1", "").exception);
        assertEquals("1", Modem.get("ehrpd"));
        assertTrue(send(1, 101, "AT+EPCT=1", "").exception instanceof CommandException);
    }

    @Test
    public void theC2kSettingWithNoEngineerModeServiceIsDropped() {
        EmdHidl13.present = false;
        // present is static, so finally restores it for later tests; this test passes only if the
        // call does not throw.
        try {
            C2kCapSetter.setDisableC2kCap("1");
        } finally {
            EmdHidl13.present = true;
        }
    }
}
