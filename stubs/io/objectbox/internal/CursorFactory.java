// Stand-in for ObjectBox's CursorFactory (part of the ObjectBox replacement in stubs/io/objectbox).
package io.objectbox.internal;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Creates the entity's cursor, which writes one object per put.
 */
public interface CursorFactory<T> {
    Cursor<T> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore);
}
