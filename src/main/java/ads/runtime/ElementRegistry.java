/*
 * Each ElementRegistry builds its own CompositeElement from a two-slot array: the PrimaryElements
 * singleton first, then the static FALLBACK that all instances share.
 */
package ads.runtime;

/**
 * Holds a composite of the primary elements and a shared fallback element.
 */
public final class ElementRegistry {
    public static final registry.FallbackElement FALLBACK = new registry.FallbackElement();
    public final CompositeElement composite;

    public ElementRegistry() {
        // The slot order is the order the composite receives.
        Element[] elements = new Element[2];
        elements[0] = PrimaryElements.INSTANCE;
        registry.FallbackElement fallback = ElementRegistry.FALLBACK;
        ElementMode mode = ElementMode.DEFAULT;
        elements[1] = fallback;
        CompositeElement combined = new CompositeElement(elements);
        byte[] bytes = ByteArrays.DEFAULT;
        composite = combined;
    }
}
