package app.mdm;

public final class ArrayCopyUtils {
    /**
     * Copies an int array.
     *
     * @param src Source int array
     * @return A copy
     */
    public static int[] copyIntArray(int[] src) {
        // A null src throws NullPointerException.
        final int[] copy = new int[src.length];

        for (int i = 0; i < src.length; ++i) {
            copy[i] = src[i];
        }

        return copy;
    }

    /**
     * Copies a 2d int array row by row.
     *
     * @param src A matrix represented by a 2d array
     * @return A copy with new row arrays
     */
    public static int[][] copyIntMatrix(int[][] src) {
        // Each row gets its own array, so changes to the copy never reach src. The jagged shape is
        // kept.
        int[][] copy = new int[src.length][];

        for (int i = 0; i < src.length; ++i) {
            // Empty rows still get a fresh array. A null row throws at length.
            if (src[i].length == 0) {
                copy[i] = new int[0];
                continue;
            }

            copy[i] = new int[src[i].length];

            for (int j = 0; j < src[i].length; ++j) {
                copy[i][j] = src[i][j];
            }
        }

        return copy;
    }
}
