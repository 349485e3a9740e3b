/*
 * Returns true only when the vendor RIL mode property is exactly "c6m_1rild"; an unset property
 * yields false.
 */
package em.hal;

import android.os.SystemProperties;

public final class RilModeChecker {
    public static boolean isC6mRilMode() {
        return "c6m_1rild".equals(SystemProperties.get("ro.vendor.mtk_ril_mode"));
    }
}
