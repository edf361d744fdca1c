package com.lorsalin.pusa.base.model.user;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Writes a PeriRemoteUserInfo in a single collect call, flagged both first and complete, as all
 * properties besides the id are strings.
 */
public final class PeriRemoteUserInfoCursor extends Cursor<PeriRemoteUserInfo> {
    private static final PeriRemoteUserInfo_.PeriRemoteUserInfoIdGetter ID_GETTER = PeriRemoteUserInfo_.__ID_GETTER;
    private static final int __ID_avatar = PeriRemoteUserInfo_.avatar.id;
    private static final int __ID_uid = PeriRemoteUserInfo_.uid.id;
    private static final int __ID_nickName = PeriRemoteUserInfo_.nickName.id;
    private static final int __ID_avatarFrameId = PeriRemoteUserInfo_.avatarFrameId.id;

    public PeriRemoteUserInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PeriRemoteUserInfo_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PeriRemoteUserInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * A null string gets property id 0 and is stored as absent. The returned id is written back to
     * entity.id.
     */
    @Override
    public final long put(PeriRemoteUserInfo entity) {
        String avatar = entity.getAvatar();
        int __id1 = avatar != null ? __ID_avatar : 0;
        String uid = entity.getUid();
        int __id2 = uid != null ? __ID_uid : 0;
        String nickName = entity.getNickName();
        int __id3 = nickName != null ? __ID_nickName : 0;
        String avatarFrameId = entity.getAvatarFrameId();
        int __id4 = avatarFrameId != null ? __ID_avatarFrameId : 0;
        return entity.id = collect400000(this.cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, avatar, __id2, uid, __id3, nickName, __id4, avatarFrameId);
    }

    public static final class Factory implements CursorFactory<PeriRemoteUserInfo> {
        @Override
        public Cursor<PeriRemoteUserInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PeriRemoteUserInfoCursor(tx, cursor, boxStore);
        }
    }
}
