/*
 * Subclasses collect an update's values with clearData and the addData or addValues methods, and
 * then endUpdate shows them. endUpdate empties the adapter, adds the label row and then the values
 * in chunks of getLabels().length. A ScrollPositionListener given this object keeps
 * firstVisiblePosition and firstVisibleTop, and endUpdate restores them after each refill.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A component shown as a table: its column labels, and the values of its last update in one flat
 * list, a row per getLabels().length values, shown under the labels.
 */
abstract class BaseModemMonitor extends CellInfoReader {
    final ArrayList<Object> values = new ArrayList<>();
    ListView listView;
    /**
     * These hold the scroll place that endUpdate restores after the list is refilled.
     */
    int firstVisiblePosition, firstVisibleTop;
    private InfoEntryAdapter adapter;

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

    @Override
    View getView() {
        // adapter and listView are created only here, so getView must run before endUpdate.
        adapter = new InfoEntryAdapter(activity);
        listView = new ListView(activity);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ScrollPositionListener(this));
        return titled(listView);
    }

    /** Shows the labels and the values; the list keeps the place it was scrolled to. */
    @Override
    void endUpdate() {
        String[] labels = getLabels();
        adapter.clear();
        adapter.add(labels);
        // For example, 3 labels and 7 values give rows of 3, 3 and 1; the last row is shorter when
        // the values do not fill it.
        for (int i = 0; i < values.size(); i += labels.length) {
            String[] row = new String[Math.min(labels.length, values.size() - i)];
            for (int j = 0; j < row.length; j++) {
                // String.valueOf writes a null value as "null".
                row[j] = String.valueOf(values.get(i + j));
            }
            adapter.add(row);
        }
        // Restores the scroll place; otherwise refilling the adapter would leave the list wherever
        // the refill put it.
        listView.setSelectionFromTop(firstVisiblePosition, firstVisibleTop);
    }
}
