package com.up.hiddenmenu.data.mdmcomponent;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A component shown as a table: its column labels, and the values of its last update in one flat
 * list, a row per getLabels().length values.
 */
abstract class BaseModemMonitor extends CellInfoReader {
    final ArrayList<Object> values = new ArrayList<>();

    BaseModemMonitor(Activity activity) {
        super(activity);
    }

    abstract String[] getLabels();

    void clearData() {
        this.values.clear();
    }

    void addData(Object[] row) {
        this.values.addAll(Arrays.asList(row));
    }

    void addData(String text) {
        this.values.add(text);
    }

    void addValues(int value) {
        this.values.add(value);
    }

    void addValues(float value) {
        this.values.add(value);
    }

    /** The update's values are all in. */
    void endUpdate() {
    }
}
