/*
 * McpTransmitter sends ordinal(), so reordering these constants changes the codes the service
 * receives.
 */
package com.mediatek.mdml;

/** The monitor service's commands; the ordinal is the code the service receives. */
enum MONITOR_CMD_CODE {
    OPEN_SESSION, CLOSE_SESSION, SUBSCRIBE, ENABLE_TRAP, DISABLE_TRAP
}
