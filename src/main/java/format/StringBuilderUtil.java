/*
 * Builds text such as create("band", 41, "") giving "band41", and returns the builder so more can
 * be appended.
 */
package format;

public final class StringBuilderUtil {

    /** A builder that holds the text, the number and the second text, for more to be appended. */
    public static StringBuilder create(String first, int number, String second) {
        return new StringBuilder(first).append(number).append(second);
    }
}
