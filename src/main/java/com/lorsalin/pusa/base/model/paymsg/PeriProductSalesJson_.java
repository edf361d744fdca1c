/*
 * Describes PeriProductSalesJson to ObjectBox: its names, its entity id, its class, a cursor
 * factory, an id getter, and one Property each for the id and the content string. The EntityInfo
 * methods only return these static constants. PeriProductSalesJsonCursor takes the content
 * property id from here when it writes a row.
 */
package com.lorsalin.pusa.base.model.paymsg;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity description of PeriProductSalesJson. The entity id 10 and the property ids must match its
 * define method in app.entry.EntityModelDefs.
 */
public final class PeriProductSalesJson_ implements EntityInfo<PeriProductSalesJson> {

    public static final String __DB_NAME = "PeriProductSalesJson";

    public static final int __ENTITY_ID = 10;

    public static final String __ENTITY_NAME = "PeriProductSalesJson";

    public static final Class<PeriProductSalesJson> __ENTITY_CLASS = PeriProductSalesJson.class;

    public static final CursorFactory<PeriProductSalesJson> __CURSOR_FACTORY = new PeriProductSalesJsonCursor.Factory();

    public static final PeriProductSalesJsonIdGetter __ID_GETTER = new PeriProductSalesJsonIdGetter();

    /**
     * Must stay above the Property fields, since static fields initialize in textual order and
     * each Property constructor receives this instance.
     */
    public static final PeriProductSalesJson_ __INSTANCE = new PeriProductSalesJson_();

    /**
     * Returns the public id field as it stands, so an entity that has not been put reports 0.
     */
    public static final class PeriProductSalesJsonIdGetter implements IdGetter<PeriProductSalesJson> {
        @Override
        public long getId(PeriProductSalesJson object) {
            return object.id;
        }
    }

    /**
     * The arguments are the ordinal 0, the property id 1, the type and the name. The true flag and
     * "id" mark the id property and its database name.
     */
    public static final Property<PeriProductSalesJson> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Property id 2 is what the cursor passes with a non-null content. Changing it here without
     * changing the model definition would make the two disagree.
     */
    public static final Property<PeriProductSalesJson> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");

    /**
     * Listed in ordinal order: id, then content.
     */
    @SuppressWarnings("unchecked")
    public static final Property<PeriProductSalesJson>[] __ALL_PROPERTIES = new Property[]{
        id,
        content
    };

    public static final Property<PeriProductSalesJson> __ID_PROPERTY = id;

    @Override
    public Property<PeriProductSalesJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<PeriProductSalesJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<PeriProductSalesJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<PeriProductSalesJson> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<PeriProductSalesJson> getEntityClass() {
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
