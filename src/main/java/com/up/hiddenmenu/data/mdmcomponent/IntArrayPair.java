package com.up.hiddenmenu.data.mdmcomponent;

public final class IntArrayPair {
    int[] firstArray;
    int[] secondArray;

    /**
     * Both arrays are kept by reference as given; nothing is copied.
     */
    public IntArrayPair(int[] firstArray2, int[] secondArray2) {
        this.firstArray = firstArray2;
        this.secondArray = secondArray2;
    }
}
