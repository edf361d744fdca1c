/*
 * Describes the PeriGiftResourceJson entity to ObjectBox: the entity name and id, the id and
 * content properties, and how to build a cursor and read an id. Each getter returns a static field
 * built once when the class loads. PeriGiftResourceJsonCursor takes its id getter and the content
 * property id from here.
 */
package com.lorsalin.pusa.base.model.gift;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity description of PeriGiftResourceJson. The entity id 6 and the property ids must match its
 * define method in app.entry.EntityModelDefs.
 */
public final class PeriGiftResourceJson_ implements EntityInfo<PeriGiftResourceJson> {

    public static final String __DB_NAME = "PeriGiftResourceJson";

    public static final int __ENTITY_ID = 6;

    public static final String __ENTITY_NAME = "PeriGiftResourceJson";

    public static final Class<PeriGiftResourceJson> __ENTITY_CLASS = PeriGiftResourceJson.class;

    public static final CursorFactory<PeriGiftResourceJson> __CURSOR_FACTORY = new PeriGiftResourceJsonCursor.Factory();

    public static final PeriGiftResourceJsonIdGetter __ID_GETTER = new PeriGiftResourceJsonIdGetter();

    /**
     * Declared ahead of id and content because both take it as their owner; Java runs static
     * initializers top to bottom, so placed below them it would still be null there.
     */
    public static final PeriGiftResourceJson_ __INSTANCE = new PeriGiftResourceJson_();

    public static final class PeriGiftResourceJsonIdGetter implements IdGetter<PeriGiftResourceJson> {
        @Override
        public long getId(PeriGiftResourceJson object) {
            return object.id;
        }
    }

    public static final Property<PeriGiftResourceJson> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Property id 2 is what the cursor sends as the id of content when it stores a non-null
     * string; a null string is sent with 0 instead.
     */
    public static final Property<PeriGiftResourceJson> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");

    /**
     * Java cannot create an array of Property<PeriGiftResourceJson>, so a raw array is built and
     * the warning suppressed; it must follow id and content, or its slots would be null.
     */
    @SuppressWarnings("unchecked")
    public static final Property<PeriGiftResourceJson>[] __ALL_PROPERTIES = new Property[]{
        id,
        content
    };

    public static final Property<PeriGiftResourceJson> __ID_PROPERTY = id;

    @Override
    public Property<PeriGiftResourceJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<PeriGiftResourceJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<PeriGiftResourceJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<PeriGiftResourceJson> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<PeriGiftResourceJson> getEntityClass() {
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
