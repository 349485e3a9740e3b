/*
 * An immutable field locator that EmMessage.getField looks up by path in a message's table.
 */
package com.mediatek.mdml;

/** Where a field lies in a message: byte offset and length (-1 = to the end). */
final class ReadSpec {
    final int offset;
    final int length;

    ReadSpec(int offset, int length) {
        this.offset = offset;
        this.length = length;
    }
}
