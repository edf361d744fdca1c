// Stand-in for ObjectBox's QueryBuilder (part of the ObjectBox replacement in stubs/io/objectbox).
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.EntityInfo;
import io.objectbox.Property;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

/**
 * Collects conditions, all of which an object must meet. Without conditions a query matches every
 * object of the box.
 */
public class QueryBuilder<T> {

    private final Box<T> box;
    private final EntityInfo<T> entityInfo;
    private final List<BiPredicate<Long, Map<Integer, Object>>> conditions = new ArrayList<>();

    public QueryBuilder(Box<T> box, EntityInfo<T> entityInfo) {
        this.box = box;
        this.entityInfo = entityInfo;
    }

    /**
     * Strings are compared ignoring case. A null value matches no object.
     */
    public QueryBuilder<T> equal(Property<T> property, String value) {
        conditions.add((id, row) -> {
            Object stored = row.get(property.id);
            return stored instanceof String && ((String) stored).equalsIgnoreCase(value);
        });
        return this;
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        boolean isIdProperty = property.id == entityInfo.getIdProperty().id;
        conditions.add((id, row) -> {
            Object stored = isIdProperty ? id : row.get(property.id);
            return stored instanceof Number && ((Number) stored).longValue() == value;
        });
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, new ArrayList<>(conditions));
    }
}
