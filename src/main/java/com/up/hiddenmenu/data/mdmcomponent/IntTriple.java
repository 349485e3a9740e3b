/*
 * Groups three package-visible int fields, each starting at zero, with no methods.
 */
package com.up.hiddenmenu.data.mdmcomponent;

public final class IntTriple {
    int firstValue;
    int secondValue;
    int thirdValue;
}
