package app.entry;

import com.lorsalin.pusa.base.PeriBasicData;
import com.lorsalin.pusa.base.PeriBasicDataCursor;

/**
 * Property table for PeriBasicData. The entity id, names and property numbers must match
 * defineBasicDataEntity in EntityModelDefs.
 */
public final class PeriBasicDataInfo implements h.a.c<PeriBasicData> {

    public static final Class<PeriBasicData> entityClass = PeriBasicData.class;
    public static final h.a.k.a<PeriBasicData> cursorFactory = new PeriBasicDataCursor.CursorFactory();

    public static final class IdGetter implements h.a.k.b<PeriBasicData> {
        @Override
        public long getId(PeriBasicData entity) {
            // Reads the field directly, so a null entity throws NullPointerException.
            return entity.id;
        }
    }

    public static final IdGetter idGetterInstance = new IdGetter();

    public static final PeriBasicDataInfo INSTANCE = new PeriBasicDataInfo();

    /**
     * The second argument is the position in allProperties (0..18). The third is the property
     * number given to d in defineBasicDataEntity. Only id passes true.
     */
    public static final h.a.h_2<PeriBasicData> idProperty = new h.a.h_2<>(INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final h.a.h_2<PeriBasicData> serverTimeProperty = new h.a.h_2<>(INSTANCE, 1, 2, Long.class, "serverTime");
    public static final h.a.h_2<PeriBasicData> versionNameProperty = new h.a.h_2<>(INSTANCE, 2, 3, String.class, "versionName");
    public static final h.a.h_2<PeriBasicData> ossEndpointProperty = new h.a.h_2<>(INSTANCE, 3, 4, String.class, "ossEndpoint");
    public static final h.a.h_2<PeriBasicData> ossBucketNameProperty = new h.a.h_2<>(INSTANCE, 4, 5, String.class, "ossBucketName");
    public static final h.a.h_2<PeriBasicData> imageDomainProperty = new h.a.h_2<>(INSTANCE, 5, 6, String.class, "imageDomain");
    public static final h.a.h_2<PeriBasicData> agoraAppIdProperty = new h.a.h_2<>(INSTANCE, 6, 7, String.class, "agoraAppId");
    public static final h.a.h_2<PeriBasicData> agoraRtmTokenProperty = new h.a.h_2<>(INSTANCE, 7, 8, String.class, "agoraRtmToken");
    public static final h.a.h_2<PeriBasicData> rongCloudTokenProperty = new h.a.h_2<>(INSTANCE, 8, 9, String.class, "rongCloudToken");
    public static final h.a.h_2<PeriBasicData> afAppIdProperty = new h.a.h_2<>(INSTANCE, 9, 10, String.class, "afAppId");
    public static final h.a.h_2<PeriBasicData> rongAppKeyProperty = new h.a.h_2<>(INSTANCE, 10, 11, String.class, "rongAppKey");
    /**
     * Position 11 but property number 18, matching adjustAppId's d(18, ...).
     */
    public static final h.a.h_2<PeriBasicData> adjustAppIdProperty = new h.a.h_2<>(INSTANCE, 11, 18, String.class, "adjustAppId");
    public static final h.a.h_2<PeriBasicData> dontDisturbModeProperty = new h.a.h_2<>(INSTANCE, 12, 12, String.class, "dontDisturbMode");
    public static final h.a.h_2<PeriBasicData> whatsAppInProperty = new h.a.h_2<>(INSTANCE, 13, 13, String.class, "whatsAppIn");
    public static final h.a.h_2<PeriBasicData> whatsAppIdProperty = new h.a.h_2<>(INSTANCE, 14, 14, String.class, "whatsAppId");
    public static final h.a.h_2<PeriBasicData> whatsAppArProperty = new h.a.h_2<>(INSTANCE, 15, 15, String.class, "whatsAppAr");
    public static final h.a.h_2<PeriBasicData> whatsAppTrProperty = new h.a.h_2<>(INSTANCE, 16, 16, String.class, "whatsAppTr");
    public static final h.a.h_2<PeriBasicData> whatsAppAllProperty = new h.a.h_2<>(INSTANCE, 17, 17, String.class, "whatsAppAll");
    /**
     * 19 is the highest property number, the same one defineBasicDataEntity passes to f.
     */
    public static final h.a.h_2<PeriBasicData> videoSizeLevelProperty = new h.a.h_2<>(INSTANCE, 18, 19, int.class, "videoSizeLevel");

    /**
     * Array order must match each property's second constructor argument, 0 through 18.
     */
    @SuppressWarnings("unchecked")
    public static final h.a.h_2<PeriBasicData>[] allProperties = new h.a.h_2[] {
            idProperty,
            serverTimeProperty,
            versionNameProperty,
            ossEndpointProperty,
            ossBucketNameProperty,
            imageDomainProperty,
            agoraAppIdProperty,
            agoraRtmTokenProperty,
            rongCloudTokenProperty,
            afAppIdProperty,
            rongAppKeyProperty,
            adjustAppIdProperty,
            dontDisturbModeProperty,
            whatsAppInProperty,
            whatsAppIdProperty,
            whatsAppArProperty,
            whatsAppTrProperty,
            whatsAppAllProperty,
            videoSizeLevelProperty
    };

    @Override
    public h.a.h_2<PeriBasicData>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public h.a.k.a<PeriBasicData> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public String getDbName() {
        // Equals the string given to modelBuilder.c in defineBasicDataEntity, as does
        // getEntityName.
        return "PeriBasicData";
    }

    @Override
    public Class<PeriBasicData> getEntityClass() {
        return entityClass;
    }

    @Override
    public int getEntityId() {
        // The same 11 as define.e(11, ...) in defineBasicDataEntity.
        return 11;
    }

    @Override
    public h.a.k.b<PeriBasicData> getIdGetter() {
        return idGetterInstance;
    }

    @Override
    public String getEntityName() {
        return "PeriBasicData";
    }
}
