/*
 * Fixed 256 KiB buffer holding a window of received data that starts at offset and spans size
 * bytes; append adds bytes behind the window and consume drops bytes from its front.
 */
package com.mediatek.mdml;

import java.util.ArrayList;

final class ReceiveBuffer {
    private byte[] data = new byte[262144];
    private int offset = 0;
    private int size = 0;

    public ReceiveBuffer() {}

    public final int getOffset() {
        return this.offset;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final void consume(int count) {
        int size = this.size;
        // Consuming as many bytes as are held, or more, resets the buffer to empty at offset zero.
        if (size <= count) {
            this.offset = 0;
            this.size = 0;
            return;
        }
        this.offset += count;
        this.size = size - count;
        int newOffset = this.offset;
        int newSize = this.size;
        // Move the remaining bytes to the front once they sit past the buffer's middle
        if (count == 0 || newOffset + newSize > (this.data.length >> 1)) {
            byte[] buffer = this.data;
            System.arraycopy(buffer, newOffset, buffer, 0, newSize);
            this.offset = 0;
        }
    }

    public final void append(ArrayList<Byte> bytes) {
        // Input that would exceed the total capacity is dropped whole, with no partial copy.
        if (bytes != null && bytes.size() != 0 && bytes.size() + this.size <= this.data.length) {
            // Not enough room behind the current data: move it to the front first
            if (((this.offset + this.size) + bytes.size()) > this.data.length) {
                byte[] buffer = this.data;
                System.arraycopy(buffer, this.offset, buffer, 0, this.size);
                this.offset = 0;
            }
            for (int i = 0; i < bytes.size(); i++) {
                this.data[this.offset + this.size + i] = bytes.get(i);
            }
            this.size += bytes.size();
        }
    }

    public final int getSize() {
        return this.size;
    }
}
