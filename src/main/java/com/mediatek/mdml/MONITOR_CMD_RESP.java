/*
 * McpTransmitter maps a service answer of 0 to SUCCESS and anything else to FAIL.
 */
package com.mediatek.mdml;

/** A command's outcome; the ordinal is the code the service answers. */
public enum MONITOR_CMD_RESP {
    MONITOR_CMD_RESP_SUCCESS, MONITOR_CMD_RESP_FAIL
}
