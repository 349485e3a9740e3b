/*
 * Exposes one shared array of four int codes; elements stay writable.
 */
package app.constants;

public final class SlotCodes {
    public static final int[] SLOT_CODES = {1, 3, 4, 7};
}
