/*
 * Reads the special subframe configuration of the first cell_info entry in each EL1 status message
 * and shows it as one value labelled SSC in group 5.
 */
package com.up.hiddenmenu.data.mdmcomponent;

final class PrimaryCellSpecialSubframe extends BaseModemMonitor {

    private static final String[] msgIds =
        new String[] { "MSG_ID_EM_EL1_STATUS_IND" };

    @Override
    final boolean isEnabled() {
        return true;
    }

    @Override
    final void update(Object obj, String name) {
        com.mediatek.mdml.EmMessage msg = (com.mediatek.mdml.EmMessage) obj;
        int temp = MdmMessageReader.readField(msg, "cell_info[0].sp_cfg");
        // The old data is cleared before the single value is added, so the one-element row lines
        // up with the one label from getLabels.
        clearData();
        addData(new Object[] { temp });
    }

    @Override
    final String[] getLabels() {
        return new String[] { "SSC" };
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
        return "Primary Cell Special Subframe Configuration";
    }

    protected PrimaryCellSpecialSubframe() {
        super(null);
    }
}
