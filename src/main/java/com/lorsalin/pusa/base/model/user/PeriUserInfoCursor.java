/*
 * Turns a PeriUserInfo into property-id and value pairs for the ObjectBox store and hands back the
 * id the store assigns. The property ids are read once from PeriUserInfo_ into the static fields.
 * getId reads entity.id through the id getter of PeriUserInfo_. put sends the values in the order
 * the store needs: the PUT_FLAG_FIRST call opens the record and the PUT_FLAG_COMPLETE call closes
 * it. PeriUserInfo_ hands out Factory as its cursor factory, and Factory builds one of these
 * cursors per transaction.
 */
package com.lorsalin.pusa.base.model.user;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Writes a PeriUserInfo in three collect calls: the four strings (PUT_FLAG_FIRST), four longs, then
 * the remaining numbers (PUT_FLAG_COMPLETE). vipExpiredDate goes in as milliseconds and vipMember
 * as 1 or 0.
 */
public final class PeriUserInfoCursor extends Cursor<PeriUserInfo> {
    /**
     * Each __ID_ constant is the id of the matching PeriUserInfo_ property, for example __ID_uid
     * is 2, and put writes every value under these ids.
     */
    private static final PeriUserInfo_.PeriUserInfoIdGetter ID_GETTER = PeriUserInfo_.__ID_GETTER;
    private static final int __ID_uid = PeriUserInfo_.uid.id;
    private static final int __ID_gender = PeriUserInfo_.gender.id;
    private static final int __ID_age = PeriUserInfo_.age.id;
    private static final int __ID_nickName = PeriUserInfo_.nickName.id;
    private static final int __ID_avatar = PeriUserInfo_.avatar.id;
    private static final int __ID_role = PeriUserInfo_.role.id;
    private static final int __ID_online = PeriUserInfo_.online.id;
    private static final int __ID_balance = PeriUserInfo_.balance.id;
    private static final int __ID_vipMember = PeriUserInfo_.vipMember.id;
    private static final int __ID_country = PeriUserInfo_.country.id;
    private static final int __ID_vipExpiredDate = PeriUserInfo_.vipExpiredDate.id;
    private static final int __ID_avatarFrameId = PeriUserInfo_.avatarFrameId.id;
    private static final int __ID_totalCost = PeriUserInfo_.totalCost.id;

    public PeriUserInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PeriUserInfo_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PeriUserInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * A null value gets property id 0 and is stored as absent; vipMember and totalCost are
     * primitives and always stored. The returned id is written back to entity.id.
     */
    @Override
    public final long put(PeriUserInfo entity) {
        String nickName = entity.getNickName();
        // Example: a null nickName gives __id5 = 0, so the store leaves that property out instead
        // of writing an empty string.
        int __id5 = nickName != null ? __ID_nickName : 0;
        String avatar = entity.getAvatar();
        int __id6 = avatar != null ? __ID_avatar : 0;
        String country = entity.getCountry();
        int __id11 = country != null ? __ID_country : 0;
        String avatarFrameId = entity.getAvatarFrameId();
        int __id13 = avatarFrameId != null ? __ID_avatarFrameId : 0;
        collect400000(this.cursor, 0, PUT_FLAG_FIRST, __id5, nickName, __id6, avatar, __id11, country, __id13, avatarFrameId);

        Long uid = entity.getUid();
        int __id2 = uid != null ? __ID_uid : 0;
        Long balance = entity.getBalance();
        int __id9 = balance != null ? __ID_balance : 0;
        Date vipExpiredDate = entity.getVipExpiredDate();
        int __id12 = vipExpiredDate != null ? __ID_vipExpiredDate : 0;
        // This middle call passes 0 as both key and flags; only the last call passes entity.id. A
        // null uid sends id 0 with value 0, so that 0 is never stored, while totalCost always goes
        // in under its real id.
        collect004000(this.cursor, 0, 0, __id2, __id2 != 0 ? uid : 0, __id9, __id9 != 0 ? balance : 0, __id12, __id12 != 0 ? vipExpiredDate.getTime() : 0, __ID_totalCost, entity.getTotalCost());

        Integer online = entity.getOnline();
        int __id8 = online != null ? __ID_online : 0;
        Integer gender = entity.getGender();
        int __id3 = gender != null ? __ID_gender : 0;
        Integer age = entity.getAge();
        int __id4 = age != null ? __ID_age : 0;
        Integer role = entity.getRole();
        int __id7 = role != null ? __ID_role : 0;
        // Slots this call does not use take id 0. online goes in a long slot, and gender, age and
        // role go in int slots. An entity with id 0 is new, so the store picks an id for it.
        // Assigning the result to entity.id makes a later put of the same object overwrite the
        // record instead of inserting a second one.
        return entity.id = collect313311(this.cursor, entity.id, PUT_FLAG_COMPLETE, 0, null, 0, null, 0, null, 0, null, __id8, __id8 != 0 ? online : 0, __ID_vipMember, entity.getVipMember() ? 1 : 0, 0, 0, __id3, __id3 != 0 ? gender : 0, __id4, __id4 != 0 ? age : 0, __id7, __id7 != 0 ? role : 0, 0, 0, 0, 0);
    }

    public static final class Factory implements CursorFactory<PeriUserInfo> {
        @Override
        public Cursor<PeriUserInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PeriUserInfoCursor(tx, cursor, boxStore);
        }
    }
}
