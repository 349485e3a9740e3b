package com.mediatek.mdml;

import java.util.ArrayList;

import util.TrapListener;

/**
 * The MCP receiver: keeps what the monitor service sends in a ReceiveBuffer and hands each whole
 * frame (type byte, payload length in 2 bytes little-endian, payload) to the listener, in place.
 */
final class Cdma1xRefreshRunnable {
    private final ReceiveBuffer buffer = new ReceiveBuffer();
    private final TrapListener listener;

    Cdma1xRefreshRunnable(TrapListener listener) {
        this.listener = listener;
    }

    final synchronized void refresh(ArrayList<Byte> bytes) {
        this.buffer.append(bytes);
        byte[] data = this.buffer.getData();
        while (this.buffer.getSize() >= 3) {
            int start = this.buffer.getOffset();
            int type = data[start] & 255;
            int length = (data[start + 1] & 255) | (data[start + 2] & 255) << 8;
            if (this.buffer.getSize() < 3 + length) {
                return;
            }
            if (type < TRAP_TYPE.values().length) {
                this.listener.onTrap(TRAP_TYPE.values()[type], length, data, start + 3);
            }
            this.buffer.consume(3 + length);
        }
    }
}
