/*
 * Equality, hash and string form all depend only on name, which must be non-null for equals and
 * hashCode.
 */
package event.model;

/**
 * A value class for the name of an encoding.
 */
public final class Encoding {
    public final String name;

    public Encoding(String name) {
        this.name = name;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Encoding)) return false;
        Encoding encoding = (Encoding) o;
        return name.equals(encoding.name);
    }

    @Override
    public final String toString() {
        return "Encoding{"
                + "name=\"" + name + "\""
                + "}";
    }

    @Override
    public final int hashCode() {
        // The result is 1000003 XOR the name's hash, the same per-field step that Event.hashCode
        // uses.
        int h = 1;
        h *= 1000003;
        h ^= name.hashCode();
        return h;
    }
}
