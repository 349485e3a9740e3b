/*
 * Reads the secondary cell's special subframe configuration from each modem status indication and
 * keeps only that one value, shown under a single label.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import com.mediatek.mdml.EmMessage;

final class SecondaryCellSubframeConfig extends BaseModemMonitor {
    private static final String[] messageIds = {"MSG_ID_EM_EL1_STATUS_IND"};

    @Override
    boolean isEnabled() {
        return true;
    }

    @Override
    final void update(Object data, String messageId) {
        // cell_info[1] holds the secondary cell
        int subframeConfig = MdmMessageReader.readField((EmMessage) data, "cell_info[1].sp_cfg");
        // Clearing first makes each update replace the previous reading instead of appending to
        // it.
        this.clearData();
        this.addData(new Object[]{subframeConfig});
    }

    @Override
    String[] getLabels() {
        return new String[]{"SSC"};
    }

    @Override
    String[] getMessageIds() {
        return messageIds;
    }

    @Override
    int getGroup() {
        return 5;
    }

    @Override
    String getTitle() {
        return "Secondary Cell Special Subframe Configuration";
    }

    protected SecondaryCellSubframeConfig() {
        super(null);
    }
}
