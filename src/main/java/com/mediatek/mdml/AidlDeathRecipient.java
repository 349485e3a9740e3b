/*
 * Binder death hook tied to one McpTransmitter: when the remote service dies it passes that
 * transmitter to McpTransmitter.onAidlDied, then logs an error.
 */
package com.mediatek.mdml;

import android.os.IBinder;
import android.util.Log;

final class AidlDeathRecipient implements IBinder.DeathRecipient {
    final McpTransmitter owner;

    AidlDeathRecipient(McpTransmitter owner) {
        this.owner = owner;
    }

    @Override
    public final void binderDied() {
        McpTransmitter.onAidlDied(this.owner);
        Log.e("MDML/HIDLMCPTransmitter", "MDM AIDL Service died.");
    }
}
