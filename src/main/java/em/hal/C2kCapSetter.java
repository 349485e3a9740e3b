package em.hal;

import android.os.RemoteException;

public final class C2kCapSetter {
    public static void setDisableC2kCap(String v) {
        // AIDL is preferred and HIDL is used only when no AIDL service is returned; with neither,
        // nothing is set. Binder failures are printed, not passed to the caller.
        try {
            if (EmHalUtils.getAidlService() != null) {
                EmLog.logDebug("EmHalService", "setDisableC2kCap by AIDL");
                EmHalUtils.getAidlService().setDisableC2kCap(v);
            } else if (EmHalUtils.getHidlService() != null) {
                EmLog.logDebug("EmHalService", "setDisableC2kCap by HIDL");
                EmHalUtils.getHidlService().setDisableC2kCap(v);
            }
        } catch (RemoteException | UnsupportedOperationException e) {
            e.printStackTrace();
        }
    }
}
