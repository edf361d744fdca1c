/*
 * ObjectBox cursor that writes PeriBasicData objects into the store. put reads each getter and
 * pairs every non-null value with its property id from PeriBasicDataInfo. It passes them to the
 * native side in five collect calls: four calls of four strings each, then a final call with the
 * Long serverTime and the int videoSizeLevel, which also returns the row id. CursorFactory lets
 * the store create this cursor inside a transaction. getId reads an entity's id through the shared
 * id getter.
 */
package com.lorsalin.pusa.base;

import app.entry.PeriBasicDataInfo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * 数据库读写
 */
public final class PeriBasicDataCursor extends Cursor<PeriBasicData> {
    public final static PeriBasicDataInfo.IdGetter ENTITY_INFO = PeriBasicDataInfo.idGetterInstance;

    /**
     * Property ids taken from the entity info. put passes each one next to its value so the native
     * side knows which column the value fills.
     */
    public final static int SERVER_TIME_COLUMN = PeriBasicDataInfo.serverTimeProperty.id;
    public final static int VERSION_NAME_COLUMN = PeriBasicDataInfo.versionNameProperty.id;
    public final static int OSS_ENDPOINT_COLUMN = PeriBasicDataInfo.ossEndpointProperty.id;
    public final static int OSS_BUCKET_NAME_COLUMN = PeriBasicDataInfo.ossBucketNameProperty.id;
    public final static int IMAGE_DOMAIN_COLUMN = PeriBasicDataInfo.imageDomainProperty.id;
    public final static int AGORA_APP_ID_COLUMN = PeriBasicDataInfo.agoraAppIdProperty.id;
    public final static int AGORA_RTM_TOKEN_COLUMN = PeriBasicDataInfo.agoraRtmTokenProperty.id;
    public final static int RONG_CLOUD_TOKEN_COLUMN = PeriBasicDataInfo.rongCloudTokenProperty.id;
    public final static int AF_APP_ID_COLUMN = PeriBasicDataInfo.afAppIdProperty.id;
    public final static int RONG_APP_KEY_COLUMN = PeriBasicDataInfo.rongAppKeyProperty.id;
    public final static int ADJUST_APP_ID_COLUMN = PeriBasicDataInfo.adjustAppIdProperty.id;
    public final static int DONT_DISTURB_MODE_COLUMN = PeriBasicDataInfo.dontDisturbModeProperty.id;

    public final static int WHATSAPP_IN_COLUMN = PeriBasicDataInfo.whatsAppInProperty.id;
    public final static int WHATSAPP_ID_COLUMN = PeriBasicDataInfo.whatsAppIdProperty.id;
    public final static int WHATSAPP_AR_COLUMN = PeriBasicDataInfo.whatsAppArProperty.id;
    public final static int WHATSAPP_TR_COLUMN = PeriBasicDataInfo.whatsAppTrProperty.id;
    public final static int WHATSAPP_ALL_COLUMN = PeriBasicDataInfo.whatsAppAllProperty.id;
    public final static int VIDEO_SIZE_LEVEL_COLUMN = PeriBasicDataInfo.videoSizeLevelProperty.id;

    /**
     * The store calls this with the open transaction and the native cursor handle.
     */
    public static final class CursorFactory implements io.objectbox.internal.CursorFactory<PeriBasicData> {
        @Override
        public Cursor<PeriBasicData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PeriBasicDataCursor(tx, cursor, boxStore);
        }
    }

    public PeriBasicDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PeriBasicDataInfo.INSTANCE, boxStore);
    }

    @Override
    public final long getId(PeriBasicData entity) {
        // Delegates to the id getter, which returns the entity's id field.
        return ENTITY_INFO.getId(entity);
    }

    @Override
    public final long put(PeriBasicData entity) {
        String versionName = entity.getVersionName();
        // A null value gets 0 in place of its column id, which tells collect to skip that slot, so
        // a null field is not written.
        int __id1 = versionName != null ? VERSION_NAME_COLUMN : 0;
        String ossEndpoint = entity.getOssEndpoint();
        int __id2 = ossEndpoint != null ? OSS_ENDPOINT_COLUMN : 0;
        String ossBucketName = entity.getOssBucketName();
        int __id3 = ossBucketName != null ? OSS_BUCKET_NAME_COLUMN : 0;
        String imageDomain = entity.getImageDomain();
        int __id4 = imageDomain != null ? IMAGE_DOMAIN_COLUMN : 0;
        // First of the five collect calls. PUT_FLAG_FIRST marks the start of one put, and the 0 id
        // argument leaves the id to the final call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, versionName, __id2, ossEndpoint, __id3, ossBucketName, __id4, imageDomain);

        String agoraAppId = entity.getAgoraAppId();
        int __id5 = agoraAppId != null ? AGORA_APP_ID_COLUMN : 0;
        String agoraRtmToken = entity.getAgoraRtmToken();
        int __id6 = agoraRtmToken != null ? AGORA_RTM_TOKEN_COLUMN : 0;
        String rongCloudToken = entity.getRongCloudToken();
        int __id7 = rongCloudToken != null ? RONG_CLOUD_TOKEN_COLUMN : 0;
        String afAppId = entity.getAfAppId();
        int __id8 = afAppId != null ? AF_APP_ID_COLUMN : 0;
        // The middle calls pass flag 0, which continues the same put.
        collect400000(cursor, 0, 0,
                __id5, agoraAppId, __id6, agoraRtmToken, __id7, rongCloudToken, __id8, afAppId);

        String rongAppKey = entity.getRongAppKey();
        int __id9 = rongAppKey != null ? RONG_APP_KEY_COLUMN : 0;
        String adjustAppId = entity.getAdjustAppId();
        int __id10 = adjustAppId != null ? ADJUST_APP_ID_COLUMN : 0;
        String dontDisturbMode = entity.getDontDisturbMode();
        int __id11 = dontDisturbMode != null ? DONT_DISTURB_MODE_COLUMN : 0;
        String whatsAppIn = entity.getWhatsAppIn();
        int __id12 = whatsAppIn != null ? WHATSAPP_IN_COLUMN : 0;
        collect400000(cursor, 0, 0,
                __id9, rongAppKey, __id10, adjustAppId, __id11, dontDisturbMode, __id12, whatsAppIn);

        String whatsAppId = entity.getWhatsAppId();
        int __id13 = whatsAppId != null ? WHATSAPP_ID_COLUMN : 0;
        String whatsAppAr = entity.getWhatsAppAr();
        int __id14 = whatsAppAr != null ? WHATSAPP_AR_COLUMN : 0;
        String whatsAppTr = entity.getWhatsAppTr();
        int __id15 = whatsAppTr != null ? WHATSAPP_TR_COLUMN : 0;
        String whatsAppAll = entity.getWhatsAppAll();
        int __id16 = whatsAppAll != null ? WHATSAPP_ALL_COLUMN : 0;
        collect400000(cursor, 0, 0,
                __id13, whatsAppId, __id14, whatsAppAr, __id15, whatsAppTr, __id16, whatsAppAll);

        Long serverTime = entity.getServerTime();
        // Example: a null serverTime gives __id17 = 0 and a value of 0, so that column is left
        // unwritten.
        int __id17 = serverTime != null ? SERVER_TIME_COLUMN : 0;
        int videoSizeLevel = entity.getVideoSizeLevel();
        // videoSizeLevel is an int with no null state, so its column id is always passed.
        int __id18 = VIDEO_SIZE_LEVEL_COLUMN;
        // PUT_FLAG_COMPLETE ends the put and supplies entity.id. The store returns the id it used,
        // which is a new one when entity.id is 0.
        long __assignedId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id17, __id17 != 0 ? serverTime : 0, __id18, videoSizeLevel, 0, 0, 0, 0);
        // Writing the id back makes a second put of the same object update this row instead of
        // inserting another.
        entity.id = __assignedId;
        return __assignedId;
    }
}
