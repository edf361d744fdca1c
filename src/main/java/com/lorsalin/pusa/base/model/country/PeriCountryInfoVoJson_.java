/*
 * Describes the PeriCountryInfoVoJson entity to ObjectBox: its name, its numeric id, its two
 * properties, its cursor factory and its id getter. Each getter below hands back a static field,
 * so every call sees the same objects. PeriCountryInfoVoJsonCursor reads __ID_GETTER and the id of
 * content from this class when it writes a row.
 */
package com.lorsalin.pusa.base.model.country;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity description of PeriCountryInfoVoJson. The entity id 8 and the property ids must match its
 * define method in app.entry.EntityModelDefs.
 */
public final class PeriCountryInfoVoJson_ implements EntityInfo<PeriCountryInfoVoJson> {

    public static final String __DB_NAME = "PeriCountryInfoVoJson";

    public static final int __ENTITY_ID = 8;

    public static final String __ENTITY_NAME = "PeriCountryInfoVoJson";

    public static final Class<PeriCountryInfoVoJson> __ENTITY_CLASS = PeriCountryInfoVoJson.class;

    public static final CursorFactory<PeriCountryInfoVoJson> __CURSOR_FACTORY = new PeriCountryInfoVoJsonCursor.Factory();

    public static final PeriCountryInfoVoJsonIdGetter __ID_GETTER = new PeriCountryInfoVoJsonIdGetter();

    /**
     * Must be set before id and content below, which pass it to their constructors; static fields
     * run in source order, so moving it lower would leave them holding null.
     */
    public static final PeriCountryInfoVoJson_ __INSTANCE = new PeriCountryInfoVoJson_();

    public static final class PeriCountryInfoVoJsonIdGetter implements IdGetter<PeriCountryInfoVoJson> {
        @Override
        public long getId(PeriCountryInfoVoJson object) {
            return object.id;
        }
    }

    /**
     * The arguments are ordinal, property id, type, name, id flag and db name: id has ordinal 0
     * and property id 1, and content has ordinal 1 and property id 2, which the cursor passes to
     * collect400000 for a non-null string.
     */
    public static final Property<PeriCountryInfoVoJson> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<PeriCountryInfoVoJson> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");

    @SuppressWarnings("unchecked")
    public static final Property<PeriCountryInfoVoJson>[] __ALL_PROPERTIES = new Property[]{
        id,
        content
    };

    public static final Property<PeriCountryInfoVoJson> __ID_PROPERTY = id;

    @Override
    public Property<PeriCountryInfoVoJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<PeriCountryInfoVoJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<PeriCountryInfoVoJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<PeriCountryInfoVoJson> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<PeriCountryInfoVoJson> getEntityClass() {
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
