/*
 * Builds the ObjectBox model for eleven entities and hands it to a BoxStoreBuilder.
 * buildModelBytes creates one ModelBuilder, records the last entity, index and relation pairs,
 * then calls each define method in turn. Each define method opens an entity with
 * modelBuilder.entity, sets its number, the long paired with it, its last property pair and its
 * flags, adds its properties, and closes it with entityDone before the next one starts. build()
 * turns the finished model into bytes, and createObjectBoxModel feeds those bytes to
 * BoxStoreBuilder and registers the matching entity descriptions. Numbers given here must agree
 * with those in the descriptions, as PeriBasicDataInfo shows.
 */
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
 * All members are static and the class keeps no state, so each call to buildModelBytes starts from
 * a fresh ModelBuilder.
 */
public class EntityModelDefs {

    /**
     * Declares entity number 3 with two properties: id at number 1 and content at number 2.
     * Banners, CountryInfoVo, GiftResource and ProductSales have the same two-property shape and
     * differ only in their numbers and paired longs.
     */
    public static void defineAnchorsEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityDef = modelBuilder.entity("PeriAnchorsJson");
        // The int is the entity number and the long is paired with it. Entity numbers in this file
        // are 1 to 8, 10, 11 and 13, each used once, and 9 and 12 are not taken.
        entityDef.id(3, 4051130958932111992L);
        // The pair given to lastPropertyId repeats content's pair (2, 2999487401232401496L), the
        // highest-numbered property. The same pattern holds in every define method.
        entityDef.lastPropertyId(2, 2999487401232401496L);
        // Every entity in this file passes 1 to flags.
        entityDef.flags(1);
        // id is the first property of every entity here and is always number 1.
        ModelBuilder.PropertyBuilder idProp = entityDef.property("id", 6);
        idProp.id(1, 7117123750548593354L);
        idProp.flags(1);
        entityDef.property("content", 9).id(2, 2999487401232401496L);
        // entityDone closes this entity before buildModelBytes calls the next define method on the
        // same ModelBuilder.
        entityDef.entityDone();
    }

    /**
     * Entity number 1, with the same id-plus-content layout as defineAnchorsEntity.
     */
    public static void defineBannersEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityDef = modelBuilder.entity("PeriBannersJson");
        entityDef.id(1, 6144309831677534882L);
        entityDef.lastPropertyId(2, 2146050996068137063L);
        entityDef.flags(1);
        ModelBuilder.PropertyBuilder idProp = entityDef.property("id", 6);
        idProp.id(1, 6584553099738478604L);
        idProp.flags(1);
        entityDef.property("content", 9).id(2, 2146050996068137063L);
        entityDef.entityDone();
    }

    /**
     * The widest entity here: nineteen properties, numbered 1 to 19, but listed out of numeric
     * order at adjustAppId.
     */
    public static void defineBasicDataEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityDef = modelBuilder.entity("PeriBasicData");
        // Entity number 11 is the value PeriBasicDataInfo.getEntityId returns, so the two must
        // change together.
        entityDef.id(11, 7023703951962162533L);
        // lastPropertyId repeats the pair of the highest-numbered property, videoSizeLevel at 19, not the pair
        // of the property listed last before it.
        entityDef.lastPropertyId(19, 3624780198638750758L);
        entityDef.flags(1);
        ModelBuilder.PropertyBuilder idProp = entityDef.property("id", 6);
        idProp.id(1, 1115656352094585809L);
        idProp.flags(1);
        ModelBuilder.PropertyBuilder serverTimeProp = entityDef.property("serverTime", 6);
        serverTimeProp.id(2, 1080307439801602098L);
        serverTimeProp.flags(2);
        entityDef.property("versionName", 9).id(3, 5774281116976328588L);
        entityDef.property("ossEndpoint", 9).id(4, 3053767830296073004L);
        entityDef.property("ossBucketName", 9).id(5, 5412095744320903867L);
        entityDef.property("imageDomain", 9).id(6, 7914573760304319696L);
        entityDef.property("agoraAppId", 9).id(7, 3115708248711543338L);
        entityDef.property("agoraRtmToken", 9).id(8, 5981040029749774042L);
        entityDef.property("rongCloudToken", 9).id(9, 593436177814200029L);
        entityDef.property("afAppId", 9).id(10, 1925421581613309589L);
        entityDef.property("rongAppKey", 9).id(11, 5704387152107791672L);
        // adjustAppId sits twelfth in the list but carries number 18.
        // PeriBasicDataInfo.adjustAppIdProperty uses position 11 and number 18 to match, so
        // renumbering it here means renumbering it there too.
        entityDef.property("adjustAppId", 9).id(18, 7822050790007458794L);
        entityDef.property("dontDisturbMode", 9).id(12, 337745127472782721L);
        entityDef.property("whatsAppIn", 9).id(13, 5568830058842962520L);
        entityDef.property("whatsAppId", 9).id(14, 3973240277550790829L);
        entityDef.property("whatsAppAr", 9).id(15, 258820293323046285L);
        entityDef.property("whatsAppTr", 9).id(16, 7116626050246868925L);
        entityDef.property("whatsAppAll", 9).id(17, 7914845287284569644L);
        // videoSizeLevel is number 19. In PeriBasicDataInfo it is the last entry of allProperties,
        // at position 18.
        ModelBuilder.PropertyBuilder videoSizeLevelProp = entityDef.property("videoSizeLevel", 5);
        videoSizeLevelProp.id(19, 3624780198638750758L);
        videoSizeLevelProp.flags(4);
        entityDef.entityDone();
    }

    /**
     * Entity number 8, with only id and content.
     */
    public static void defineCountryInfoVoEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityDef = modelBuilder.entity("PeriCountryInfoVoJson");
        entityDef.id(8, 8105970525018771411L);
        entityDef.lastPropertyId(2, 7880207061523634453L);
        entityDef.flags(1);
        ModelBuilder.PropertyBuilder idProp = entityDef.property("id", 6);
        idProp.id(1, 344082871596649029L);
        idProp.flags(1);
        entityDef.property("content", 9).id(2, 7880207061523634453L);
        entityDef.entityDone();
    }

    /**
     * Entity number 6, with only id and content.
     */
    public static void defineGiftResourceEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityDef = modelBuilder.entity("PeriGiftResourceJson");
        entityDef.id(6, 8844001737366983796L);
        entityDef.lastPropertyId(2, 9165485106376931511L);
        entityDef.flags(1);
        ModelBuilder.PropertyBuilder idProp = entityDef.property("id", 6);
        idProp.id(1, 727004827179604176L);
        idProp.flags(1);
        entityDef.property("content", 9).id(2, 9165485106376931511L);
        entityDef.entityDone();
    }

    /**
     * Six properties numbered 1 to 6 but listed in the order 1, 2, 3, 6, 4, 5. orderId and content
     * are numbers 2 and 3.
     */
    public static void defineGooglePaymentOrderEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityDef = modelBuilder.entity("PeriGooglePaymentOrder");
        entityDef.id(13, 4897376504764992817L);
        // Again lastPropertyId repeats the highest property number: sign at 6, listed before reported (4) and
        // createdTime (5).
        entityDef.lastPropertyId(6, 3485488199217852580L);
        entityDef.flags(1);
        ModelBuilder.PropertyBuilder idProp = entityDef.property("id", 6);
        idProp.id(1, 1411381975899436228L);
        idProp.flags(1);
        entityDef.property("orderId", 9).id(2, 8475090596887189246L);
        entityDef.property("content", 9).id(3, 299160508266769417L);
        entityDef.property("sign", 9).id(6, 3485488199217852580L);
        // reported and createdTime both pass 4 to flags, as videoSizeLevel, vipMember and
        // totalCost do elsewhere in this file.
        ModelBuilder.PropertyBuilder reportedProp = entityDef.property("reported", 5);
        reportedProp.id(4, 6664744529575905422L);
        reportedProp.flags(4);
        ModelBuilder.PropertyBuilder createdTimeProp = entityDef.property("createdTime", 6);
        createdTimeProp.id(5, 6610689042378656679L);
        createdTimeProp.flags(4);
        entityDef.entityDone();
    }

    /**
     * Entity number 10, with only id and content.
     */
    public static void defineProductSalesEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityDef = modelBuilder.entity("PeriProductSalesJson");
        entityDef.id(10, 811722126782804489L);
        entityDef.lastPropertyId(2, 6900887584424810666L);
        entityDef.flags(1);
        ModelBuilder.PropertyBuilder idProp = entityDef.property("id", 6);
        idProp.id(1, 907318715879968969L);
        idProp.flags(1);
        entityDef.property("content", 9).id(2, 6900887584424810666L);
        entityDef.entityDone();
    }

    /**
     * Entity number 7, with five properties numbered 1 to 5 in listed order, so lastPropertyId
     * repeats tradeOrderNo's pair.
     */
    public static void defineReceiptParamsEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityDef = modelBuilder.entity("PeriReceiptParams");
        entityDef.id(7, 5078557877989777072L);
        entityDef.lastPropertyId(5, 729924205675249699L);
        entityDef.flags(1);
        ModelBuilder.PropertyBuilder idProp = entityDef.property("id", 6);
        idProp.id(1, 8395240860839688058L);
        idProp.flags(1);
        entityDef.property("orderId", 9).id(2, 3977041912437039955L);
        entityDef.property("sign", 9).id(3, 5600367152934520964L);
        entityDef.property("receipt", 9).id(4, 162199857562750381L);
        entityDef.property("tradeOrderNo", 9).id(5, 729924205675249699L);
        entityDef.entityDone();
    }

    /**
     * Entity number 4. avatarFrameId, number 5, is the highest property and supplies the
     * lastPropertyId pair.
     */
    public static void defineRemoteUserInfoEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityDef = modelBuilder.entity("PeriRemoteUserInfo");
        entityDef.id(4, 6961224463796084323L);
        entityDef.lastPropertyId(5, 8603415516424067738L);
        entityDef.flags(1);
        ModelBuilder.PropertyBuilder idProp = entityDef.property("id", 6);
        idProp.id(1, 7071300783407372366L);
        idProp.flags(1);
        entityDef.property("avatar", 9).id(2, 6024325222208590215L);
        entityDef.property("uid", 9).id(3, 4686550607833610212L);
        entityDef.property("nickName", 9).id(4, 7343408780800239616L);
        entityDef.property("avatarFrameId", 9).id(5, 8603415516424067738L);
        entityDef.entityDone();
    }

    /**
     * Entity number 2, with twelve properties numbered 1 to 12 in listed order. countryIcon comes
     * last and supplies the lastPropertyId pair.
     */
    public static void defineUserDetailBeanEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityDef = modelBuilder.entity("PeriUserDetailBean");
        entityDef.id(2, 5697844594532425303L);
        entityDef.lastPropertyId(12, 7463907402747819242L);
        entityDef.flags(1);
        ModelBuilder.PropertyBuilder idProp = entityDef.property("id", 6);
        idProp.id(1, 8065470271790881285L);
        // Here id passes 129 to flags, unlike the id of every other entity, which passes 1.
        idProp.flags(129);
        // uid, age, gender, online, followed and fansNumber each pass 2 to flags. Properties
        // declared in one chained call set no flags.
        ModelBuilder.PropertyBuilder uidProp = entityDef.property("uid", 6);
        uidProp.id(2, 4307384225693922146L);
        uidProp.flags(2);
        entityDef.property("nickName", 9).id(3, 4827697237452793974L);
        ModelBuilder.PropertyBuilder ageProp = entityDef.property("age", 5);
        ageProp.id(4, 8272590225871867742L);
        ageProp.flags(2);
        ModelBuilder.PropertyBuilder genderProp = entityDef.property("gender", 5);
        genderProp.id(5, 6698263442761567537L);
        genderProp.flags(2);
        entityDef.property("intro", 9).id(6, 6161824027828690863L);
        entityDef.property("avatarFrameId", 9).id(7, 3124155561380764286L);
        ModelBuilder.PropertyBuilder onlineProp = entityDef.property("online", 5);
        onlineProp.id(8, 2736933776272252345L);
        onlineProp.flags(2);
        entityDef.property("countryCode", 9).id(9, 7167165391171327054L);
        ModelBuilder.PropertyBuilder followedProp = entityDef.property("followed", 5);
        followedProp.id(10, 3694455987617876873L);
        followedProp.flags(2);
        ModelBuilder.PropertyBuilder fansNumberProp = entityDef.property("fansNumber", 6);
        fansNumberProp.id(11, 3615794226882234697L);
        fansNumberProp.flags(2);
        entityDef.property("countryIcon", 9).id(12, 7463907402747819242L);
        entityDef.entityDone();
    }

    /**
     * Entity number 5, with fourteen properties numbered 1 to 14 in listed order, ending with
     * totalCost.
     */
    public static void defineUserInfoEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityDef = modelBuilder.entity("PeriUserInfo");
        entityDef.id(5, 1837260567194735445L);
        entityDef.lastPropertyId(14, 4191741948401350244L);
        entityDef.flags(1);
        ModelBuilder.PropertyBuilder idProp = entityDef.property("id", 6);
        idProp.id(1, 265630241667642608L);
        idProp.flags(1);
        // The flagged properties here pass 2, except vipMember and totalCost, which pass 4.
        // Properties declared in one chained call set no flags.
        ModelBuilder.PropertyBuilder uidProp = entityDef.property("uid", 6);
        uidProp.id(2, 6205493078783182985L);
        uidProp.flags(2);
        ModelBuilder.PropertyBuilder genderProp = entityDef.property("gender", 5);
        genderProp.id(3, 4161798041605687441L);
        genderProp.flags(2);
        ModelBuilder.PropertyBuilder ageProp = entityDef.property("age", 5);
        ageProp.id(4, 1657841082845999315L);
        ageProp.flags(2);
        entityDef.property("nickName", 9).id(5, 2509310600331201087L);
        entityDef.property("avatar", 9).id(6, 155814707785236094L);
        ModelBuilder.PropertyBuilder roleProp = entityDef.property("role", 5);
        roleProp.id(7, 4097882282496302322L);
        roleProp.flags(2);
        ModelBuilder.PropertyBuilder onlineProp = entityDef.property("online", 5);
        onlineProp.id(8, 5047839711269836997L);
        onlineProp.flags(2);
        ModelBuilder.PropertyBuilder balanceProp = entityDef.property("balance", 6);
        balanceProp.id(9, 195629397994983426L);
        balanceProp.flags(2);
        ModelBuilder.PropertyBuilder vipMemberProp = entityDef.property("vipMember", 1);
        vipMemberProp.id(10, 2116745539178665733L);
        vipMemberProp.flags(4);
        entityDef.property("country", 9).id(11, 5088544920581295202L);
        entityDef.property("vipExpiredDate", 10).id(12, 2647613318962629899L);
        entityDef.property("avatarFrameId", 9).id(13, 5950431649718845800L);
        ModelBuilder.PropertyBuilder totalCostProp = entityDef.property("totalCost", 6);
        totalCostProp.id(14, 4191741948401350244L);
        totalCostProp.flags(4);
        entityDef.entityDone();
    }

    /**
     * Registers one description per defined entity, in the same order buildModelBytes defines
     * them, with PeriBasicDataInfo last in both. A new entity needs both a entityDef call and a
     * registration here.
     */
    public static BoxStoreBuilder createObjectBoxModel() {
        // buildModelBytes runs inside the constructor call, so the model bytes exist before any
        // entity description is added.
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
        // PeriBasicDataInfo comes from this package. The other descriptions are the __INSTANCE
        // fields of classes that sit beside the model types.
        builder.entity(PeriBasicDataInfo.INSTANCE);
        return builder;
    }

    /**
     * Defines every entity once, in the registration order used by createObjectBoxModel, and
     * returns the bytes produced by build().
     */
    public static byte[] buildModelBytes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // lastEntityId repeats the pair of GooglePaymentOrder, entity number 13, the highest
        // number defined below. This matches how each lastPropertyId repeats its entity's highest
        // property pair.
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
        // build() runs only after all eleven define calls have closed their entities.
        return modelBuilder.build();
    }
}
