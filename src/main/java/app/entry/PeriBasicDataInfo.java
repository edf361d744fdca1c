/*
 * Describes the PeriBasicData entity to ObjectBox: the entity class, its cursor factory, a reader
 * for its id field, and one Property per stored field. INSTANCE is the object createObjectBoxModel
 * registers, and the getters hand back the static fields declared here. The entity number 11, the
 * name and each property number must match defineBasicDataEntity in EntityModelDefs.
 */
package app.entry;

import com.lorsalin.pusa.base.PeriBasicData;
import com.lorsalin.pusa.base.PeriBasicDataCursor;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

public final class PeriBasicDataInfo implements EntityInfo<PeriBasicData> {

    public static final Class<PeriBasicData> entityClass = PeriBasicData.class;
    /**
     * Created once when the class loads; getCursorFactory returns this same object on every call.
     */
    public static final CursorFactory<PeriBasicData> cursorFactory = new PeriBasicDataCursor.CursorFactory();

    /**
     * Reads the public id field directly, with no lookup or conversion.
     */
    public static final class IdGetter implements io.objectbox.internal.IdGetter<PeriBasicData> {
        @Override
        public long getId(PeriBasicData entity) {
            return entity.id;
        }
    }

    /**
     * One IdGetter is shared by every call to getIdGetter.
     */
    public static final IdGetter idGetterInstance = new IdGetter();

    /**
     * INSTANCE is declared before the Property fields because each of them passes INSTANCE to its
     * constructor. Java runs static initializers in textual order, so moving INSTANCE below them
     * would hand those constructors null.
     */
    public static final PeriBasicDataInfo INSTANCE = new PeriBasicDataInfo();

    /**
     * The second argument is the position in allProperties (0..18). The third is the property
     * number given to id in defineBasicDataEntity. Only id passes true.
     */
    public static final Property<PeriBasicData> idProperty = new Property<>(INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * serverTime uses the boxed Long.class, while id uses long.class and videoSizeLevel uses
     * int.class.
     */
    public static final Property<PeriBasicData> serverTimeProperty = new Property<>(INSTANCE, 1, 2, Long.class, "serverTime");
    public static final Property<PeriBasicData> versionNameProperty = new Property<>(INSTANCE, 2, 3, String.class, "versionName");
    public static final Property<PeriBasicData> ossEndpointProperty = new Property<>(INSTANCE, 3, 4, String.class, "ossEndpoint");
    public static final Property<PeriBasicData> ossBucketNameProperty = new Property<>(INSTANCE, 4, 5, String.class, "ossBucketName");
    public static final Property<PeriBasicData> imageDomainProperty = new Property<>(INSTANCE, 5, 6, String.class, "imageDomain");
    public static final Property<PeriBasicData> agoraAppIdProperty = new Property<>(INSTANCE, 6, 7, String.class, "agoraAppId");
    public static final Property<PeriBasicData> agoraRtmTokenProperty = new Property<>(INSTANCE, 7, 8, String.class, "agoraRtmToken");
    public static final Property<PeriBasicData> rongCloudTokenProperty = new Property<>(INSTANCE, 8, 9, String.class, "rongCloudToken");
    public static final Property<PeriBasicData> afAppIdProperty = new Property<>(INSTANCE, 9, 10, String.class, "afAppId");
    public static final Property<PeriBasicData> rongAppKeyProperty = new Property<>(INSTANCE, 10, 11, String.class, "rongAppKey");
    /**
     * Position 11 but property number 18, matching adjustAppId's id(18, ...).
     */
    public static final Property<PeriBasicData> adjustAppIdProperty = new Property<>(INSTANCE, 11, 18, String.class, "adjustAppId");
    /**
     * From dontDisturbMode on, position and property number agree again, 12 through 17, after
     * adjustAppId breaks the pattern.
     */
    public static final Property<PeriBasicData> dontDisturbModeProperty = new Property<>(INSTANCE, 12, 12, String.class, "dontDisturbMode");
    public static final Property<PeriBasicData> whatsAppInProperty = new Property<>(INSTANCE, 13, 13, String.class, "whatsAppIn");
    public static final Property<PeriBasicData> whatsAppIdProperty = new Property<>(INSTANCE, 14, 14, String.class, "whatsAppId");
    public static final Property<PeriBasicData> whatsAppArProperty = new Property<>(INSTANCE, 15, 15, String.class, "whatsAppAr");
    public static final Property<PeriBasicData> whatsAppTrProperty = new Property<>(INSTANCE, 16, 16, String.class, "whatsAppTr");
    public static final Property<PeriBasicData> whatsAppAllProperty = new Property<>(INSTANCE, 17, 17, String.class, "whatsAppAll");
    /**
     * 19 is the highest property number, the same one defineBasicDataEntity passes to lastPropertyId.
     */
    public static final Property<PeriBasicData> videoSizeLevelProperty = new Property<>(INSTANCE, 18, 19, int.class, "videoSizeLevel");

    /**
     * Each Property sits at the index given as its second argument, 0 to 18, so inserting one out
     * of place would misalign those positions.
     */
    @SuppressWarnings("unchecked")
    public static final Property<PeriBasicData>[] allProperties = new Property[] {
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
    public Property<PeriBasicData>[] getAllProperties() {
        // Returns the shared static array itself, not a copy, so callers must not write into it.
        return allProperties;
    }

    @Override
    public Property<PeriBasicData> getIdProperty() {
        return idProperty;
    }

    @Override
    public CursorFactory<PeriBasicData> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public String getDbName() {
        // Equals the string given to modelBuilder.entity in defineBasicDataEntity, as does
        // getEntityName.
        return "PeriBasicData";
    }

    @Override
    public Class<PeriBasicData> getEntityClass() {
        return entityClass;
    }

    @Override
    public int getEntityId() {
        // The same 11 as entityDef.id(11, ...) in defineBasicDataEntity.
        return 11;
    }

    @Override
    public io.objectbox.internal.IdGetter<PeriBasicData> getIdGetter() {
        return idGetterInstance;
    }

    @Override
    public String getEntityName() {
        // The same literal that getDbName returns.
        return "PeriBasicData";
    }
}
