/*
 * Reports the antenna port of the second cell entry in each EL1 status message. update reads that
 * one field, replaces any earlier value with it, and getLabels names it ANT_PORT.
 */
package com.up.hiddenmenu.data.mdmcomponent;

final class SecondaryCellAntennaPortInfo extends BaseModemMonitor {
    private static final String[] msgIds = {"MSG_ID_EM_EL1_STATUS_IND"};

    protected SecondaryCellAntennaPortInfo() {
        super(null);
    }

    @Override
    final boolean isEnabled() {
        return true;
    }

    @Override
    final void update(Object message, String name) {
        // Index 1 selects the second entry of cell_info, not the first.
        int antPort = MdmMessageReader.readField((com.mediatek.mdml.EmMessage) message, "cell_info[1].ant_port");
        // Clearing before adding keeps only the newest message's value, so values from earlier
        // messages do not build up.
        clearData();
        addValues(antPort);
    }

    @Override
    final String[] getLabels() {
        // One name, matching the single value that update passes to addValues.
        return new String[]{"ANT_PORT"};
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
        return "Secondary Cell Antenna Port";
    }
}
