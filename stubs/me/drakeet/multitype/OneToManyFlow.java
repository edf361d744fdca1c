// Stand-in for MultiType 3's OneToManyFlow (part of the small MultiType replacement in stubs/me/drakeet/multitype).
package me.drakeet.multitype;

/**
 * First step of a one-to-many registration: the binders for the class.
 */
public final class OneToManyFlow<T> {

    private final MultiTypeAdapter adapter;
    private final Class<? extends T> clazz;

    OneToManyFlow(MultiTypeAdapter adapter, Class<? extends T> clazz) {
        this.adapter = adapter;
        this.clazz = clazz;
    }

    @SafeVarargs
    public final OneToManyEndpoint<T> to(ItemViewBinder<T, ?>... binders) {
        return new OneToManyEndpoint<>(adapter, clazz, binders);
    }
}
