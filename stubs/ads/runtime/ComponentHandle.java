package ads.runtime;

/**
 * Stand-in for the ads SDK's component marker type (the SDK isn't part of this build): the type
 * ComponentLookup hands out. It has no members.
 */
public interface ComponentHandle {
}
