/*
 * Runs one AT command through the vendor telephony extension's raw OEM RIL request and keeps the
 * reply text. HmManager starts it on its own thread and waits on latch. reply stays empty unless
 * the request returns a length other than -1.
 */
package app.hiddenmenu;

import com.mediatek.telephony.MtkTelephonyManagerEx;

import java.util.concurrent.CountDownLatch;

final class OemRilRequestTask implements Runnable {
    final String command;
    /** This request's own reply and its signal, so that a reply come too late reaches no later request. */
    final CountDownLatch latch = new CountDownLatch(1);
    volatile String reply = "";

    OemRilRequestTask(String command) {
        this.command = command;
    }

    @Override
    public final void run() {
        try {
            byte[] bytes = command.getBytes();
            byte[] cmdBytes = new byte[bytes.length + 1];
            byte[] respBytes = new byte[2048];
            System.arraycopy(bytes, 0, cmdBytes, 0, bytes.length);
            // The command goes out with a trailing 0 byte. The reply is read into a 2048-byte
            // buffer, and the first result bytes of it become the text.
            cmdBytes[cmdBytes.length - 1] = 0;
            MtkTelephonyManagerEx telephonyManger = MtkTelephonyManagerEx.getDefault();
            int result = telephonyManger.invokeOemRilRequestRaw(cmdBytes, respBytes);
            if (result != -1) {
                reply = new String(respBytes, 0, result);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Counted down on success and on exception alike, so a waiting caller is released as
            // soon as the request ends.
            latch.countDown();
        }
    }
}
