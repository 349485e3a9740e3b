package app.mdm;

import com.mediatek.mdml.EmMessage;
import com.up.hiddenmenu.data.mdmcomponent.MdmMessageReader;

public final class MdmDivUtils {

    /**
     * Passes the message and the concatenated string arguments to MdmMessageReader.readFieldEx
     * @param first String argument
     * @param second String argument
     * @param message Value passed to the reader
     * @return The reader's result
     */
    public static int readConcatFieldEx(String first, String second, EmMessage message) {
        // A null string becomes the text "null" instead of throwing.
        return MdmMessageReader.readFieldEx(message, first + second);
    }

    /**
     * Utility function to divide two numbers and append the result to a string builder.
     * @param numerator Numerator
     * @param denominator Denominator
     * @param builder Response builder
     * @param suffix String appended after the result
     * @return A string containing the appended values
     */
    public static String appendDivision(float numerator, float denominator, StringBuilder builder, String suffix) {
        // Float division never throws. For example, 1/4 gives "0.25", 1/0 gives "Infinity", and
        // 0/0 gives "NaN".
        float result = numerator / denominator;
        builder.append(result);
        builder.append(suffix);
        // Returns everything in the builder, including text it held before. The builder stays
        // modified.
        return builder.toString();
    }
}
