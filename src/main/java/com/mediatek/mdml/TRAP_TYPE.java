/*
 * McpReceiver indexes values() with a frame's type byte, so 3 means TRAP_TYPE_EM and bytes above 8
 * are dropped.
 */
package com.mediatek.mdml;

/** The type a monitor frame carries in its first byte, by ordinal. */
public enum TRAP_TYPE {
    TRAP_TYPE_OTA, TRAP_TYPE_DISCARD, TRAP_TYPE_RESERVED_2, TRAP_TYPE_EM, TRAP_TYPE_RESERVED_4,
    TRAP_TYPE_RESERVED_5, TRAP_TYPE_RESERVED_6, TRAP_TYPE_ICD_RECORD, TRAP_TYPE_ICD_EVENT
}
