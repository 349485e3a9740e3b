/*
 * Appends two texts to a caller's StringBuilder and returns everything it then holds, earlier
 * content first.
 */
package callback;

public final class ConcatUtil {

    /** Appends the two texts to the builder and returns all it holds. */
    public static String concat(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
