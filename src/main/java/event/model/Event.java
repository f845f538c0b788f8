/*
 * Keeps a payload with a fixed DEFAULT priority and reports a null code. Through equals and
 * hashCode it matches any AutoValue that has a null code and equal payload and priority.
 */
package event.model;

/**
 * A value class for storing event related data.
 *
 * @param <T> the payload type.
 */
public final class Event<T> extends AutoValue<T> {

    public final T payload;
    public final Priority priority;

    /**
     * Takes any Object and casts it unchecked to T, so a wrong type fails only later where the
     * payload is used. payload must be non-null for equals and hashCode.
     */
    public Event(Object payload) {
        this.payload = (T) payload;
        this.priority = Priority.DEFAULT;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares through AutoValue getters, so an instance of another AutoValue subclass with
        // the same values also counts as equal.
        if (o instanceof AutoValue) {
            AutoValue<?> that = (AutoValue<?>) o;
            return (that.getCode() == null)
                    && this.payload.equals(that.getPayload())
                    && this.priority.equals(that.getPriority());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int h = 1;
        h *= 1000003;
        // the code is always null and hashes to 0
        h *= 1000003;
        h ^= payload.hashCode();
        h *= 1000003;
        h ^= priority.hashCode();
        return h;
    }

    @Override
    public final Integer getCode() {
        return null;
    }

    @Override
    public final T getPayload() {
        return payload;
    }

    @Override
    public final Priority getPriority() {
        return priority;
    }

    @Override
    public final String toString() {
        // Prints the code as the literal text null.
        return "Event{"
                + "code=" + null + ", "
                + "payload=" + payload + ", "
                + "priority=" + priority
                + "}";
    }
}
