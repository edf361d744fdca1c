// Stand-in for ObjectBox's Cursor (part of the ObjectBox replacement in stubs/io/objectbox).
package io.objectbox;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes one entity object through the collect calls of the entity's cursor. The call flagged
 * PUT_FLAG_FIRST starts a new row, each call adds the values whose property id is not 0, and the call
 * flagged PUT_FLAG_COMPLETE stores the row under the given id (0 takes the next id) and returns that
 * id. A stored row replaces the whole previous row, so a property left out is absent afterwards.
 */
public abstract class Cursor<T> {

    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 1 << 1;

    protected final long cursor;
    private final EntityInfo<T> entityInfo;
    private final BoxStore boxStore;

    private Map<Integer, Object> row;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStore = boxStore;
    }

    public abstract long getId(T entity);

    public abstract long put(T entity);

    protected long collect400000(long cursor, long keyIfComplete, int flags,
                                 int idStr1, String valueStr1, int idStr2, String valueStr2,
                                 int idStr3, String valueStr3, int idStr4, String valueStr4) {
        begin(cursor, flags);
        add(idStr1, valueStr1);
        add(idStr2, valueStr2);
        add(idStr3, valueStr3);
        add(idStr4, valueStr4);
        return end(keyIfComplete, flags);
    }

    protected long collect004000(long cursor, long keyIfComplete, int flags,
                                 int idLong1, long valueLong1, int idLong2, long valueLong2,
                                 int idLong3, long valueLong3, int idLong4, long valueLong4) {
        begin(cursor, flags);
        add(idLong1, valueLong1);
        add(idLong2, valueLong2);
        add(idLong3, valueLong3);
        add(idLong4, valueLong4);
        return end(keyIfComplete, flags);
    }

    protected long collect313311(long cursor, long keyIfComplete, int flags,
                                 int idStr1, String valueStr1, int idStr2, String valueStr2,
                                 int idStr3, String valueStr3, int idBytes1, byte[] valueBytes1,
                                 int idLong1, long valueLong1, int idLong2, long valueLong2,
                                 int idLong3, long valueLong3,
                                 int idInt1, int valueInt1, int idInt2, int valueInt2,
                                 int idInt3, int valueInt3,
                                 int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        begin(cursor, flags);
        add(idStr1, valueStr1);
        add(idStr2, valueStr2);
        add(idStr3, valueStr3);
        add(idBytes1, valueBytes1);
        add(idLong1, valueLong1);
        add(idLong2, valueLong2);
        add(idLong3, valueLong3);
        add(idInt1, (long) valueInt1);
        add(idInt2, (long) valueInt2);
        add(idInt3, (long) valueInt3);
        add(idFloat1, (double) valueFloat1);
        add(idDouble1, valueDouble1);
        return end(keyIfComplete, flags);
    }

    private void begin(long handle, int flags) {
        if (handle != cursor) {
            throw new IllegalArgumentException("Cursor handle " + handle + " does not belong to this cursor");
        }
        if ((flags & PUT_FLAG_FIRST) != 0) {
            row = new HashMap<>();
        } else if (row == null) {
            throw new IllegalStateException("Put was not started with PUT_FLAG_FIRST");
        }
    }

    private void add(int propertyId, Object value) {
        if (propertyId != 0) {
            row.put(propertyId, value);
        }
    }

    private long end(long keyIfComplete, int flags) {
        if ((flags & PUT_FLAG_COMPLETE) == 0) {
            return 0;
        }
        Map<Integer, Object> complete = row;
        row = null;
        return boxStore.putRow(entityInfo, keyIfComplete, complete);
    }
}
