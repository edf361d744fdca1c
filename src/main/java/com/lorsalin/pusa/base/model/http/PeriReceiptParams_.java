/*
 * Describes the stored receipt entity to the ObjectBox store: its names, its numeric entity id,
 * its five properties with their ids, the id getter and the cursor factory. The store reads these
 * through the EntityInfo methods at the end, and each of those returns a static constant. The
 * cursor class takes its property ids and its id getter from here when it writes a row.
 */
package com.lorsalin.pusa.base.model.http;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity description of PeriReceiptParams. The entity id 7 and the property ids must match its
 * define method in app.entry.EntityModelDefs.
 */
public final class PeriReceiptParams_ implements EntityInfo<PeriReceiptParams> {

    public static final String __DB_NAME = "PeriReceiptParams";

    public static final int __ENTITY_ID = 7;

    public static final String __ENTITY_NAME = "PeriReceiptParams";

    public static final Class<PeriReceiptParams> __ENTITY_CLASS = PeriReceiptParams.class;

    public static final CursorFactory<PeriReceiptParams> __CURSOR_FACTORY = new PeriReceiptParamsCursor.Factory();

    /**
     * The cursor reads entity.id through this getter. By ObjectBox convention, 0 marks an object
     * that has not been stored yet.
     */
    public static final PeriReceiptParamsIdGetter __ID_GETTER = new PeriReceiptParamsIdGetter();

    /**
     * __INSTANCE must be created before the Property fields below, because each of them takes it
     * as its entity. Static initializers run in text order, so moving it below them would give
     * every Property a null entity.
     */
    public static final PeriReceiptParams_ __INSTANCE = new PeriReceiptParams_();

    public static final class PeriReceiptParamsIdGetter implements IdGetter<PeriReceiptParams> {
        @Override
        public long getId(PeriReceiptParams object) {
            return object.id;
        }
    }

    /**
     * Each Property takes its ordinal, property id, Java type and name, and the id property also
     * passes true to mark itself as the id. The ids 2 to 5 on the string properties are the ones
     * the cursor's put passes when it writes each string.
     */
    public static final Property<PeriReceiptParams> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<PeriReceiptParams> orderId = new Property<>(__INSTANCE, 1, 2, String.class, "orderId");
    public static final Property<PeriReceiptParams> sign = new Property<>(__INSTANCE, 2, 3, String.class, "sign");
    public static final Property<PeriReceiptParams> receipt = new Property<>(__INSTANCE, 3, 4, String.class, "receipt");
    public static final Property<PeriReceiptParams> tradeOrderNo = new Property<>(__INSTANCE, 4, 5, String.class, "tradeOrderNo");

    /**
     * A raw Property array needs the unchecked cast, and its order follows the ordinals 0 to 4.
     */
    @SuppressWarnings("unchecked")
    public static final Property<PeriReceiptParams>[] __ALL_PROPERTIES = new Property[]{
        id,
        orderId,
        sign,
        receipt,
        tradeOrderNo
    };

    public static final Property<PeriReceiptParams> __ID_PROPERTY = id;

    @Override
    public Property<PeriReceiptParams>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<PeriReceiptParams> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<PeriReceiptParams> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<PeriReceiptParams> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<PeriReceiptParams> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }
}
