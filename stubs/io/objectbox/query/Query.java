// Stand-in for ObjectBox's Query (part of the ObjectBox replacement in stubs/io/objectbox).
package io.objectbox.query;

import io.objectbox.Box;

import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

/**
 * Runs its conditions against the box's current content on every call. Results come in ascending
 * id order.
 */
public class Query<T> {

    private final Box<T> box;
    private final List<BiPredicate<Long, Map<Integer, Object>>> conditions;

    Query(Box<T> box, List<BiPredicate<Long, Map<Integer, Object>>> conditions) {
        this.box = box;
        this.conditions = conditions;
    }

    public List<T> find() {
        return box.internalFind(this::matches);
    }

    /**
     * The object with the lowest id among the matches, or null.
     */
    public T findFirst() {
        List<T> result = find();
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * The only match, or null; more than one match is an error.
     */
    public T findUnique() {
        List<T> result = find();
        if (result.size() > 1) {
            throw new IllegalStateException("Query has " + result.size() + " results, expected at most one");
        }
        return result.isEmpty() ? null : result.get(0);
    }

    private boolean matches(Long id, Map<Integer, Object> row) {
        for (BiPredicate<Long, Map<Integer, Object>> condition : conditions) {
            if (!condition.test(id, row)) {
                return false;
            }
        }
        return true;
    }
}
