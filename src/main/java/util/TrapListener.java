/*
 * A callback for monitor frames; the frame starts at offset in data and runs for length bytes.
 */
package util;

import com.mediatek.mdml.TRAP_TYPE;

/** Receives each whole monitor frame: its type, payload length, and the array holding it from offset. */
public interface TrapListener {
    void onTrap(TRAP_TYPE type, int length, byte[] data, int offset);
}
