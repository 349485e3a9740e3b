/*
 * Reads little-endian signed integers of one to four bytes out of a byte array, at a record offset
 * plus a field offset and length taken from a ReadSpec; extractBytes copies the field and
 * decodeValue turns it into an int.
 */
package com.mediatek.mdml;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class FieldDecoder {
    static int decodeValue(byte[] data, int offset, ReadSpec readSpec) {
        byte[] bytes = extractBytes(data, offset, readSpec);
        if (bytes == null) {
            // -1 also serves as the failure value, so a field that really holds -1 cannot be told
            // apart from a failed read.
            return -1;
        }
        switch (bytes.length) {
            case 1:
                return bytes[0];
            case 2:
                return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getShort();
            case 3:
                // Little-endian 24-bit value; only the top byte carries the sign
                return (bytes[0] & 0xFF) + ((bytes[1] & 0xFF) * 256) + (bytes[2] * 65536);
            case 4:
                return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
            default:
                return -1;
        }
    }

    static byte[] extractBytes(byte[] data, int offset, ReadSpec readSpec) {
        if (data == null) {
            return null;
        }
        int length = readSpec.length;
        if (length == 0) {
            return null;
        }
        // A length of -1 means "everything up to the end of the data"
        if (length == -1) {
            length = (data.length - offset) - readSpec.offset;
        }
        if (length <= 0 || data.length - offset < readSpec.offset + length) {
            return null;
        }
        byte[] result = new byte[length];
        System.arraycopy(data, offset + readSpec.offset, result, 0, length);
        return result;
    }
}
