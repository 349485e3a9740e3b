package callback;

import android.os.HidlSupport;

import java.util.Objects;

/**
 * Plain value pair; equality and hashing both cover upLink and downLink only.
 */
public final class LinkPair {
    public byte downLink;
    public byte upLink;

    public LinkPair() {
        this.upLink = (byte) 0;
        this.downLink = (byte) 0;
    }

    public final boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact-class match, so only another LinkPair can compare equal.
        if (obj.getClass() != LinkPair.class) {
            return false;
        }
        LinkPair other = (LinkPair) obj;
        if (this.upLink != other.upLink) {
            return false;
        }
        if (this.downLink != other.downLink) {
            result = false;
        }
        return result;
    }

    /**
     * Hashes the same two fields equals compares, so equal pairs always hash equally.
     */
    public final int hashCode() {
        return Objects.hash(new Object[]{Integer.valueOf(HidlSupport.deepHashCode(Byte.valueOf(this.upLink))), Integer.valueOf(HidlSupport.deepHashCode(Byte.valueOf(this.downLink)))});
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
