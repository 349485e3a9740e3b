/*
 * Stand-in for the vendor's telephony extension: the line number of a subscription and the SIM
 * operator of a slot, read through the host's TelephonyManager, and the raw OEM request that
 * carries an AT command to the modem (standin.Modem), which a test can make slow to answer.
 */
package com.mediatek.telephony;

import android.app.ActivityThread;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Semaphore;

public class MtkTelephonyManagerEx {
    private static final MtkTelephonyManagerEx INSTANCE = new MtkTelephonyManagerEx();
    /** A modem slow to answer: while set, each raw request waits for a permit, in the order sent. */
    public static volatile Semaphore slowReplies;

    public static MtkTelephonyManagerEx getDefault() {
        return INSTANCE;
    }

    public String getLine1PhoneNumber(int subId) {
        return ActivityThread.currentApplication().getSystemService(TelephonyManager.class).getLine1Number(subId);
    }

    public String[] getSimOperatorNumericForPhoneEx(int phoneId) {
        return new String[] {TelephonyManager.getDefault().getSimOperator()};
    }

    /**
     * Sends the NUL-terminated AT command in request to the modem and copies its reply into
     * response: the reply's length, or -1 when it does not fit.
     */
    public int invokeOemRilRequestRaw(byte[] request, byte[] response) {
        Semaphore slow = slowReplies;
        if (slow != null) {
            slow.acquireUninterruptibly();
        }
        byte[] reply = standin.Modem.execute(new String(request, StandardCharsets.US_ASCII))
                .getBytes(StandardCharsets.US_ASCII);
        if (reply.length > response.length) {
            return -1;
        }
        System.arraycopy(reply, 0, response, 0, reply.length);
        return reply.length;
    }
}
