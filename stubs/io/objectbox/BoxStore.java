// Stand-in for ObjectBox's BoxStore (part of the ObjectBox replacement in stubs/io/objectbox).
package io.objectbox;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

/**
 * An in-memory object store without native code. The data of a directory lives for the whole
 * process, like the files of a real store, so closing a store and opening it again on the same
 * directory finds the objects put before. Every read and write runs in a Transaction, which holds
 * the directory's lock.
 */
public class BoxStore {

    static final int PROPERTY_FLAG_ID = 1;
    static final int PROPERTY_FLAG_ID_SELF_ASSIGNABLE = 128;

    private static final Map<String, Database> DATABASES = new HashMap<>();

    /** Rows by entity db name; each row maps property id to value. */
    static final class Database {
        final ReentrantLock lock = new ReentrantLock();
        final Map<String, Table> tables = new HashMap<>();
    }

    static final class Table {
        final TreeMap<Long, Map<Integer, Object>> rows = new TreeMap<>();
        long lastId;
    }

    private static final class ModelEntity {
        int id;
        long uid;
        final Map<String, ModelProperty> properties = new HashMap<>();
    }

    private static final class ModelProperty {
        int id;
        int flags;
    }

    private final File directory;
    private final Database database;
    private final Map<Class<?>, EntityInfo<?>> entityInfos = new HashMap<>();
    private final Map<Class<?>, Boolean> idSelfAssignable = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    private final AtomicLong cursorHandles = new AtomicLong();
    private volatile boolean closed;

    BoxStore(BoxStoreBuilder builder, File directory) {
        this.directory = directory;
        Map<String, ModelEntity> model = readModel(builder.model);
        for (EntityInfo<?> info : builder.entityInfoList) {
            ModelEntity entity = model.get(info.getDbName());
            if (entity == null || entity.id != info.getEntityId()) {
                throw new IllegalStateException("Entity " + info.getEntityName() + " (id " + info.getEntityId()
                        + ") does not match the model");
            }
            for (Property<?> property : info.getAllProperties()) {
                ModelProperty modelProperty = entity.properties.get(property.dbName);
                if (modelProperty == null || modelProperty.id != property.id) {
                    throw new IllegalStateException("Property " + info.getEntityName() + "." + property.name
                            + " (id " + property.id + ") does not match the model");
                }
            }
            ModelProperty idProperty = entity.properties.get(info.getIdProperty().dbName);
            if ((idProperty.flags & PROPERTY_FLAG_ID) == 0) {
                throw new IllegalStateException("Property " + info.getEntityName() + "." + info.getIdProperty().name
                        + " is not the ID in the model");
            }
            entityInfos.put(info.getEntityClass(), info);
            idSelfAssignable.put(info.getEntityClass(), (idProperty.flags & PROPERTY_FLAG_ID_SELF_ASSIGNABLE) != 0);
        }
        // Stores opened on the same absolute directory share one Database, so a second store sees
        // and changes the first one's objects. ObjectBox differs: it throws when a store is opened
        // on a directory whose store is still open.
        synchronized (DATABASES) {
            Database db = DATABASES.get(directory.getAbsolutePath());
            if (db == null) {
                db = new Database();
                DATABASES.put(directory.getAbsolutePath(), db);
            }
            database = db;
        }
    }

    /**
     * Reads the bytes of ModelBuilder.build. An entity or property above the declared last id, or at
     * the last id with another uid, makes the model invalid.
     */
    private static Map<String, ModelEntity> readModel(byte[] bytes) {
        Map<String, ModelEntity> entities = new HashMap<>();
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
            int lastEntityId = in.readInt();
            long lastEntityUid = in.readLong();
            in.readInt();
            in.readLong();
            in.readInt();
            in.readLong();
            int entityCount = in.readInt();
            for (int i = 0; i < entityCount; i++) {
                String name = in.readUTF();
                ModelEntity entity = new ModelEntity();
                entity.id = in.readInt();
                entity.uid = in.readLong();
                int lastPropertyId = in.readInt();
                long lastPropertyUid = in.readLong();
                in.readInt();
                checkLastId("Entity " + name, entity.id, entity.uid, lastEntityId, lastEntityUid);
                int propertyCount = in.readInt();
                for (int j = 0; j < propertyCount; j++) {
                    String propertyName = in.readUTF();
                    in.readInt();
                    ModelProperty property = new ModelProperty();
                    property.id = in.readInt();
                    long uid = in.readLong();
                    property.flags = in.readInt();
                    checkLastId("Property " + name + "." + propertyName, property.id, uid, lastPropertyId, lastPropertyUid);
                    entity.properties.put(propertyName, property);
                }
                entities.put(name, entity);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid model", e);
        }
        return entities;
    }

    private static void checkLastId(String what, int id, long uid, int lastId, long lastUid) {
        if (id <= 0 || id > lastId || (id == lastId && uid != lastUid)) {
            throw new IllegalStateException(what + " (" + id + ":" + uid + ") does not fit the last ID "
                    + lastId + ":" + lastUid);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        checkOpen();
        synchronized (boxes) {
            Box<T> box = (Box<T>) boxes.get(entityClass);
            if (box == null) {
                EntityInfo<T> info = (EntityInfo<T>) entityInfos.get(entityClass);
                if (info == null) {
                    throw new IllegalArgumentException(entityClass + " is not a known entity");
                }
                box = new Box<>(this, info);
                boxes.put(entityClass, box);
            }
            return box;
        }
    }

    /**
     * Only marks this store closed, so later boxFor and transactions throw. The Database stays in
     * DATABASES and its lock and rows are not released. ObjectBox differs: closing there also
     * shuts down the native store.
     */
    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("Store " + directory + " is closed");
        }
    }

    Transaction beginTx() {
        checkOpen();
        // Reads and writes alike take the directory's single ReentrantLock, so they run one at a
        // time across all threads and stores on that directory. ObjectBox differs: it lets read
        // transactions run at the same time as each other.
        return new Transaction(database.lock);
    }

    long nextCursorHandle() {
        return cursorHandles.incrementAndGet();
    }

    Table table(EntityInfo<?> info) {
        if (!database.lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("No transaction is active");
        }
        Table table = database.tables.get(info.getDbName());
        if (table == null) {
            table = new Table();
            database.tables.put(info.getDbName(), table);
        }
        return table;
    }

    /**
     * Id 0 takes the next id of the sequence. Another id replaces the row with that id; it may lie
     * beyond the sequence only when the model marks the ID as self-assignable.
     */
    long putRow(EntityInfo<?> info, long id, Map<Integer, Object> row) {
        Table table = table(info);
        if (id == 0) {
            id = ++table.lastId;
        } else if (id < 0) {
            throw new IllegalArgumentException("ID " + id + " of " + info.getEntityName() + " is negative");
        } else if (id > table.lastId) {
            if (!idSelfAssignable.get(info.getEntityClass())) {
                throw new IllegalArgumentException("ID " + id + " of " + info.getEntityName()
                        + " is higher than the ID sequence " + table.lastId + " and the ID is not assignable");
            }
            table.lastId = id;
        }
        table.rows.put(id, row);
        return id;
    }
}
