/*
 * Plots the downlink throughput from the second dl_info entry of each EL1 status message as a
 * single blue series on a fixed 0 to 200 axis.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.graphics.Color;

final class SecondaryCellDlThroughput extends BaseMetricItem {

    protected SecondaryCellDlThroughput() {
        super(null);
    }

    @Override
    boolean isEnabled() {
        return true;
    }

    /**
     * Casts obj straight to EmMessage, so an object of any other type throws ClassCastException;
     * name is not used.
     */
    @Override
    void update(Object obj, String name) {
        // Index 1 is the secondary cell
        setValue(0, MdmMessageReader.readFieldEx((com.mediatek.mdml.EmMessage) obj, "dl_info[1].DL_Tput"));
    }

    @Override
    int getGroup() { return 5; }

    @Override
    String getTitle() { return "Secondary Cell DL Throughput"; }

    @Override
    String[] getMessageIds() { return messageIds; }

    /**
     * The only message id listed; its dl_info array is the field that update reads.
     */
    private static final String[] messageIds = {
            "MSG_ID_EM_EL1_STATUS_IND"
    };

    @Override
    AxisScaleSettings createChartConfig() {
        labelView.setText("R");

        SeriesConfig s1 = new SeriesConfig();
        s1.color = Color.BLUE;
        s1.lineStyle = 3;
        // The chart's one Y axis; update writes the series' slot 0 with setValue.
        s1.axisIndex = 0;
        s1.label = "DL Throughput (0.0)";
        chartRenderer.setSeries(new SeriesConfig[]{s1});

        AxisScaleSettings axis = new AxisScaleSettings();
        axis.minValue = 0L;
        axis.maxValue = 200L;
        // With minValue 0 and maxValue 200, a step of 10 splits the range into 20 equal steps.
        axis.fixedStep = 10L;
        axis.mode = 3;
        axis.hasMin = true;
        axis.hasMax = true;
        axis.useFixedStep = true;
        return axis;
    }
}
