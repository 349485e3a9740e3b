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
     * @param cb Value passed to the reader
     * @return The reader's result
     */
    public static int checkOtherWithPrefix(String prefix, int number, String suffix, EmMessage cb) {
        // The name is built as in MdmCodeUtils.verifyWithPrefix. Only the reader method differs.
        return MdmMessageReader.readFieldEx(
            cb, new StringBuilder(prefix).append(number).append(suffix).toString()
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
