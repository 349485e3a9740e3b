/*
 * Fits axis labels onto the chart. It starts from the range, step and count of a CurveAxisScale
 * that has already been computed. For mode 1 (horizontal space) or mode 3 (vertical space), it
 * takes larger steps from CurveView until each interval has room for a label. Other modes keep the
 * copied values.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.graphics.Rect;

import em.hal.EmLog;

final class AxisLabelLayout {

  long min;
  long max;
  long step;
  long count;
  int mode;
  final CurveView view;

  AxisLabelLayout(CurveView view) {
    min = 0L;
    max = 0L;
    step = 0L;
    count = 0L;
    this.view = view;
  }

  final void layoutLabels(CurveAxisScale axis, AxisScaleSettings scaleSettings) {
    step = axis.step;
    min = axis.min;
    max = axis.max;
    count = axis.count;
    mode = scaleSettings.mode;
    if (mode == 1) {
      int timeLabelWidth = 0;
      Rect rect = new Rect();
      this.view.labelPaint.getTextBounds("HH:mm:ss", 0, 8, rect);
      // The space needed is twice the width of the sample time text; if the bounds come back empty
      // it stays 0, so the loop below never runs.
      int labelWidth = rect.width() * 2;
      if (labelWidth > 0) {
        timeLabelWidth = rect.width() * 2;
      }
      // Widen the step until each interval has room for a time label
      while (this.view.chartRect.width() / count < timeLabelWidth) {
        step = CurveView.nextStep(this.view, step);
        // Re-snap the range outward to the new step: min 7, max 93 and step 10 give 0 to 100 with
        // count 10.
        long temp = (long) Math.floor((double) min / step);
        min = temp * step;
        temp = (long) Math.ceil((double) max / step);
        max = temp * step;
        count = (max - min) / step;
      }
    }
    if (mode == 3) {
      int yLabelHeight = 0;
      Rect rect = new Rect();
      this.view.labelPaint.getTextBounds("100000", 0, 6, rect);
      int labelHeight = rect.height() * 5;
      if (labelHeight > 0) {
        yLabelHeight = rect.height() * 5;
      }
      // This is the same widening as above, but it checks chart height against five times the
      // height of a six-digit sample.
      while (this.view.chartRect.height() / count < yLabelHeight) {
        step = CurveView.nextStep(this.view, step);
        long temp = (long) Math.floor((double) min / step);
        min = temp * step;
        temp = (long) Math.ceil((double) max / step);
        max = temp * step;
        count = (max - min) / step;
      }
    }
    EmLog.logDebug("EmInfo/CurveView",
        "[CurveView][AxisLabel][set] minAxisLabel: " + min + " maxAxisLabel: " + max + " step: "
            + step + " count: " + count);
  }
}
