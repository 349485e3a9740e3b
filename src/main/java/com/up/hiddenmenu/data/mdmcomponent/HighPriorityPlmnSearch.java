/*
 * Reads the is_higher_pri_plmn_srch field from each network-selection PLMN info message and shows
 * it as one value in group 1. update turns the message into that value, and the other overrides
 * return fixed labels, message ids, group and title.
 */
package com.up.hiddenmenu.data.mdmcomponent;

final class HighPriorityPlmnSearch extends BaseModemMonitor {

    private static final String[] msgIds =
        new String[] { "MSG_ID_EM_NWSEL_PLMN_INFO_IND" };

    @Override
    final boolean isEnabled() {
        return true;
    }

    @Override
    final void update(Object obj, String name) {
        // The cast throws ClassCastException if obj is not an EmMessage.
        com.mediatek.mdml.EmMessage msg = (com.mediatek.mdml.EmMessage) obj;
        int temp = MdmMessageReader.readField(
            msg, "is_higher_pri_plmn_srch");
        clearData();
        addData(new Object[] { temp });
    }

    @Override
    final String[] getLabels() {
        return new String[] { "High Priority PLMN Search" };
    }

    @Override
    final String[] getMessageIds() {
        return msgIds;
    }

    @Override
    final int getGroup() {
        return 1;
    }

    @Override
    final String getTitle() {
        return "High Priority PLMN Search";
    }

    protected HighPriorityPlmnSearch() {
        super(null);
    }
}
