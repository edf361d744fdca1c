/*
 * Holds app-wide session data in one lazily created singleton: the signed-in user, basic data,
 * product, country, banner and gift data, the app version and a free-form cache map. Each getter
 * returns its in-memory field and, while that field is null, loads it from ObjectBoxManager. Each
 * setter saves a non-null value to ObjectBoxManager and then replaces the field. A null passed to
 * a setter only clears memory, so the next getter call reloads the last stored value.
 */
package app.common2;

import android.content.Context;
import android.text.TextUtils;

import com.lorsalin.pusa.base.PeriBasicData;
import com.lorsalin.pusa.base.model.country.PeriCountryInfoVo;
import com.lorsalin.pusa.base.model.gift.PeriGiftResource;
import com.lorsalin.pusa.base.model.home.PeriBanner;
import com.lorsalin.pusa.base.model.home.PeriBannersJson;
import com.lorsalin.pusa.base.model.home.PeriUserShow;
import com.lorsalin.pusa.base.model.paymsg.PeriProductInfoVo;
import com.lorsalin.pusa.base.model.user.PeriAuthToken;
import com.lorsalin.pusa.base.model.user.PeriUserInfo;

import app.storage.ObjectBoxManager;
import app.storage.Preferences;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppDataStore {

    // userInfo
    public PeriUserInfo userInfo;
    public PeriBasicData basicData;
    public PeriProductInfoVo productInfo;
    public PeriCountryInfoVo countryInfo;
    public PeriBannersJson bannersJson;
    public String appVersion;
    public List<PeriGiftResource> giftList;
    /**
     * Process-lifetime map that is never written to storage. AppUtils keeps say-hi markers and the
     * say-hi counter here, so they are lost when the process restarts. ConcurrentHashMap rejects
     * null keys and values.
     */
    public final Map<String, Object> cache = new ConcurrentHashMap<>();

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, which the JVM
     * does once and thread-safely, so the first getInstance call creates the store.
     */
    public static class InstanceHolder {
        public static final AppDataStore INSTANCE = new AppDataStore();

        public static AppDataStore getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static AppDataStore getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Requires user info in memory or storage, because a null from getUserInfo makes this throw.
     * Setting and saving run under this instance's lock, so they do not interleave with
     * deductBalance.
     */
    public synchronized String updateAvatarFrame(String frameId) {
        PeriUserInfo info = getUserInfo();
        info.setAvatarFrameId(frameId);
        setUserInfo(info);
        return frameId;
    }

    /**
     * Clamps at zero instead of going negative: a balance of 50 minus 80 coins stores and returns
     * 0, while 500 minus 80 returns 420. The shared instance lock means two concurrent deductions
     * each see the other's saved result.
     */
    public synchronized long deductBalance(long coins) {
        PeriUserInfo info = getUserInfo();
        long newBalance = Math.max(info.getBalance() - coins, 0);
        info.setBalance(newBalance);
        setUserInfo(info);
        return info.getBalance();
    }

    /**
     * Returns an empty string, never null, both when no token is stored and when the stored access
     * token is empty.
     */
    public String getAccessToken() {
        PeriAuthToken tokens = Preferences.getAuthToken();
        if (tokens == null) {
            return "";
        }
        String bearerToken = TextUtils.isEmpty(tokens.getAccessToken())
                ? ""
                : tokens.getAccessToken();
        return bearerToken;
    }

    /**
     * get app Version
     * @return app Version, set by {@link AppDataStore#initAppVersion}
     */
    public String getAppVersion() {
        // Falls back to 1.0.0 until initAppVersion has run, or when the held value is empty.
        return TextUtils.isEmpty(appVersion) ? "1.0.0" : appVersion;
    }

    public PeriBannersJson getBannersJson() {
        if (bannersJson == null) {
            bannersJson = ObjectBoxManager.getBanners();
        }
        return bannersJson;
    }

    public PeriBasicData getBasicData() {
        if (basicData == null) {
            basicData = ObjectBoxManager.getBasicData();
        }
        return basicData;
    }

    /**
     * Yields ALL when no country info is held or stored; otherwise it returns whatever getCountry
     * returns.
     */
    public String getCountryCode() {
        if (getCountryInfo() != null) {
            return getCountryInfo().getCountry();
        } else return "ALL";
    }

    public PeriCountryInfoVo getCountryInfo() {
        if (countryInfo == null) {
            countryInfo = ObjectBoxManager.getCountryInfo();
        }
        return countryInfo;
    }

    public List<PeriGiftResource> getGiftList() {
        if (giftList == null) {
            giftList = ObjectBoxManager.getGiftResources();
        }
        return giftList;
    }

    public Map<String, Object> getCache() {
        return cache;
    }

    public PeriProductInfoVo getProductInfo() {
        if (productInfo == null) {
            productInfo = ObjectBoxManager.getProductInfo();
        }
        return productInfo;
    }

    /**
     * Unlike isVip, this does not check for null, so user info must be available.
     */
    public int getRole() {
        PeriUserInfo info = getUserInfo();
        return info.getRole();
    }

    public PeriUserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = ObjectBoxManager.getUserInfo();
        }
        return userInfo;
    }

    /**
     * Sets the 1.0.0 default first, so a failed lookup or an empty versionName still leaves a
     * usable value. The exception is printed and not rethrown.
     */
    public void initAppVersion(Context context) {
        appVersion = "1.0.0";
        try {
            String version = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .versionName;
            if (version != null && version.length() > 0) {
                appVersion = version;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isVip() {
        PeriUserInfo info = getUserInfo();
        return (info != null && info.getVipMember());
    }

    /**
     * Only persists the shows, and a null list is ignored; this class keeps no in-memory copy of
     * them.
     */
    public void cacheUserShows(List<PeriUserShow> shows) {
        if (shows != null) {
            ObjectBoxManager.saveAnchors(shows);
        }
    }

    /**
     * A non-null list is saved as its Gson JSON text. A null list saves nothing and still replaces
     * the field with a fresh PeriBannersJson whose content was never set.
     */
    public void setBanners(List<PeriBanner> banners) {
        PeriBannersJson json = new PeriBannersJson();
        if (banners != null) {
            json.setContent(JsonHelper.getInstance().toJson(banners));
            ObjectBoxManager.saveBanners(json);
        }
        bannersJson = json;
    }

    public void setBasicData(PeriBasicData data) {
        if (data != null) {
            ObjectBoxManager.saveBasicData(data);
        }
        basicData = data;
    }

    public void setCountryInfo(PeriCountryInfoVo info) {
        if (info != null) {
            ObjectBoxManager.saveCountryInfo(info);
        }
        countryInfo = info;
    }

    public void setGiftList(List<PeriGiftResource> gifts) {
        if (gifts != null) {
            ObjectBoxManager.saveGiftResources(gifts);
        }
        giftList = gifts;
    }

    public void setProductInfo(PeriProductInfoVo info) {
        if (info != null) {
            ObjectBoxManager.saveProductInfo(info);
        }
        productInfo = info;
    }

    public void setUserInfo(PeriUserInfo info) {
        if (info != null) {
            ObjectBoxManager.saveUserInfo(info);
        }
        userInfo = info;
    }
}
