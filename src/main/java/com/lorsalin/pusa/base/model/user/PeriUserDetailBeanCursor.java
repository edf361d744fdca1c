/*
 * Writes PeriUserDetailBean objects to ObjectBox using the property ids cached from
 * PeriUserDetailBean_. put reads each stored field through its getter and passes the values to the
 * native store in two collect calls: the first opens the record and the second completes it and
 * returns its id. getId reads the id through the shared id getter. Factory lets the store build a
 * cursor for a given transaction.
 */
package com.lorsalin.pusa.base.model.user;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * CAUTION: Generated code; changes overwritten during compilation.
 */
public final class PeriUserDetailBeanCursor extends Cursor<PeriUserDetailBean> {
    /**
     * Property ids are copied once into static fields; for example, __ID_uid is 2 and
     * __ID_countryIcon is 12, matching the Property definitions.
     */
    private static final PeriUserDetailBean_.PeriUserDetailBeanIdGetter ID_GETTER = PeriUserDetailBean_.__ID_GETTER;
    private static final int __ID_uid = PeriUserDetailBean_.uid.id;
    private static final int __ID_nickName = PeriUserDetailBean_.nickName.id;
    private static final int __ID_age = PeriUserDetailBean_.age.id;
    private static final int __ID_gender = PeriUserDetailBean_.gender.id;
    private static final int __ID_intro = PeriUserDetailBean_.intro.id;
    private static final int __ID_avatarFrameId = PeriUserDetailBean_.avatarFrameId.id;
    private static final int __ID_online = PeriUserDetailBean_.online.id;
    private static final int __ID_countryCode = PeriUserDetailBean_.countryCode.id;
    private static final int __ID_followed = PeriUserDetailBean_.followed.id;
    private static final int __ID_fansNumber = PeriUserDetailBean_.fansNumber.id;
    private static final int __ID_countryIcon = PeriUserDetailBean_.countryIcon.id;

    public PeriUserDetailBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PeriUserDetailBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PeriUserDetailBean entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(PeriUserDetailBean entity) {
        String nickName = entity.getNickName();
        // A property id of 0 marks an unused slot, so a null string is left out of the record
        // rather than stored; a null nickName, for example, gives __id2 = 0.
        int __id2 = nickName != null ? __ID_nickName : 0;
        String intro = entity.getIntro();
        int __id3 = intro != null ? __ID_intro : 0;
        String avatarFrameId = entity.getAvatarFrameId();
        int __id4 = avatarFrameId != null ? __ID_avatarFrameId : 0;
        String countryCode = entity.getCountryCode();
        int __id5 = countryCode != null ? __ID_countryCode : 0;
        
        // PUT_FLAG_FIRST starts the record with up to four string values; the remaining values
        // must follow in the completing call below.
        collect400000(this.cursor, 0, PUT_FLAG_FIRST, __id2, nickName, __id3, intro, __id4, avatarFrameId, __id5, countryCode);
        
        String countryIcon = entity.getCountryIcon();
        int __id11 = countryIcon != null ? __ID_countryIcon : 0;
        Long uid = entity.getUid();
        int __id1 = uid != null ? __ID_uid : 0;
        Long fansNumber = entity.getFansNumber();
        int __id10 = fansNumber != null ? __ID_fansNumber : 0;
        Integer age = entity.getAge();
        int __id3_ = age != null ? __ID_age : 0;
        Integer gender = entity.getGender();
        int __id4_ = gender != null ? __ID_gender : 0;
        Integer online = entity.getOnline();
        int __id7 = online != null ? __ID_online : 0;
        Integer followed = entity.getFollowed();
        int __id9 = followed != null ? __ID_followed : 0;
        
        // Each boxed number is unboxed only when its id is non-zero, so a null age passes 0 and no
        // NullPointerException is thrown. The 0 and null pairs fill unused slots. The id returned
        // for the record is stored in entity.id and then returned.
        return entity.id = collect313311(this.cursor, entity.id, PUT_FLAG_COMPLETE, __id11, countryIcon, 0, null, 0, null, 0, null, __id1, __id1 != 0 ? uid : 0, __id10, __id10 != 0 ? fansNumber : 0, __id3_, __id3_ != 0 ? age : 0, __id4_, __id4_ != 0 ? gender : 0, __id7, __id7 != 0 ? online : 0, __id9, __id9 != 0 ? followed : 0, 0, 0, 0, 0);
    }

    /**
     * Instances are handed out through PeriUserDetailBean_.__CURSOR_FACTORY, and each call creates
     * a new cursor bound to the given transaction and native cursor handle.
     */
    public static final class Factory implements CursorFactory<PeriUserDetailBean> {
        @Override
        public Cursor<PeriUserDetailBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PeriUserDetailBeanCursor(tx, cursor, boxStore);
        }
    }
}
