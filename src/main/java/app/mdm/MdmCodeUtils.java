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
     * @param message Value passed to the reader
     * @return The reader's result
     */
    public static int readIndexedField(String prefix, int number, String suffix, EmMessage message) {
        // For example, ("cell", 3, "_x") reads the field "cell3_x". A null prefix throws here,
        // unlike readConcatField.
        String name = new StringBuilder(prefix)
            .append(number)
            .append(suffix)
            .toString();

        return MdmMessageReader.readField(message, name);
    }

    /**
     * Passes the message and the concatenation of two strings
     * to MdmMessageReader.readField.
     *
     * @param first String 1
     * @param second String 2
     * @param message Value passed to the reader
     * @return The reader's result
     */
    public static int readConcatField(String first, String second, EmMessage message) {
        // A null string becomes the text "null" instead of throwing.
        return MdmMessageReader.readField(message, first + second);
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
