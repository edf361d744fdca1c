/*
 * Describes PeriUserInfo to the ObjectBox store: its names, its entity id, the fourteen properties
 * with their types, which property is the id, and how to read an object's id and make a cursor.
 * Each EntityInfo getter only returns a static field. PeriUserInfoCursor reads its property ids
 * and its id getter from here, so the two classes must change together.
 */
package com.lorsalin.pusa.base.model.user;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Entity description of PeriUserInfo. The entity id 5 and the property ids must match its define
 * method in app.entry.EntityModelDefs.
 */
public final class PeriUserInfo_ implements EntityInfo<PeriUserInfo> {

    public static final String __DB_NAME = "PeriUserInfo";

    public static final int __ENTITY_ID = 5;

    public static final String __ENTITY_NAME = "PeriUserInfo";

    public static final Class<PeriUserInfo> __ENTITY_CLASS = PeriUserInfo.class;

    public static final CursorFactory<PeriUserInfo> __CURSOR_FACTORY = new PeriUserInfoCursor.Factory();

    public static final PeriUserInfoIdGetter __ID_GETTER = new PeriUserInfoIdGetter();

    /**
     * Must stay above the Property fields. Static fields initialise in text order, and each
     * Property takes __INSTANCE, which would still be null if this line moved below them.
     */
    public static final PeriUserInfo_ __INSTANCE = new PeriUserInfo_();

    public static final class PeriUserInfoIdGetter implements IdGetter<PeriUserInfo> {
        @Override
        public long getId(PeriUserInfo object) {
            return object.id;
        }
    }

    /**
     * The arguments are the position in __ALL_PROPERTIES, the property id, the Java type and the
     * name; for id they are followed by the id flag and the database name. id sits at position 0
     * with property id 1, and each later property keeps id = position + 1, up to totalCost at 13
     * and 14.
     */
    public static final Property<PeriUserInfo> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<PeriUserInfo> uid = new Property<>(__INSTANCE, 1, 2, Long.class, "uid");
    public static final Property<PeriUserInfo> gender = new Property<>(__INSTANCE, 2, 3, Integer.class, "gender");
    public static final Property<PeriUserInfo> age = new Property<>(__INSTANCE, 3, 4, Integer.class, "age");
    public static final Property<PeriUserInfo> nickName = new Property<>(__INSTANCE, 4, 5, String.class, "nickName");
    public static final Property<PeriUserInfo> avatar = new Property<>(__INSTANCE, 5, 6, String.class, "avatar");
    public static final Property<PeriUserInfo> role = new Property<>(__INSTANCE, 6, 7, Integer.class, "role");
    public static final Property<PeriUserInfo> online = new Property<>(__INSTANCE, 7, 8, Integer.class, "online");
    public static final Property<PeriUserInfo> balance = new Property<>(__INSTANCE, 8, 9, Long.class, "balance");
    public static final Property<PeriUserInfo> vipMember = new Property<>(__INSTANCE, 9, 10, boolean.class, "vipMember");
    public static final Property<PeriUserInfo> country = new Property<>(__INSTANCE, 10, 11, String.class, "country");
    public static final Property<PeriUserInfo> vipExpiredDate = new Property<>(__INSTANCE, 11, 12, Date.class, "vipExpiredDate");
    public static final Property<PeriUserInfo> avatarFrameId = new Property<>(__INSTANCE, 12, 13, String.class, "avatarFrameId");
    public static final Property<PeriUserInfo> totalCost = new Property<>(__INSTANCE, 13, 14, long.class, "totalCost");

    /**
     * The order must follow the first Property argument, so element i is the property at position
     * i.
     */
    @SuppressWarnings("unchecked")
    public static final Property<PeriUserInfo>[] __ALL_PROPERTIES = new Property[]{
        id,
        uid,
        gender,
        age,
        nickName,
        avatar,
        role,
        online,
        balance,
        vipMember,
        country,
        vipExpiredDate,
        avatarFrameId,
        totalCost
    };

    /**
     * Must come after id is assigned, for the same text-order reason as __INSTANCE.
     */
    public static final Property<PeriUserInfo> __ID_PROPERTY = id;

    @Override
    public Property<PeriUserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<PeriUserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<PeriUserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<PeriUserInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<PeriUserInfo> getEntityClass() {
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
