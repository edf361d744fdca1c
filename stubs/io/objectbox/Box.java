// Stand-in for ObjectBox's Box (part of the ObjectBox replacement in stubs/io/objectbox).
package io.objectbox;

import io.objectbox.query.QueryBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

/**
 * Puts, removes and queries the objects of one entity class. Objects read back are new instances
 * filled from the stored row, with the fields of absent properties left at their defaults.
 */
public class Box<T> {

    private final BoxStore store;
    private final EntityInfo<T> entityInfo;

    Box(BoxStore store, EntityInfo<T> entityInfo) {
        this.store = store;
        this.entityInfo = entityInfo;
    }

    /**
     * The cursor writes the assigned id back into the object.
     */
    public long put(T entity) {
        try (Transaction tx = store.beginTx()) {
            Cursor<T> cursor = entityInfo.getCursorFactory().createCursor(tx, store.nextCursorHandle(), store);
            return cursor.put(entity);
        }
    }

    public void remove(T entity) {
        long id = entityInfo.getIdGetter().getId(entity);
        try (Transaction tx = store.beginTx()) {
            store.table(entityInfo).rows.remove(id);
        }
    }

    /**
     * The ID sequence goes on where it was; removed ids are not handed out again.
     */
    public void removeAll() {
        try (Transaction tx = store.beginTx()) {
            store.table(entityInfo).rows.clear();
        }
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this, entityInfo);
    }

    /**
     * For Query: the objects whose id and row pass the filter, in ascending id order.
     */
    public List<T> internalFind(BiPredicate<Long, Map<Integer, Object>> filter) {
        List<T> result = new ArrayList<>();
        try (Transaction tx = store.beginTx()) {
            for (Map.Entry<Long, Map<Integer, Object>> row : store.table(entityInfo).rows.entrySet()) {
                if (filter.test(row.getKey(), row.getValue())) {
                    result.add(read(row.getKey(), row.getValue()));
                }
            }
        }
        return result;
    }

    private T read(long id, Map<Integer, Object> row) {
        try {
            T entity = entityInfo.getEntityClass().getDeclaredConstructor().newInstance();
            Property<T> idProperty = entityInfo.getIdProperty();
            for (Property<T> property : entityInfo.getAllProperties()) {
                Object value = property.id == idProperty.id ? Long.valueOf(id) : row.get(property.id);
                if (value != null) {
                    Field field = entityInfo.getEntityClass().getDeclaredField(property.name);
                    field.setAccessible(true);
                    field.set(entity, convert(value, field.getType()));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + entityInfo.getEntityName() + " " + id, e);
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number number = (Number) value;
        if (type == long.class || type == Long.class) {
            return number.longValue();
        } else if (type == int.class || type == Integer.class) {
            return number.intValue();
        } else if (type == boolean.class || type == Boolean.class) {
            return number.longValue() != 0;
        } else if (type == Date.class) {
            return new Date(number.longValue());
        }
        throw new IllegalStateException("Cannot store a number in a field of type " + type.getName());
    }
}
