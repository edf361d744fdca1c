/*
 * Describes PeriRemoteUserInfo to ObjectBox with static constants: names, entity id 4, class,
 * cursor factory, id getter, and one Property for the id and for each of the four strings. The
 * EntityInfo methods return only these constants. PeriRemoteUserInfoCursor copies the four string
 * property ids from here and sends them with every put, so ids changed here must change in the
 * model definition too.
 */
package com.lorsalin.pusa.base.model.user;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity description of PeriRemoteUserInfo. The entity id 4 and the property ids must match its
 * define method in app.entry.EntityModelDefs.
 */
public final class PeriRemoteUserInfo_ implements EntityInfo<PeriRemoteUserInfo> {

    public static final String __DB_NAME = "PeriRemoteUserInfo";

    public static final int __ENTITY_ID = 4;

    public static final String __ENTITY_NAME = "PeriRemoteUserInfo";

    public static final Class<PeriRemoteUserInfo> __ENTITY_CLASS = PeriRemoteUserInfo.class;

    public static final CursorFactory<PeriRemoteUserInfo> __CURSOR_FACTORY = new PeriRemoteUserInfoCursor.Factory();

    public static final PeriRemoteUserInfoIdGetter __ID_GETTER = new PeriRemoteUserInfoIdGetter();

    /**
     * Static fields initialize in textual order, and every Property below takes this instance. It
     * has to be set before them or they would get null.
     */
    public static final PeriRemoteUserInfo_ __INSTANCE = new PeriRemoteUserInfo_();

    /**
     * Reads the public id field without change. An unsaved object gives 0, which ObjectBox takes
     * as new.
     */
    public static final class PeriRemoteUserInfoIdGetter implements IdGetter<PeriRemoteUserInfo> {
        @Override
        public long getId(PeriRemoteUserInfo object) {
            return object.id;
        }
    }

    /**
     * The arguments are the ordinal, the property id, the type and the name. Only this one passes
     * true and a database name, marking it the id property.
     */
    public static final Property<PeriRemoteUserInfo> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<PeriRemoteUserInfo> avatar = new Property<>(__INSTANCE, 1, 2, String.class, "avatar");
    /**
     * Here ordinal 2 and property id 3 follow the pattern of id being ordinal plus one, which
     * holds for every property of this entity.
     */
    public static final Property<PeriRemoteUserInfo> uid = new Property<>(__INSTANCE, 2, 3, String.class, "uid");
    public static final Property<PeriRemoteUserInfo> nickName = new Property<>(__INSTANCE, 3, 4, String.class, "nickName");
    public static final Property<PeriRemoteUserInfo> avatarFrameId = new Property<>(__INSTANCE, 4, 5, String.class, "avatarFrameId");

    /**
     * Listed in ordinal order, 0 to 4.
     */
    @SuppressWarnings("unchecked")
    public static final Property<PeriRemoteUserInfo>[] __ALL_PROPERTIES = new Property[]{
        id,
        avatar,
        uid,
        nickName,
        avatarFrameId
    };

    public static final Property<PeriRemoteUserInfo> __ID_PROPERTY = id;

    @Override
    public Property<PeriRemoteUserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<PeriRemoteUserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<PeriRemoteUserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<PeriRemoteUserInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<PeriRemoteUserInfo> getEntityClass() {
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
