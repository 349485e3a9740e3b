/*
 * Turns a data range into a tick axis. Configured bounds can only widen the range. The range is
 * then snapped outward to multiples of either the fixed step or the first CurveView step that
 * gives no more than 20 intervals. Origin is copied into offset.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import em.hal.EmLog;

final class CurveAxisScale {

  long min;
  long max;
  long step;
  long count;
  long lastStep;
  long offset;
  final CurveView view;

  CurveAxisScale(CurveView view) {
    min = 0L;
    max = 0L;
    step = 0L;
    count = 0L;
    lastStep = -1L;
    this.view = view;
  }

  final void computeAxis(float low, float high, AxisScaleSettings scaleSettings) {
    if (scaleSettings.hasMin) {
      low = Math.min(scaleSettings.minValue, low);
    }
    if (scaleSettings.hasMax) {
      high = Math.max(scaleSettings.maxValue, high);
    }
    if (!scaleSettings.useFixedStep) {
      step = 0L;
      count = 21L;
      // Grow the step until the axis has at most 20 intervals
      while (count > 20L) {
        step = CurveView.nextStep(this.view, step);
        long temp = (long) Math.floor((double) low / step);
        min = temp * step;
        temp = (long) Math.ceil((double) high / step);
        max = temp * step;
        count = (max - min) / step;
      }
      // A flat range that lies on a step multiple gives count 0, for example low and high both 50
      // with step 10; one interval from 40 to 50 is forced instead.
      if (count == 0L) {
        count = 1L;
        min = max - step;
      }
    } else {
      step = scaleSettings.fixedStep;
      long temp = (long) Math.floor((double) low / step);
      min = temp * step;
      temp = (long) Math.ceil((double) high / step);
      max = temp * step;
      count = (max - min) / step;
    }
    offset = scaleSettings.origin;
    EmLog.logDebug("EmInfo/CurveView",
        "[CurveView][Axis][set] min: " + min + " max: " + max + " step: " + step + " count: "
            + count);
  }
}
