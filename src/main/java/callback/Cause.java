/*
 * Value holder for one signed byte cause code, with value equality, a hash built from that byte
 * and a brace-wrapped text form such as {.cause = 3}.
 */
package callback;

import android.os.HidlSupport;

import java.util.Objects;

public final class Cause {
    public byte cause;

    public Cause() {
        this.cause = 0;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj.getClass() != Cause.class) {
            return false;
        }
        return this.cause == ((Cause) obj).cause;
    }

    public final int hashCode() {
        // The hash agrees with equals because it depends only on the cause byte.
        return Objects.hash(HidlSupport.deepHashCode(this.cause));
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append(".cause = ");
        builder.append(this.cause);
        builder.append("}");
        return builder.toString();
    }
}
