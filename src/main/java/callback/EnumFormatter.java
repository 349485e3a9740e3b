/*
 * Writes a code's unsigned lowercase hex after the builder's prefix: 255 yields "0xff" from "0x",
 * and -1 yields "0xffffffff".
 */
package callback;

public final class EnumFormatter {

    /** Appends the code in hex to the builder (which holds its "0x") and returns all it holds. */
    public static String formatHex(int code, StringBuilder builder) {
        builder.append(Integer.toHexString(code));
        return builder.toString();
    }
}
