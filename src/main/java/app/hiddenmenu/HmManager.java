/*
 * Singleton that talks to the modem and to the NVRAM service for the hidden menu. Modem queries go
 * through sendAtCommand, which runs each AT command on its own thread and waits at most 100 ms for
 * the reply. The static getters and the LTE band methods then parse replies separated by commas or
 * quotes. Proinfo reads register a ProinfoReadCallback that fills proinfoBytes and proinfoValue.
 * Writes patch those cached bytes at a field offset and send the whole buffer back, so a write
 * relies on a read of the same record having filled proinfoBytes first.
 */
package app.hiddenmenu;

import android.os.RemoteException;
import android.os.SystemProperties;
import android.util.Log;

import app.common.CommonUtils;
import app.nvram.extended.NvramInterfaceV11;

import callback.ConcatUtil;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class HmManager {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Created eagerly when the class loads; every static helper and the Binder stub use this one
     * instance.
     */
    private static HmManager INSTANCE = new HmManager();
    /**
     * Set by ProinfoReadCallback to the last field it read; readProinfo returns whatever this
     * holds when it finishes.
     */
    String proinfoValue = null;
    /**
     * Raw proinfo record bytes, held as Byte objects. It is cleared before each read, refilled by
     * the callback, and edited in place by writeProinfo.
     */
    ArrayList proinfoBytes = new ArrayList();
    private NvramInterfaceV11 nvRamAgent = null;

    public static boolean verifySerial(String str) {
        // Type 1 is the 16-byte field at offset 0 of the proinfo record.
        String proinfoValue = INSTANCE.readProinfo(1);
        String str2 = "";
        // When a stored value is present, it is the only thing compared; the serial-derived code
        // is used only when the stored value is null or empty.
        if (proinfoValue != null && !"".equals(proinfoValue)) {
            return proinfoValue.equals(str);
        }
        // Fall back to a code derived from the last six characters of the serial number
        String str3 = SystemProperties.get("ro.sys.serialno");
        if (str3 != null && str3.length() >= 6) {
            int length = str3.length();
            // Each of the last six characters becomes one digit: keep the low 4 bits, replace 0
            // with its position plus 1, triple the result and keep its last decimal digit. For a
            // serial ending "AB1290", 'A' (0x41) gives 1 and then 3, and '0' at index 5 gives 0,
            // then 6, then 18, kept as 8. The whole code is "363678".
            byte[] bytes = str3.substring(length - 6, length).getBytes();
            for (int i = 0; i < bytes.length; i++) {
                byte b = (byte) (bytes[i] & 15);
                bytes[i] = b;
                if (b == 0) {
                    bytes[i] = (byte) (b + i + 1);
                }
                byte b2 = (byte) (bytes[i] * 3);
                bytes[i] = b2;
                int i3 = b2 / 10;
                if (i3 > 0) {
                    bytes[i] = (byte) (b2 - (i3 * 10));
                }
                str2 = str2 + String.valueOf((int) bytes[i]);
            }
        }
        // A serial shorter than six characters leaves the code empty, so the check fails.
        if (str2 == null || str2.isEmpty()) {
            return false;
        }
        return str2.equals(str);
    }

    public static String getEnwinfo(String type) {
        // The reply is split on double quotes, so quoted values land at odd indices: index 1 holds
        // the first quoted value and index 3 the second.
        String sendAtCommand = INSTANCE.sendAtCommand("AT+ENWINFO=2,12288,2");
        String[] split = new String[8];
        if (sendAtCommand != null) {
            split = sendAtCommand.replaceAll("[\\n\\r]", "").split("\"");
        }
        // A reply cut short (e.g. "" when the modem did not answer in time) gives "": no fields.
        if ("evdo".equals(type) || "ehrpd".equals(type)) {
            return split.length > 3 ? split[3] : "";
        }
        if ("cdma".equals(type)) {
            return split.length > 1 ? split[1] : "";
        }
        // Any other type gets the same first quoted value as cdma.
        return split.length > 1 ? split[1] : "";
    }

    public static HmManager getInstance() {
        return INSTANCE;
    }

    public static String getRegistrationStatus() {
        String sendAtCommand = INSTANCE.sendAtCommand("AT+CIREG?");
        String[] split = new String[8];
        if (sendAtCommand != null) {
            split = sendAtCommand.replaceAll("[\\n\\r]", "").split(",");
        }
        // An empty reply splits into a single empty element and so gives "not registered".
        // Otherwise the result is the first character of the third comma field; a reply "x,y,1abc"
        // gives "1".
        if (split != null && split.length > 2) {
            return split[2].substring(0, 1);
        }
        return "not registered";
    }

    public static String getSignalReport() {
        String sendAtCommand = INSTANCE.sendAtCommand("AT+CIREP?");
        String[] split = new String[8];
        if (sendAtCommand != null) {
            split = sendAtCommand.replaceAll("[\\n\\r]", "").split(",");
        }
        if (split != null && split.length > 1) {
            // The result is the first character of the second comma field; an empty reply gives
            // one field and so "--".
            return split[1].substring(0, 1);
        }
        return "--";
    }

    public static String getWinInfo() {
        String sendAtCommand = INSTANCE.sendAtCommand("AT+ENWINFO=2,16,2");
        String[] split = new String[3];
        if (sendAtCommand != null) {
            split = sendAtCommand.replaceAll("[\\n\\r]", "").split("\"");
        }
        // The first quoted value, or null when the reply holds no quote.
        return split.length > 1 ? split[1] : null;
    }

    /**
     * Callers call this only while nvRamAgent is null, so the service is fetched on first use and
     * fetched again on later calls after a failure.
     */
    private boolean initNvRam() {
        try {
            nvRamAgent = NvramInterfaceV11.getService();
            if (nvRamAgent == null) {
                Log.e("HmManager", "INvram service is null");
                return false;
            }
            return true;
        } catch (Exception ex) {
            Log.e("HmManager", "get INvram service Exception: " + ex);
            return false;
        }
    }

    public final String getLteBandValue() {
        String sendAtCommand = sendAtCommand("AT+EPBSE?");
        if (sendAtCommand != null) {
            // Line breaks are stripped so that isBandEnabled can split the reply on commas and
            // setLteBandValue can take it as currentValue.
            sendAtCommand = sendAtCommand.replaceAll("[\\n\\r]", "");
        }
        CommonUtils.logDebug("getLTEBandValue commands = " + sendAtCommand);
        return sendAtCommand;
    }

    public final boolean isBandEnabled(String band) {
        String lteBandValue = getLteBandValue();
        String[] split = new String[10];
        if (lteBandValue != null && lteBandValue.contains(",")) {
            split = lteBandValue.split(",");
        }
        // No reply (a timeout, ERROR) or one cut short reads as no band enabled.
        if (split.length < 4 || split[3] == null) {
            return false;
        }
        // The band words are unsigned 32-bit numbers.
        if ("band25".equals(band)) {
            // band25 is bit 24 (0x1000000) and band26 is bit 25 (0x2000000) of the third field;
            // band41 is bit 8 (0x100) of the fourth field.
            return (Long.valueOf(split[2]).longValue() & 16777216) == 16777216;
        }
        if ("band26".equals(band)) {
            return (Long.valueOf(split[2]).longValue() & 33554432) == 33554432;
        }
        if ("band41".equals(band)) {
            return (Long.valueOf(split[3]).longValue() & 256) == 256;
        }

        // Bands other than these three always read as disabled.
        return false;
    }

    public final boolean isLteEnabled() {
        String sendAtCommand = sendAtCommand("AT+ERAT?");
        String[] split = new String[8];
        if (sendAtCommand != null && sendAtCommand.contains(",")) {
            String replaceAll = sendAtCommand.replaceAll("[\\n\\r]", "");
            split = replaceAll.split(",");
            sendAtCommand = replaceAll;
        }
        LogUtils.appendAndLog(
                new StringBuilder()
                        .append("getLTEEnabled commands = ")
                        .append(sendAtCommand)
                        .append(", str_commands[2] = "),
                        split[2]);
        // Without a comma in the reply, the array stays eight nulls, so split[2] is null and the
        // result is false.
        String lastStr = split[2];
        // The third comma field is compared with a fixed set of values; any of 3, 4, 5, 6, 11, 12
        // or 14 counts as LTE enabled.
        return lastStr != null && (lastStr.equals("3") || split[2].equals(
                "4") || split[2].equals(
                        "5") || split[2].equals("6") || split[2].equals("11") || split[2].equals(
                                "12") || split[2].equals("14"));
    }

    public final String readProinfo(int i) {
        try {
            if (nvRamAgent == null && !initNvRam()) {
                return null;
            }
            // Cleared before the callback appends, so the buffer holds only this read's record.
            proinfoBytes.clear();
            // The callback fills proinfoBytes and proinfoValue; the method then returns
            // proinfoValue as it stands.
            nvRamAgent.registerCallback(new ProinfoReadCallback(this, i));
        } catch (Exception ex) {
            Log.e("HmManager", "read failed Exception e = " + ex);
            return null;
        }
        return proinfoValue;
    }

    public final void writeProinfo(int i, String str) {
        // Reading first skips the write when the value is unchanged. It also refills proinfoBytes
        // with the current record, which the loop below patches.
        if (str.equals(readProinfo(i))) {
            return;
        }
        try {
            if (nvRamAgent == null && !initNvRam()) {
                return;
            }
            int index = -1;
            // Field offsets in the record are 0 for type 1, 17 for type 3 and 33 for type 4, the
            // same offsets ProinfoReadCallback reads from. Any other type leaves -1, and nothing
            // is written.
            if (i != 1) {
                if (i != 3) {
                    if (i != 4) {
                        CommonUtils.logDebug("WriteProinfo, not support proinfo type: " + i);
                    } else {
                        index = 33;
                    }
                } else {
                    index = 17;
                }
            } else {
                index = 0;
            }
            byte[] data = str.getBytes();
            if (index == -1) {
                Log.e("HmManager", "Index invalid");
                return;
            } else if (proinfoBytes.size() < data.length + index) {
                Log.e("HmManager", "proinfo data error");
                return;
            } else {
                for (int offset = 0; offset < data.length; ++offset) {
                    proinfoBytes.set(index + offset, data[offset]);
                }
                // The whole record, including the patched field, is written back.
                nvRamAgent.writeRecords(proinfoBytes, new LogUtils());
            }
        } catch (RemoteException ex) {
            Log.e("HmManager", "write proinfo error: " + ex.getMessage());
            return;
        }
        str.equals(readProinfo(i));
    }

    public final synchronized String sendAtCommand(String command) {
        // A new task per call owns its own reply and latch, and synchronized lets only one command
        // wait at a time.
        OemRilRequestTask task = new OemRilRequestTask(command);
        new Thread(task).start();
        try {
            CountDownLatch countDownLatch = task.latch;
            if (countDownLatch != null) {
                // Waits at most 100 ms. After a timeout the task's reply is still its initial
                // empty string, and since reply is only ever assigned a new String, this method
                // never returns null.
                countDownLatch.await(100L, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        return task.reply;
    }

    public final boolean setLteBandValue(String band, boolean enabled, String currentValue) {
        String[] split = new String[2];
        String[] split2 = new String[10];
        if (currentValue != null && currentValue.contains(":")) {
            // currentValue is the reply from getLteBandValue. The text before the colon is
            // dropped, and the part after it must hold at least nine comma fields.
            split = currentValue.split(":");
            LogUtils.appendAndLog(new StringBuilder().append(
                    "setLTEBandValue str1_commands[0] = ").append(split[0]).append(
                            ", str1_commands[1] = "), split[1]);
        }
        // Without the nine band words that the write sends back (no reply, ERROR), nothing is written.
        if (split[1] == null || split[1].split(",").length < 9) {
            return false;
        }
        if (split[1] != null && split[1].contains(",")) {
            split2 = split[1].split(",");
            LogUtils.appendAndLog(
                    new StringBuilder().append(
                            "setLTEBandValue str2_commands[2] = "),
                            split2[2]);
        }

        if ("band25".equals(band)) {
            // Setting the bit first and then subtracting it when disabling clears the bit whether
            // or not it was set. For example, 16777217 (bits 24 and 0) stays 16777217 after the OR
            // and becomes 1 after the subtraction.
            split2[2] = String.valueOf(Long.valueOf(split2[2]).longValue() | 16777216);
            if (!enabled) {
                split2[2] = String.valueOf(Long.valueOf(split2[2]).longValue() - 16777216);
            }
            LogUtils.appendAndLog(new StringBuilder().append(
                    "setLTEBandValue band 25 str2_commands[2] = "), split2[2]);
        } else if ("band26".equals(band)) {
            split2[2] = String.valueOf(Long.valueOf(split2[2]).longValue() | 33554432);
            if (!enabled) {
                split2[2] = String.valueOf(Long.valueOf(split2[2]).longValue() - 33554432);
            }
            LogUtils.appendAndLog(new StringBuilder().append(
                    "setLTEBandValue band 26 str2_commands[2] = "), split2[2]);
        } else if ("band41".equals(band)) {
            split2[3] = String.valueOf(Long.valueOf(split2[3]).longValue() | 256);
            if (!enabled) {
                split2[3] = String.valueOf(Long.valueOf(split2[3]).longValue() - 256);
            }
            LogUtils.appendAndLog(new StringBuilder().append(
                    "setLTEBandValue band 41 str2_commands[3] = "), split2[3]);
        }

        String bandResult = "";
        // Each of the first nine fields is passed with a comma to ConcatUtil.concat. The command
        // prefix goes in front of the result and a final 0 is added as a tenth field.
        for (int i = 0; i < 9; ++i) {
            bandResult = ConcatUtil.concat(new StringBuilder(bandResult), split2[i], ",");
        }

        String bandValue = "AT+EPBSE=" + bandResult + "0";
        CommonUtils.logDebug(
                "setLTEBandValue bandValue = " + bandValue + ", str2_commands[0] = " + split2[0]);
        String ret = sendAtCommand(bandValue);
        CommonUtils.logDebug("setLTEBandValue ret = " + ret);
        if (ret != null) {
            // Any reply that does not contain lowercase "error" counts as success.
            return !ret.contains("error");
        } else {
            return false;
        }
    }
}
