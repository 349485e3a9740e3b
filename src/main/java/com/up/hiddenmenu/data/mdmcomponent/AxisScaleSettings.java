/*
 * Holds one axis's scaling options, which CurveAxisScale and AxisLabelLayout read.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import java.util.HashMap;

public final class AxisScaleSettings {

  int mode;

  boolean useFixedStep;

  boolean hasMin;

  boolean hasMax;

  long minValue;

  long maxValue;

  long origin;

  long fixedStep;

  HashMap labels;
}
