/*
 * Shows one row, "HSUPA Support", filled from the hsupa_enable field of the single message ID it
 * listens for. Each update clears the data and adds the label mapped from that field, so 0 shows
 * as ON and 1 as OFF.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.app.Activity;

import java.util.Map;

final class HsupaCapabilityTest extends BaseModemMonitor {
    private static final String[] messageIds = {
            "MSG_ID_FDD_EM_USIME_CAPABILITY_INFO_IND"
    };
    /**
     * Any field value other than 0 or 1 has no entry here, so the lookup in update returns null.
     */
    Map enableLabels = Map.ofEntries(
            Map.entry(0, "ON"),
            Map.entry(1, "OFF")
    );

    public HsupaCapabilityTest(Activity parent) {
        super(parent);
    }

    @Override
    final boolean isEnabled() {
        return true;
    }

    @Override
    final void update(Object object, String string) {
        // The cast assumes the caller passes an EmMessage.
        com.mediatek.mdml.EmMessage message = (com.mediatek.mdml.EmMessage) object;
        clearData();
        int enable = MdmMessageReader.readField(message, "hsupa_enable");
        addData((String) enableLabels.get(enable));
    }

    @Override
    final String[] getLabels() {
        return new String[]{
                "HSUPA Support"
        };
    }

    @Override
    final String[] getMessageIds() {
        return messageIds;
    }

    @Override
    final int getGroup() {
        return 3;
    }

    @Override
    final String getTitle() {
        return "WCDMA HSUPA Capability";
    }
}
