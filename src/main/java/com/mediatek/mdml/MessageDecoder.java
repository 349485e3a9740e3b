/*
 * Loads the message dictionary at construction and decodes EM trap payloads with it. Each header
 * line that commandTable.parseEntry accepts starts a new InfoTable, named by the text before '('
 * and stored in msgInfo under that name. The three-token lines that follow add path-to-ReadSpec
 * entries to that table. decode looks a payload's id up in commandTable, copies its body and pairs
 * it with the table of that name; getMsgId gives the reverse lookup.
 */
package com.mediatek.mdml;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * The library's instance: the message dictionary (asset mdml_messages.txt: a "NAME(ID)" line per
 * message, then a "path offset length" line per field of its body) and the decoder of EM traps.
 */
public final class MessageDecoder {
    private final InfoRegistry registry = new InfoRegistry();

    public MessageDecoder(Context context) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open("mdml_messages.txt")))) {
            InfoTable table = null;
            for (String line; (line = reader.readLine()) != null; ) {
                // Tokens split on any whitespace, so "dl_info[1].dl_sinr[0] 12 2" yields a
                // ReadSpec at offset 12 with length 2.
                String[] parts = line.trim().split("\\s+");
                // Three-token lines count as fields only once a header has opened a table; earlier
                // ones go to parseEntry like any other line.
                if (parts.length == 3 && table != null) {
                    table.entries.put(parts[0], new ReadSpec(Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
                } else if (this.registry.commandTable.parseEntry(line)) {
                    table = new InfoTable();
                    // E.g. "EM_X(42)" names the table "EM_X", and that name is the key decode
                    // later uses to find it.
                    table.name = line.substring(0, line.indexOf('(')).trim();
                    this.registry.msgInfo.tables.put(table.name, table);
                }
            }
        } catch (IOException e) {
            // A read failure keeps whatever tables and entries were loaded before it.
            Log.e("MDML/Dictionary", e.toString());
        }
    }

    /**
     * Decodes the EM trap payload at offset: message id (2 bytes little-endian), SIM index (1
     * byte), body length (2 bytes little-endian), body. Null for an id the dictionary lacks.
     */
    public EmMessage decode(int offset, byte[] data) {
        String name = this.registry.commandTable.getName(u16(data, offset));
        if (name == null) {
            return null;
        }
        // The SIM index is a signed byte, so values above 127 come out negative; a length past the
        // end of data gives a body padded with zero bytes by Arrays.copyOfRange.
        int length = u16(data, offset + 3);
        return new EmMessage(name, data[offset + 2], Arrays.copyOfRange(data, offset + 5, offset + 5 + length),
                this.registry.msgInfo.tables.get(name));
    }

    /** The message's id, -1 for a name the dictionary lacks. */
    public int getMsgId(String msgName) {
        return this.registry.commandTable.getId(msgName);
    }

    /**
     * Little-endian: bytes 0x34, 0x12 give 0x1234 (4660); the masks keep bytes above 127 from
     * sign-extending.
     */
    static int u16(byte[] data, int offset) {
        return (data[offset] & 255) | (data[offset + 1] & 255) << 8;
    }
}
