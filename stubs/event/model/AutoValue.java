package event.model;

/**
 * Stand-in for the transport library's event base type (the library isn't part of this build):
 * an event's code, payload and priority, as Event reads and overrides them.
 *
 * @param <T> the payload type.
 */
public abstract class AutoValue<T> {

    public abstract Integer getCode();

    public abstract T getPayload();

    public abstract Priority getPriority();
}
