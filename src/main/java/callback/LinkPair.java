/*
 * Holds a pair of signed byte values for uplink and downlink, compared field by field, hashed from
 * both and printed as {.upLink = 1, .downLink = 2}, always with upLink first.
 */
package callback;

import android.os.HidlSupport;

import java.util.Objects;

public final class LinkPair {
    public byte downLink;
    public byte upLink;

    public LinkPair() {
        this.upLink = 0;
        this.downLink = 0;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj.getClass() != LinkPair.class) {
            return false;
        }
        LinkPair other = (LinkPair) obj;
        if (this.upLink != other.upLink) {
            return false;
        }
        return this.downLink == other.downLink;
    }

    public final int hashCode() {
        // Argument order matters here: a pair with its two bytes swapped feeds the same values to
        // Objects.hash in reverse order, so it usually hashes differently.
        return Objects.hash(HidlSupport.deepHashCode(this.upLink), HidlSupport.deepHashCode(this.downLink));
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append(".upLink = ");
        builder.append(this.upLink);
        builder.append(", .downLink = ");
        builder.append(this.downLink);
        builder.append("}");
        return builder.toString();
    }
}
