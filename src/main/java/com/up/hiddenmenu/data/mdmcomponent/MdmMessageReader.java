/*
 * Thin static wrappers over EmMessage.getField that differ only in the boolean passed as the
 * signed flag.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import com.mediatek.mdml.EmMessage;

/** Reads a decoded message's fields by path: readField unsigned (ids, counts), readFieldEx signed. */
public final class MdmMessageReader {
    public static int readField(EmMessage msg, String path) {
        return msg.getField(path, false);
    }

    public static int readFieldEx(EmMessage msg, String path) {
        return msg.getField(path, true);
    }
}
