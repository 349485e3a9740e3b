package com.up.hiddenmenu.data.mdmcomponent;

import com.mediatek.mdml.u_2;

/** Reads a decoded message's fields by path: readField unsigned (ids, counts), readFieldEx signed. */
public final class MdmMessageReader {
    public static int readField(u_2 msg, String path) {
        return msg.getField(path, false);
    }

    public static int readFieldEx(u_2 msg, String path) {
        return msg.getField(path, true);
    }
}
