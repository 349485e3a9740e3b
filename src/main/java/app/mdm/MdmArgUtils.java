package app.mdm;

import com.mediatek.mdml.EmMessage;
import com.up.hiddenmenu.data.mdmcomponent.MdmMessageReader;

/**
 * Utility methods building names for MdmMessageReader
 */
public final class MdmArgUtils {
    /**
     * Passes the message and a name built from a prefix, a number and a suffix
     * to MdmMessageReader.readFieldEx.
     *
     * @param prefix A string literal
     * @param number A number
     * @param suffix A string literal
     * @param message Value passed to the reader
     * @return The reader's result
     */
    public static int readIndexedFieldEx(String prefix, int number, String suffix, EmMessage message) {
        // The name is built as in MdmCodeUtils.readIndexedField. Only the reader method differs.
        return MdmMessageReader.readFieldEx(
            message, new StringBuilder(prefix).append(number).append(suffix).toString()
        );
    }

    /**
     * Utility function to concatenate a number and a string.
     *
     * @param prefix Number placed first
     * @param suffix String placed after the number
     * @return The concatenated string
     */
    public static String concatIntString(int prefix, String suffix) {
        // The suffix is a String, so the number becomes text first. For example, (-1, "x") gives
        // "-1x".
        return prefix + suffix;
    }
}
