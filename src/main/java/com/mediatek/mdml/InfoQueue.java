/*
 * Groups the dictionary tables of one InfoType, keyed by message name, each table listing one
 * message's fields.
 */
package com.mediatek.mdml;

import java.util.HashMap;

/** The dictionary's tables of one info type, by name. */
final class InfoQueue {
    final InfoType type;
    final HashMap<String, InfoTable> tables = new HashMap<>();

    InfoQueue(InfoType type) {
        this.type = type;
    }
}
