// Stand-in for MultiType 3's OneToManyEndpoint (part of the small MultiType replacement in stubs/me/drakeet/multitype).
package me.drakeet.multitype;

/**
 * Last step of a one-to-many registration: the linker that picks a binder per item.
 */
public final class OneToManyEndpoint<T> {

    private final MultiTypeAdapter adapter;
    private final Class<? extends T> clazz;
    private final ItemViewBinder<T, ?>[] binders;

    OneToManyEndpoint(MultiTypeAdapter adapter, Class<? extends T> clazz, ItemViewBinder<T, ?>[] binders) {
        this.adapter = adapter;
        this.clazz = clazz;
        this.binders = binders;
    }

    public void withClassLinker(ClassLinker<T> linker) {
        adapter.registerAll(clazz, binders, linker);
    }
}
