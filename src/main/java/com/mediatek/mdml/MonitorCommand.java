package com.mediatek.mdml;

/**
 * Holds one command code with its name and argument strings.
 */
final class MonitorCommand {
    public String argument;
    public MONITOR_CMD_CODE cmdCode;
    public String name;

    public MonitorCommand(MONITOR_CMD_CODE cmdCode, String name, String argument) {
        this.cmdCode = cmdCode;
        this.name = name;
        this.argument = argument;
    }
}
