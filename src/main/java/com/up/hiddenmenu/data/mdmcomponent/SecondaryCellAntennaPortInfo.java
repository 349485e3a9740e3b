package com.up.hiddenmenu.data.mdmcomponent;

final class SecondaryCellAntennaPortInfo extends BaseModemMonitor {
    private static final String[] msgIds = {"MSG_ID_EM_EL1_STATUS_IND"};

    protected SecondaryCellAntennaPortInfo() {
        super(null);
    }

    @Override
    final boolean isAvailable() {
        return true;
    }

    @Override
    final void extractAntPort(Object message, String activeNrc) {
        // Index 1 reads the second cell_info entry of the status indication, not the first.
        int antPort = MdmMessageReader.readInt((com.mediatek.mdml.u_2) message, "cell_info[1].ant_port");
        prepareFields();
        setValues(antPort);
    }

    @Override
    final String[] getFieldNames() {
        // One name, matching the single value that extractAntPort passes to setValues.
        return new String[]{"ANT_PORT"};
    }

    @Override
    final String[] getMessageIds() {
        return msgIds;
    }

    @Override
    final int getTypeId() {
        return 5;
    }

    @Override
    final String getDisplayName() {
        return "Secondary Cell Antenna Port";
    }
}
