package com.lorsalin.pusa.base.model.user;

import h.a.c;
import h.a.h_2;
import h.a.k.a;
import h.a.k.b;

/**
 * CAUTION: Generated code; changes overwritten during compilation.
 */
public final class PeriUserDetailBean_ implements c<PeriUserDetailBean> {
    
    public static final String __DB_NAME = "PeriUserDetailBean";
    
    public static final int __ENTITY_ID = 2;
    
    public static final String __ENTITY_NAME = "PeriUserDetailBean";
    
    public static final Class<PeriUserDetailBean> __ENTITY_CLASS = PeriUserDetailBean.class;
    
    public static final a<PeriUserDetailBean> __CURSOR_FACTORY = new PeriUserDetailBeanCursor.Factory();
    
    public static final PeriUserDetailBeanIdGetter __ID_GETTER = new PeriUserDetailBeanIdGetter();
    
    /**
     * Declared ahead of the property fields, whose constructors receive it, so it already exists
     * when they are built.
     */
    public static final PeriUserDetailBean_ __INSTANCE = new PeriUserDetailBean_();
    
    /**
     * Reads the public id field directly, so a fresh object reports 0 unless its id was set by
     * hand or by put.
     */
    public static final class PeriUserDetailBeanIdGetter implements b<PeriUserDetailBean> {
        @Override
        public long getId(PeriUserDetailBean object) {
            return object.id;
        }
    }
    
    /**
     * The second argument counts 0 to 11 in the order of __ALL_PROPERTIES. Only id carries the
     * extra true flag, and it also serves as __ID_PROPERTY.
     */
    public static final h_2<PeriUserDetailBean> id = new h_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final h_2<PeriUserDetailBean> uid = new h_2<>(__INSTANCE, 1, 2, Long.class, "uid");
    public static final h_2<PeriUserDetailBean> nickName = new h_2<>(__INSTANCE, 2, 3, String.class, "nickName");
    public static final h_2<PeriUserDetailBean> age = new h_2<>(__INSTANCE, 3, 4, Integer.class, "age");
    public static final h_2<PeriUserDetailBean> gender = new h_2<>(__INSTANCE, 4, 5, Integer.class, "gender");
    public static final h_2<PeriUserDetailBean> intro = new h_2<>(__INSTANCE, 5, 6, String.class, "intro");
    public static final h_2<PeriUserDetailBean> avatarFrameId = new h_2<>(__INSTANCE, 6, 7, String.class, "avatarFrameId");
    public static final h_2<PeriUserDetailBean> online = new h_2<>(__INSTANCE, 7, 8, Integer.class, "online");
    public static final h_2<PeriUserDetailBean> countryCode = new h_2<>(__INSTANCE, 8, 9, String.class, "countryCode");
    public static final h_2<PeriUserDetailBean> followed = new h_2<>(__INSTANCE, 9, 10, Integer.class, "followed");
    public static final h_2<PeriUserDetailBean> fansNumber = new h_2<>(__INSTANCE, 10, 11, Long.class, "fansNumber");
    public static final h_2<PeriUserDetailBean> countryIcon = new h_2<>(__INSTANCE, 11, 12, String.class, "countryIcon");
    
    /**
     * getAllProperties returns this same static array, so a caller that modifies it changes it for
     * every other caller.
     */
    @SuppressWarnings("unchecked")
    public static final h_2<PeriUserDetailBean>[] __ALL_PROPERTIES = new h_2[]{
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
    
    public static final h_2<PeriUserDetailBean> __ID_PROPERTY = id;
    
    @Override
    public h_2<PeriUserDetailBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }
    public h_2<PeriUserDetailBean> getIdProperty() {
        return __ID_PROPERTY;
    }
    @Override
    public a<PeriUserDetailBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
    @Override
    public b<PeriUserDetailBean> getIdGetter() {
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
