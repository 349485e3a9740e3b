/*
 * Raw-typed map of entries paired with a name string.
 */
package com.mediatek.mdml;

import java.util.HashMap;

final class InfoTable {
    HashMap entries = new HashMap();
    String name;
}
