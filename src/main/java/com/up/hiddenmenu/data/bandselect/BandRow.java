package com.up.hiddenmenu.data.bandselect;

import android.widget.CheckBox;

/**
 * Links one checkbox to the band it stands for: the modem word that holds the band and its bit.
 */
final class BandRow {
    public CheckBox checkBox;
    public int word;
    public int bit;

    BandRow(CheckBox box, int word, int bit) {
        checkBox = box;
        this.word = word;
        this.bit = bit;
    }
}
