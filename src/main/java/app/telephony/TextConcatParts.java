package app.telephony;

/**
 * Utility class for text construction
 */
public final class TextConcatParts {
    /**
     * Constructs and returns a string builder with the given params concatenated.
     * @param prefix Prefix string value
     * @param first First string part
     * @param second Second string part
     * @param number Number appended after the string parts
     * @param suffix Suffix string value
     * @return A new string builder with the concatenated string parts
     */
    public static StringBuilder concatParts(String prefix, String first, String second, int number, String suffix) {
        // For example, ("a", "b", "c", 5, "d") gives "abc5d". A null prefix throws
        // NullPointerException in the constructor, while null parts are appended as "null".
        return new StringBuilder(prefix)
            .append(first)
            .append(second)
            .append(number)
            .append(suffix);
    }
}
