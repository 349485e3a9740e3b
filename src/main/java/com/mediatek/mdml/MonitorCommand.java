package com.mediatek.mdml;

/**
 * Holds one command code with its session and argument strings.
 */
final class MonitorCommand {
    public String argument;
    public MONITOR_CMD_CODE cmdCode;
    public String session;

    public MonitorCommand(MONITOR_CMD_CODE cmdCode, String session, String argument) {
        this.cmdCode = cmdCode;
        this.session = session;
        this.argument = argument;
    }
}
