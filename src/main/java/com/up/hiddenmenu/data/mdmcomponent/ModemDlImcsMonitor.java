/*
 * A modem monitor that always reports itself enabled and listens for a single message id. It turns
 * each response into one value under the label "DL_Imcs" in group 5, and each update replaces the
 * stored value with the newly read field.
 */
package com.up.hiddenmenu.data.mdmcomponent;

final class ModemDlImcsMonitor extends BaseModemMonitor {
    private static final String[] msgIds = new String[]{"MSG_ID_EM_EL1_STATUS_IND"};

    protected ModemDlImcsMonitor() {
        super(null);
    }

    @Override
    final boolean isEnabled() {
        return true;
    }

    @Override
    final void update(Object response, String msgId) {
        // Holds one slot, matching the single entry returned by getLabels.
        Object[] values = new Object[1];
        // Reads only dl_info[0], which is the primary cell. clearData must come before addData.
        int dlImcs = MdmMessageReader.readField((com.mediatek.mdml.EmMessage) response, "dl_info[0].DL_Imcs");
        clearData();
        values[0] = dlImcs;
        addData(values);
    }

    @Override
    final String[] getLabels() {
        return new String[]{"DL_Imcs"};
    }

    @Override
    final String[] getMessageIds() {
        return msgIds;
    }

    @Override
    final int getGroup() {
        return 5;
    }

    @Override
    final String getTitle() {
        return "Primary Cell DL Imcs";
    }
}
