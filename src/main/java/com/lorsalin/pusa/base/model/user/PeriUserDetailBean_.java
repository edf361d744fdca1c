/*
 * Describes the PeriUserDetailBean entity to ObjectBox: its database and entity names, entity id
 * 2, the class, its id getter, its cursor factory and each stored property. Each Property pairs an
 * ordinal with a property id and a type, and __ALL_PROPERTIES lists them in ordinal order from 0
 * through 11. PeriUserDetailBeanCursor reads its property ids from these constants. The interface
 * methods only return the static values.
 */
package com.lorsalin.pusa.base.model.user;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * CAUTION: Generated code; changes overwritten during compilation.
 */
public final class PeriUserDetailBean_ implements EntityInfo<PeriUserDetailBean> {
    
    public static final String __DB_NAME = "PeriUserDetailBean";
    
    public static final int __ENTITY_ID = 2;
    
    public static final String __ENTITY_NAME = "PeriUserDetailBean";
    
    public static final Class<PeriUserDetailBean> __ENTITY_CLASS = PeriUserDetailBean.class;
    
    public static final CursorFactory<PeriUserDetailBean> __CURSOR_FACTORY = new PeriUserDetailBeanCursor.Factory();
    
    public static final PeriUserDetailBeanIdGetter __ID_GETTER = new PeriUserDetailBeanIdGetter();
    
    /**
     * Declared before the Property fields because static fields are initialized in textual order;
     * if it came after them, each Property would receive a null __INSTANCE.
     */
    public static final PeriUserDetailBean_ __INSTANCE = new PeriUserDetailBean_();
    
    public static final class PeriUserDetailBeanIdGetter implements IdGetter<PeriUserDetailBean> {
        @Override
        public long getId(PeriUserDetailBean object) {
            // Reads the public id field directly, which is why that field is not private.
            return object.id;
        }
    }
    
    /**
     * The arguments are the owning entity, ordinal, property id, type and name, followed for id by
     * the primary-key flag true and its database name; uid, for example, has ordinal 1 and id 2.
     */
    public static final Property<PeriUserDetailBean> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<PeriUserDetailBean> uid = new Property<>(__INSTANCE, 1, 2, Long.class, "uid");
    public static final Property<PeriUserDetailBean> nickName = new Property<>(__INSTANCE, 2, 3, String.class, "nickName");
    public static final Property<PeriUserDetailBean> age = new Property<>(__INSTANCE, 3, 4, Integer.class, "age");
    public static final Property<PeriUserDetailBean> gender = new Property<>(__INSTANCE, 4, 5, Integer.class, "gender");
    public static final Property<PeriUserDetailBean> intro = new Property<>(__INSTANCE, 5, 6, String.class, "intro");
    public static final Property<PeriUserDetailBean> avatarFrameId = new Property<>(__INSTANCE, 6, 7, String.class, "avatarFrameId");
    public static final Property<PeriUserDetailBean> online = new Property<>(__INSTANCE, 7, 8, Integer.class, "online");
    public static final Property<PeriUserDetailBean> countryCode = new Property<>(__INSTANCE, 8, 9, String.class, "countryCode");
    public static final Property<PeriUserDetailBean> followed = new Property<>(__INSTANCE, 9, 10, Integer.class, "followed");
    public static final Property<PeriUserDetailBean> fansNumber = new Property<>(__INSTANCE, 10, 11, Long.class, "fansNumber");
    public static final Property<PeriUserDetailBean> countryIcon = new Property<>(__INSTANCE, 11, 12, String.class, "countryIcon");
    
    /**
     * The order follows the ordinals, so position i holds the property with ordinal i; the
     * entity's List fields have no entry, so only these twelve values are stored.
     */
    @SuppressWarnings("unchecked")
    public static final Property<PeriUserDetailBean>[] __ALL_PROPERTIES = new Property[]{
        id,
        uid,
        nickName,
        age,
        gender,
        intro,
        avatarFrameId,
        online,
        countryCode,
        followed,
        fansNumber,
        countryIcon
    };
    
    /**
     * The id property is exposed here again as the primary key that getIdProperty returns.
     */
    public static final Property<PeriUserDetailBean> __ID_PROPERTY = id;
    
    @Override
    public Property<PeriUserDetailBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }
    public Property<PeriUserDetailBean> getIdProperty() {
        return __ID_PROPERTY;
    }
    @Override
    public CursorFactory<PeriUserDetailBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
    @Override
    public IdGetter<PeriUserDetailBean> getIdGetter() {
        return __ID_GETTER;
    }
    
    
    @Override
    public String getDbName() {
        return __DB_NAME;
    }
    @Override
    public Class<PeriUserDetailBean> getEntityClass() {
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
