/*
 * Declares lookup by class: fetch a component handle, or test whether one is present.
 */
package ads.runtime;

public interface ComponentLookup {
    ComponentHandle getComponent(Class componentType);

    boolean hasComponent(Class componentType);
}
