package app.entry;

import com.lorsalin.pusa.base.model.country.PeriCountryInfoVoJson_;
import com.lorsalin.pusa.base.model.gift.PeriGiftResourceJson_;
import com.lorsalin.pusa.base.model.home.PeriBannersJson_;
import com.lorsalin.pusa.base.model.http.PeriReceiptParams_;
import com.lorsalin.pusa.base.model.paymsg.PeriGooglePaymentOrder_;
import com.lorsalin.pusa.base.model.paymsg.PeriProductSalesJson_;
import com.lorsalin.pusa.base.model.user.PeriAnchorsJson_;
import com.lorsalin.pusa.base.model.user.PeriRemoteUserInfo_;
import com.lorsalin.pusa.base.model.user.PeriUserDetailBean_;
import com.lorsalin.pusa.base.model.user.PeriUserInfo_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Each define method names one entity and then lists its properties. Every entity and property
 * carries a (number, long) pair, and the same pair reappears in other calls. A changed value must
 * be changed everywhere it occurs.
 */
public class EntityModelDefs {

    public static void defineAnchorsEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder define = modelBuilder.entity("PeriAnchorsJson");
        define.id(3, 4051130958932111992L);
        // The pair given to lastPropertyId repeats content's pair (2, 2999487401232401496L), the
        // highest-numbered property. The same pattern holds in every define method.
        define.lastPropertyId(2, 2999487401232401496L);
        define.flags(1);
        ModelBuilder.PropertyBuilder getter = define.property("id", 6);
        getter.id(1, 7117123750548593354L);
        getter.flags(1);
        define.property("content", 9).id(2, 2999487401232401496L);
        define.entityDone();
    }

    public static void defineBannersEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder define = modelBuilder.entity("PeriBannersJson");
        define.id(1, 6144309831677534882L);
        define.lastPropertyId(2, 2146050996068137063L);
        define.flags(1);
        ModelBuilder.PropertyBuilder getter = define.property("id", 6);
        getter.id(1, 6584553099738478604L);
        getter.flags(1);
        define.property("content", 9).id(2, 2146050996068137063L);
        define.entityDone();
    }

    public static void defineBasicDataEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder define = modelBuilder.entity("PeriBasicData");
        // 11 is the entity id returned by PeriBasicDataInfo.getEntityId, and the two must stay
        // equal.
        define.id(11, 7023703951962162533L);
        // lastPropertyId repeats the pair of the highest-numbered property, videoSizeLevel at 19, not the pair
        // of the property listed last before it.
        define.lastPropertyId(19, 3624780198638750758L);
        define.flags(1);
        ModelBuilder.PropertyBuilder getter = define.property("id", 6);
        getter.id(1, 1115656352094585809L);
        getter.flags(1);
        ModelBuilder.PropertyBuilder getter2 = define.property("serverTime", 6);
        getter2.id(2, 1080307439801602098L);
        getter2.flags(2);
        define.property("versionName", 9).id(3, 5774281116976328588L);
        define.property("ossEndpoint", 9).id(4, 3053767830296073004L);
        define.property("ossBucketName", 9).id(5, 5412095744320903867L);
        define.property("imageDomain", 9).id(6, 7914573760304319696L);
        define.property("agoraAppId", 9).id(7, 3115708248711543338L);
        define.property("agoraRtmToken", 9).id(8, 5981040029749774042L);
        define.property("rongCloudToken", 9).id(9, 593436177814200029L);
        define.property("afAppId", 9).id(10, 1925421581613309589L);
        define.property("rongAppKey", 9).id(11, 5704387152107791672L);
        // Property numbers need not follow listing order: adjustAppId is 18 yet sits between 11
        // and 12.
        define.property("adjustAppId", 9).id(18, 7822050790007458794L);
        define.property("dontDisturbMode", 9).id(12, 337745127472782721L);
        define.property("whatsAppIn", 9).id(13, 5568830058842962520L);
        define.property("whatsAppId", 9).id(14, 3973240277550790829L);
        define.property("whatsAppAr", 9).id(15, 258820293323046285L);
        define.property("whatsAppTr", 9).id(16, 7116626050246868925L);
        define.property("whatsAppAll", 9).id(17, 7914845287284569644L);
        ModelBuilder.PropertyBuilder getter3 = define.property("videoSizeLevel", 5);
        getter3.id(19, 3624780198638750758L);
        getter3.flags(4);
        define.entityDone();
    }

    public static void defineCountryInfoVoEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder define = modelBuilder.entity("PeriCountryInfoVoJson");
        define.id(8, 8105970525018771411L);
        define.lastPropertyId(2, 7880207061523634453L);
        define.flags(1);
        ModelBuilder.PropertyBuilder getter = define.property("id", 6);
        getter.id(1, 344082871596649029L);
        getter.flags(1);
        define.property("content", 9).id(2, 7880207061523634453L);
        define.entityDone();
    }

    public static void defineGiftResourceEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder define = modelBuilder.entity("PeriGiftResourceJson");
        define.id(6, 8844001737366983796L);
        define.lastPropertyId(2, 9165485106376931511L);
        define.flags(1);
        ModelBuilder.PropertyBuilder getter = define.property("id", 6);
        getter.id(1, 727004827179604176L);
        getter.flags(1);
        define.property("content", 9).id(2, 9165485106376931511L);
        define.entityDone();
    }

    public static void defineGooglePaymentOrderEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder define = modelBuilder.entity("PeriGooglePaymentOrder");
        define.id(13, 4897376504764992817L);
        // Again lastPropertyId repeats the highest property number: sign at 6, listed before reported (4) and
        // createdTime (5).
        define.lastPropertyId(6, 3485488199217852580L);
        define.flags(1);
        ModelBuilder.PropertyBuilder getter = define.property("id", 6);
        getter.id(1, 1411381975899436228L);
        getter.flags(1);
        define.property("orderId", 9).id(2, 8475090596887189246L);
        define.property("content", 9).id(3, 299160508266769417L);
        define.property("sign", 9).id(6, 3485488199217852580L);
        ModelBuilder.PropertyBuilder getter2 = define.property("reported", 5);
        getter2.id(4, 6664744529575905422L);
        getter2.flags(4);
        ModelBuilder.PropertyBuilder getter3 = define.property("createdTime", 6);
        getter3.id(5, 6610689042378656679L);
        getter3.flags(4);
        define.entityDone();
    }

    public static void defineProductSalesEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder define = modelBuilder.entity("PeriProductSalesJson");
        define.id(10, 811722126782804489L);
        define.lastPropertyId(2, 6900887584424810666L);
        define.flags(1);
        ModelBuilder.PropertyBuilder getter = define.property("id", 6);
        getter.id(1, 907318715879968969L);
        getter.flags(1);
        define.property("content", 9).id(2, 6900887584424810666L);
        define.entityDone();
    }

    public static void defineReceiptParamsEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder define = modelBuilder.entity("PeriReceiptParams");
        define.id(7, 5078557877989777072L);
        define.lastPropertyId(5, 729924205675249699L);
        define.flags(1);
        ModelBuilder.PropertyBuilder getter = define.property("id", 6);
        getter.id(1, 8395240860839688058L);
        getter.flags(1);
        define.property("orderId", 9).id(2, 3977041912437039955L);
        define.property("sign", 9).id(3, 5600367152934520964L);
        define.property("receipt", 9).id(4, 162199857562750381L);
        define.property("tradeOrderNo", 9).id(5, 729924205675249699L);
        define.entityDone();
    }

    public static void defineRemoteUserInfoEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder define = modelBuilder.entity("PeriRemoteUserInfo");
        define.id(4, 6961224463796084323L);
        define.lastPropertyId(5, 8603415516424067738L);
        define.flags(1);
        ModelBuilder.PropertyBuilder getter = define.property("id", 6);
        getter.id(1, 7071300783407372366L);
        getter.flags(1);
        define.property("avatar", 9).id(2, 6024325222208590215L);
        define.property("uid", 9).id(3, 4686550607833610212L);
        define.property("nickName", 9).id(4, 7343408780800239616L);
        define.property("avatarFrameId", 9).id(5, 8603415516424067738L);
        define.entityDone();
    }

    public static void defineUserDetailBeanEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder define = modelBuilder.entity("PeriUserDetailBean");
        define.id(2, 5697844594532425303L);
        define.lastPropertyId(12, 7463907402747819242L);
        define.flags(1);
        ModelBuilder.PropertyBuilder getter = define.property("id", 6);
        getter.id(1, 8065470271790881285L);
        // Here id passes 129 to flags, unlike the id of every other entity, which passes 1.
        getter.flags(129);
        ModelBuilder.PropertyBuilder getter2 = define.property("uid", 6);
        getter2.id(2, 4307384225693922146L);
        getter2.flags(2);
        define.property("nickName", 9).id(3, 4827697237452793974L);
        ModelBuilder.PropertyBuilder getter3 = define.property("age", 5);
        getter3.id(4, 8272590225871867742L);
        getter3.flags(2);
        ModelBuilder.PropertyBuilder getter4 = define.property("gender", 5);
        getter4.id(5, 6698263442761567537L);
        getter4.flags(2);
        define.property("intro", 9).id(6, 6161824027828690863L);
        define.property("avatarFrameId", 9).id(7, 3124155561380764286L);
        ModelBuilder.PropertyBuilder getter5 = define.property("online", 5);
        getter5.id(8, 2736933776272252345L);
        getter5.flags(2);
        define.property("countryCode", 9).id(9, 7167165391171327054L);
        ModelBuilder.PropertyBuilder getter6 = define.property("followed", 5);
        getter6.id(10, 3694455987617876873L);
        getter6.flags(2);
        ModelBuilder.PropertyBuilder getter7 = define.property("fansNumber", 6);
        getter7.id(11, 3615794226882234697L);
        getter7.flags(2);
        define.property("countryIcon", 9).id(12, 7463907402747819242L);
        define.entityDone();
    }

    public static void defineUserInfoEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder define = modelBuilder.entity("PeriUserInfo");
        define.id(5, 1837260567194735445L);
        define.lastPropertyId(14, 4191741948401350244L);
        define.flags(1);
        ModelBuilder.PropertyBuilder getter = define.property("id", 6);
        getter.id(1, 265630241667642608L);
        getter.flags(1);
        ModelBuilder.PropertyBuilder getter2 = define.property("uid", 6);
        getter2.id(2, 6205493078783182985L);
        getter2.flags(2);
        ModelBuilder.PropertyBuilder getter3 = define.property("gender", 5);
        getter3.id(3, 4161798041605687441L);
        getter3.flags(2);
        ModelBuilder.PropertyBuilder getter4 = define.property("age", 5);
        getter4.id(4, 1657841082845999315L);
        getter4.flags(2);
        define.property("nickName", 9).id(5, 2509310600331201087L);
        define.property("avatar", 9).id(6, 155814707785236094L);
        ModelBuilder.PropertyBuilder getter5 = define.property("role", 5);
        getter5.id(7, 4097882282496302322L);
        getter5.flags(2);
        ModelBuilder.PropertyBuilder getter6 = define.property("online", 5);
        getter6.id(8, 5047839711269836997L);
        getter6.flags(2);
        ModelBuilder.PropertyBuilder getter7 = define.property("balance", 6);
        getter7.id(9, 195629397994983426L);
        getter7.flags(2);
        ModelBuilder.PropertyBuilder getter8 = define.property("vipMember", 1);
        getter8.id(10, 2116745539178665733L);
        getter8.flags(4);
        define.property("country", 9).id(11, 5088544920581295202L);
        define.property("vipExpiredDate", 10).id(12, 2647613318962629899L);
        define.property("avatarFrameId", 9).id(13, 5950431649718845800L);
        ModelBuilder.PropertyBuilder getter9 = define.property("totalCost", 6);
        getter9.id(14, 4191741948401350244L);
        getter9.flags(4);
        define.entityDone();
    }

    /**
     * Registers one description per defined entity, in the same order buildModelBytes defines
     * them, with PeriBasicDataInfo last in both. A new entity needs both a define call and a
     * registration here.
     */
    public static BoxStoreBuilder createObjectBoxModel() {
        // The model bytes are rebuilt on every call, not cached.
        BoxStoreBuilder builder = new BoxStoreBuilder(buildModelBytes());
        builder.entity(PeriCountryInfoVoJson_.__INSTANCE);
        builder.entity(PeriGiftResourceJson_.__INSTANCE);
        builder.entity(PeriBannersJson_.__INSTANCE);
        builder.entity(PeriReceiptParams_.__INSTANCE);
        builder.entity(PeriGooglePaymentOrder_.__INSTANCE);
        builder.entity(PeriProductSalesJson_.__INSTANCE);
        builder.entity(PeriAnchorsJson_.__INSTANCE);
        builder.entity(PeriRemoteUserInfo_.__INSTANCE);
        builder.entity(PeriUserDetailBean_.__INSTANCE);
        builder.entity(PeriUserInfo_.__INSTANCE);
        builder.entity(PeriBasicDataInfo.INSTANCE);
        return builder;
    }

    /**
     * Defines every entity once, in the registration order used by createObjectBoxModel, and
     * returns the bytes produced by build().
     */
    public static byte[] buildModelBytes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Repeats the pair of the highest-numbered entity, PeriGooglePaymentOrder (13,
        // 4897376504764992817L). An entity numbered above 13 would need this call updated too.
        modelBuilder.lastEntityId(13, 4897376504764992817L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        defineCountryInfoVoEntity(modelBuilder);
        defineGiftResourceEntity(modelBuilder);
        defineBannersEntity(modelBuilder);
        defineReceiptParamsEntity(modelBuilder);
        defineGooglePaymentOrderEntity(modelBuilder);
        defineProductSalesEntity(modelBuilder);
        defineAnchorsEntity(modelBuilder);
        defineRemoteUserInfoEntity(modelBuilder);
        defineUserDetailBeanEntity(modelBuilder);
        defineUserInfoEntity(modelBuilder);
        defineBasicDataEntity(modelBuilder);
        return modelBuilder.build();
    }
}
