/*
 * The kinds of dictionary info an InfoQueue can be tagged with.
 */
package com.mediatek.mdml;

enum InfoType {
    OTA_INFO, MSG_INFO
}
