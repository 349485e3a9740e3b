/*
 * Loads an ICD JSON database from the app assets once, then answers queries made of an ICD code
 * followed by a field path. The constructor parses the whole asset and indexes each top-level
 * entry by its info Code. Each query resolves that code to the entry's "table" object and finds
 * the struct named by its "Versions" row. For every Data row of that struct it walks the path
 * through nested struct tables. readHeader turns a table's Header array into the column positions
 * used to read Data rows, so it is re-run whenever the walk moves to another table. The three get
 * methods share these positions, the path list and the result lists, so one call must finish
 * before another starts.
 */
package app.icd;

import com.up.hiddenmenu.data.mdmcomponent.MDMSimSelectActivity;

import java.io.BufferedReader;
import java.io.FilePermission;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import em.hal.EmLog;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IcdStructParser {
    /**
     * Column positions taken from the most recent Header passed to readHeader; a heading absent
     * from that header leaves the old position in place, and all start at 0.
     */
    private int countIndex;
    private int fieldIndex;
    private int idIndex;
    private int lengthIndex;
    private int offsetIndex;
    private int typeIndex;
    /**
     * Maps the info "Code" string of each database entry to that entry's top-level key; filled
     * once by the constructor and read by every query through path[0].
     */
    Map codeToKeyMap;
    /**
     * Set by each query from the "Version" row of the first table (its Length column, or 8 when
     * there is no such row); getFieldLocations puts it first in every non-empty location list.
     */
    int version;
    /**
     * Returned directly by getStructLengths and getFieldOffsets; each call clears and refills the
     * same list instance.
     */
    List structLengths;
    List structOffsets;
    /**
     * Path elements after the ICD code, one per nesting level, rebuilt at the start of each query.
     */
    List queryPath;
    /**
     * Returned directly by getFieldLocations as a list of per-row lists; cleared and refilled by
     * each call.
     */
    List fieldLocations;
    /**
     * The whole parsed asset, or null when reading or parsing failed in the constructor.
     */
    JSONObject database;
    /**
     * The "table" object of the entry chosen by the latest query; struct type names are looked up
     * as its keys.
     */
    JSONObject currentTable;

    /**
     * IO and JSON errors are logged rather than thrown, leaving database null and codeToKeyMap
     * empty; only a SecurityException from the permission check can escape.
     */
    public IcdStructParser(MDMSimSelectActivity context) {
        codeToKeyMap = null;
        database = null;
        currentTable = null;
        version = 0;
        structLengths = new ArrayList();
        structOffsets = new ArrayList();
        queryPath = new ArrayList();
        fieldLocations = new ArrayList();

        JSONObject tableJson = null;

        long tmpTime = System.currentTimeMillis();

        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            // The asset is opened through the application context's AssetManager, so the name is
            // relative to the assets root.
            inputStreamReader = new InputStreamReader(context.getApplicationContext().getAssets().open("AllICD.json"));
            reader = new BufferedReader(inputStreamReader);
            String line = "";
            StringBuilder result = new StringBuilder();
            // With a security manager installed, a denied read permission throws
            // SecurityException, which the catch blocks below do not handle.
            SecurityManager security = System.getSecurityManager();
            if (null != security) {
                FilePermission permission = new FilePermission("AllICD.json", "read");
                security.checkPermission(permission);
            }
            // readLine drops line terminators, so lines are joined directly; JSON whitespace rules
            // allow this.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }

            // A parse failure leaves tableJson null, which skips the indexing below.
            tableJson = new JSONObject(result.toString());
            result.delete(0, result.length());
        } catch (IOException e) {
            EmLog.logError("EmInfo/GetALLICDJSON ", e.toString());
        } catch (JSONException e) {
            EmLog.logError("EmInfo/GetALLICDJSON ", e.toString());
        } finally {
            try {
                if (null != reader)
                    reader.close();
                if (null != inputStreamReader)
                    inputStreamReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        this.database = tableJson;
        // Map each ICD code to the key of its entry in the database
        Map<String, String> currentCode = new HashMap<String, String>();

        if (this.database != null) {
            Iterator keys = this.database.keys();
            while (keys.hasNext()) {
                String code = String.valueOf(keys.next());
                // The info entry is only logged and is kept out of the code map.
                if ("ICD_Database_Info".equals(code)) {
                    EmLog.logDebug("EmInfo/ParsarICDJSON", "ICD_Database_Info:" + JsonSafeUtils.getJsonObject(database, code).toString());
                    continue;
                }
                JSONObject curTableJson = JsonSafeUtils.getJsonObject(database, code);
                JSONObject infoobj = JsonSafeUtils.getJsonObject(curTableJson, "info");
                String icdCode = null;
                try {
                    if (infoobj.has("Code"))
                        icdCode = infoobj.getString("Code");
                } catch (JSONException exception) {
                    EmLog.logError("EmInfo/JSONObjectUtils", exception.toString());
                }
                // When info has no readable "Code", icdCode stays null and the entry is stored
                // under the null key, which HashMap allows; a later entry with the same code, or
                // another without one, replaces the earlier mapping.
                currentCode.put(icdCode, code);
            }
        }
        codeToKeyMap = currentCode;

        EmLog.logDebug("EmInfo/ParsarICDJSON", "new ParsarICDJSON() use time " + (System.currentTimeMillis() - tmpTime));
    }

    /**
     * Reads the header first, so afterwards the column positions belong to this table. It then
     * returns the Length column of the row whose Field is "Version"; a row with Length "16" gives
     * 16. It returns 8 when no row matches, and a non-numeric length throws NumberFormatException.
     */
    private int parseVersion(JSONObject curTableJson) {
        JSONArray headerList = JsonSafeUtils.getJsonArray(curTableJson, "Header");
        readHeader(headerList);
        JSONObject dataJsonObject = JsonSafeUtils.getJsonObject(curTableJson, "Data");
        Iterator dataKeys = dataJsonObject.keys();
        while (dataKeys.hasNext()) {
            JSONArray data_array = JsonSafeUtils.getJsonArray(dataJsonObject, String.valueOf(dataKeys.next()));
            String typeNameField = JsonSafeUtils.getJsonString(data_array, this.fieldIndex);
            if ("Version".equals(typeNameField)) {
                String lengthstr = JsonSafeUtils.getJsonString(data_array, lengthIndex);
                return Integer.parseInt(lengthstr);
            }
        }
        return 8;
    }

    /**
     * Same scan as parseVersion, but for the Field "Versions", returning that row's Type Name,
     * which the queries use as the key of the struct whose rows they iterate; null when no row
     * matches.
     */
    private String readVersionsName(JSONObject curTableJson) {
        JSONArray headerList = JsonSafeUtils.getJsonArray(curTableJson, "Header");
        readHeader(headerList);
        JSONObject dataJsonObject = JsonSafeUtils.getJsonObject(curTableJson, "Data");
        Iterator dataKeys = dataJsonObject.keys();

        while (dataKeys.hasNext()) {
            JSONArray data_array = JsonSafeUtils.getJsonArray(dataJsonObject, String.valueOf(dataKeys.next()));
            String typeNameField = JsonSafeUtils.getJsonString(data_array, this.fieldIndex);
            if ("Versions".equals(typeNameField)) {
                return JsonSafeUtils.getJsonString(data_array, this.typeIndex);
            }
        }
        return null;
    }

    // Remembers the column index of each known header name
    public final void readHeader(JSONArray arrayHeader) {
        String current = "";
        for (int i = 0; i < arrayHeader.length(); i++) {
            current = JsonSafeUtils.getJsonString(arrayHeader, i);
            // Headings must match exactly, including the newline in the length heading; any other
            // heading is ignored.
            switch (current) {
                case "Type Name":
                    this.typeIndex = i;
                    break;
                case "Field":
                    this.fieldIndex = i;
                    break;
                case "Offset":
                    this.offsetIndex = i;
                    break;
                case "Length\n(bits)":
                    this.lengthIndex = i;
                    break;
                case "Count":
                    this.countIndex = i;
                    break;
                case "ID":
                    this.idIndex = i;
                    break;
            }
        }
    }

    public final JSONObject getDatabase() {
        return this.database;
    }

    /**
     * For each row of the Versions struct, yields the bit length of the field the path reaches,
     * one entry per row after any zero padding. Returns null when path has no element after the
     * ICD code.
     */
    public final List getStructLengths(String[] path) {
        this.structLengths.clear();
        this.queryPath.clear();
        if (path.length < 2) {
            EmLog.logDebug("EmInfo/ParsarICDJSON", "The length of the array should not be less than 2");
            return null;
        }
        for (int i = 1; i < path.length; i++)
            this.queryPath.add(path[i]);
        // path[0] must be an ICD code present in codeToKeyMap; the entry's "table" object holds
        // every struct of that ICD under its type name.
        this.currentTable = JsonSafeUtils.getJsonObject(JsonSafeUtils.getJsonObject(this.database, (String) codeToKeyMap.get(path[0])), "table");

        // Only the first key the iterator yields is used; that table must hold the "Version" and
        // "Versions" rows.
        Iterator tablesIter = this.currentTable.keys();
        JSONObject TablesJsonObject = JsonSafeUtils.getJsonObject(this.currentTable, String.valueOf(tablesIter.next()));
        this.version = parseVersion(TablesJsonObject);

        // This struct supplies the rows iterated below; its header is kept so each row can restore
        // its column positions.
        String currentStructName = readVersionsName(TablesJsonObject);
        JSONObject curTableJson = JsonSafeUtils.getJsonObject(this.currentTable, currentStructName);

        JSONArray headerList = JsonSafeUtils.getJsonArray(curTableJson, "Header");
        JSONArray versionsHeader = headerList;
        readHeader(headerList);
        JSONObject dataJsonObject = JsonSafeUtils.getJsonObject(curTableJson, "Data");
        Iterator dataKeys = dataJsonObject.keys();
        boolean FindTemp = true;
        String typeNameField = "";
        while (dataKeys.hasNext()) {
            String data_line = String.valueOf(dataKeys.next());
            JSONArray data_array = JsonSafeUtils.getJsonArray(dataJsonObject, data_line);
            // The walk of the previous row left the columns of its own tables.
            readHeader(versionsHeader);
            int index;
            // Only the row keyed "0" pads, adding ID minus one zeros first. With ID 3 the list
            // starts [0, 0], and that row's result lands at position 2. Other rows are simply
            // appended.
            if (data_line.equals("0")) {
                index = Integer.parseInt(JsonSafeUtils.getJsonString(data_array, this.idIndex)) - 1;
                while (this.structLengths.size() < index) {
                    this.structLengths.add(0);
                }
            }
            // The row's Type Name names the struct where this row's path walk starts.
            typeNameField = JsonSafeUtils.getJsonString(data_array, this.typeIndex);
            curTableJson = JsonSafeUtils.getJsonObject(this.currentTable, typeNameField);
            // Each level reads the current struct's header and finds the Data row whose Field
            // equals the path element. It then records the result at the last element or descends
            // into that row's type.
            for (index = 0; index < this.queryPath.size(); index++) {
                headerList = JsonSafeUtils.getJsonArray(curTableJson, "Header");
                readHeader(headerList);
                JSONObject fieldsJsonObject = JsonSafeUtils.getJsonObject(curTableJson, "Data");
                Iterator fieldKeys = fieldsJsonObject.keys();
                FindTemp = false;
                while (fieldKeys.hasNext()) {
                    String field_line = String.valueOf(fieldKeys.next());
                    JSONArray field_array = JsonSafeUtils.getJsonArray(fieldsJsonObject, field_line);
                    String typeNameField2 = JsonSafeUtils.getJsonString(field_array, this.fieldIndex);
                    if (!((String) queryPath.get(index)).equals(typeNameField2))
                        continue;
                    typeNameField = JsonSafeUtils.getJsonString(field_array, this.typeIndex);
                    if (index == this.queryPath.size() - 1) {
                        // For a UINT type the Length column covers all Count elements, so it is
                        // divided by Count: Length 96 with Count 3 gives 32, and integer division
                        // drops any remainder. A Count of 0 is logged and recorded as 0 instead of
                        // dividing.
                        if (typeNameField.startsWith("UINT")) {
                            String typeLengthField = JsonSafeUtils.getJsonString(field_array, this.lengthIndex);
                            String Countfolum = JsonSafeUtils.getJsonString(field_array, this.countIndex);
                            int countnum = Integer.parseInt(Countfolum);
                            if (countnum != 0) {
                                this.structLengths.add(Integer.parseInt(typeLengthField) / countnum);
                            } else {
                                EmLog.logDebug("EmInfo/ParsarICDJSON", "[PutIcdStructLen] count:" + Countfolum);
                                this.structLengths.add(0);
                            }
                        } else {
                            // Non-primitive field: sum the lengths of the nested struct's members
                            int tempLength = 0;
                            // Sums the Length of every Data row in the nested struct, so members
                            // of 8, 8 and 16 give 32; a type with no table gives 0.
                            if (this.currentTable.has(typeNameField)) {
                                JSONObject subTableJson = JsonSafeUtils.getJsonObject(this.currentTable, typeNameField);
                                headerList = JsonSafeUtils.getJsonArray(subTableJson, "Header");
                                readHeader(headerList);
                                JSONObject subDataJsonObject = JsonSafeUtils.getJsonObject(subTableJson, "Data");
                                Iterator subKeys = subDataJsonObject.keys();
                                while (subKeys.hasNext()) {
                                    JSONArray sub_array = JsonSafeUtils.getJsonArray(subDataJsonObject, String.valueOf(subKeys.next()));
                                    String type_length2 = JsonSafeUtils.getJsonString(sub_array, this.lengthIndex);
                                    tempLength += Integer.parseInt(type_length2);
                                }
                            }
                            this.structLengths.add(tempLength);
                        }
                        FindTemp = true;
                    } else if (this.currentTable.has(typeNameField)) {
                        curTableJson = JsonSafeUtils.getJsonObject(this.currentTable, typeNameField);
                        FindTemp = true;
                    } else {
                        curTableJson = null;
                    }
                    break;
                }
                // Recording 0 and stopping keeps exactly one entry per row even when the path
                // breaks off early.
                if (FindTemp == false) {
                    this.structLengths.add(0);
                    break;
                }
            }
            FindTemp = true;
        }
        // This is the structLengths field itself, so the next call clears what the caller holds.
        return this.structLengths;
    }

    /**
     * Same walk as getStructLengths, but records the Offset column of the last path field as
     * written in the struct that holds it. Offsets of the enclosing fields are not added.
     * Unmatched paths give 0, and row "0" pads with zeros in the same way.
     */
    public final List getFieldOffsets(String[] path) {
        this.structOffsets.clear();
        this.queryPath.clear();

        if (path.length < 2) {
            EmLog.logDebug("EmInfo/ParsarICDJSON", "The length of the array should not be less than 2");
            return null;
        }

        for (int i = 1; i < path.length; i++)
            this.queryPath.add(path[i]);

        this.currentTable = JsonSafeUtils.getJsonObject(JsonSafeUtils.getJsonObject(this.database, (String) codeToKeyMap.get(path[0])), "table");

        Iterator tablesIter = this.currentTable.keys();
        JSONObject TablesJsonObject = JsonSafeUtils.getJsonObject(this.currentTable, String.valueOf(tablesIter.next()));
        this.version = parseVersion(TablesJsonObject);
        String currentStructName = readVersionsName(TablesJsonObject);
        JSONObject curTableJson = JsonSafeUtils.getJsonObject(this.currentTable, currentStructName);
        JSONArray headerList = JsonSafeUtils.getJsonArray(curTableJson, "Header");
        JSONArray versionsHeader = headerList;
        readHeader(headerList);
        JSONObject dataJsonObject = JsonSafeUtils.getJsonObject(curTableJson, "Data");
        Iterator dataKeys = dataJsonObject.keys();
        boolean FindTemp = true;
        String typeNameField = "";

        while (dataKeys.hasNext()) {
            String data_line = String.valueOf(dataKeys.next());
            JSONArray data_array = JsonSafeUtils.getJsonArray(dataJsonObject, data_line);
            // The walk of the previous row left the columns of its own tables.
            readHeader(versionsHeader);
            int index;
            if (data_line.equals("0")) {
                index = Integer.parseInt(JsonSafeUtils.getJsonString(data_array, this.idIndex)) - 1;
                while (this.structOffsets.size() < index) {
                    this.structOffsets.add(0);
                }
            }

            typeNameField = JsonSafeUtils.getJsonString(data_array, this.typeIndex);
            curTableJson = JsonSafeUtils.getJsonObject(this.currentTable, typeNameField);
            for (index = 0; index < this.queryPath.size(); index++) {
                headerList = JsonSafeUtils.getJsonArray(curTableJson, "Header");
                readHeader(headerList);
                JSONObject fieldsJsonObject = JsonSafeUtils.getJsonObject(curTableJson, "Data");
                Iterator fieldKeys = fieldsJsonObject.keys();
                FindTemp = false;

                while (fieldKeys.hasNext()) {
                    String field_line = String.valueOf(fieldKeys.next());
                    JSONArray field_array = JsonSafeUtils.getJsonArray(fieldsJsonObject, field_line);
                    String typeNameField2 = JsonSafeUtils.getJsonString(field_array, this.fieldIndex);

                    if (!((String) queryPath.get(index)).equals(typeNameField2))
                        continue;

                    typeNameField = JsonSafeUtils.getJsonString(field_array, this.typeIndex);
                    if (index == this.queryPath.size() - 1) {
                        // Only the last level reads Offset; intermediate levels just choose the
                        // next struct.
                        String typeOffsetfield = JsonSafeUtils.getJsonString(field_array, this.offsetIndex);
                        this.structOffsets.add(Integer.parseInt(typeOffsetfield));
                        FindTemp = true;
                    } else if (this.currentTable.has(typeNameField)) {
                        curTableJson = JsonSafeUtils.getJsonObject(this.currentTable, typeNameField);
                        FindTemp = true;
                    } else {
                        curTableJson = null;
                    }
                    break;
                }
                if (FindTemp == false) {
                    this.structOffsets.add(0);
                    break;
                }
            }
            FindTemp = true;
        }
        // This is the structOffsets field itself, reused by the next call.
        return this.structOffsets;
    }

    /**
     * For each row of the Versions struct, builds a list of the version value, the Offset of every
     * intermediate path field, and the final field's Offset and Length. With path {code, "A",
     * "B"}, version 8, A at offset 32 and B at offset 4 with length 8 in A's type, the row gives
     * [8, 32, 4, 8].
     */
    public final List getFieldLocations(String[] path) {
        this.queryPath.clear();
        this.fieldLocations.clear();

        if (path.length < 2) {
            EmLog.logDebug("EmInfo/ParsarICDJSON", "The length of the array should not be less than 2");
            return null;
        }
        for (int i = 1; i < path.length; i++)
            this.queryPath.add(path[i]);

        this.currentTable = JsonSafeUtils.getJsonObject(JsonSafeUtils.getJsonObject(this.database, (String) codeToKeyMap.get(path[0])), "table");

        Iterator tablesIter = this.currentTable.keys();
        JSONObject TablesJsonObject = JsonSafeUtils.getJsonObject(this.currentTable, String.valueOf(tablesIter.next()));
        this.version = parseVersion(TablesJsonObject);
        String currentStructName = readVersionsName(TablesJsonObject);
        JSONObject curTableJson = JsonSafeUtils.getJsonObject(this.currentTable, currentStructName);

        JSONArray headerList = JsonSafeUtils.getJsonArray(curTableJson, "Header");
        JSONArray versionsHeader = headerList;
        readHeader(headerList);
        JSONObject dataJsonObject = JsonSafeUtils.getJsonObject(curTableJson, "Data");

        Iterator dataKeys = dataJsonObject.keys();
        boolean FindTemp = true;

        while (dataKeys.hasNext()) {
            String data_line = String.valueOf(dataKeys.next());
            JSONArray data_array = JsonSafeUtils.getJsonArray(dataJsonObject, data_line);
            // The walk of the previous row left the columns of its own tables.
            readHeader(versionsHeader);
            int index;
            // Padding uses empty lists, so padded positions have size 0 like rows whose path broke
            // off.
            if (data_line.equals("0")) {
                index = Integer.parseInt(JsonSafeUtils.getJsonString(data_array, this.idIndex)) - 1;
                while (this.fieldLocations.size() < index)
                    this.fieldLocations.add(new ArrayList());
            }

            String typeNameField = JsonSafeUtils.getJsonString(data_array, this.typeIndex);
            curTableJson = JsonSafeUtils.getJsonObject(this.currentTable, typeNameField);
            // Holds the version, the offset of each struct on the path, then the field's offset and length
            List list = new ArrayList();
            for (index = 0; index < this.queryPath.size(); index++) {

                // The version goes in before any lookup, and it is cleared with the rest if the
                // path fails.
                if (index == 0)
                    list.add(this.version);

                headerList = JsonSafeUtils.getJsonArray(curTableJson, "Header");
                readHeader(headerList);
                JSONObject fieldsJsonObject = JsonSafeUtils.getJsonObject(curTableJson, "Data");
                Iterator fieldKeys = fieldsJsonObject.keys();
                FindTemp = false;
                while (fieldKeys.hasNext()) {
                    String field_line = String.valueOf(fieldKeys.next());
                    JSONArray field_array = JsonSafeUtils.getJsonArray(fieldsJsonObject, field_line);
                    String typeNameField2 = JsonSafeUtils.getJsonString(field_array, this.fieldIndex);

                    if (!((String) this.queryPath.get(index)).equals(typeNameField2))
                        continue;

                    // Unlike getFieldOffsets, the Offset is read at every matched level, not only
                    // the last.
                    String typeOffsetfield = JsonSafeUtils.getJsonString(field_array, this.offsetIndex);
                    if (index == this.queryPath.size() - 1) {
                        String typeLengthfield = JsonSafeUtils.getJsonString(field_array, this.lengthIndex);
                        list.add(Integer.parseInt(typeOffsetfield));
                        list.add(Integer.parseInt(typeLengthfield));
                        FindTemp = true;
                    } else {
                        typeNameField = JsonSafeUtils.getJsonString(field_array, this.typeIndex);
                        if (this.currentTable.has(typeNameField)) {
                            curTableJson = JsonSafeUtils.getJsonObject(this.currentTable, typeNameField);
                            // An intermediate offset is added only when its type has a table;
                            // otherwise FindTemp stays false and the list is cleared below.
                            list.add(Integer.parseInt(typeOffsetfield));
                            FindTemp = true;
                        } else {
                            curTableJson = null;
                        }
                    }
                    break;
                }
                // Clearing instead of skipping keeps one list per row, so positions still line up
                // with the IDs.
                if (FindTemp == false) {
                    list.clear();
                    break;
                }
            }
            // A new list is created for each row, so earlier rows are not changed by later ones.
            this.fieldLocations.add(list);
            FindTemp = true;
        }
        // This is the fieldLocations field itself, cleared by the next call.
        return this.fieldLocations;
    }
}
