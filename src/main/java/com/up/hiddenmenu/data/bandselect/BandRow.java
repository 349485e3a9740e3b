package com.up.hiddenmenu.data.bandselect;

import android.widget.CheckBox;

/**
 * Links one checkbox to the band index and mode it stands for.
 */
final class BandRow {
    public CheckBox checkBox;
    public int bandIndex;
    public int bandMode;

    BandRow(CheckBox sw, int index, int mode) {
        checkBox = sw;
        bandIndex = index;
        bandMode = mode;
    }
}
