/*
 * Helpers for HIDL struct text and hashing: hash defers to HidlSupport.deepHashCode, which follows
 * array contents rather than identity, and appendAndBuild extends a caller's builder with a number
 * and a suffix.
 */
package callback;

import android.os.HidlSupport;

public final class HidlFormatter {

    /** The hash of a HIDL struct field, as Cause and LinkPair compute it. */
    public static int hash(Object value) {
        return HidlSupport.deepHashCode(value);
    }

    /** Appends the number and the text to the builder and returns all it holds. */
    public static String appendAndBuild(StringBuilder builder, int number, String suffix) {
        builder.append(number);
        builder.append(suffix);
        return builder.toString();
    }
}
