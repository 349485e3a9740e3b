/*
 * HIDL-style struct pairing a session handle with a status code; it is read from an 8-byte parcel
 * buffer, compared on both fields and printed with the code shown by name.
 */
package hidl.session;

import android.os.HwBlob;
import android.os.HwParcel;

import callback.EnumFormatter;
import callback.HidlFormatter;

import java.util.Objects;

public final class SessionInfo {
    public int code;
    public int sessionHandle;

    public SessionInfo() {
        this.sessionHandle = 0;
        this.code = 0;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj.getClass() != SessionInfo.class) {
            return false;
        }
        SessionInfo other = (SessionInfo) obj;
        if (this.sessionHandle != other.sessionHandle) {
            return false;
        }
        return this.code == other.code;
    }

    public final int hashCode() {
        return Objects.hash(HidlFormatter.hash(this.sessionHandle), HidlFormatter.hash(this.code));
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append(".sessionHandle = ");
        builder.append(this.sessionHandle);
        builder.append(", .code = ");
        int code = this.code;
        // Codes 0, 1 and 2 print as ACTIVE, INACTIVE and PENDING; any other value goes to
        // EnumFormatter.formatHex with a builder already holding 0x.
        String codeName = code == 0 ? "ACTIVE" : code == 1 ? "INACTIVE" : code == 2 ? "PENDING" : EnumFormatter.formatHex(code, new StringBuilder("0x"));
        builder.append(codeName);
        builder.append("}");
        return builder.toString();
    }

    public final void readFromParcel(HwParcel parcel) {
        // The blob holds two 32-bit ints, sessionHandle at byte 0 and code at byte 4, filling the
        // 8 bytes read.
        HwBlob blob = parcel.readBuffer(8);
        this.sessionHandle = blob.getInt32(0);
        this.code = blob.getInt32(4);
    }
}
