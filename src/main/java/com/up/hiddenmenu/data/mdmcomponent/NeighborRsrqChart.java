package com.up.hiddenmenu.data.mdmcomponent;

import com.mediatek.mdml.EmMessage;
import app.mdm.MdmArgUtils;

/**
 * MDM component that charts RSRQ for up to 16 neighboring cells.
 *
 * Only reports data when the RAT type is 2 (LTE neighbor cells).
 * Each neighbor cell is plotted as a separate series with a fixed color.
 */
final class NeighborRsrqChart extends BaseMetricItem {

    private static final String[] messageIds = {"MSG_ID_FDD_EM_CSCE_NEIGH_CELL_S_STATUS_IND"};

    protected NeighborRsrqChart() {
        super(null);
    }

    @Override
    final boolean isEnabled() {
        return true;
    }

    @Override
    final void update(Object msg, String name) {
        // A msg that is not an EmMessage throws ClassCastException here.
        EmMessage message = (EmMessage) msg;

        // Only act on LTE neighbor data (RAT type 2)
        if (MdmMessageReader.readField(message, "RAT_type") != 2) {
            // Other RAT types return without calling setValue, so previously set cell values
            // stay as they were.
            return;
        }
        int neighCount = MdmMessageReader.readField(message, "neigh_cell_count");
        // The 16 cap keeps cell inside the 16 series built in createChartConfig; cells beyond 16
        // are dropped, and a zero or negative count sets nothing. For example, a raw value of
        // -40960 plots as -10.0.
        for (int cell = 0; cell < neighCount && cell < 16; cell++) {
            // Raw RSRQ is fixed-point; scale by 1/4096
            setValue(cell, MdmArgUtils.readIndexedFieldEx("choice.LTE_neigh_cells[", cell, "].rsrq", message) / 4096.0F);
        }
    }

    @Override
    final AxisScaleSettings createChartConfig() {
        labelView.setText("R");

        // 16 distinct colors for up to 16 neighbor cells
        int[] cellColors = {
            0xFF0000FF, 0xFF00FF00, 0xFFFF0000, 0xFF00FFFF,
            0xFFFF00FF, 0xFFFFFF00, 0xFF000088, 0xFF008800,
            0xFF880000, 0xFF008888, 0xFF880088, 0xFF888800,
            0xFF000044, 0xFF004400, 0xFF440000, 0xFF000000
        };

        // This count must match the cell cap in update and the length of cellColors.
        SeriesConfig[] seriesList = new SeriesConfig[16];
        for (int idx = 0; idx < 16; idx++) {
            SeriesConfig sc = new SeriesConfig();
            seriesList[idx] = sc;
            sc.color = cellColors[idx];
            sc.axisIndex = 0;
            sc.lineStyle = 3;
            sc.label = "";
        }
        chartRenderer.setSeries(seriesList);

        AxisScaleSettings scaleSettings = new AxisScaleSettings();
        scaleSettings.minValue = -100L;
        scaleSettings.maxValue = 100L;
        scaleSettings.fixedStep = 10L;
        scaleSettings.hasMin = true;
        scaleSettings.hasMax = true;
        scaleSettings.useFixedStep = true;
        return scaleSettings;
    }

    @Override
    final String[] getMessageIds() {
        return messageIds;
    }

    @Override
    final int getGroup() {
        return 5;
    }

    @Override
    final String getTitle() {
        return "RSRQ (LTE candidate cell)(UMTS FDD)";
    }
}
