package com.up.hiddenmenu.data.mdmcomponent;

/** One series of a CurveView: its colour, line style, Y axis and legend label. */
final class SeriesConfig {
    int color;
    int lineStyle;
    int axisIndex;
    String label;
}
