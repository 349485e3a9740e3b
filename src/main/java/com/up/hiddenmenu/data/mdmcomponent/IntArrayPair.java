/*
 * Holds two int arrays, storing the references given without copying them.
 */
package com.up.hiddenmenu.data.mdmcomponent;

public final class IntArrayPair {
    int[] firstArray;
    int[] secondArray;

    public IntArrayPair(int[] firstArray, int[] secondArray) {
        this.firstArray = firstArray;
        this.secondArray = secondArray;
    }
}
