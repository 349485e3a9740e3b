package app.mdm;

public final class StringAppendUtils {
    /**
     * Appends the four values to the builder in order.
     *
     * @param builder String builder
     * @param firstNumber First number
     * @param separator String
     * @param secondNumber Second number
     * @param suffix String
     */
    public static void appendFour(StringBuilder builder, int firstNumber, String separator, int secondNumber, String suffix) {
        // Changes the caller's builder in place. For example, (3, "/", 7, "%") appends "3/7%".
        builder.append(firstNumber);
        builder.append(separator);
        builder.append(secondNumber);
        builder.append(suffix);
    }
}
