/*
 * HIDL service death hook that only logs an error; the cookie is ignored.
 */
package com.mediatek.mdml;

import android.os.IHwBinder;
import android.util.Log;

final class HidlDeathRecipient implements IHwBinder.DeathRecipient {
    @Override
    public final void serviceDied(long cookie) {
        Log.e("MDML/HIDLMCPTransmitter", "MDM HIDL Service died.");
    }
}
