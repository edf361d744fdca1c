// Stand-in for MultiType 3's ClassLinker (part of the small MultiType replacement in stubs/me/drakeet/multitype).
package me.drakeet.multitype;

/**
 * Picks, for an item of a class registered one-to-many, the class of the binder that shows it.
 */
public interface ClassLinker<T> {

    Class<? extends ItemViewBinder<T, ?>> index(int position, T t);
}
