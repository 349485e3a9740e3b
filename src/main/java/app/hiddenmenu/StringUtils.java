/*
 * Appends a number's decimal form to a prefix, so ("id", 7) gives "id7".
 */
package app.hiddenmenu;

public final class StringUtils {

    public static String concat(String prefix, int number) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(number);
        return builder.toString();
    }
}
