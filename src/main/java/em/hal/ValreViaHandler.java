/*
 * Handles ValreViaAidl's messages, with arg1 giving the slot. Message 1, which BinderDeathWatcher
 * posts after a binder death, resets that slot's service. Message 2 retries getRadioService every
 * 100 ms while it returns null. Any other code is only logged.
 */
package em.hal;

import android.os.Handler;
import android.os.Message;

final class ValreViaHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        int messageType = msg.what;
        if (messageType != 1) {
            if (messageType == 2) {
                // Retry until the radio service for this slot is available.
                if (ValreViaAidl.getRadioService(msg.arg1) == null) {
                    ValreViaAidl.handler.sendMessageDelayed(ValreViaAidl.handler.obtainMessage(2, msg.arg1, -1, null), 100L);
                }
            } else {
                EmLogFormatter.logAppended(new StringBuilder("Unhandled message with number: "), msg.what, "ValreViaAidl");
            }
        } else {
            ValreViaAidl.resetService(msg.arg1);
        }
    }
}
