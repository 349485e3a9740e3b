/*
 * Holds one decoded EM message and reads its fields by path. The dictionary table maps a path to a
 * ReadSpec. The bytes that spec locates in the body become an int, through FieldDecoder when
 * signed and by a little-endian loop here when not.
 */
package com.mediatek.mdml;

/**
 * A decoded EM message: its name, the SIM index it came from and its own copy of the body, whose
 * fields its dictionary table locates.
 */
public final class EmMessage {
    private final String name;
    private final int simIdx;
    private final byte[] body;
    private final InfoTable fields;

    EmMessage(String name, int simIdx, byte[] body, InfoTable fields) {
        this.name = name;
        this.simIdx = simIdx;
        this.body = body;
        this.fields = fields;
    }

    public String getName() {
        return this.name;
    }

    public int getSimIdx() {
        return this.simIdx;
    }

    /**
     * The field at path, e.g. "dl_info[1].dl_sinr[0]", little-endian, sign-extended when signed;
     * -1 when the message has no such field or is too short for it.
     */
    public int getField(String path, boolean signed) {
        // A message whose name had no dictionary table has null fields, so every path then gives
        // -1.
        ReadSpec spec = this.fields == null ? null : (ReadSpec) this.fields.entries.get(path);
        if (spec == null) {
            return -1;
        }
        if (signed) {
            return FieldDecoder.decodeValue(this.body, 0, spec);
        }
        byte[] bytes = FieldDecoder.extractBytes(this.body, 0, spec);
        if (bytes == null) {
            return -1;
        }
        // Builds the value from the last byte back: bytes {0x34, 0x12} give 0x12, then 0x1234;
        // masking with 255 stops each byte from sign-extending.
        int value = 0;
        for (int i = bytes.length - 1; i >= 0; i--) {
            value = value << 8 | bytes[i] & 255;
        }
        return value;
    }
}
