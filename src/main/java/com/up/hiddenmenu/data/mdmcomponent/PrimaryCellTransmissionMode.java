/*
 * Reads the transmission mode of the first cell_info entry in each EL1 status message and shows it
 * as one value labelled TM in group 5.
 */
package com.up.hiddenmenu.data.mdmcomponent;

final class PrimaryCellTransmissionMode extends BaseModemMonitor {

    private static final String[] msgIds =
        new String[] { "MSG_ID_EM_EL1_STATUS_IND" };

    @Override
    final boolean isEnabled() {
        return true;
    }

    @Override
    final void update(Object obj, String name) {
        com.mediatek.mdml.EmMessage msg = (com.mediatek.mdml.EmMessage) obj;
        // Index 0 picks the first cell_info entry, which the title treats as the primary cell; no
        // other entry is read.
        int temp = MdmMessageReader.readField(msg, "cell_info[0].tm");
        clearData();
        addData(new Object[] { temp });
    }

    @Override
    final String[] getLabels() {
        return new String[] { "TM" };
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
        return "Primary Cell Transmission Mode";
    }

    protected PrimaryCellTransmissionMode() {
        super(null);
    }
}
