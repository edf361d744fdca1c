/*
 * Wraps one ObjectBox store named "periDataInfo" behind static helpers that save and read app
 * data, each reaching the store through getStore, which opens it from the application context on
 * first use. Single-value data such as banners, country info, gift resources, product info,
 * anchors, user info and basic data is kept as one record per box. Each saver clears the box
 * before its put, and the readers take the first record, several of them turning stored JSON text
 * back into objects. Remote users are upserted by uid, while payment orders and receipt params
 * accumulate as many records.
 */
package app.storage;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.PeriBasicData;
import com.lorsalin.pusa.base.model.country.PeriCountryInfoVo;
import com.lorsalin.pusa.base.model.country.PeriCountryInfoVoJson;
import com.lorsalin.pusa.base.model.gift.PeriGiftResource;
import com.lorsalin.pusa.base.model.gift.PeriGiftResourceJson;
import com.lorsalin.pusa.base.model.home.PeriBannersJson;
import com.lorsalin.pusa.base.model.home.PeriUserShow;
import com.lorsalin.pusa.base.model.http.PeriReceiptParams;
import com.lorsalin.pusa.base.model.paymsg.PeriGooglePaymentOrder;
import com.lorsalin.pusa.base.model.paymsg.PeriGooglePaymentOrder_;
import com.lorsalin.pusa.base.model.paymsg.PeriProductInfoVo;
import com.lorsalin.pusa.base.model.paymsg.PeriProductSalesJson;
import com.lorsalin.pusa.base.model.user.PeriAnchorsJson;
import com.lorsalin.pusa.base.model.user.PeriRemoteUserInfo;
import com.lorsalin.pusa.base.model.user.PeriRemoteUserInfo_;
import com.lorsalin.pusa.base.model.user.PeriUserDetailBean;
import com.lorsalin.pusa.base.model.user.PeriUserDetailBean_;
import com.lorsalin.pusa.base.model.user.PeriUserInfo;

import app.MyObjectBox;
import app.common2.JsonHelper;
import app.common2.Logger;

import io.objectbox.BoxStore;
import io.objectbox.BoxStoreBuilder;
import io.objectbox.query.QueryBuilder;

import java.lang.reflect.Type;
import java.util.List;

public final class ObjectBoxManager {

    /**
     * Null until the first getStore or initStore call; initStore replaces it, closing any open
     * store first.
     */
    public static BoxStore store;

    public static void saveOrUpdateUser(PeriRemoteUserInfo user) {
        if (user == null) {
            return;
        }
        // Reusing the stored record's id makes put overwrite that record instead of adding a
        // second one with the same uid. A new uid is put with whatever id the incoming object
        // already carries.
        PeriRemoteUserInfo origin = findRemoteUser(user.getUid());
        if (origin != null) {
            user.id = origin.id;
        }
        putRemoteUser(user);
    }

    public static void updateUserFields(String uid, String nickname, String iconUrl, String avatarFrameId) {
        // Upserts through saveOrUpdateUser with only the uid, avatar, nickname and frame id set.
        PeriRemoteUserInfo updateUser = new PeriRemoteUserInfo();
        updateUser.setUid(uid);
        updateUser.setAvatar(iconUrl);
        updateUser.setNickName(nickname);
        updateUser.setAvatarFrameId(avatarFrameId);
        saveOrUpdateUser(updateUser);
    }

    public static void putRemoteUser(PeriRemoteUserInfo user) {
        // Store failures are logged as a warning and swallowed, so callers get no signal that the
        // write failed.
        try {
            getStore().boxFor(PeriRemoteUserInfo.class).put(user);
        } catch (Exception e) {
            Logger.logWarn(e.getMessage());
        }
    }

    public static BoxStore getStore() {
        // Opens the store on first access using the application context held by PeriApp.
        if (store == null) {
            initStore(PeriApp.appContext);
        }
        return store;
    }

    public static PeriBannersJson getBanners() {
        PeriBannersJson json = getStore().boxFor(PeriBannersJson.class).query().build().findFirst();
        // A stored record whose content is null is treated like no record and gives null.
        return json == null || json.getContent() == null ? null : json;
    }

    public static PeriCountryInfoVo getCountryInfo() {
        // Starts from an empty object so callers get a non-null result when no record or content
        // is stored.
        PeriCountryInfoVo countryInfo = new PeriCountryInfoVo();
        PeriCountryInfoVoJson json = getStore().boxFor(PeriCountryInfoVoJson.class).query().build().findFirst();
        if (json != null && json.getContent() != null) {
            countryInfo = JsonHelper.getGson().fromJson(json.getContent(), PeriCountryInfoVo.class);
        }
        return countryInfo;
    }

    public static List<PeriGiftResource> getGiftResources() {
        PeriGiftResourceJson json = getStore().boxFor(PeriGiftResourceJson.class).query().build().findFirst();
        List<PeriGiftResource> giftResourceList = null;
        if (json != null && json.getContent() != null) {
            // The anonymous TypeToken subclass keeps the List element type, which erasure would
            // drop from a plain List.class, so Gson builds PeriGiftResource items.
            Type type = new TypeToken<List<PeriGiftResource>>(){}.getType();
            giftResourceList = JsonHelper.getGson().fromJson(json.getContent(), type);
        }
        return giftResourceList;
    }

    public static PeriProductInfoVo getProductInfo() {
        PeriProductSalesJson json = getStore().boxFor(PeriProductSalesJson.class).query().build().findFirst();
        PeriProductInfoVo productInfo = null;
        if (json != null && json.getContent() != null) {
            productInfo = JsonHelper.getInstance().fromJson(json.getContent(), PeriProductInfoVo.class);
        }
        return productInfo;
    }

    public static PeriUserInfo getUserInfo() {
        return getStore().boxFor(PeriUserInfo.class).query().build().findFirst();
    }

    public static PeriBasicData getBasicData() {
        return getStore().boxFor(PeriBasicData.class).query().build().findFirst();
    }

    public static void initStore(Context context) {
        // Closes and drops any open store before building a new one under the same name, so a
        // repeated call reopens the database instead of holding two stores.
        if (store != null) {
            store.close();
            store = null;
        }
        BoxStoreBuilder builder = MyObjectBox.builder();
        builder.name("periDataInfo");
        builder.androidContext(context.getApplicationContext());
        store = builder.build();
    }

    public static List<PeriGooglePaymentOrder> getPaymentOrders() {
        // Returns every stored order; an empty box gives an empty list.
        return getStore().boxFor(PeriGooglePaymentOrder.class).query().build().find();
    }

    public static List<PeriReceiptParams> getReceiptParams() {
        return getStore().boxFor(PeriReceiptParams.class).query().build().find();
    }

    public static void saveAnchors(List<PeriUserShow> anchors) {
        PeriAnchorsJson json = new PeriAnchorsJson();
        json.setContent(JsonHelper.getInstance().toJson(anchors));
        // Clearing first leaves the new record as the only one in the box, matching the findFirst
        // reads used for single-value data.
        getStore().boxFor(PeriAnchorsJson.class).removeAll();
        getStore().boxFor(PeriAnchorsJson.class).put(json);
    }

    public static void saveBanners(PeriBannersJson json) {
        getStore().boxFor(PeriBannersJson.class).removeAll();
        getStore().boxFor(PeriBannersJson.class).put(json);
    }

    public static void savePaymentOrder(PeriGooglePaymentOrder order) {
        // Inserts or updates by the order's own id. Unlike the single-value savers, it never
        // clears the box, so orders accumulate until removed.
        getStore().boxFor(PeriGooglePaymentOrder.class).put(order);
    }

    public static void saveCountryInfo(PeriCountryInfoVo countryInfo) {
        PeriCountryInfoVoJson json = new PeriCountryInfoVoJson();
        json.setContent(JsonHelper.getInstance().toJson(countryInfo));
        getStore().boxFor(PeriCountryInfoVoJson.class).removeAll();
        getStore().boxFor(PeriCountryInfoVoJson.class).put(json);
    }

    public static void saveGiftResources(List<PeriGiftResource> giftResourceList) {
        PeriGiftResourceJson json = new PeriGiftResourceJson();
        json.setContent(JsonHelper.getInstance().toJson(giftResourceList));
        getStore().boxFor(PeriGiftResourceJson.class).removeAll();
        getStore().boxFor(PeriGiftResourceJson.class).put(json);
    }

    public static void saveProductInfo(PeriProductInfoVo data) {
        PeriProductSalesJson json = new PeriProductSalesJson();
        json.setContent(JsonHelper.getInstance().toJson(data));
        getStore().boxFor(PeriProductSalesJson.class).removeAll();
        getStore().boxFor(PeriProductSalesJson.class).put(json);
    }

    public static void saveUserInfo(PeriUserInfo userInfo) {
        getStore().boxFor(PeriUserInfo.class).removeAll();
        getStore().boxFor(PeriUserInfo.class).put(userInfo);
    }

    public static void saveBasicData(PeriBasicData basicData) {
        getStore().boxFor(PeriBasicData.class).removeAll();
        getStore().boxFor(PeriBasicData.class).put(basicData);
    }

    public static void saveReceiptParams(PeriReceiptParams params) {
        getStore().boxFor(PeriReceiptParams.class).put(params);
    }

    public static PeriGooglePaymentOrder findPaymentOrder(String orderId) {
        QueryBuilder<PeriGooglePaymentOrder> builder = getStore().boxFor(PeriGooglePaymentOrder.class).query();
        builder.equal(PeriGooglePaymentOrder_.orderId, orderId);
        // findUnique returns null when no order has this orderId and throws when more than one
        // does.
        return builder.build().findUnique();
    }

    public static void updatePaymentOrder(PeriGooglePaymentOrder order) {
        // Deletes the record matching this object's id rather than rewriting it.
        getStore().boxFor(PeriGooglePaymentOrder.class).remove(order);
    }

    public static void updateReceiptParams(PeriReceiptParams params) {
        getStore().boxFor(PeriReceiptParams.class).remove(params);
    }

    public static void saveUserDetail(PeriUserDetailBean user) {
        try {
            PeriUserDetailBean userDetail = new PeriUserDetailBean();
            // The uid doubles as the record id, so saving the same uid again targets the same
            // record.
            userDetail.id = user.getUid();
            userDetail.setIntro(user.getIntro());
            userDetail.setGender(user.getGender());
            userDetail.setAge(user.getAge());
            userDetail.setFollowed(user.getFollowed());
            userDetail.setFansNumber(user.getFansNumber());
            userDetail.setUid(user.getUid());
            userDetail.setNickName(user.getNickName());
            userDetail.setOnline(user.getOnline());
            userDetail.setCountryCode(user.getCountryCode());
            userDetail.setCountryIcon(user.getCountryIcon());
            getStore().boxFor(PeriUserDetailBean.class).put(userDetail);
        } catch (Exception e) {
            // Any failure, including a null user, is printed and dropped.
            e.printStackTrace();
        }
    }

    public static PeriRemoteUserInfo findRemoteUser(String uid) {
        QueryBuilder<PeriRemoteUserInfo> builder = getStore().boxFor(PeriRemoteUserInfo.class).query();
        builder.equal(PeriRemoteUserInfo_.uid, uid);
        // As with payment orders, findUnique throws on a duplicate uid; saveOrUpdateUser relies on
        // this lookup to reuse ids.
        return builder.build().findUnique();
    }

    public static PeriUserDetailBean findUserDetail(Long uid) {
        QueryBuilder<PeriUserDetailBean> builder = getStore().boxFor(PeriUserDetailBean.class).query();
        builder.equal(PeriUserDetailBean_.uid, uid);
        // findFirst returns null when no detail is stored and does not throw when several share
        // the uid.
        return builder.build().findFirst();
    }
}
