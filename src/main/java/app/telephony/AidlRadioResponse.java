/*
 * Hands each radio response back to the Message registered for it. registerRequest stores a
 * Message under its what value. A string or byte response looks up the Message whose key equals
 * the response serial and removes it. It then attaches the payload, plus a CommandException built
 * from the error code when that code is nonzero, and sends the Message to its target. A response
 * with no registered Message is only logged. onAck and onReady do nothing.
 */
package app.telephony;

import android.os.AsyncResult;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.android.internal.telephony.CommandException;

import valrevia.ValreViaResponseStub;
import data.EmRadioData;

public final class AidlRadioResponse extends ValreViaResponseStub {
    /**
     * Maps request keys to waiting Messages; an entry is removed when its response arrives, so a
     * second response with the same serial finds nothing.
     */
    private SparseArray pendingMessages = new SparseArray();

    @Override
    public void onAck() {
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onStringsReceived(EmRadioData rspData, String[] arg) {
        Log.d("MtkRadioAidlResponse", "sendRequestStringsResponse rsp data = ***");
        Message msg = (Message) this.pendingMessages.get(rspData.serial);
        if (msg != null) {
            this.pendingMessages.remove(rspData.serial);
        }
        int error = rspData.error;
        if (error == 0) {
            if (msg != null) {
                AsyncResult.forMessage(msg, arg, null);
                msg.sendToTarget();
            }
        } else {
            // On a nonzero error the string payload is still attached alongside the exception.
            CommandException exception = CommandException.fromRilErrno(error);
            if (msg != null) {
                AsyncResult.forMessage(msg, arg, exception);
                msg.sendToTarget();
            }
        }
    }

    @Override
    public void onBytesReceived(EmRadioData rspData, byte[] arg) {
        Log.d("MtkRadioAidlResponse", "sendRequestRawResponse rsp data = ***");
        Message msg = (Message) this.pendingMessages.get(rspData.serial);
        if (msg != null) {
            this.pendingMessages.remove(rspData.serial);
        }
        int error = rspData.error;
        if (error == 0) {
            if (msg != null) {
                AsyncResult.forMessage(msg, arg, null);
                msg.sendToTarget();
            }
        } else {
            // As with strings, the byte payload is attached together with the exception.
            CommandException exception = CommandException.fromRilErrno(error);
            if (msg != null) {
                AsyncResult.forMessage(msg, arg, exception);
                msg.sendToTarget();
            }
        }
    }

    public void registerRequest(Message m) {
        this.pendingMessages.append(m.what, m);
    }
}
