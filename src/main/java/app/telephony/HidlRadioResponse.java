/*
 * Hands each radio response, delivered as a list, back to the Message registered for it.
 * registerRequest keys a Message by its what value. respondStrings and respondBytes find the
 * Message whose key equals the response serial, remove it and convert the list into a String or
 * byte array. They then send the Message to its target, adding a CommandException from the error
 * code when that code is nonzero. A response with no matching Message is logged and dropped.
 */
package app.telephony;

import android.os.AsyncResult;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import callback.ResponseInfo;

import com.android.internal.telephony.CommandException;

import java.util.ArrayList;

import mtkradioex.ValreViaResponseStub;

public final class HidlRadioResponse extends ValreViaResponseStub {
    /**
     * Keyed by Message.what; an entry leaves the map when its response arrives.
     */
    private SparseArray pendingMessages = new SparseArray();

    @Override
    public void respondStrings(ResponseInfo info, ArrayList strings) {
        Log.d("CDSINFO/MtkRadioRsp", "rsp str data = ***");
        // Conversion runs before the lookup and the error check, so the string array is attached
        // even on error.
        String[] arg = new String[strings.size()];

        for (int x = 0; x < strings.size(); x++) {
            arg[x] = (String) strings.get(x);
        }

        Message msg = (Message) this.pendingMessages.get(info.serial);
        if (msg != null) {
            this.pendingMessages.remove(info.serial);
        }
        int error = info.error;
        if (error == 0) {
            if (msg != null) {
                AsyncResult.forMessage(msg, arg, null);
                msg.sendToTarget();
            }
        } else {
            CommandException exception = CommandException.fromRilErrno(error);
            if (msg != null) {
                AsyncResult.forMessage(msg, arg, exception);
                msg.sendToTarget();
            }
        }
    }

    @Override
    public void respondBytes(ResponseInfo info, ArrayList bytes) {
        Log.d("CDSINFO/MtkRadioRsp", "rsp raw data = ***");
        Message msg = (Message) this.pendingMessages.get(info.serial);
        if (msg != null) {
            this.pendingMessages.remove(info.serial);
        }
        int error = info.error;
        if (error == 0) {
            // Each boxed Byte is unboxed into a new array; an empty list gives an empty array, not
            // null.
            byte[] resp = new byte[bytes.size()];
            for (int x = 0; x < resp.length; x++) {
                resp[x] = ((Byte) bytes.get(x)).byteValue();
            }
            if (msg != null) {
                AsyncResult.forMessage(msg, resp, null);
                msg.sendToTarget();
            }
        } else {
            CommandException exception = CommandException.fromRilErrno(error);
            if (msg != null) {
                AsyncResult.forMessage(msg, null, exception);    // Unlike AidlRadioResponse, no result is attached on error
                msg.sendToTarget();
            }
        }
    }

    /**
     * A later registration with the same what value replaces the earlier waiting Message.
     */
    public void registerRequest(Message m) {
        this.pendingMessages.append(m.what, m);
    }
}
