// Stand-in for ObjectBox's Transaction (part of the ObjectBox replacement in stubs/io/objectbox).
package io.objectbox;

import java.io.Closeable;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds the store's lock from creation until close, so one thread at a time reads or writes.
 */
public class Transaction implements Closeable {

    private final ReentrantLock lock;
    private boolean closed;

    Transaction(ReentrantLock lock) {
        this.lock = lock;
        lock.lock();
    }

    @Override
    public void close() {
        if (!closed) {
            closed = true;
            lock.unlock();
        }
    }
}
