package ads.runtime;

/**
 * Stand-in for the ads SDK's consumer type (the SDK isn't part of this build): takes the object a
 * payload is written into, as PayloadWriter does.
 */
public interface PayloadConsumer {
    void accept(Object value);
}
