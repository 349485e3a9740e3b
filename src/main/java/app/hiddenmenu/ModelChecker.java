/*
 * True only when ro.product.model equals one fixed model; an unset property gives false.
 */
package app.hiddenmenu;

import android.os.SystemProperties;

public final class ModelChecker {

    public static boolean isHppModel() {
        if (SystemProperties.get("ro.product.model", "null").equals("HPP-L55B")) {
            return true;
        }
        return false;
    }

}
