/*
 * Describes the PeriBannersJson entity to ObjectBox under entity id 1, with a name, a cursor
 * factory, an id getter and the two properties. Its getters return fixed static fields.
 * PeriBannersJsonCursor reads its id getter and the content property id from this class.
 */
package com.lorsalin.pusa.base.model.home;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity description of PeriBannersJson. The entity id 1 and the property ids must match its
 * define method in app.entry.EntityModelDefs.
 */
public final class PeriBannersJson_ implements EntityInfo<PeriBannersJson> {

    public static final String __DB_NAME = "PeriBannersJson";

    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "PeriBannersJson";

    public static final Class<PeriBannersJson> __ENTITY_CLASS = PeriBannersJson.class;

    public static final CursorFactory<PeriBannersJson> __CURSOR_FACTORY = new PeriBannersJsonCursor.Factory();

    public static final PeriBannersJsonIdGetter __ID_GETTER = new PeriBannersJsonIdGetter();

    /**
     * Created before the properties that name it as owner, since static fields are initialised in
     * declaration order.
     */
    public static final PeriBannersJson_ __INSTANCE = new PeriBannersJson_();

    public static final class PeriBannersJsonIdGetter implements IdGetter<PeriBannersJson> {
        @Override
        public long getId(PeriBannersJson object) {
            return object.id;
        }
    }

    /**
     * The id property is flagged as the id by the true argument, with ordinal 0 and property id 1;
     * __ID_PROPERTY and __ALL_PROPERTIES refer to this same object, so they must be declared after
     * it.
     */
    public static final Property<PeriBannersJson> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<PeriBannersJson> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");

    @SuppressWarnings("unchecked")
    public static final Property<PeriBannersJson>[] __ALL_PROPERTIES = new Property[]{
        id,
        content
    };

    public static final Property<PeriBannersJson> __ID_PROPERTY = id;

    @Override
    public Property<PeriBannersJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<PeriBannersJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<PeriBannersJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<PeriBannersJson> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Gives the name the store keeps the entity under, which here equals the entity name.
     */
    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<PeriBannersJson> getEntityClass() {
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
