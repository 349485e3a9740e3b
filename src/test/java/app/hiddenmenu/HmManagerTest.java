/*
 * Runs HmManager against the Modem and Nvram classes on Robolectric. Band tests read the modem's
 * epbse reply and write it back with one band bit changed. Timeout tests set slowReplies to a fair
 * semaphore with no permits, so modem replies are held back and requests give up waiting. The
 * finally blocks clear it and release permits so that held replies do not leave threads blocked
 * for later tests.
 */
package app.hiddenmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mediatek.telephony.MtkTelephonyManagerEx;
import com.up.hiddenmenu.data.DataActivity;

import java.util.concurrent.Semaphore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Modem;
import standin.Nvram;

@RunWith(RobolectricTestRunner.class)
public class HmManagerTest {
    private final HmManager manager = HmManager.getInstance();

    @Test
    public void lteBandRoundTripsThroughTheModem() {
        assertTrue(manager.isLteEnabled());
        // The modem starts with band41 on, and setLteBandValue returns true when the write is
        // accepted.
        assertTrue(manager.isBandEnabled("band41"));
        assertTrue(manager.setLteBandValue("band41", false, manager.getLteBandValue()));
        assertFalse(manager.isBandEnabled("band41"));
        // Turning band41 off must leave other bands, here 25 and 26, as they were.
        assertTrue(manager.isBandEnabled("band25"));
        assertTrue(manager.isBandEnabled("band26"));
        assertTrue(manager.setLteBandValue("band41", true, manager.getLteBandValue()));
        assertTrue(manager.isBandEnabled("band41"));
    }

    @Test
    public void aBandWordWithItsTopBitSetIsReadAndWritten() {
        // The third field, 2197821466, is above Integer.MAX_VALUE (2147483647), so reading it as a
        // signed int would fail.
        Modem.set("epbse", "26,27,2197821466,256,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
        assertTrue(manager.isBandEnabled("band25"));
        assertTrue(manager.setLteBandValue("band25", false, manager.getLteBandValue()));
        // Clearing band25 removes 16777216 (bit 24): 2197821466 - 16777216 = 2181044250, written
        // back as an unsigned decimal.
        assertEquals("2181044250", Modem.get("epbse").split(",")[2]);
    }

    @Test
    public void repliesThatComeTooLateReadAsNone() {
        Semaphore modem = MtkTelephonyManagerEx.slowReplies = new Semaphore(0, true);
        try {
            // Each call waits for a reply that never comes and falls back to "", null or false.
            assertEquals("", HmManager.getEnwinfo("evdo"));
            assertNull(HmManager.getWinInfo());
            assertFalse(manager.isBandEnabled("band41"));
            assertFalse(manager.setLteBandValue("band41", false, manager.getLteBandValue()));
        } finally {
            MtkTelephonyManagerEx.slowReplies = null;
            modem.release(10);
        }
    }

    @Test
    public void aReplyThatComesTooLateIsNotTakenForTheNextOne() throws InterruptedException {
        Semaphore modem = MtkTelephonyManagerEx.slowReplies = new Semaphore(0, true);
        String[] next = new String[1];
        try {
            assertEquals("", manager.sendAtCommand("AT+ERAT?"));
            Thread second = new Thread(() -> next[0] = manager.sendAtCommand("AT+CIREP?"));
            second.start();
            // The second request has reached its timed wait for a reply only when its thread is
            // TIMED_WAITING.
            while (second.getState() != Thread.State.TIMED_WAITING) {
                Thread.sleep(1);
            }
            // One permit goes, in FIFO order, to the held reply of the first command, which must
            // not be taken as the answer to AT+CIREP?.
            modem.release();
            second.join();
        } finally {
            MtkTelephonyManagerEx.slowReplies = null;
            modem.release(10);
        }
        assertEquals("", next[0]);
    }

    @Test
    public void lteIsOffWhenTheModemRunsWithoutIt() {
        Modem.execute("AT+ERAT=10,0,0");
        assertFalse(manager.isLteEnabled());
    }

    @Test
    public void proinfoFieldsAreWrittenAndReadBack() {
        manager.writeProinfo(3, "1");
        assertEquals("1", manager.readProinfo(3));
        manager.writeProinfo(4, "1");
        assertEquals("1", manager.readProinfo(4));
        // Proinfo field 3 lives at offset 17 and field 4 at offset 33, each 8 bytes wide.
        assertEquals("1", Nvram.INSTANCE.proinfo(17, 8));
        assertEquals("1", Nvram.INSTANCE.proinfo(33, 8));
        // A field never written reads back as "".
        assertEquals("", manager.readProinfo(1));
    }

    @Test
    public void theLockRefusesEveryCodeWhileNoneIsSet() {
        // With no code stored, both a six-digit code and the empty string are refused.
        assertFalse(HmManager.verifySerial("000000"));
        assertFalse(HmManager.verifySerial(""));
    }

    @Test
    public void theDataMenuFindsAPhone() {
        // Passes if DataActivity gets through setup without throwing.
        Robolectric.buildActivity(DataActivity.class).setup();
    }
}
