/*
 * Keeps grouped key/value data for each SIM slot and builds the scrolling view that shows it. The
 * constructor makes one empty value map, view map and adapter map per slot (two slots) and starts
 * a background handler thread that drives a TaskQueueHandler. initSlot fills a slot with fixed row
 * key sets under the keys from getGroupKeys, plus a matching adapter and view per group. putValue,
 * appendValue and putAllValues write values, buildAdapterRows turns a group into table rows, and
 * updateView shows or hides them. Several methods treat an index outside the slot range as meaning
 * every slot.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.app.Activity;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.mdm.MultiInfoView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import em.hal.EmLog;
import app.hiddenmenu.StringUtils;

abstract class MdmViewManager extends CellInfoReader {
    /**
     * Slot whose views updateView may show; if it is outside 0..simCount-1, updateView shows the
     * view of whichever slot it is given.
     */
    private int selectedIndex = 0;
    /**
     * Sets the length of imsis and the number of per-slot maps built in the constructor.
     */
    private int simCount = 2;

    Activity activity;
    HandlerThread handlerThread;
    TaskQueueHandler driver;

    String[] imsis;
    String location;
    InfoEntryAdapter adapter;
    MultiInfoView tableView;
    LinearLayout contentLayout;
    ScrollView scrollView;

    /**
     * Per slot: group label, then row key, then value. Non-array groups hold String values and
     * array groups (per isArrayLabel) hold String[]; null means unset. Insertion order gives the
     * row and column order used by buildAdapterRows.
     */
    List<LinkedHashMap<String, LinkedHashMap<String, Object>>> valueMaps = null;
    /**
     * Per slot, one view per group label, created in initSlot with the same keys as valueMaps.
     */
    List<HashMap<String, MultiInfoView>> viewMaps = null;
    /**
     * Per slot, one adapter per group label, refilled by buildAdapterRows.
     */
    List<HashMap<String, InfoEntryAdapter>> rowMaps = null;

    abstract void prepareLayout();

    abstract void clearLayout();

    abstract boolean isArrayLabel(String label);

    /**
     * initSlot pairs these keys by position with its 29 row key sets, so at least 29 keys are
     * needed; any extra keys are ignored.
     */
    abstract String[] getGroupKeys();

    public MdmViewManager(Activity hostActivity) {
        super(hostActivity);
        activity = hostActivity;
        tableView = new MultiInfoView(hostActivity);
        adapter = new InfoEntryAdapter(hostActivity);

        simCount = 2;
        imsis = new String[simCount];

        if (null == scrollView) {
            scrollView = new ScrollView(activity);
            scrollView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        if (null == contentLayout) {
            contentLayout = new LinearLayout(activity);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (valueMaps == null) {
            valueMaps = new ArrayList<LinkedHashMap<String, LinkedHashMap<String, Object>>>();
            viewMaps = new ArrayList<HashMap<String, MultiInfoView>>();
            rowMaps = new ArrayList<HashMap<String, InfoEntryAdapter>>();
            // Empty slots let get(index) work before initSlot runs; initSlot treats an empty map
            // as not yet filled.
            for (int i = 0; i < simCount; i++) {
                // create empty slot
                valueMaps.add(i, new LinkedHashMap<String, LinkedHashMap<String, Object>>());
                viewMaps.add(i, new HashMap<String, MultiInfoView>());
                rowMaps.add(i, new HashMap<String, InfoEntryAdapter>());
            }
        }

        if (null == handlerThread) {
            handlerThread = new HandlerThread("MtkMdmViewManager");
            handlerThread.start();
            // The handler runs on the new thread's looper, so tasks queued through driver run off
            // the UI thread.
            driver = new TaskQueueHandler(this, handlerThread.getLooper());
        } else {
            TaskQueueHandler.setDriverStatus(driver, 2);
        }
    }

    /**
     * Detaching from the old parent first is needed because Android throws IllegalStateException
     * when a view that already has a parent is added again.
     */
    public static void attachView(ViewGroup contentLayout, View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        contentLayout.addView(view);
    }

    /**
     * Used to merge value for one group. Mostly used for Array type. Pick arrays
     * with same group and key in value map and merge them to new array and put
     * the new array to value map with same key.
     */
    final void appendValue(String label, int index, String key, Object value) {
        // Array groups grow the stored array instead of replacing it; for example, stored
        // {"1","2"} plus value "3" becomes {"1","2","3"}. The group must already exist in the
        // slot, so initSlot must have run, and value must be non-null because of toString.
        if (isArrayLabel(label)) {
            String[] oldArray;
            String[] newArray;

            if (valueMaps.get(index).get(label)
                    .get(key) == null) {
                oldArray = new String[] {};
            } else {
                oldArray = (String[]) valueMaps.get(index).get(label)
                        .get(key);
            }

            if (value instanceof String[]) {
                newArray = (String[]) value;
            } else {
                newArray = new String[] {
                        value.toString()
                };
            }

            // A new array is built because Java arrays cannot grow in place.
            String[] mergedArray = new String[oldArray.length + newArray.length];
            System.arraycopy(oldArray, 0, mergedArray, 0, oldArray.length);
            System.arraycopy(newArray, 0, mergedArray, oldArray.length, newArray.length);

            valueMaps.get(index).get(label).put(
                    key, mergedArray);
        } else {
            putValue(label, index, key, value);
        }
    }

    /**
     * Pairs the group's keys, in insertion order, with values by position; values needs at least
     * as many elements as the group has keys, and extra values are ignored.
     */
    final void appendValues(String label, int index, String[] values) {
        int i;
        String[] crs_temp = new String[valueMaps
                .get(index).get(label).keySet().size()];
        valueMaps.get(index).get(label).keySet().toArray(
                crs_temp);
        for (i = 0; i < crs_temp.length; i++) {
            appendValue(label, index, crs_temp[i], values[i]);
        }
    }

    final void updateView(String label, int index, boolean visible) {
        // Returns before any show or hide once the driver reports it is dead.
        if (driver.isDriverDead()) {
            EmLog.logError("EmInfo/MDMComponent", "Exit displayView, Driver dead");
            return;
        }
        if (isValidSlot(index)) {
            // A valid slot is shown only when visible is true and the selected index is either out
            // of range or this slot; for example, with selectedIndex 0, updateView(label, 1, true)
            // hides slot 1.
            if (visible && (!isValidSlot(selectedIndex) || (selectedIndex == index))) {
                viewMaps.get(index).get(label).show();
            } else {
                viewMaps.get(index).get(label).hide();
            }
        } else {
            // An out-of-range index applies the same visibility to the group's view in every slot.
            for (int i = 0; i < simCount; i++) {
                if (visible) {
                    viewMaps.get(i).get(label).show();
                } else {
                    viewMaps.get(i).get(label).hide();
                }
            }
        }
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final int getSimCount() {
        return simCount;
    }

    /**
     * Each element is cast to String and becomes a key with a null value; a duplicate keeps its
     * first position, so two equal names give one row.
     */
    final LinkedHashMap<String, Object> newRowMap(Object[] rowObjs) {
        LinkedHashMap<String, Object> rowMap = new LinkedHashMap<String, Object>();
        for (int i = 0; i < rowObjs.length; i++) {
            rowMap.put((String) rowObjs[i], null);
        }
        return rowMap;
    }

    /**
     * A valid index fills that slot only; any other index fills every slot.
     */
    final void ensureInitialized(int index) {
        if (isValidSlot(index)) {
            initSlot(index);
        } else {
            for (int i = 0; i < simCount; i++) {
                initSlot(i);
            }
        }
    }

    final void initSlot(int index) {
        // Returns when the slot is already filled, so repeat calls keep existing values, adapters
        // and views.
        if (index >= valueMaps.size()
                || !valueMaps.get(index).isEmpty()) {
            return;
        }

        // new value map object
        LinkedHashMap<String, LinkedHashMap<String, Object>> valueMap = new LinkedHashMap<String, LinkedHashMap<String, Object>>();
        LinkedHashMap<String, Object> rowMap = null;

        // init value map group, row
        if (valueMap.size() == 0) {
            ArrayList<LinkedHashMap<String, Object>> groupArray = new ArrayList<LinkedHashMap<String, Object>>();

            // one row key set per group, in the order of the group keys
            rowMap = newRowMap(new String[] {
                    "PLMN", "TAC", "Cell ID", "EARFCN", "PCI", "Band", "DL_BW",
                    "RSRP", "RSRQ", "SINR", "RSSI", "ERRC State", "Antenna", "RI", "TM",
                    "DL Imcs", "DL Mod TB1", "DL Mod TB2", "UL Imcs", "UL Mod",
                    "UL speech codec", "DL speech codec", "Attach Type", "TAU Type"
            });
            groupArray.add(rowMap);
            rowMap = newRowMap(new String[] {
                    "TAS Enable", "TX Antenna", "TX Power", "RSRP_LANT", "RSRP_UANT"
            });
            groupArray.add(rowMap);
            rowMap = newRowMap(new String[] {
                    "EARFCN", "PCI", "Band", "RSRP", "RSRQ", "SINR"
            });
            groupArray.add(rowMap);
            rowMap = newRowMap(new String[] {
                    "LTE", "EARFCN", "PCI", "RSRP", "RSRQ"
            });
            groupArray.add(rowMap);
            rowMap = newRowMap(new String[] {
                    "UMTS", "UARFCN", "PSC", "RSCP", "Ec/No"
            });
            groupArray.add(rowMap);
            rowMap = newRowMap(new String[] {
                    "GSM", "ARFCN", "BSIC", "RSSI"
            });
            groupArray.add(rowMap);
            rowMap = newRowMap(new String[] {
                    "", "Pcell", "Scell0", "Scell1", "Scell2"
            });
            groupArray.add(rowMap);
            rowMap = newRowMap(new String[] {
                    "Index", "APN", "Bearer ID", "Dedicated Bearer ID",
                    "Dedicated Linked Bearer ID"
            });
            groupArray.add(rowMap);

            rowMap = newRowMap(new String[] {
                    "PLMN", "LAC", "Cell ID", "ARFCN", "BSIC", "band", "RLA",
                    "RX quality sub", "RR state", "gmm state", "UL speech codec",
                    "DL speech codec"
            });
            groupArray.add(rowMap);
            rowMap = newRowMap(new String[] {
                    "TAS Enable", "Antenna Index", "Current Antenna Power",
                    "Other Antenna Power"
            });
            groupArray.add(rowMap);
            rowMap = newRowMap(new String[] {
                    "LTE", "EARFCN", "PCI", "RSRP", "RSRQ"
            });
            groupArray.add(rowMap);
            rowMap = newRowMap(new String[] {
                    "UMTS", "UARFCN", "PSC", "RSCP", "Ec/No"
            });
            groupArray.add(rowMap);
            rowMap = newRowMap(new String[] {
                    "GSM", "ARFCN", "BSIC", "RSSI"
            });
            groupArray.add(rowMap);

            rowMap = newRowMap(new String[] {
                    "Channel", "pilotPN", "band_class", "RSSI", "ecio"
            });
            groupArray.add(rowMap);

            rowMap = newRowMap(new String[] {
                    "Channel", "pilotPN", "band_class", "RSSI", "ecio"
            });
            groupArray.add(rowMap);
            rowMap = newRowMap(new String[] {
                    "TAS Enable", "tx_Ant", "rxPower_LANT", "rxPower_UANT"
            });
            groupArray.add(rowMap);
            rowMap = newRowMap(new String[] {
                    "PLMN", "LAC", "Cell ID", "UARFCN", "PSC", "band", "RSCP", "RSSI",
                    "RRC state"
            });
            groupArray.add(rowMap);

            rowMap = newRowMap(new String[] {
                    "TAS Enable", "TX Antenna", "TX Power", "RSRP_LANT", "RSRP_UANT"
            });
            groupArray.add(rowMap);
            rowMap = newRowMap(new String[] {
                    "LTE", "EARFCN", "PCI", "RSRP", "RSRQ"
            });
            groupArray.add(rowMap);
            rowMap = newRowMap(new String[] {
                    "UMTS", "UARFCN", "PSC", "RSCP"
            });
            groupArray.add(rowMap);
            rowMap = newRowMap(new String[] {
                    "GSM", "ARFCN", "BSIC", "RSSI"
            });
            groupArray.add(rowMap);

            rowMap = newRowMap(new String[] {
                    "PLMN", "LAC", "Cell ID", "UARFCN", "PSC", "band", "RSCP",
                    "Ec/No", "RSSI", "RRC state", "RAC", "UL speech codec",
                    "DL speech codec", "Attach Type", "Location Update Type"
            });
            groupArray.add(rowMap);

            rowMap = newRowMap(new String[] {
                    "UARFCN", "PSC", "RSCP", "Ec/No"
            });
            groupArray.add(rowMap);

            rowMap = newRowMap(new String[] {
                    "TAS Enable", "TX Antenna", "TX Power", "RSRP_LANT", "RSRP_UANT", "RSRP_UANT(')"
            });
            groupArray.add(rowMap);

            rowMap = newRowMap(new String[] {
                    "State", "P-carrier UARFCN", "P-carrier PSC", "S-carrier UARFCN", "S-carrier PSC"
            });
            groupArray.add(rowMap);

            rowMap = newRowMap(new String[] {
                    "NSAPI Index", "APN", "State", "Cid", "Linked Cid"
            });
            groupArray.add(rowMap);

            rowMap = newRowMap(new String[] {
                    "LTE", "EARFCN", "PCI", "RSRP", "RSRQ"
            });
            groupArray.add(rowMap);
            rowMap = newRowMap(new String[] {
                    "UMTS", "UARFCN", "PSC", "RSCP", "Ec/No"
            });
            groupArray.add(rowMap);
            rowMap = newRowMap(new String[] {
                    "GSM", "ARFCN", "BSIC", "RSSI"
            });
            groupArray.add(rowMap);

            // The i-th group key gets the i-th key set above; if the array has fewer than 29
            // entries, the loop throws ArrayIndexOutOfBoundsException, and a repeated key would
            // replace the earlier group.
            String[] crs_temp = getGroupKeys();

            for (int i = 0; i < groupArray.size(); i++) {
                valueMap.put(crs_temp[i], groupArray.get(i));
            }
        }

        // Replaces the empty placeholder map so later calls see the slot as filled.
        valueMaps.set(index, valueMap);

        // Creating an adapter and a view for every group keeps rowMaps and viewMaps keyed the same
        // as valueMaps.
        for (String k : valueMaps.get(index).keySet()) {
            rowMaps.get(index).put(k,
                    new InfoEntryAdapter(activity));
            viewMaps.get(index).put(k, new MultiInfoView(activity));
        }
    }

    /**
     * With two SIMs, only 0 and 1 are valid; -1 or 2 make callers act on every slot.
     */
    final boolean isValidSlot(int index) {
        return index < simCount && index >= 0;
    }

    final void clearGroup(int index, String label) {
        if (isValidSlot(index)) {
            LinkedHashMap<String, Object> mItem_new = new LinkedHashMap<String, Object>();
            // The key set is copied first because keySet is a live view of the map, and clearing
            // the map first would empty it; the result keeps every key in order with null values.
            mItem_new = newRowMap(valueMaps.get(index).get(
                    label).keySet().toArray());
            valueMaps.get(index).get(label).clear();
            valueMaps.get(index).get(label)
                    .putAll(mItem_new);
        } else {
            // An out-of-range index clears the group in every slot.
            for (int i = 0; i < simCount; i++) {
                LinkedHashMap<String, Object> mItem_new = new LinkedHashMap<String, Object>();
                mItem_new = newRowMap(valueMaps.get(i).get(
                        label).keySet().toArray());
                valueMaps.get(i).get(label).clear();
                valueMaps.get(i).get(label)
                        .putAll(mItem_new);
            }
        }
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    final void putValue(String label, int slot, String key, Object value) {
        if (isArrayLabel(label)) {
            // A single non-array value is wrapped in a one-element array so array groups only ever
            // hold String[].
            if (value instanceof String[]) {
                valueMaps.get(slot).get(label).put(
                        key, (String[]) value);
            } else {
                valueMaps.get(slot).get(label).put(
                        key, new String[] {
                                value.toString()
                        });
            }
        } else {
            // String.valueOf turns a null value into the text "null" and 5 into "5", so non-array
            // groups always hold Strings, which buildAdapterRows relies on when it casts.
            valueMaps.get(slot).get(label).put(key,
                    String.valueOf(value));
        }
    }

    /**
     * For a non-array group, the array is spread over the group's keys one element per key,
     * instead of being stored under key.
     */
    final void putArrayValue(String label, int index, String key, String[] values) {
        // For array groups the whole array replaces what is stored under key, unlike appendValue,
        // which merges.
        if (isArrayLabel(label)) {
            valueMaps.get(index).get(label).put(key, values);
        } else {
            putAllValues(label, index, values);
        }
    }

    /**
     * Writes values by position over the group's keys in order; values needs at least as many
     * elements as keys. Array groups append each element, while other groups overwrite it.
     */
    final void putAllValues(String label, int index, String[] values) {
        String[] strArr;
        strArr = new String[valueMaps.get(index).get(label)
                .keySet().size()];
        valueMaps.get(index).get(label).keySet().toArray(
                strArr);

        for (int i = 0; i < strArr.length; i++) {
            if (isArrayLabel(label)) {
                appendValue(label, index, strArr[i], values[i]);
            } else {
                putValue(label, index, strArr[i], values[i]);
            }
        }
    }

    /**
     * An out-of-range index does nothing. Array groups become one header row of keys and then one
     * row per array position; other groups become rows of two key/value pairs.
     */
    final void buildAdapterRows(int index, String label) {
        if (isValidSlot(index)) {
            // Clearing first stops rows from an earlier call from piling up.
            rowMaps.get(index).get(label).clear();

            String[] crs_temp = new String[valueMaps
                    .get(index).get(label).keySet().size()];
            valueMaps.get(index).get(label).keySet()
                    .toArray(crs_temp);

            if (isArrayLabel(label)) {
                int c_count = 0;
                // One shared array is used for every unset key; it is only read, so sharing it is
                // harmless.
                String[] str_t = new String[1];
                HashMap<String, String[]> str_Map = new HashMap<String, String[]>();

                // The header row lists the keys, one column per key.
                rowMaps.get(index).get(label).add(crs_temp);

                for (int i = 0; i < crs_temp.length; i++) {
                    if (valueMaps.get(index).get(label)
                            .get(crs_temp[i]) == null) {
                        str_t[0] = "";
                        str_Map.put(crs_temp[i], str_t);
                    } else {
                        String[] nts = (String[]) valueMaps
                                .get(index).get(label).get(crs_temp[i]);
                        // c_count ends as the length of the longest array, which is the number of
                        // data rows to try.
                        if (c_count < nts.length) {
                            c_count = nts.length;
                        }
                        str_Map.put(crs_temp[i], nts);
                    }
                }

                // Example: keys A and B with A = {"1","2"} and B = {"x"} give rows [1, x] and [2,
                // ""]; shorter arrays pad with "".
                for (int v = 0; v < c_count; v++) {
                    boolean only_blank = true;
                    String[] str_v = new String[crs_temp.length];

                    for (int i = 0; i < crs_temp.length; i++) {
                        str_v[i] = str_Map.get(crs_temp[i]) != null && v < str_Map.get(crs_temp[i]).length
                                ? str_Map.get(crs_temp[i])[v]
                                : "";
                        // A null cell counts as blank just like "".
                        if (str_v[i] != null && !str_v[i].equals("")) {
                            only_blank = false;
                        }
                    }
                    // Rows where every cell is blank are skipped, so padded positions with no data
                    // produce no row.
                    if (only_blank) {
                        continue;
                    }
                    rowMaps.get(index).get(label).add(str_v);
                    EmLog.logDebug("EmInfo/MDMComponent", "[setHmapAdapter][ArrayType] label: " + label
                            + " ,values: " + Arrays.toString(str_v));
                }
            } else {
                // Keys are paired two per row; for example, PLMN, TAC and Cell ID give [PLMN, v,
                // TAC, v] and [Cell ID, v, "", ""], where unset values show as "".
                for (int s = 0; s < crs_temp.length; s = s + 2) {
                    if (s + 1 < crs_temp.length) {
                        rowMaps.get(index).get(label).add(new String[] {
                                crs_temp[s], (String) (valueMaps
                                        .get(index).get(label).get(crs_temp[s]) == null ?
                                ""
                                : valueMaps
                                        .get(index).get(label).get(crs_temp[s])),
                                crs_temp[s + 1], (String) (valueMaps
                                        .get(index).get(label).get(crs_temp[s + 1]) == null ?
                                "" : valueMaps
                                        .get(index).get(label).get(crs_temp[s + 1]))
                        });
                    } else {
                        rowMaps.get(index).get(label).add(new String[] {
                                crs_temp[s], (String) (valueMaps
                                        .get(index).get(label).get(crs_temp[s]) == null ?
                                ""
                                : valueMaps
                                        .get(index).get(label).get(crs_temp[s])),
                                "", ""
                        });
                    }
                }
            }
        }
    }

    final void requestRefresh() {
        // Sends message code 2 to the driver's handler.
        driver.obtainMessage(2).sendToTarget();
    }

    public final void fillImsiRows(int index) {
        // The table is rebuilt from scratch on each call.
        adapter.clear();
        // Example: index 0 gives a header row of Location and IMSI1, then the location and
        // imsis[0].
        if (isValidSlot(index)) { // Show current SIM IMSI
            adapter.add(new String[] {
                    "Location", "IMSI" + (index + 1)
            });
            adapter.add(new String[] {
                    location, imsis[index]
            });
        } else { // Show all SIM IMSI
            // One extra column holds the location before the per-SIM IMSI columns.
            String[] labels = new String[simCount + 1];
            String[] imsis_show = new String[simCount + 1];
            labels[0] = "Location";
            imsis_show[0] = location;
            
            for (int e = 0; e < simCount; ++e) {
                labels[e + 1] = StringUtils.concat("IMSI", (e + 1));
                // An unset IMSI is shown as a single space rather than null.
                imsis_show[e + 1] = imsis[e] == null ? " " : imsis[e];
            }
            
            adapter.add(labels);
            adapter.add(imsis_show);
        }
        tableView.setAdapter(adapter);
        tableView.setTitle("Common");
        adapter.notifyDataSetChanged();
        // Resizing after notifyDataSetChanged sizes the list to the new rows.
        tableView.resizeListToContent();
    }

    @Override
    final View getView() {
        final long start = System.currentTimeMillis();
        // prepareLayout runs before the views are reattached.
        prepareLayout();
        // Detaching scrollView and contentLayout and removing scrollView's children lets repeated
        // calls reuse the same views without errors about a view that already has a parent.
        if (null != scrollView.getParent()) {
            ((ViewGroup) scrollView.getParent()).removeView(scrollView);
        }

        if (scrollView.getChildCount() > 0) {
            scrollView.removeAllViews();
        }

        if (contentLayout.getParent() != null) {
            ((ViewGroup) contentLayout.getParent()).removeView(contentLayout);
        }
        
        attachView(scrollView, contentLayout);
        // The IMSI table is filled before it is attached, using the current selected slot.
        fillImsiRows(selectedIndex);
        attachView(contentLayout, tableView);
        // Queues an MdmTask built with 0 on the driver, passing 2 to insertTask; the method
        // returns without waiting for it.
        MdmTask task = new MdmTask(0);
        driver.insertTask(task, 2);

        EmLog.logDebug("EmInfo/MDMComponent", "getView done! cost: " + (System.currentTimeMillis() - start) + "ms");
        return scrollView;
    }

    @Override
    final void reset() {
        // clearLayout runs before the layout containers are emptied.
        clearLayout();
        // The null check guards against a layout that has not been built; scrollView is emptied at
        // the same time so neither keeps the other attached.
        if (null != contentLayout && contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
            scrollView.removeAllViews();
        }
        // Queues an MdmTask built with 2 on the driver, passing 0 to insertTask.
        MdmTask task = new MdmTask(2);
        driver.insertTask(task, 0);
    }
}
