/*
 * Defines four shared IntArrayPair constants, each built from a two-int array and a one-int array.
 * A and B hold equal values, C changes B's single value, and D changes C's first value.
 */
package app.mdm;

import com.up.hiddenmenu.data.mdmcomponent.IntArrayPair;

public final class MdmConfigs {
    public static final IntArrayPair CONFIG_A = new IntArrayPair(
        new int[] { 32, 4 },
        new int[] { 96 }
    );
    public static final IntArrayPair CONFIG_B = new IntArrayPair(
        new int[] { 32, 4 },
        new int[] { 96 }
    );
    public static final IntArrayPair CONFIG_C = new IntArrayPair(
        new int[] { 32, 4 },
        new int[] { 64 }
    );
    public static final IntArrayPair CONFIG_D = new IntArrayPair(
        new int[] { 24, 4 },
        new int[] { 64 }
    );
}
