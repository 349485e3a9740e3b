/*
 * Appends a value to a message builder and sends the result to the debug log.
 */
package app.hiddenmenu;

import app.common.CommonUtils;

public final class LogUtils {

    public static void appendAndLog(StringBuilder builder, String str) {
        builder.append(str);
        CommonUtils.logDebug(builder.toString());
    }
}
