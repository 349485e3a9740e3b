/*
 * getView builds the component's view: the title, then labelView, then a CurveView whose Y scale
 * comes from createChartConfig. setValue passes each incoming value to one series of that chart.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A component shown as a chart: a label and a CurveView, whose series and Y axis createChartConfig
 * sets; each value is plotted at the time it comes in.
 */
abstract class BaseMetricItem extends CellInfoReader {
    TextView labelView;
    CurveView chartRenderer;

    BaseMetricItem(Activity activity) {
        super(activity);
    }

    abstract AxisScaleSettings createChartConfig();

    void setValue(int series, float value) {
        // chartRenderer is null until getView has run, so values can be added only after the view
        // exists.
        chartRenderer.addValue(series, value);
    }

    @Override
    View getView() {
        labelView = new TextView(activity);
        chartRenderer = new CurveView(activity);
        // createChartConfig runs once for each view getView builds.
        chartRenderer.yScale = createChartConfig();
        LinearLayout box = titled(chartRenderer);
        // Index 1 places the label between the title, at index 0, and the chart.
        box.addView(labelView, 1);
        return box;
    }
}
