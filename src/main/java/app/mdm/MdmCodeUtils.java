package app.mdm;

import com.mediatek.mdml.EmMessage;
import com.up.hiddenmenu.data.mdmcomponent.MdmMessageReader;

public final class MdmCodeUtils {

    /**
     * Passes the message and a name built from a prefix, a number and a suffix
     * to MdmMessageReader.readField.
     *
     * @param prefix Text before the number
     * @param number A number
     * @param suffix Text after the number
     * @param cb Value passed to the reader
     * @return The reader's result
     */
    public static int verifyWithPrefix(String prefix, int number, String suffix, EmMessage cb) {
        // For example, ("cell", 3, "_x") reads the field "cell3_x". A null prefix throws here,
        // unlike verifyConcat.
        String name = new StringBuilder(prefix)
            .append(number)
            .append(suffix)
            .toString();

        return MdmMessageReader.readField(cb, name);
    }

    /**
     * Passes the message and the concatenation of two strings
     * to MdmMessageReader.readField.
     *
     * @param first String 1
     * @param second String 2
     * @param cb Value passed to the reader
     * @return The reader's result
     */
    public static int verifyConcat(String first, String second, EmMessage cb) {
        // A null string becomes the text "null" instead of throwing.
        return MdmMessageReader.readField(cb, first + second);
    }

    /**
     * Utility function to concatenate a given number to the string in between
     * two string literals.
     *
     * @param prefix A string literal
     * @param number A number
     * @param suffix A string literal
     * @return The concatenated string
     */
    public static String concatWithInt(String prefix, int number, String suffix) {
        // For example, ("a", 7, "b") gives "a7b". A null prefix throws NullPointerException.
        StringBuilder s = new StringBuilder(prefix)
            .append(number)
            .append(suffix);

        return s.toString();
    }
}
