package com.up.hiddenmenu.data.mdmcomponent;

final class SecondaryCellTransmissionMode extends BaseModemMonitor {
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
    final void update(Object obj, String str) {
        // One slot, matching the single "TM" column.
        Object[] objArr = new Object[1];
        // Reads entry 1 of cell_info. A read that throws never reaches clearData or
        // addData.
        int i = MdmMessageReader.readField((com.mediatek.mdml.EmMessage) obj, "cell_info[1].tm");
        clearData();
        objArr[0] = i;
        addData(objArr);
    }

    @Override
    final boolean isEnabled() {
        return true;
    }

    protected SecondaryCellTransmissionMode() {
        super(null);
    }
}
