/*
 * Metric item that charts the primary cell's downlink block value, read from modem EL1 status
 * messages, as one blue series on a fixed axis from -100 to 100 in steps of 10, listed in group 5.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.graphics.Color;

import com.mediatek.mdml.EmMessage;

final class DlBlockRateItem extends BaseMetricItem {
    private static final String[] messageIds;

    static {
        // Modem message ids this item listens to
        messageIds = new String[] {
            "MSG_ID_EM_EL1_STATUS_IND"
        };
    }

    @Override
    final boolean isEnabled() {
        return true;
    }

    @Override
    final void update(Object message, String name) {
        // Only the first downlink entry is read, and it is stored at series index 0, the series of
        // configs[0].
        setValue(0, MdmMessageReader.readFieldEx((EmMessage) message, "dl_info[0].DL_block"));
    }

    @Override
    final AxisScaleSettings createChartConfig() {
        this.labelView.setText("R");

        // One series only, so the chart draws a single line.
        SeriesConfig[] configs = { new SeriesConfig() };

        configs[0].color = Color.BLUE;
        configs[0].lineStyle = 3;
        configs[0].axisIndex = 0;
        configs[0].label = "DL Resource Block";

        chartRenderer.setSeries(configs);

        // The true flags below mark the bounds and the step as set, so this axis keeps -100 to 100
        // whatever values arrive.
        AxisScaleSettings config = new AxisScaleSettings();
        config.minValue = -100L;
        config.maxValue = 100L;

        config.fixedStep = 10L;

        config.hasMin = true;

        config.hasMax = true;

        config.useFixedStep = true;

        return config;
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
        return "Primary Cell DL Block Rate";
    }

    protected DlBlockRateItem() {
        // The base class gets no argument here.
        super(null);
    }
}
