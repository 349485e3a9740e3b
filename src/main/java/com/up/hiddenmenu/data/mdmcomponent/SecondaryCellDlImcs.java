package com.up.hiddenmenu.data.mdmcomponent;

import com.mediatek.mdml.EmMessage;

final class SecondaryCellDlImcs extends BaseModemMonitor {
    private static final String[] messageIds = new String[]{"MSG_ID_EM_EL1_STATUS_IND"};

    @Override
    final boolean isEnabled() {
        return true;
    }

    @Override
    final void update(Object message, String messageName) {
        // messageName is ignored and message is always cast to EmMessage, so only messages of that type
        // may arrive here.
        Object[] values = new Object[1];
        // MCS index of the second downlink entry (secondary cell)
        int dlImcs = MdmMessageReader.readField((EmMessage)message, "dl_info[1].DL_Imcs");
        this.clearData();
        values[0] = dlImcs;
        this.addData(values);
    }

    @Override
    final String[] getLabels() {
        // This single name pairs with values[0] from update, so the two must change
        // together.
        return new String[]{"DL_Imcs"};
    }

    @Override
    final String[] getMessageIds() {
        return messageIds;
    }

    @Override
    final int getGroup() {
        return 5;
    }

    @Override
    final String getTitle() {
        return "Secondary Cell DL Imcs";
    }

    protected SecondaryCellDlImcs() {
        super(null);
    }
}
