/*
 * Two-way map between command names and integer ids, filled from entry strings and emptied with
 * clear.
 */
package com.mediatek.mdml;

import java.util.HashMap;

final class CommandTable {
    private HashMap<Integer, String> idToName = new HashMap<>();
    private HashMap<String, Integer> nameToId = new HashMap<>();

    final void clear() {
        this.idToName.clear();
        this.nameToId.clear();
    }

    // Parses an entry of the form "NAME(ID)"
    final boolean parseEntry(String entry) {
        // Splitting on runs of parentheses and whitespace turns "OPEN(12)" into OPEN and 12; any
        // other part count is rejected, and a non-numeric id throws NumberFormatException.
        String[] split = entry.split("[\\(\\)\\s]+");
        if (split.length != 2) {
            return false;
        }
        for (int i = 0; i < split.length; i++) {
            split[i] = split[i].trim();
        }
        String name = split[0];
        int id = Integer.parseInt(split[1]);
        // A repeated id or name overwrites only that map's earlier entry, so the two maps can then
        // disagree.
        this.idToName.put(id, name);
        this.nameToId.put(name, id);
        return true;
    }

    final String getName(int id) {
        return this.idToName.get(id);
    }

    /** -1 for a name the table does not hold. */
    final int getId(String name) {
        Integer id = this.nameToId.get(name);
        return id == null ? -1 : id;
    }
}
