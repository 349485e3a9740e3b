package app.telephony;

/**
 * Utility class for text-related operations
 */
public final class TextConcat {
    /**
     * Creates and returns a string builder holding a number followed by a text
     * @param prefix An int
     * @param suffix Text appended after the number
     * @return A string builder
     */
    public static StringBuilder buildString(int prefix, String suffix) {
        // For example, buildString(12, "ab") holds "12ab". A null suffix is appended as the text
        // "null".
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(suffix);
        return sb;
    }
}
