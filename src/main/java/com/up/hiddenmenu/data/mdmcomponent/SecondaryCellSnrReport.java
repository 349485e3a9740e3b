/*
 * Monitors the secondary cell's downlink SINR on two receive paths, reading two fields from each
 * message handed to update and publishing them as two single-value rows.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import com.mediatek.mdml.EmMessage;

final class SecondaryCellSnrReport extends BaseModemMonitor {
    /**
     * update reads field paths that belong to this indication's layout.
     */
    private static final String[] messageIds = {"MSG_ID_EM_EL1_STATUS_IND"};

    @Override
    final boolean isEnabled() {
        return true;
    }

    @Override
    final void update(Object msg, String msg_id) {
        // dl_info[1] holds the secondary cell's downlink info
        int rx0_sinr = MdmMessageReader.readFieldEx((EmMessage)msg, "dl_info[1].dl_sinr[0]");
        // The second index of dl_sinr is the other receive path, reported alongside rx0.
        int rx1_sinr = MdmMessageReader.readFieldEx((EmMessage)msg, "dl_info[1].dl_sinr[1]");
        super.clearData();
        // The rows are added in the same order as the labels in getLabels, so row 0 pairs with
        // SINR[0] and row 1 with SINR[1].
        super.addData(new Object[]{rx0_sinr});
        super.addData(new Object[]{rx1_sinr});
    }

    @Override
    final String[] getLabels() {
        return new String[]{"SINR[0]", "SINR[1]"};
    }

    @Override
    final String[] getMessageIds() {
        return SecondaryCellSnrReport.messageIds;
    }

    @Override
    final int getGroup() {
        return 5;
    }

    @Override
    final String getTitle() {
        return "Secondary Cell SNR RX 0/1";
    }

    protected SecondaryCellSnrReport() {
        super(null);
    }
}
