package app.mdm;

public final class StringAppendResult {
    /**
     * appendThree adds a set of three arguments to a string builder
     * and returns the resulting string.
     *
     * @param builder A string builder
     * @param firstNumber First number
     * @param separator A string literal
     * @param secondNumber Second number
     * @return A string
     */
    public static String appendThree(StringBuilder builder, int firstNumber, String separator, int secondNumber) {
        // Earlier builder content stays in front. For example, an empty builder with (3, "x", 4)
        // gives "3x4".
        builder.append(firstNumber);
        builder.append(separator);
        builder.append(secondNumber);

        return builder.toString();
    }
}
