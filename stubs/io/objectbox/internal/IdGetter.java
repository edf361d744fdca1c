// Stand-in for ObjectBox's IdGetter (part of the ObjectBox replacement in stubs/io/objectbox).
package io.objectbox.internal;

/**
 * Reads the id of an entity object; 0 means the object was never put.
 */
public interface IdGetter<T> {
    long getId(T entity);
}
