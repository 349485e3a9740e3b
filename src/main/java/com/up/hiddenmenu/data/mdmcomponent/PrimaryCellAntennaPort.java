/*
 * Publishes the antenna port of the first cell_info entry in each MSG_ID_EM_EL1_STATUS_IND message
 * as a one-column ANT_PORT row in group 5. Every update clears the old row before adding the new
 * one, so only the latest value is kept.
 */
package com.up.hiddenmenu.data.mdmcomponent;

final class PrimaryCellAntennaPort extends BaseModemMonitor {
    private static final String[] MESSAGE_IDS = {"MSG_ID_EM_EL1_STATUS_IND"};

    @Override
    final int getGroup() {
        return 5;
    }

    @Override
    final String getTitle() {
        return "Primary Cell Antenna Port";
    }

    @Override
    final String[] getMessageIds() {
        return MESSAGE_IDS;
    }

    @Override
    final String[] getLabels() {
        return new String[]{"ANT_PORT"};
    }

    @Override
    final void update(Object message, String name) {
        // Holds one slot, matching the single label from getLabels.
        Object[] row = new Object[1];
        // Reads entry 0 of cell_info. The read comes before clearData, so a read that throws
        // resets and publishes nothing.
        int antPort = MdmMessageReader.readField((com.mediatek.mdml.EmMessage) message, "cell_info[0].ant_port");
        clearData();
        row[0] = antPort;
        addData(row);
    }

    @Override
    final boolean isEnabled() {
        return true;
    }

    protected PrimaryCellAntennaPort() {
        super(null);
    }
}
