package com.mediatek.mdml;

/** The registry's data store; nothing in the library keeps state in it yet. */
final class ChannelState {
}
