/*
 * Gives ObjectBox the static description of PeriAnchorsJson: names, entity id 3, class, cursor
 * factory, id getter, and a Property each for the id and content. Every EntityInfo method returns
 * one of these constants. PeriAnchorsJsonCursor reads content's property id from here for each
 * put.
 */
package com.lorsalin.pusa.base.model.user;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity description of PeriAnchorsJson. The entity id 3 and the property ids must match its
 * define method in app.entry.EntityModelDefs.
 */
public final class PeriAnchorsJson_ implements EntityInfo<PeriAnchorsJson> {

    public static final String __DB_NAME = "PeriAnchorsJson";

    public static final int __ENTITY_ID = 3;

    public static final String __ENTITY_NAME = "PeriAnchorsJson";

    public static final Class<PeriAnchorsJson> __ENTITY_CLASS = PeriAnchorsJson.class;

    public static final CursorFactory<PeriAnchorsJson> __CURSOR_FACTORY = new PeriAnchorsJsonCursor.Factory();

    public static final PeriAnchorsJsonIdGetter __ID_GETTER = new PeriAnchorsJsonIdGetter();

    /**
     * Declared before the Property fields on purpose. They are built in textual order with this
     * instance as their first argument, and placing it after them would pass null.
     */
    public static final PeriAnchorsJson_ __INSTANCE = new PeriAnchorsJson_();

    /**
     * Reads the public id directly. It is 0 for an object not yet stored.
     */
    public static final class PeriAnchorsJsonIdGetter implements IdGetter<PeriAnchorsJson> {
        @Override
        public long getId(PeriAnchorsJson object) {
            return object.id;
        }
    }

    /**
     * The values are ordinal 0, property id 1, type long and name "id"; true flags it as the id
     * property, with database name "id".
     */
    public static final Property<PeriAnchorsJson> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Ordinal 1 and property id 2 belong to the JSON array string. The cursor uses this id
     * whenever content is non-null.
     */
    public static final Property<PeriAnchorsJson> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");

    /**
     * Array order follows the ordinals above.
     */
    @SuppressWarnings("unchecked")
    public static final Property<PeriAnchorsJson>[] __ALL_PROPERTIES = new Property[]{
        id,
        content
    };

    public static final Property<PeriAnchorsJson> __ID_PROPERTY = id;

    @Override
    public Property<PeriAnchorsJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<PeriAnchorsJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<PeriAnchorsJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<PeriAnchorsJson> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<PeriAnchorsJson> getEntityClass() {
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
