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

/**
 * Each define method names one entity and then lists its properties. Every entity and property
 * carries a (number, long) pair, and the same pair reappears in other calls. A changed value must
 * be changed everywhere it occurs.
 */
public class EntityModelDefs {

    public static void defineAnchorsEntity(h.a.f_2 modelBuilder) {
        h.a.f_2.a define = modelBuilder.c("PeriAnchorsJson");
        define.e(3, 4051130958932111992L);
        // The pair given to f repeats content's pair (2, 2999487401232401496L), the
        // highest-numbered property. The same pattern holds in every define method.
        define.f(2, 2999487401232401496L);
        define.d(1);
        h.a.f_2.b getter = define.g("id", 6);
        getter.d(1, 7117123750548593354L);
        getter.c(1);
        define.g("content", 9).d(2, 2999487401232401496L);
        define.c();
    }

    public static void defineBannersEntity(h.a.f_2 modelBuilder) {
        h.a.f_2.a define = modelBuilder.c("PeriBannersJson");
        define.e(1, 6144309831677534882L);
        define.f(2, 2146050996068137063L);
        define.d(1);
        h.a.f_2.b getter = define.g("id", 6);
        getter.d(1, 6584553099738478604L);
        getter.c(1);
        define.g("content", 9).d(2, 2146050996068137063L);
        define.c();
    }

    public static void defineBasicDataEntity(h.a.f_2 modelBuilder) {
        h.a.f_2.a define = modelBuilder.c("PeriBasicData");
        // 11 is the entity id returned by PeriBasicDataInfo.getEntityId, and the two must stay
        // equal.
        define.e(11, 7023703951962162533L);
        // f repeats the pair of the highest-numbered property, videoSizeLevel at 19, not the pair
        // of the property listed last before it.
        define.f(19, 3624780198638750758L);
        define.d(1);
        h.a.f_2.b getter = define.g("id", 6);
        getter.d(1, 1115656352094585809L);
        getter.c(1);
        h.a.f_2.b getter2 = define.g("serverTime", 6);
        getter2.d(2, 1080307439801602098L);
        getter2.c(2);
        define.g("versionName", 9).d(3, 5774281116976328588L);
        define.g("ossEndpoint", 9).d(4, 3053767830296073004L);
        define.g("ossBucketName", 9).d(5, 5412095744320903867L);
        define.g("imageDomain", 9).d(6, 7914573760304319696L);
        define.g("agoraAppId", 9).d(7, 3115708248711543338L);
        define.g("agoraRtmToken", 9).d(8, 5981040029749774042L);
        define.g("rongCloudToken", 9).d(9, 593436177814200029L);
        define.g("afAppId", 9).d(10, 1925421581613309589L);
        define.g("rongAppKey", 9).d(11, 5704387152107791672L);
        // Property numbers need not follow listing order: adjustAppId is 18 yet sits between 11
        // and 12.
        define.g("adjustAppId", 9).d(18, 7822050790007458794L);
        define.g("dontDisturbMode", 9).d(12, 337745127472782721L);
        define.g("whatsAppIn", 9).d(13, 5568830058842962520L);
        define.g("whatsAppId", 9).d(14, 3973240277550790829L);
        define.g("whatsAppAr", 9).d(15, 258820293323046285L);
        define.g("whatsAppTr", 9).d(16, 7116626050246868925L);
        define.g("whatsAppAll", 9).d(17, 7914845287284569644L);
        h.a.f_2.b getter3 = define.g("videoSizeLevel", 5);
        getter3.d(19, 3624780198638750758L);
        getter3.c(4);
        define.c();
    }

    public static void defineCountryInfoVoEntity(h.a.f_2 modelBuilder) {
        h.a.f_2.a define = modelBuilder.c("PeriCountryInfoVoJson");
        define.e(8, 8105970525018771411L);
        define.f(2, 7880207061523634453L);
        define.d(1);
        h.a.f_2.b getter = define.g("id", 6);
        getter.d(1, 344082871596649029L);
        getter.c(1);
        define.g("content", 9).d(2, 7880207061523634453L);
        define.c();
    }

    public static void defineGiftResourceEntity(h.a.f_2 modelBuilder) {
        h.a.f_2.a define = modelBuilder.c("PeriGiftResourceJson");
        define.e(6, 8844001737366983796L);
        define.f(2, 9165485106376931511L);
        define.d(1);
        h.a.f_2.b getter = define.g("id", 6);
        getter.d(1, 727004827179604176L);
        getter.c(1);
        define.g("content", 9).d(2, 9165485106376931511L);
        define.c();
    }

    public static void defineGooglePaymentOrderEntity(h.a.f_2 modelBuilder) {
        h.a.f_2.a define = modelBuilder.c("PeriGooglePaymentOrder");
        define.e(13, 4897376504764992817L);
        // Again f repeats the highest property number: sign at 6, listed before reported (4) and
        // createdTime (5).
        define.f(6, 3485488199217852580L);
        define.d(1);
        h.a.f_2.b getter = define.g("id", 6);
        getter.d(1, 1411381975899436228L);
        getter.c(1);
        define.g("orderId", 9).d(2, 8475090596887189246L);
        define.g("content", 9).d(3, 299160508266769417L);
        define.g("sign", 9).d(6, 3485488199217852580L);
        h.a.f_2.b getter2 = define.g("reported", 5);
        getter2.d(4, 6664744529575905422L);
        getter2.c(4);
        h.a.f_2.b getter3 = define.g("createdTime", 6);
        getter3.d(5, 6610689042378656679L);
        getter3.c(4);
        define.c();
    }

    public static void defineProductSalesEntity(h.a.f_2 modelBuilder) {
        h.a.f_2.a define = modelBuilder.c("PeriProductSalesJson");
        define.e(10, 811722126782804489L);
        define.f(2, 6900887584424810666L);
        define.d(1);
        h.a.f_2.b getter = define.g("id", 6);
        getter.d(1, 907318715879968969L);
        getter.c(1);
        define.g("content", 9).d(2, 6900887584424810666L);
        define.c();
    }

    public static void defineReceiptParamsEntity(h.a.f_2 modelBuilder) {
        h.a.f_2.a define = modelBuilder.c("PeriReceiptParams");
        define.e(7, 5078557877989777072L);
        define.f(5, 729924205675249699L);
        define.d(1);
        h.a.f_2.b getter = define.g("id", 6);
        getter.d(1, 8395240860839688058L);
        getter.c(1);
        define.g("orderId", 9).d(2, 3977041912437039955L);
        define.g("sign", 9).d(3, 5600367152934520964L);
        define.g("receipt", 9).d(4, 162199857562750381L);
        define.g("tradeOrderNo", 9).d(5, 729924205675249699L);
        define.c();
    }

    public static void defineRemoteUserInfoEntity(h.a.f_2 modelBuilder) {
        h.a.f_2.a define = modelBuilder.c("PeriRemoteUserInfo");
        define.e(4, 6961224463796084323L);
        define.f(5, 8603415516424067738L);
        define.d(1);
        h.a.f_2.b getter = define.g("id", 6);
        getter.d(1, 7071300783407372366L);
        getter.c(1);
        define.g("avatar", 9).d(2, 6024325222208590215L);
        define.g("uid", 9).d(3, 4686550607833610212L);
        define.g("nickName", 9).d(4, 7343408780800239616L);
        define.g("avatarFrameId", 9).d(5, 8603415516424067738L);
        define.c();
    }

    public static void defineUserDetailBeanEntity(h.a.f_2 modelBuilder) {
        h.a.f_2.a define = modelBuilder.c("PeriUserDetailBean");
        define.e(2, 5697844594532425303L);
        define.f(12, 7463907402747819242L);
        define.d(1);
        h.a.f_2.b getter = define.g("id", 6);
        getter.d(1, 8065470271790881285L);
        // Here id passes 129 to c, unlike the id of every other entity, which passes 1.
        getter.c(129);
        h.a.f_2.b getter2 = define.g("uid", 6);
        getter2.d(2, 4307384225693922146L);
        getter2.c(2);
        define.g("nickName", 9).d(3, 4827697237452793974L);
        h.a.f_2.b getter3 = define.g("age", 5);
        getter3.d(4, 8272590225871867742L);
        getter3.c(2);
        h.a.f_2.b getter4 = define.g("gender", 5);
        getter4.d(5, 6698263442761567537L);
        getter4.c(2);
        define.g("intro", 9).d(6, 6161824027828690863L);
        define.g("avatarFrameId", 9).d(7, 3124155561380764286L);
        h.a.f_2.b getter5 = define.g("online", 5);
        getter5.d(8, 2736933776272252345L);
        getter5.c(2);
        define.g("countryCode", 9).d(9, 7167165391171327054L);
        h.a.f_2.b getter6 = define.g("followed", 5);
        getter6.d(10, 3694455987617876873L);
        getter6.c(2);
        h.a.f_2.b getter7 = define.g("fansNumber", 6);
        getter7.d(11, 3615794226882234697L);
        getter7.c(2);
        define.g("countryIcon", 9).d(12, 7463907402747819242L);
        define.c();
    }

    public static void defineUserInfoEntity(h.a.f_2 modelBuilder) {
        h.a.f_2.a define = modelBuilder.c("PeriUserInfo");
        define.e(5, 1837260567194735445L);
        define.f(14, 4191741948401350244L);
        define.d(1);
        h.a.f_2.b getter = define.g("id", 6);
        getter.d(1, 265630241667642608L);
        getter.c(1);
        h.a.f_2.b getter2 = define.g("uid", 6);
        getter2.d(2, 6205493078783182985L);
        getter2.c(2);
        h.a.f_2.b getter3 = define.g("gender", 5);
        getter3.d(3, 4161798041605687441L);
        getter3.c(2);
        h.a.f_2.b getter4 = define.g("age", 5);
        getter4.d(4, 1657841082845999315L);
        getter4.c(2);
        define.g("nickName", 9).d(5, 2509310600331201087L);
        define.g("avatar", 9).d(6, 155814707785236094L);
        h.a.f_2.b getter5 = define.g("role", 5);
        getter5.d(7, 4097882282496302322L);
        getter5.c(2);
        h.a.f_2.b getter6 = define.g("online", 5);
        getter6.d(8, 5047839711269836997L);
        getter6.c(2);
        h.a.f_2.b getter7 = define.g("balance", 6);
        getter7.d(9, 195629397994983426L);
        getter7.c(2);
        h.a.f_2.b getter8 = define.g("vipMember", 1);
        getter8.d(10, 2116745539178665733L);
        getter8.c(4);
        define.g("country", 9).d(11, 5088544920581295202L);
        define.g("vipExpiredDate", 10).d(12, 2647613318962629899L);
        define.g("avatarFrameId", 9).d(13, 5950431649718845800L);
        h.a.f_2.b getter9 = define.g("totalCost", 6);
        getter9.d(14, 4191741948401350244L);
        getter9.c(4);
        define.c();
    }

    /**
     * Registers one description per defined entity, in the same order buildModelBytes defines
     * them, with PeriBasicDataInfo last in both. A new entity needs both a define call and a
     * registration here.
     */
    public static h.a.b createObjectBoxModel() {
        // The model bytes are rebuilt on every call, not cached.
        h.a.b builder = new h.a.b(buildModelBytes());
        builder.e(PeriCountryInfoVoJson_.__INSTANCE);
        builder.e(PeriGiftResourceJson_.__INSTANCE);
        builder.e(PeriBannersJson_.__INSTANCE);
        builder.e(PeriReceiptParams_.__INSTANCE);
        builder.e(PeriGooglePaymentOrder_.__INSTANCE);
        builder.e(PeriProductSalesJson_.__INSTANCE);
        builder.e(PeriAnchorsJson_.__INSTANCE);
        builder.e(PeriRemoteUserInfo_.__INSTANCE);
        builder.e(PeriUserDetailBean_.__INSTANCE);
        builder.e(PeriUserInfo_.__INSTANCE);
        builder.e(PeriBasicDataInfo.INSTANCE);
        return builder;
    }

    /**
     * Defines every entity once, in the registration order used by createObjectBoxModel, and
     * returns the bytes produced by a().
     */
    public static byte[] buildModelBytes() {
        h.a.f_2 modelBuilder = new h.a.f_2();
        // Repeats the pair of the highest-numbered entity, PeriGooglePaymentOrder (13,
        // 4897376504764992817L). An entity numbered above 13 would need this call updated too.
        modelBuilder.d(13, 4897376504764992817L);
        modelBuilder.e(0, 0L);
        modelBuilder.f(0, 0L);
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
        return modelBuilder.a();
    }
}
