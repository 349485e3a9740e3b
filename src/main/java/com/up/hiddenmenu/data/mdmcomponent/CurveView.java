/*
 * Draws a live line chart of several series over time. addValue stamps each value with the
 * milliseconds since the first value ever received, trims its series and asks for a redraw. onDraw
 * finds the overall time and value range and has CurveAxisScale and AxisLabelLayout turn each
 * range into grid steps. It then maps every point into chartRect through xPos and yPos. setSeries
 * must run before addValue, because it creates the per-series lists that addValue indexes.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Plots each series' values against the time they came in: a time X axis (mode 1, HH:mm:ss from
 * the first value) and a Y axis scaled by the component's AxisScaleSettings. Each series keeps its
 * last 100 values.
 */
final class CurveView extends View {
    final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Rect chartRect = new Rect();
    AxisScaleSettings yScale = new AxisScaleSettings();
    private final AxisScaleSettings timeScale = new AxisScaleSettings();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The size of one time label, "HH:mm:ss", at the label text size. */
    private final Rect timeLabel = new Rect();
    private SeriesConfig[] series = {};
    /** Per series: its values as {ms since the first value, value}. */
    final ArrayList<ArrayList<float[]>> points = new ArrayList<>();
    /**
     * -1 means no value has arrived yet. The first addValue sets it and nothing resets it, not
     * even setSeries, so every series shares one time base.
     */
    private long origin = -1;

    CurveView(Context context) {
        super(context);
        timeScale.mode = 1;
        // The text size is set before the bounds are measured, so timeLabel matches the size the
        // labels are drawn at.
        labelPaint.setTextSize(20);
        labelPaint.getTextBounds("HH:mm:ss", 0, 8, timeLabel);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
        setMinimumHeight(300);
    }

    void setSeries(SeriesConfig[] series) {
        this.series = series;
        // Clearing drops all earlier samples. One list is rebuilt per config, so points.get(s)
        // lines up with series[s] in onDraw.
        points.clear();
        for (SeriesConfig config : series) {
            points.add(new ArrayList<float[]>());
        }
    }

    void addValue(int index, float value) {
        long now = System.currentTimeMillis();
        if (origin < 0) {
            origin = now;
        }
        // index must be below the number of configs given to setSeries, or points.get throws
        // IndexOutOfBoundsException.
        ArrayList<float[]> list = points.get(index);
        list.add(new float[] {now - origin, value});
        // Dropping the oldest entry once the list passes 100 keeps at most 100; the 101st value
        // removes the first.
        if (list.size() > 100) {
            list.remove(0);
        }
        invalidate();
    }

    /** The step after step in 1, 2, 5, 10, 20, 50 ... */
    static long nextStep(CurveView view, long step) {
        // unit becomes the largest power of ten not above step, and the result is the first of
        // unit, 2*unit, 5*unit or 10*unit that exceeds step. Step 3 gives unit 1 and returns 5,
        // step 10 gives unit 10 and returns 20, and a step of 0 or below returns 1.
        long unit = 1;
        while (unit * 10 <= step) {
            unit *= 10;
        }
        return step < unit ? unit : step < 2 * unit ? 2 * unit : step < 5 * unit ? 5 * unit : 10 * unit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The margins leave 80 px on the left for the value labels, 30 px on top for the legend,
        // 30 px at the bottom for the time labels and 10 px on the right.
        chartRect.set(80, 30, getWidth() - 10, getHeight() - 30);
        // The minimums start at the largest float and the maximums at the smallest, so any point
        // replaces them. With no points at all, minT stays above maxT, which the next check treats
        // as the empty case.
        float minT = Float.MAX_VALUE, maxT = -Float.MAX_VALUE, minV = Float.MAX_VALUE, maxV = -Float.MAX_VALUE;
        for (ArrayList<float[]> list : points) {
            for (float[] p : list) {
                minT = Math.min(minT, p[0]);
                maxT = Math.max(maxT, p[0]);
                minV = Math.min(minV, p[1]);
                maxV = Math.max(maxV, p[1]);
            }
        }
        // Drawn once it has values and room for one interval's labels.
        if (minT > maxT || chartRect.width() < timeLabel.width() * 2 || chartRect.height() < timeLabel.height() * 5) {
            return;
        }
        CurveAxisScale y = new CurveAxisScale(this);
        y.computeAxis(minV, maxV, yScale);
        AxisLabelLayout yLabels = new AxisLabelLayout(this);
        yLabels.layoutLabels(y, yScale);
        timeScale.origin = origin;
        CurveAxisScale x = new CurveAxisScale(this);
        x.computeAxis(minT, maxT, timeScale);
        AxisLabelLayout xLabels = new AxisLabelLayout(this);
        xLabels.layoutLabels(x, timeScale);
        labelPaint.setColor(Color.GRAY);
        // The bound is inclusive, so count steps give count + 1 grid lines; min 0, step 10 and
        // count 4 draw 0, 10, 20, 30 and 40.
        for (long i = 0; i <= yLabels.count; i++) {
            long v = yLabels.min + i * yLabels.step;
            float py = yPos(v, yLabels);
            canvas.drawLine(chartRect.left, py, chartRect.right, py, labelPaint);
            // Value labels start at x 0, in the left margin, and use the grid line's y as their
            // text baseline.
            canvas.drawText(String.valueOf(v), 0, py, labelPaint);
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        for (long i = 0; i <= xLabels.count; i++) {
            long t = xLabels.min + i * xLabels.step;
            // x.offset + t is formatted as a clock time. The label starts at its tick's x and sits
            // on a baseline 5 px above the bottom edge.
            canvas.drawText(format.format(new Date(x.offset + t)), xPos(t, xLabels), getHeight() - 5, labelPaint);
        }
        for (int s = 0; s < series.length; s++) {
            // Each series gets a fresh path, and its first point moves without drawing, so
            // separate series are never joined.
            Path path = new Path();
            ArrayList<float[]> list = points.get(s);
            for (int i = 0; i < list.size(); i++) {
                float px = xPos(list.get(i)[0], xLabels), py = yPos(list.get(i)[1], yLabels);
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            linePaint.setColor(series[s].color);
            canvas.drawPath(path, linePaint);
            labelPaint.setColor(series[s].color);
            // Legend labels step 40 px to the right per series index, on a baseline at y 20.
            canvas.drawText(series[s].label, chartRect.left + s * 40, 20, labelPaint);
        }
    }

    private float xPos(float t, AxisLabelLayout axis) {
        // Maps [axis.min, axis.max] linearly onto the chart width. With left 80, width 400, min 0,
        // max 10000 and t 2500, the result is 80 + 100 = 180.
        return chartRect.left + chartRect.width() * (t - axis.min) / (axis.max - axis.min);
    }

    private float yPos(float v, AxisLabelLayout axis) {
        // The offset is subtracted from bottom because canvas y grows downward, so larger values
        // sit higher.
        return chartRect.bottom - chartRect.height() * (v - axis.min) / (axis.max - axis.min);
    }
}
