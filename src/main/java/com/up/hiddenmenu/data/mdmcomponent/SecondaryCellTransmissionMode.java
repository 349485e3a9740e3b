/*
 * Publishes the transmission mode of the second cell_info entry in each MSG_ID_EM_EL1_STATUS_IND
 * message as a one-column TM row in group 5, replacing the previous row on every update.
 */
package com.up.hiddenmenu.data.mdmcomponent;

final class SecondaryCellTransmissionMode extends BaseModemMonitor {
    /**
     * Shared by every instance, because getMessageIds returns this same array rather than a copy.
     */
    private static final String[] MESSAGE_IDS = {"MSG_ID_EM_EL1_STATUS_IND"};

    @Override
    final int getGroup() {
        return 5;
    }

    @Override
    final String getTitle() {
        return "Secondary Cell Transmission Mode";
    }

    @Override
    final String[] getMessageIds() {
        return MESSAGE_IDS;
    }

    @Override
    final String[] getLabels() {
        return new String[]{"TM"};
    }

    @Override
    final void update(Object message, String name) {
        Object[] row = new Object[1];
        // Reads entry 1 of cell_info. A read that throws never reaches clearData or
        // addData.
        int tm = MdmMessageReader.readField((com.mediatek.mdml.EmMessage) message, "cell_info[1].tm");
        clearData();
        row[0] = tm;
        addData(row);
    }

    @Override
    final boolean isEnabled() {
        return true;
    }

    protected SecondaryCellTransmissionMode() {
        super(null);
    }
}
