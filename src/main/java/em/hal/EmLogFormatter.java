/*
 * Builds one debug line from an int appended to a prefix or to a caller's builder. logAppended
 * changes the builder it is given.
 */
package em.hal;

public final class EmLogFormatter {
    public static void logWithPrefix(String prefix, int value, String tag) {
        EmLog.logDebug(tag, new StringBuilder(prefix).append(value).toString());
    }

    public static void logAppended(StringBuilder message, int value, String tag) {
        message.append(value);
        EmLog.logDebug(tag, message.toString());
    }
}
