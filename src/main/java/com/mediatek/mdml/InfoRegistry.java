/*
 * Bundles the OTA and message info queues, a command table and channel state in one object.
 */
package com.mediatek.mdml;

final class InfoRegistry {
    InfoQueue otaInfo = new InfoQueue(InfoType.OTA_INFO);
    InfoQueue msgInfo = new InfoQueue(InfoType.MSG_INFO);
    CommandTable commandTable = new CommandTable();
    ChannelState dataStore = new ChannelState();
}
