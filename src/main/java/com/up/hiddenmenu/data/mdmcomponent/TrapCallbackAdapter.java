/*
 * Turns modem trap callbacks into MdmMessage objects and queues them on the static
 * MDMComponentDetailActivity.taskDriver. onTrap picks a path by trap type: decoded messages go
 * through the activity's message decoder, raw payloads have their header parsed by hand, one type
 * is discarded and the rest are logged as unknown. Both queuing paths read the static protocol
 * field of ComponentSelectActivity to filter by SIM index, and drop everything while taskDriver is
 * null, so that driver must exist before traps arrive.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import com.mediatek.mdml.TRAP_TYPE;
import com.mediatek.mdml.EmMessage;

import em.hal.EmLog;
import em.hal.EmLogFormatter;
import format.StringBuilderUtil;
import util.TrapListener;

import java.nio.ByteBuffer;
import java.util.Arrays;

final class TrapCallbackAdapter implements TrapListener {
    /**
     * Used only to reach this activity's message decoder on the decoded-message path.
     */
    final ComponentSelectActivity activity;

    TrapCallbackAdapter(ComponentSelectActivity componentSelectActivity) {
        this.activity = componentSelectActivity;
    }

    @Override // util.TrapListener
    public final void onTrap(TRAP_TYPE trapType, int length, byte[] data, int offset) {
        // Dispatches on the enum position, so reordering TRAP_TYPE constants would change which
        // branch each trap takes.
        int ordinal = trapType.ordinal();
        if (ordinal != 1) {
            if (ordinal != 3) {
                if (ordinal != 7 && ordinal != 8) {
                    EmLog.logDebug("EmInfo/ComponentSelectActivity", "[Unknown Type, Error ...] type: " + trapType);
                    return;
                }
                // Copying the slice makes index 0 the start of this message whatever the offset;
                // Arrays.copyOfRange pads with zeros if offset plus length runs past the array.
                ByteBuffer buffer = ByteBuffer.wrap(Arrays.copyOfRange(data, offset, length + offset));
                IntTriple intTriple = new IntTriple();
                // Low nibble of the first byte is the message type, high nibble selects the header layout
                intTriple.firstValue = buffer.get(0) & 15;
                int messageType = intTriple.firstValue;
                if (messageType != 0) {
                    if (messageType != 1) {
                        EmLog.logDebug("EmInfo/MDMComponentDetailActivity", "type = " + Integer.toHexString(intTriple.firstValue));
                    } else {
                        intTriple.firstValue = buffer.get(0) & 15;
                        // For example, a first byte of 0x21 gives message type 1 and header format
                        // 2.
                        int headerFormat = (buffer.get(0) & 240) >> 4;
                        if (headerFormat == 1 || headerFormat == 2) {
                            intTriple.secondValue = (buffer.get(4) & 240) >> 4;
                            // Little-endian 16-bit id with & 255 to stop sign extension: bytes
                            // 0x34, 0x12 give 0x1234.
                            intTriple.thirdValue = (buffer.get(6) & 255) | ((buffer.get(7) & 255) << 8);
                        }
                    }
                } else {
                    intTriple.firstValue = buffer.get(0) & 15;
                    int headerFormat = (buffer.get(0) & 240) >> 4;
                    if (headerFormat != 1) {
                        if (headerFormat == 2) {
                            intTriple.secondValue = (buffer.get(4) & 240) >> 4;
                            intTriple.thirdValue = (buffer.get(6) & 255) | ((buffer.get(7) & 255) << 8);
                        }
                    } else {
                        // Format 1 of type 0 has a shorter header, so the SIM nibble sits at byte
                        // 3 and the id at bytes 4 and 5 instead of 4 and 6 to 7.
                        intTriple.secondValue = (buffer.get(3) & 240) >> 4;
                        intTriple.thirdValue = (buffer.get(4) & 255) | ((buffer.get(5) & 255) << 8);
                    }
                }
                // Produces the upper-case hex id used only in log text, such as "1234".
                String msgIdText = Long.toHexString(intTriple.thirdValue).toUpperCase();
                if (MDMComponentDetailActivity.taskDriver == null) {
                    EmLog.logDebug("EmInfo/ComponentSelectActivity", "taskDriver is null, return : " + trapType + "[" + msgIdText + "]");
                    return;
                }
                // Unlike the decoded path, raw messages are queued only when their SIM index
                // matches protocol; a non-empty selection does not let them through.
                if (intTriple.secondValue == ComponentSelectActivity.protocol) {
                    MDMComponentDetailActivity.taskDriver.enqueue(new MdmMessage(intTriple, buffer));
                    return;
                }
                EmLogFormatter.logAppended(new StringBuilder("ICD Msg has an unSelected sim, msgIDStr = ").append(msgIdText)
                        .append(",Slot = ").append(ComponentSelectActivity.simType + 1).append(",Protocol = ")
                        .append(ComponentSelectActivity.protocol).append(",getSimIdx = "), intTriple.secondValue,
                        "EmInfo/ComponentSelectActivity");
                return;
            }
            // The decoder reads from data at offset; length is not passed on this path.
            EmMessage message = ComponentSelectActivity.getMessageDecoder(this.activity).decode(offset, data);
            if (message == null || message.getName() == null) {
                EmLog.logDebug("EmInfo/ComponentSelectActivity", "msg is null in ProcessTrap : " + Arrays.toString(data));
                return;
            }
            String msgName = message.getName().toUpperCase();
            // The id comes from a lookup by upper-cased name, not from the payload bytes.
            int msgId = ComponentSelectActivity.getMessageDecoder(this.activity).getMsgId(msgName);
            EmLog.logDebug("EmInfo/ComponentSelectActivity", "msgIDStr: " + msgId + ", msgName: " + msgName);
            if (MDMComponentDetailActivity.taskDriver == null) {
                EmLog.logDebug("EmInfo/ComponentSelectActivity", "taskDriver is null, return : " + trapType + "[" + msgId + "]");
                return;
            }
            // A message is dropped only when its SIM index differs from protocol and no items are
            // selected, so any selection lets every SIM through.
            if (message.getSimIdx() != ComponentSelectActivity.protocol && ComponentSelectActivity.selectedItems.isEmpty()) {
                EmLog.logDebug("EmInfo/ComponentSelectActivity",
                        StringBuilderUtil.create("EM Msg has an unSelected sim, msgIDStr = ", msgId, ",Protocol = ")
                        .append(ComponentSelectActivity.protocol).append(",getSimIdx = ").append(message.getSimIdx()).append(", msg: ")
                        .append(Long.toHexString(msgId)).toString());
                return;
            }
            MDMComponentDetailActivity.taskDriver.enqueue(new MdmMessage(message, msgId, message.getSimIdx()));
            return;
        }
        // Trap type with ordinal 1 reaches here and is dropped after this log line.
        EmLog.logDebug("EmInfo/ComponentSelectActivity", "[Discard ... ]");
    }
}
