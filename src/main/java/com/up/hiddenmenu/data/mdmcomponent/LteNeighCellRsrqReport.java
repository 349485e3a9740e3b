/*
 * Turns a modem monitor message about neighbour cells into table rows of Earfcn, PCI and RSRQ.
 * Each accepted message replaces all earlier rows with one row per reported cell.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import app.mdm.MdmCodeUtils;
import app.mdm.MdmArgUtils;
import com.mediatek.mdml.EmMessage;

final class LteNeighCellRsrqReport extends BaseModemMonitor {
    private final static String[] messageIds = {"MSG_ID_FDD_EM_CSCE_NEIGH_CELL_S_STATUS_IND"};

    protected LteNeighCellRsrqReport() {
        super(null);
    }

    @Override
    final String[] getLabels() {
        // Label order matches the slots filled in update: earfcn, pci, then rsrq.
        return new String[] { "Earfcn", "PCI", "RSRQ"};
    }

    @Override
    final String[] getMessageIds() {
        return messageIds;
    }

    @Override
    final String getTitle() {
        return "RSRQ (LTE candidate cell)(UMTS FDD)";
    }

    @Override
    final int getGroup() {
        return 5;
    }

    @Override
    final boolean isEnabled() {
        return true;
    }

    @Override
    final void update(final Object data, final String messageId) {
        final EmMessage m = (EmMessage)data;
        // Only messages whose RAT_type field equals 2 are handled; any other value leaves the
        // previous rows unchanged.
        if (MdmMessageReader.readField(m, "RAT_type") == 2) {
            final int count = MdmMessageReader.readField(m, "neigh_cell_count");
            // Clearing first keeps only the latest report, even when count is zero.
            clearData();
            // at most 16 neighbour cells are reported
            for (int j = 0; j < count && j < 16; ++j) {
                final Object[] array = new Object[3];
                final int earfcn = MdmCodeUtils.readIndexedField("choice.LTE_neigh_cells[", j, "].earfcn", m);
                final int pci = MdmCodeUtils.readIndexedField("choice.LTE_neigh_cells[", j, "].pci", m);
                // The raw value is divided by 4096 into a float, so a raw -40960 becomes -10.0.
                final float rsrq = MdmArgUtils.readIndexedFieldEx("choice.LTE_neigh_cells[", j, "].rsrq", m) / 4096.0f;
                array[0] = earfcn;
                array[1] = pci;
                array[2] = rsrq;
                addData(array);
            }
        }
    }
}
