/*
 * Reassembles monitor frames from chunks of bytes. Each chunk joins the ReceiveBuffer, then whole
 * frames are handed out from its front and consumed, until only a partial frame is left to wait
 * for the next chunk. receive is synchronized, so chunks arriving on several threads are framed
 * one at a time.
 */
package com.mediatek.mdml;

import java.util.ArrayList;

import util.TrapListener;

/**
 * The MCP receiver: keeps what the monitor service sends in a ReceiveBuffer and hands each whole
 * frame (type byte, payload length in 2 bytes little-endian, payload) to the listener, in place.
 */
final class McpReceiver {
    private static final TRAP_TYPE[] TYPES = TRAP_TYPE.values();
    private final ReceiveBuffer buffer = new ReceiveBuffer();
    private final TrapListener listener;

    McpReceiver(TrapListener listener) {
        this.listener = listener;
    }

    final synchronized void receive(ArrayList<Byte> bytes) {
        this.buffer.append(bytes);
        byte[] data = this.buffer.getData();
        // Three bytes are the header; with fewer, no length can be read yet.
        while (this.buffer.getSize() >= 3) {
            int start = this.buffer.getOffset();
            int type = data[start] & 255;
            int length = MessageDecoder.u16(data, start + 1);
            // A frame of length 10 needs 13 bytes; with fewer, the rest stays buffered for the
            // next receive.
            if (this.buffer.getSize() < 3 + length) {
                return;
            }
            // Types past TRAP_TYPE's last ordinal are skipped but still consumed, which keeps the
            // stream aligned on frame boundaries.
            if (type < TYPES.length) {
                this.listener.onTrap(TYPES[type], length, data, start + 3);
            }
            this.buffer.consume(3 + length);
        }
    }
}
