/*
 * Backend replacement (stubs/server), part 2 of 2: the in-memory state of the app's backend and the
 * rules of its endpoints. It is seeded from /server/seed.json (stubs/server/seed.json) and never
 * written to disk. PeriBackend turns HTTP requests into calls of the methods here.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lorsalin.pusa.base.PeriBasicData;
import com.lorsalin.pusa.base.model.common.PeriCommonDataBean;
import com.lorsalin.pusa.base.model.common.PeriOfficialMessage;
import com.lorsalin.pusa.base.model.country.PeriCountryBean;
import com.lorsalin.pusa.base.model.country.PeriCountryInfoVo;
import com.lorsalin.pusa.base.model.enums.call.PeriMatchStatusEnum;
import com.lorsalin.pusa.base.model.enums.common.PeriErrorCodeEnum;
import com.lorsalin.pusa.base.model.enums.common.PeriFollowEnum;
import com.lorsalin.pusa.base.model.enums.common.PeriOnlineEnum;
import com.lorsalin.pusa.base.model.enums.common.PeriPreferenceEnum;
import com.lorsalin.pusa.base.model.enums.user.PeriGenderEnum;
import com.lorsalin.pusa.base.model.enums.user.PeriUserRoleEnum;
import com.lorsalin.pusa.base.model.enums.user.PeriUserSourceEnum;
import com.lorsalin.pusa.base.model.gift.PeriGiftResource;
import com.lorsalin.pusa.base.model.gift.PeriGiftSendBean;
import com.lorsalin.pusa.base.model.home.PeriBanner;
import com.lorsalin.pusa.base.model.home.PeriUserShow;
import com.lorsalin.pusa.base.model.home.PeriUserShowResult;
import com.lorsalin.pusa.base.model.http.PeriFeedParams;
import com.lorsalin.pusa.base.model.http.PeriHeartbeatParams;
import com.lorsalin.pusa.base.model.http.PeriLoginParams;
import com.lorsalin.pusa.base.model.http.PeriOrderParams;
import com.lorsalin.pusa.base.model.other.PeriDiscoverBean;
import com.lorsalin.pusa.base.model.other.PeriDiscoverResult;
import com.lorsalin.pusa.base.model.paymsg.PeriPaymentOrder;
import com.lorsalin.pusa.base.model.paymsg.PeriProductInfo;
import com.lorsalin.pusa.base.model.paymsg.PeriProductInfoVo;
import com.lorsalin.pusa.base.model.user.PeriAuthToken;
import com.lorsalin.pusa.base.model.user.PeriUserExtraBean;
import com.lorsalin.pusa.base.model.user.PeriUserInfo;
import com.lorsalin.pusa.base.model.other.PeriUserDecorationResult;
import com.lorsalin.pusa.base.model.paymsg.PeriPaymentChannelVo;
import com.lorsalin.pusa.base.model.user.PeriDiamondFlowResult;
import com.lorsalin.pusa.base.model.vcall.PeriVideoNotifyInfo;
import com.lorsalin.pusa.base.model.user.PeriRecomdAnchorVo;
import com.lorsalin.pusa.base.model.vcall.PeriCallChannel;
import com.lorsalin.pusa.base.model.vcall.PeriCallDetail;
import com.lorsalin.pusa.base.model.vcall.PeriCallToken;
import com.lorsalin.pusa.base.model.vcall.PeriCallTypeEnum;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * All methods are called under the lock of the instance (PeriBackend synchronizes on it), so the
 * maps need no locking of their own. A rule that refuses a request throws ApiError.
 */
class BackendStore {
    /** Numbers of users who sign up here start after the seeded anchors. */
    private static final long FIRST_NEW_UID = 20000001L;
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final Gson gson = new Gson();
    private final String baseUrl;
    /** The seed with "{base}" replaced; parts are re-read from it so callers never share objects. */
    private final JsonObject seed;

    private final Map<String, Area> areasByLang = new HashMap<>();
    private final Map<String, Integer> vipDays = new HashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> accounts = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final List<Follow> follows = new ArrayList<>();
    private final List<Feed> feeds = new ArrayList<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final List<JsonObject> reportedGoogleOrders = new ArrayList<>();
    private final Map<String, Trade> tradesByPurchase = new HashMap<>();
    private final Map<Long, Trade> trades = new HashMap<>();

    private long nextUid = FIRST_NEW_UID;
    private long nextFollowId = 1;
    private long nextFeedId = 1;
    private long nextOrderId = 1;
    private long nextTradeId = 1;

    /** Receives the official messages (conversation 100001) of a user; may be null. */
    PeriBackend.SystemMessenger messenger;

    BackendStore(String baseUrl) {
        this.baseUrl = baseUrl;
        this.seed = readSeed();
        for (JsonElement e : seed.getAsJsonArray("areas")) {
            Area area = gson.fromJson(e, Area.class);
            areasByLang.put(area.lang, area);
        }
        vipDays.putAll(gson.fromJson(seed.get("vipDays"), new TypeToken<Map<String, Integer>>() { }.getType()));
        for (JsonElement e : seed.getAsJsonArray("anchors")) {
            User anchor = gson.fromJson(e, User.class);
            anchor.role = PeriUserRoleEnum.ANCHOR.getValue();
            users.put(anchor.uid, anchor);
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("feeds")) {
            JsonObject o = e.getAsJsonObject();
            Feed feed = new Feed();
            feed.id = nextFeedId++;
            feed.uid = o.get("uid").getAsLong();
            feed.content = o.get("content").getAsString();
            feed.resUrl = o.get("resUrl").getAsString();
            feed.publishTime = now - o.get("minutesAgo").getAsLong() * 60_000L;
            feed.likes = o.get("likes").getAsLong();
            feeds.add(feed);
        }
    }

    /** The bucket of the object storage, as the basic data names it. */
    String ossBucketName() {
        return seed.getAsJsonObject("basicData").get("ossBucketName").getAsString();
    }

    /** The seed as JSON text, with "{base}" replaced. */
    String seedText() {
        return seed.toString();
    }

    private JsonObject readSeed() {
        try (InputStream in = BackendStore.class.getResourceAsStream("/server/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("/server/seed.json is not on the classpath");
            }
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", baseUrl);
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- session

    /**
     * The account is the sign-in source plus the Google account id, or for Facebook the token the
     * sign-in returned. The device language must belong to an area of the seed; otherwise the login
     * is refused with LOGIN_AREA_NOT_OPEN, for new and known accounts alike. Every login issues a
     * new token and ends the account's earlier session.
     */
    PeriAuthToken login(PeriLoginParams params) {
        if (params == null || params.getSource() == null) {
            throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
        }
        int source = params.getSource();
        String accountId;
        if (source == PeriUserSourceEnum.GOOGLE.getValue()) {
            accountId = params.getOpenId();
        } else if (source == PeriUserSourceEnum.FACEBOOK.getValue()) {
            accountId = params.getToken();
        } else {
            throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
        }
        if (isEmpty(accountId) || isEmpty(params.getToken())) {
            throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
        }
        Area area = areaOf(params.getLang());
        if (area == null) {
            throw new ApiError(PeriErrorCodeEnum.LOGIN_AREA_NOT_OPEN);
        }
        String accountKey = source + ":" + accountId;
        Long uid = accounts.get(accountKey);
        User user;
        if (uid == null) {
            user = new User();
            user.uid = nextUid++;
            user.role = PeriUserRoleEnum.COMMON.getValue();
            user.nickName = "User" + user.uid;
            user.avatar = "";
            user.avatarFrameId = "";
            // Common users sign up as men of the youngest age allowed; a birthday set later
            // replaces the age.
            user.gender = PeriGenderEnum.MALE.getValue();
            user.age = 18;
            user.country = area.country;
            user.region = area.region;
            user.online = PeriOnlineEnum.OFFLINE.getValue();
            users.put(user.uid, user);
            accounts.put(accountKey, user.uid);
        } else {
            user = users.get(uid);
        }
        final long signedIn = user.uid;
        sessions.values().removeIf(id -> id == signedIn);
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.uid);
        // The IM replacement takes the token as the IM id, which the app builds as "global-yame" + uid.
        user.rongCloudToken = "global-yame" + user.uid;
        user.agoraRtmToken = "rtm-" + user.uid + "-" + token.substring(8, 16);
        PeriAuthToken authToken = new PeriAuthToken();
        authToken.setAccessToken(token);
        return authToken;
    }

    /** The device language decides the area: "ar", "hi", "in" or "id", "ms", "tr", "en". */
    private Area areaOf(String lang) {
        if (lang == null) {
            return null;
        }
        String code = lang.toLowerCase(Locale.ROOT).split("[-_]")[0];
        return areasByLang.get(code);
    }

    /** The user a token belongs to, or null for a missing or unknown token. */
    User userOfToken(String token) {
        Long uid = token == null ? null : sessions.get(token);
        return uid == null ? null : users.get(uid);
    }

    // ---------------------------------------------------------------- user and basic data

    PeriCommonDataBean basicData(User user) {
        PeriCommonDataBean data = new PeriCommonDataBean();
        data.setUserInfo(userInfo(user));
        PeriCountryInfoVo countryInfo = new PeriCountryInfoVo();
        countryInfo.setRegion(user.region);
        countryInfo.setCountry(user.country);
        countryInfo.setCountries(gson.fromJson(seed.get("countries"), new TypeToken<List<PeriCountryBean>>() { }.getType()));
        data.setCountryInfo(countryInfo);
        PeriBasicData basicData = gson.fromJson(seed.get("basicData"), PeriBasicData.class);
        basicData.setDontDisturbMode(user.prefs.getOrDefault(PeriPreferenceEnum.DONT_DISTURB.getName(), "closed"));
        basicData.setRongCloudToken(user.rongCloudToken);
        basicData.setAgoraRtmToken(user.agoraRtmToken);
        basicData.setServerTime(System.currentTimeMillis());
        data.setBasicData(basicData);
        data.setProductInfo(gson.fromJson(seed.get("products"), PeriProductInfoVo.class));
        data.setGifts(gson.fromJson(seed.get("gifts"), new TypeToken<List<PeriGiftResource>>() { }.getType()));
        data.setBanners(gson.fromJson(seed.get("banners"), new TypeToken<List<PeriBanner>>() { }.getType()));
        return data;
    }

    /** PeriUserInfo is an ObjectBox entity; its JSON carries the field names of EntityModelDefs. */
    PeriUserInfo userInfo(User user) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", user.uid);
        o.addProperty("gender", user.gender);
        o.addProperty("age", user.age);
        o.addProperty("nickName", user.nickName);
        o.addProperty("avatar", user.avatar);
        o.addProperty("role", user.role);
        o.addProperty("online", user.online);
        o.addProperty("balance", user.balance);
        boolean vip = user.vipExpire > System.currentTimeMillis();
        o.addProperty("vipMember", vip);
        if (vip) {
            o.add("vipExpiredDate", gson.toJsonTree(new Date(user.vipExpire)));
        }
        o.addProperty("country", user.country);
        o.addProperty("avatarFrameId", user.avatarFrameId);
        o.addProperty("totalCost", user.paidCents / 100);
        return gson.fromJson(o, PeriUserInfo.class);
    }

    /** The profile extras: birthday, introduction and the topics saved as CHAT_TOPIC. */
    PeriUserExtraBean userExtra(User user) {
        PeriUserExtraBean extra = new PeriUserExtraBean();
        extra.setBirthday(user.birthday == null ? 0L : user.birthday);
        extra.setIntro(user.intro);
        extra.setTopics(new ArrayList<>(user.topics));
        return extra;
    }

    /**
     * DONT_DISTURB takes "opened" or "closed" and shows in the basic data; CHAT_TOPIC takes the
     * interests joined with '#' and becomes the user's topics. Other names are refused.
     */
    boolean savePref(User user, String name, String value) {
        if (PeriPreferenceEnum.DONT_DISTURB.getName().equals(name)) {
            if (!"opened".equals(value) && !"closed".equals(value)) {
                throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
            }
        } else if (PeriPreferenceEnum.CHAT_TOPIC.getName().equals(name)) {
            user.topics = isEmpty(value) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(value.split("#")));
        } else {
            throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
        }
        user.prefs.put(name, value == null ? "" : value);
        return true;
    }

    boolean heartbeat(User user, PeriHeartbeatParams params) {
        if (params == null || params.getOnline() == null
                || PeriOnlineEnum.valueOf(params.getOnline()).getValue() != params.getOnline()) {
            throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
        }
        user.online = params.getOnline();
        user.appInfo = params.getAppInfo();
        user.lastHeartbeat = System.currentTimeMillis();
        return true;
    }

    // ---------------------------------------------------------------- anchors and follows

    /**
     * Anchors of a region ("id" covers Indonesia and Malaysia, "all" every region, an empty region
     * the user's own), online first, then busy, then offline. pageNo starts at 1.
     */
    PeriUserShowResult anchors(User viewer, String region, Integer pageNo, Integer pageSize) {
        String wanted = isEmpty(region) ? viewer.region : region;
        List<User> matching = new ArrayList<>();
        for (User u : users.values()) {
            if (u.role == PeriUserRoleEnum.ANCHOR.getValue() && u.uid != viewer.uid
                    && ("all".equals(wanted) || wanted.equals(u.region))) {
                matching.add(u);
            }
        }
        matching.sort((a, b) -> a.online != b.online ? Integer.compare(a.online, b.online) : Long.compare(a.uid, b.uid));
        int size = pageSize(pageSize);
        int page = pageNo == null || pageNo < 1 ? 1 : pageNo;
        List<PeriUserShow> shows = new ArrayList<>();
        for (int i = (page - 1) * size; i < matching.size() && shows.size() < size; i++) {
            shows.add(userShow(matching.get(i), null));
        }
        PeriUserShowResult result = new PeriUserShowResult();
        result.setUserShows(shows);
        return result;
    }

    /**
     * The random-match offer: free (PeriMatchStatusEnum.FREE) for a user who has never paid,
     * otherwise paid (2) at MATCH_PRICE a minute; with the online anchors the match tab shows
     * as "matching now".
     */
    JsonObject matchInit(User viewer) {
        JsonArray online = new JsonArray();
        for (User u : users.values()) {
            if (u.role == PeriUserRoleEnum.ANCHOR.getValue() && u.uid != viewer.uid) {
                if (u.online == PeriOnlineEnum.ONLINE.getValue()) {
                    JsonObject info = new JsonObject();
                    info.addProperty("uid", u.uid);
                    info.addProperty("nickName", u.nickName);
                    info.addProperty("avatar", u.avatar);
                    online.add(info);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", viewer.paidCents == 0 ? PeriMatchStatusEnum.FREE.getValue() : 2);
        o.addProperty("chargePerMin", MATCH_PRICE);
        o.add("userInfo", online);
        return o;
    }

    /** The users the viewer follows, newest follow first; pageId is the follow's number. */
    PeriUserShowResult followList(User viewer, Long pageId, Integer pageSize) {
        int size = pageSize(pageSize);
        List<PeriUserShow> shows = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0 && shows.size() < size; i--) {
            Follow f = follows.get(i);
            if (f.follower == viewer.uid && (pageId == null || pageId <= 0 || f.id < pageId)) {
                shows.add(userShow(users.get(f.followee), f.id));
            }
        }
        PeriUserShowResult result = new PeriUserShowResult();
        result.setUserShows(shows);
        return result;
    }

    private PeriUserShow userShow(User u, Long pageId) {
        PeriUserShow show = new PeriUserShow();
        show.setUid(u.uid);
        show.setNickName(u.nickName);
        show.setAvatar(u.avatar);
        show.setAvatarFrameId(u.avatarFrameId);
        show.setAge(u.age);
        show.setCountryCode(u.country);
        show.setOnline(u.online);
        show.setChargePerMin(u.chargePerMin);
        show.setPageId(pageId);
        return show;
    }

    /** FOLLOW adds the follow once, UNFOLLOW removes it; following oneself is refused. */
    boolean follow(User viewer, Long followUid, Integer type) {
        User target = followUid == null ? null : users.get(followUid);
        if (target == null || target.uid == viewer.uid || type == null) {
            throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
        }
        if (type == PeriFollowEnum.FOLLOW.getValue()) {
            if (!follows(viewer.uid, target.uid)) {
                Follow f = new Follow();
                f.id = nextFollowId++;
                f.follower = viewer.uid;
                f.followee = target.uid;
                follows.add(f);
            }
        } else if (type == PeriFollowEnum.UNFOLLOW.getValue()) {
            follows.removeIf(f -> f.follower == viewer.uid && f.followee == target.uid);
        } else {
            throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
        }
        return true;
    }

    private boolean follows(long follower, long followee) {
        for (Follow f : follows) {
            if (f.follower == follower && f.followee == followee) {
                return true;
            }
        }
        return false;
    }

    /**
     * The next online anchor with a video, taking turns per viewer; null when no such anchor is
     * online.
     */
    PeriVideoNotifyInfo recommendVideo(User viewer) {
        List<User> candidates = new ArrayList<>();
        for (User u : users.values()) {
            if (u.role == PeriUserRoleEnum.ANCHOR.getValue() && u.online == PeriOnlineEnum.ONLINE.getValue()
                    && !isEmpty(u.videoUrl) && u.uid != viewer.uid) {
                candidates.add(u);
            }
        }
        if (candidates.isEmpty()) {
            return null;
        }
        User anchor = candidates.get(viewer.videoTurn++ % candidates.size());
        PeriVideoNotifyInfo info = new PeriVideoNotifyInfo();
        info.setUid(anchor.uid);
        info.setNickName(anchor.nickName);
        info.setAvatar(anchor.avatar);
        info.setAvatarFrameId(anchor.avatarFrameId);
        info.setAge(anchor.age);
        info.setVideoUrl(anchor.videoUrl);
        return info;
    }

    // ---------------------------------------------------------------- discover feeds

    /** Everyone's approved feeds plus the viewer's own, newest first, older than lastId. */
    PeriDiscoverResult feedList(User viewer, Long lastId, Integer pageSize) {
        return feedPage(viewer, null, lastId, pageSize);
    }

    /** One user's feeds; others see only the approved ones. */
    PeriDiscoverResult userFeeds(User viewer, Long viewedId, Long lastId, Integer pageSize) {
        if (viewedId == null || !users.containsKey(viewedId)) {
            throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
        }
        return feedPage(viewer, viewedId, lastId, pageSize);
    }

    private PeriDiscoverResult feedPage(User viewer, Long author, Long lastId, Integer pageSize) {
        int size = pageSize(pageSize);
        List<PeriDiscoverBean> page = new ArrayList<>();
        for (int i = feeds.size() - 1; i >= 0 && page.size() < size; i--) {
            Feed f = feeds.get(i);
            boolean visible = f.status == 0 || f.uid == viewer.uid;
            if (visible && (author == null || f.uid == author) && (lastId == null || lastId <= 0 || f.id < lastId)) {
                page.add(discoverBean(viewer, f));
            }
        }
        PeriDiscoverResult result = new PeriDiscoverResult();
        result.setFeeds(page);
        return result;
    }

    private PeriDiscoverBean discoverBean(User viewer, Feed f) {
        User u = users.get(f.uid);
        PeriDiscoverBean bean = new PeriDiscoverBean();
        bean.setId(f.id);
        bean.setUid(u.uid);
        bean.setNickName(u.nickName);
        bean.setAvatar(u.avatar);
        bean.setAvatarFrameId(u.avatarFrameId);
        bean.setGender(u.gender);
        bean.setAge(u.age);
        bean.setCountry(u.country);
        bean.setOnline(u.online);
        bean.setType(f.type);
        bean.setContent(f.content);
        bean.setResUrl(f.resUrl);
        bean.setPublishTime(f.publishTime);
        bean.setLikedTimes(f.likes);
        bean.setStatus(f.status);
        bean.setFollowed(follows(viewer.uid, u.uid) ? PeriFollowEnum.UNFOLLOW.getValue() : PeriFollowEnum.FOLLOW.getValue());
        return bean;
    }

    /** A user likes a feed once; a second like changes nothing. */
    boolean likeFeed(User viewer, Long feedId) {
        Feed f = feed(feedId);
        if (f.likedBy.add(viewer.uid)) {
            f.likes++;
        }
        return true;
    }

    /** Only the author may delete a feed. */
    boolean deleteFeed(User viewer, Long feedId) {
        Feed f = feed(feedId);
        if (f.uid != viewer.uid) {
            throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
        }
        feeds.remove(f);
        return true;
    }

    /**
     * A feed needs text or at least one image. There is no reviewer, so a feed is approved
     * (status 0) when published.
     */
    boolean publishFeed(User viewer, PeriFeedParams params) {
        if (params == null || (isEmpty(params.getContent()) && isEmpty(params.getResUrl()))) {
            throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
        }
        Feed f = new Feed();
        f.id = nextFeedId++;
        f.uid = viewer.uid;
        f.type = params.getType() == null ? 0 : params.getType();
        f.content = params.getContent() == null ? "" : params.getContent();
        f.resUrl = params.getResUrl() == null ? "" : params.getResUrl();
        f.publishTime = System.currentTimeMillis();
        feeds.add(f);
        return true;
    }

    private Feed feed(Long feedId) {
        for (Feed f : feeds) {
            if (feedId != null && f.id == feedId) {
                return f;
            }
        }
        throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
    }

    // ---------------------------------------------------------------- payments

    /** An order for a product through Google Play, the one channel the backend takes. */
    PeriPaymentOrder createOrder(User user, PeriOrderParams params) {
        if (params == null || product(params.getProductId()) == null || !"google".equals(params.getChannelId())) {
            throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
        }
        Order order = new Order();
        order.orderId = "PO" + (nextOrderId++);
        order.uid = user.uid;
        order.productId = params.getProductId();
        orders.put(order.orderId, order);
        PeriPaymentOrder result = new PeriPaymentOrder();
        result.setOrderId(order.orderId);
        result.setChannelName("google");
        return result;
    }

    /** A Google purchase the device saw; kept with the user for reconciliation. */
    boolean reportGoogleOrder(User user, JsonObject order) {
        if (order == null || !order.has("orderId") || isEmpty(order.get("orderId").getAsString())) {
            throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
        }
        JsonObject stored = order.deepCopy();
        stored.addProperty("uid", user.uid);
        reportedGoogleOrders.add(stored);
        return true;
    }

    /**
     * Credits a Google purchase once. The receipt is Google's purchase JSON: its
     * obfuscatedAccountId must name an unpaid order of this user, and its productId, when given,
     * the order's product as a Google SKU ("peri_" + productId); anything else is refused. The
     * purchase token (or Google's orderId) makes a repeated receipt a no-op. Diamonds and bonus go
     * to the balance, a VIP product also extends VIP, the price adds to the total paid, and an
     * official message announces the credit.
     */
    boolean submitGoogleReceipt(User user, JsonObject params) {
        JsonObject receipt;
        try {
            receipt = JsonParser.parseString(params.get("receipt").getAsString()).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
        }
        String purchaseKey = text(receipt, "purchaseToken");
        if (isEmpty(purchaseKey)) {
            purchaseKey = text(receipt, "orderId");
        }
        if (isEmpty(purchaseKey)) {
            throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
        }
        if (tradesByPurchase.containsKey(purchaseKey)) {
            return true;
        }
        Order order = orders.get(text(receipt, "obfuscatedAccountId"));
        String sku = text(receipt, "productId");
        if (order == null || order.uid != user.uid || order.paid || (sku != null && !sku.equals("peri_" + order.productId))) {
            throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
        }
        String productId = order.productId;
        PeriProductInfo product = product(productId);
        long now = System.currentTimeMillis();
        user.balance += nz(product.getDiamond()) + nz(product.getBonus());
        addDiamondFlow(user, "1", 0, nz(product.getDiamond()) + nz(product.getBonus()));
        Integer days = vipDays.get(productId);
        if (days != null) {
            user.vipExpire = Math.max(now, user.vipExpire) + days * DAY_MS;
        }
        user.paidCents += nz(product.getCurrentPrice());
        order.paid = true;
        Trade trade = new Trade();
        trade.tradeId = nextTradeId++;
        trade.uid = user.uid;
        trade.productId = productId;
        tradesByPurchase.put(purchaseKey, trade);
        trades.put(trade.tradeId, trade);

        PeriOfficialMessage message = new PeriOfficialMessage();
        message.setType(days != null ? 1 : 0);
        message.setContent(days != null
                ? "Your VIP is active for " + days + " more days."
                : "You received " + (nz(product.getDiamond()) + nz(product.getBonus())) + " diamonds.");
        message.setTradeId(trade.tradeId);
        message.setProductId(productId);
        message.setChannelName("google");
        message.setCurrency(product.getCurrency());
        message.setAmount(product.getCurrentPrice());
        message.setFbAmount(product.getCurrentPrice());
        PeriBackend.SystemMessenger sink = messenger;
        if (sink != null) {
            sink.send(user.uid, gson.toJson(message));
        }
        return true;
    }

    /** Marks a trade of this user as reported to the attribution SDK; unknown trades are refused. */
    boolean reportTrade(User user, Long tradeId) {
        Trade trade = tradeId == null ? null : trades.get(tradeId);
        if (trade == null || trade.uid != user.uid) {
            throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
        }
        trade.reported = true;
        return true;
    }

    private PeriProductInfo product(String productId) {
        if (isEmpty(productId)) {
            return null;
        }
        PeriProductInfoVo products = gson.fromJson(seed.get("products"), PeriProductInfoVo.class);
        List<PeriProductInfo> all = new ArrayList<>(products.getDiamonds());
        all.addAll(products.getVipMembers());
        for (PeriProductInfo p : all) {
            if (productId.equals(p.getProductId())) {
                return p;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- profile, frames and diamonds

    /** Diamond movements of all users, oldest first; the flow's number is its pageId. */
    private final List<Flow> diamondFlows = new ArrayList<>();
    private long nextFlowId = 1;

    /**
     * Changes the fields the request carries: a nickname must be new among all users (after
     * trimming, ignoring case), a birthday must lie in the past and sets the age. A request that
     * carries no field is refused.
     */
    boolean editUserInfo(User user, JsonObject params) {
        String nickName = text(params, "nickName");
        String avatar = text(params, "avatar");
        String intro = text(params, "intro");
        JsonElement birthday = params.get("birthday");
        if (nickName == null && avatar == null && intro == null && (birthday == null || birthday.isJsonNull())) {
            throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
        }
        if (nickName != null) {
            nickName = nickName.trim();
            if (nickName.isEmpty()) {
                throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
            }
            for (User other : users.values()) {
                if (other.uid != user.uid && nickName.equalsIgnoreCase(other.nickName)) {
                    throw new ApiError(PeriErrorCodeEnum.DUPLICATE_NICKNAME);
                }
            }
        }
        Long birthdayMs = null;
        if (birthday != null && !birthday.isJsonNull()) {
            try {
                birthdayMs = birthday.getAsLong();
            } catch (RuntimeException e) {
                throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
            }
            if (birthdayMs <= 0 || birthdayMs > System.currentTimeMillis()) {
                throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
            }
        }
        if (nickName != null) {
            user.nickName = nickName;
        }
        if (avatar != null) {
            user.avatar = avatar;
        }
        if (intro != null) {
            user.intro = intro;
        }
        if (birthdayMs != null) {
            user.birthday = birthdayMs;
            java.util.Calendar born = java.util.Calendar.getInstance();
            born.setTimeInMillis(birthdayMs);
            java.util.Calendar now = java.util.Calendar.getInstance();
            int age = now.get(java.util.Calendar.YEAR) - born.get(java.util.Calendar.YEAR);
            if (now.get(java.util.Calendar.DAY_OF_YEAR) < born.get(java.util.Calendar.DAY_OF_YEAR)) {
                age--;
            }
            user.age = Math.max(age, 0);
        }
        return true;
    }

    /** What the user has paid in whole dollars, the frame worn and the avatar. */
    PeriUserDecorationResult userDecoration(User user) {
        JsonObject o = new JsonObject();
        o.addProperty("totalCost", user.paidCents / 100);
        o.addProperty("avatarFrameSelected", user.avatarFrameId);
        o.addProperty("avatarUrl", user.avatar);
        return gson.fromJson(o, PeriUserDecorationResult.class);
    }

    /** Wears a frame of the seed whose cost the user has reached in payments. */
    boolean updateUserDecoration(User user, String frameId) {
        for (JsonElement e : seed.getAsJsonArray("avatarFrames")) {
            JsonObject frame = e.getAsJsonObject();
            if (frame.get("avatarFrameId").getAsString().equals(frameId)) {
                if (user.paidCents / 100 < frame.get("costMin").getAsLong()) {
                    throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
                }
                user.avatarFrameId = frameId;
                return true;
            }
        }
        throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
    }

    /**
     * The channels that sell a product (type 0 diamonds, 1 VIP) in a country: Google Play (the
     * seed's paymentChannel), the one channel this backend takes orders for, with the product's
     * price and bonus.
     */
    PeriPaymentChannelVo paymentChannels(String country, String productId, Integer type) {
        PeriProductInfoVo products = gson.fromJson(seed.get("products"), PeriProductInfoVo.class);
        List<PeriProductInfo> list = type == null ? null : type == 0 ? products.getDiamonds() : type == 1 ? products.getVipMembers() : null;
        PeriProductInfo product = null;
        if (list != null) {
            for (PeriProductInfo p : list) {
                if (p.getProductId().equals(productId)) {
                    product = p;
                }
            }
        }
        if (product == null || isEmpty(country)) {
            throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
        }
        JsonObject channel = seed.getAsJsonObject("paymentChannel").deepCopy();
        channel.addProperty("currency", product.getCurrency());
        channel.addProperty("currentPrice", product.getCurrentPrice());
        channel.addProperty("bonus", nz(product.getBonus()));
        com.google.gson.JsonArray channels = new com.google.gson.JsonArray();
        channels.add(channel);
        JsonObject vo = new JsonObject();
        vo.add("channels", channels);
        return gson.fromJson(vo, PeriPaymentChannelVo.class);
    }

    /** Records a movement of the user's diamonds; direction 0 is income, 1 expense. */
    void addDiamondFlow(User user, String categoryId, int direction, long diamond) {
        Flow flow = new Flow();
        flow.id = nextFlowId++;
        flow.uid = user.uid;
        flow.categoryId = categoryId;
        flow.direction = direction;
        flow.diamond = diamond;
        flow.time = System.currentTimeMillis();
        diamondFlows.add(flow);
    }

    /** The user's diamond movements, newest first, older than pageId. */
    PeriDiamondFlowResult diamondFlow(User user, Long pageId, Integer pageSize) {
        int size = pageSize(pageSize);
        com.google.gson.JsonArray flows = new com.google.gson.JsonArray();
        for (int i = diamondFlows.size() - 1; i >= 0 && flows.size() < size; i--) {
            Flow f = diamondFlows.get(i);
            if (f.uid == user.uid && (pageId == null || pageId <= 0 || f.id < pageId)) {
                JsonObject o = new JsonObject();
                o.addProperty("pageId", f.id);
                o.addProperty("categoryId", f.categoryId);
                o.addProperty("direction", f.direction);
                o.addProperty("diamond", f.diamond);
                o.addProperty("finishedTime", f.time);
                flows.add(o);
            }
        }
        JsonObject result = new JsonObject();
        result.add("flows", flows);
        return gson.fromJson(result, PeriDiamondFlowResult.class);
    }

    static class Flow {
        long id;
        long uid;
        String categoryId;
        int direction;
        long diamond;
        long time;
    }

    // ---------------------------------------------------------------- user profile and call records

    /** The calls the backend has recorded, oldest first; the call endpoints append to it. */
    final List<CallRecord> callRecords = new ArrayList<>();
    private long nextCallRecordId = 1;

    /** Records a call between two users; startTime in milliseconds, duration in seconds. */
    CallRecord addCallRecord(long callerId, long calleeId, int callType, long startTime, long duration) {
        CallRecord record = new CallRecord();
        record.id = nextCallRecordId++;
        record.callerId = callerId;
        record.calleeId = calleeId;
        record.callType = callType;
        record.startTime = startTime;
        record.duration = duration;
        callRecords.add(record);
        return record;
    }

    private User viewed(Long uid) {
        User user = uid == null ? null : users.get(uid);
        if (user == null) {
            throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
        }
        return user;
    }

    /** The seeded album and gift wall of a user ("profiles" in the seed); null when there is none. */
    private JsonObject profileSeed(long uid) {
        JsonObject profiles = seed.getAsJsonObject("profiles");
        return profiles == null || !profiles.has(String.valueOf(uid)) ? null : profiles.getAsJsonObject(String.valueOf(uid));
    }

    private List<JsonObject> album(long uid) {
        JsonObject profile = profileSeed(uid);
        return profile == null ? new ArrayList<>()
                : gson.fromJson(profile.get("album"), new TypeToken<List<JsonObject>>() { }.getType());
    }

    /** FOLLOW while the viewer does not follow the user (the action the profile offers), else UNFOLLOW. */
    int followState(User viewer, long uid) {
        return follows(viewer.uid, uid) ? PeriFollowEnum.UNFOLLOW.getValue() : PeriFollowEnum.FOLLOW.getValue();
    }

    int checkFollow(User viewer, Long followUid) {
        return followState(viewer, viewed(followUid).uid);
    }

    /** A user's profile: details, follow state, fans, her newest feed, album photos, gift wall, topics. */
    JsonObject userDetail(User viewer, Long viewedId) {
        User u = viewed(viewedId);
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("nickName", u.nickName);
        o.addProperty("age", u.age);
        o.addProperty("gender", u.gender);
        o.addProperty("intro", u.intro);
        o.addProperty("avatarFrameId", u.avatarFrameId);
        o.addProperty("online", u.online);
        o.addProperty("countryCode", u.country);
        for (JsonElement c : seed.getAsJsonArray("countries")) {
            if (c.getAsJsonObject().get("name").getAsString().equals(u.country)) {
                o.addProperty("countryIcon", c.getAsJsonObject().get("iconUrl").getAsString());
            }
        }
        o.addProperty("followed", followState(viewer, u.uid));
        o.addProperty("fansNumber", follows.stream().filter(f -> f.followee == u.uid).count());
        o.add("feeds", gson.toJsonTree(feedPage(viewer, u.uid, null, 1).getFeeds()));
        JsonArray photos = new JsonArray();
        for (JsonObject media : album(u.uid)) {
            if (media.get("type").getAsInt() == 0) {
                photos.add(media.get("resUrl"));
            }
        }
        o.add("albumResUrls", photos);
        JsonObject profile = profileSeed(u.uid);
        o.add("giftWalls", profile == null ? new JsonArray() : profile.get("giftWall"));
        o.add("topics", gson.toJsonTree(u.topics));
        return o;
    }

    /** A page of a user's album; pageId is the number of media already loaded, 0 for the first page. */
    JsonObject userAlbum(Long viewedId, Long pageId, Integer pageSize) {
        List<JsonObject> album = album(viewed(viewedId).uid);
        int from = (int) Math.min(album.size(), Math.max(0, nz(pageId)));
        JsonObject o = new JsonObject();
        o.add("media", gson.toJsonTree(album.subList(from, Math.min(album.size(), from + pageSize(pageSize)))));
        return o;
    }

    /**
     * The calls the user made or took, newest first, of one call type or of all when callType is
     * null; pageId is the number of the last record already loaded. The other party is described.
     */
    JsonObject callRecords(User viewer, Long pageId, Integer pageSize, Integer callType) {
        int size = pageSize(pageSize);
        JsonArray page = new JsonArray();
        for (int i = callRecords.size() - 1; i >= 0 && page.size() < size; i--) {
            CallRecord r = callRecords.get(i);
            if ((r.callerId == viewer.uid || r.calleeId == viewer.uid) && (callType == null || r.callType == callType)
                    && (pageId == null || pageId <= 0 || r.id < pageId)) {
                User peer = users.get(r.callerId == viewer.uid ? r.calleeId : r.callerId);
                JsonObject o = new JsonObject();
                o.addProperty("callerId", r.callerId);
                o.addProperty("calleeId", r.calleeId);
                o.addProperty("nickName", peer.nickName);
                o.addProperty("avatar", peer.avatar);
                o.addProperty("avatarFrameId", peer.avatarFrameId);
                o.addProperty("country", peer.country);
                o.addProperty("gender", peer.gender);
                o.addProperty("age", peer.age);
                o.addProperty("online", peer.online);
                o.addProperty("chargePerMin", peer.chargePerMin);
                o.add("startTime", gson.toJsonTree(new Date(r.startTime)));
                o.addProperty("duration", r.duration);
                o.addProperty("pageId", r.id);
                page.add(o);
            }
        }
        JsonObject result = new JsonObject();
        result.add("callRecords", page);
        return result;
    }

    static class CallRecord {
        long id;
        long callerId;
        long calleeId;
        /** A PeriCallTypeEnum value: 1 video call, 2 paid match, 3 free match. */
        int callType;
        /** Milliseconds. */
        long startTime;
        /** Seconds. */
        long duration;
    }

    // ---------------------------------------------------------------- calls

    /** Calls by channel id, in the order they were placed. */
    private final Map<Long, Call> calls = new LinkedHashMap<>();
    private long nextChannelId = 1;

    /**
     * A video call between a common user and an anchor, paid per minute at the anchor's price by
     * the common user. The data's errorCode refuses it: CALL_NOT_SUPPORT_COMMON_COMMON without an
     * anchor, CALL_RECORD_REPEAT_ERROR while the caller is in a call, CALL_USER_BUSY_NOW while the
     * callee is, BALANCE_NOT_ENOUGH when a paying caller cannot pay one minute (a called payer
     * may still recharge before accepting).
     */
    PeriCallChannel createCall(User caller, JsonObject params) {
        PeriCallChannel matched = matchedCall(caller, params);
        if (matched != null) {
            return matched;
        }
        JsonElement calleeId = params.get("calleeId");
        User callee = calleeId == null || calleeId.isJsonNull() ? null : users.get(calleeId.getAsLong());
        if (callee == null || callee.uid == caller.uid) {
            throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
        }
        JsonObject channel = new JsonObject();
        User anchor = callee.role == PeriUserRoleEnum.ANCHOR.getValue() ? callee
                : caller.role == PeriUserRoleEnum.ANCHOR.getValue() ? caller : null;
        User payer = anchor == callee ? caller : callee;
        PeriErrorCodeEnum refusal = anchor == null || payer.role == PeriUserRoleEnum.ANCHOR.getValue()
                ? PeriErrorCodeEnum.CALL_NOT_SUPPORT_COMMON_COMMON
                : activeCall(caller.uid) != null ? PeriErrorCodeEnum.CALL_RECORD_REPEAT_ERROR
                : activeCall(callee.uid) != null ? PeriErrorCodeEnum.CALL_USER_BUSY_NOW
                : payer == caller && payer.balance < price(params, anchor) ? PeriErrorCodeEnum.BALANCE_NOT_ENOUGH : null;
        if (refusal != null) {
            channel.addProperty("errorCode", refusal.getCode());
            return gson.fromJson(channel, PeriCallChannel.class);
        }
        Call call = new Call();
        call.channelId = nextChannelId++;
        call.caller = caller.uid;
        call.callee = callee.uid;
        call.payer = payer.uid;
        call.price = price(params, anchor);
        call.type = params.has("callType") ? params.get("callType").getAsInt() : PeriCallTypeEnum.VIDEO_NORMAL.getValue();
        call.paidUntil = System.currentTimeMillis() + MINUTE;
        calls.put(call.channelId, call);
        return channelOf(call);
    }

    /** The placed call's channel, with the tokens of both sides. */
    private PeriCallChannel channelOf(Call call) {
        JsonObject channel = new JsonObject();
        channel.addProperty("errorCode", 0);
        channel.addProperty("channelId", call.channelId);
        channel.addProperty("callerToken", rtcToken(call, call.caller));
        channel.addProperty("calleeToken", rtcToken(call, call.callee));
        return gson.fromJson(channel, PeriCallChannel.class);
    }

    /** The callee takes a ringing call; the payer must still afford a minute. */
    boolean acceptCall(User callee, Long channelId) {
        Call call = ringing(channelId, callee.uid, false);
        if (users.get(call.payer).balance < call.price) {
            throw new ApiError(PeriErrorCodeEnum.BALANCE_NOT_ENOUGH);
        }
        call.state = Call.ACCEPTED;
        call.acceptedAt = System.currentTimeMillis();
        return true;
    }

    /** The callee turns a ringing call down. */
    PeriCallChannel rejectCall(User callee, Long channelId) {
        Call call = ringing(channelId, callee.uid, false);
        call.state = Call.ENDED;
        JsonObject channel = new JsonObject();
        channel.addProperty("channelId", call.channelId);
        return gson.fromJson(channel, PeriCallChannel.class);
    }

    /** The caller withdraws a call that still rings. */
    boolean cancelCall(User caller, Long channelId) {
        ringing(channelId, caller.uid, true).state = Call.ENDED;
        return true;
    }

    /**
     * A token for the next minute of an accepted call. Each renewal by the payer is one minute: the
     * price moves from the payer to the anchor. Null when the payer cannot pay it. expireTs is how
     * many seconds the payer's balance lasts after this minute.
     */
    PeriCallToken renewCallToken(User user, Long channelId) {
        Call call = participant(channelId, user.uid);
        if (call.state != Call.ACCEPTED) {
            throw new ApiError(PeriErrorCodeEnum.CALL_RECORD_REPEAT_ERROR);
        }
        User payer = users.get(call.payer);
        if (user.uid == call.payer) {
            if (payer.balance < call.price) {
                return null;
            }
            payer.balance -= call.price;
            users.get(call.caller == call.payer ? call.callee : call.caller).balance += call.price;
            call.callDiamond += call.price;
            call.paidUntil = System.currentTimeMillis() + MINUTE;
            addDiamondFlow(payer, "2", 1, call.price);
        }
        JsonObject token = new JsonObject();
        token.addProperty("token", rtcToken(call, user.uid));
        token.addProperty("expireTs", call.price == 0 ? 3600 : payer.balance / call.price * 60);
        return gson.fromJson(token, PeriCallToken.class);
    }

    /**
     * Ends an accepted call once (a later completion by either side reads the same bill) and adds
     * it to the call records: the seconds since it was accepted, the call and gift diamonds, and the
     * requester's balance.
     */
    PeriCallDetail completeCall(User user, Long channelId) {
        Call call = participant(channelId, user.uid);
        if (call.acceptedAt == 0) {
            throw new ApiError(PeriErrorCodeEnum.CALL_RECORD_REPEAT_ERROR);
        }
        if (call.state == Call.ACCEPTED) {
            call.state = Call.ENDED;
            call.duration = (System.currentTimeMillis() - call.acceptedAt) / 1000;
            addCallRecord(call.caller, call.callee, call.type, call.acceptedAt, call.duration);
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("duration", call.duration);
        detail.addProperty("callDiamond", call.callDiamond);
        detail.addProperty("giftDiamond", call.giftDiamond);
        detail.addProperty("balance", user.balance);
        return gson.fromJson(detail, PeriCallDetail.class);
    }

    /** Adds a gift sent in a call (params channelId) to the call's bill. */
    void noteCallGift(User sender, JsonObject params, long diamonds) {
        JsonElement channelId = params.get("channelId");
        Call call = channelId == null || channelId.isJsonNull() ? null : calls.get(channelId.getAsLong());
        if (call != null && call.state == Call.ACCEPTED && (call.caller == sender.uid || call.callee == sender.uid)) {
            call.giftDiamond += diamonds;
        }
    }

    /** Online anchors who are not in a call, for the page after a call. */
    PeriRecomdAnchorVo recommendAnchors(User viewer) {
        List<PeriUserShow> anchors = new ArrayList<>();
        for (User u : users.values()) {
            if (u.role == PeriUserRoleEnum.ANCHOR.getValue() && u.uid != viewer.uid
                    && u.online == PeriOnlineEnum.ONLINE.getValue() && activeCall(u.uid) == null && anchors.size() < 4) {
                anchors.add(userShow(u, null));
            }
        }
        JsonObject result = new JsonObject();
        result.add("anchors", gson.toJsonTree(anchors));
        return gson.fromJson(result, PeriRecomdAnchorVo.class);
    }

    /** A new session of a seeded anchor; her earlier one ends. */
    String anchorSession(long uid) {
        User user = users.get(uid);
        if (user == null || user.role != PeriUserRoleEnum.ANCHOR.getValue()) {
            throw new IllegalArgumentException("no seeded anchor " + uid);
        }
        sessions.values().removeIf(id -> id == uid);
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, uid);
        return token;
    }

    private Call activeCall(long uid) {
        for (Call c : calls.values()) {
            if (c.state != Call.ENDED && (c.caller == uid || c.callee == uid)) {
                return c;
            }
        }
        return null;
    }

    private Call participant(Long channelId, long uid) {
        Call call = channelId == null ? null : calls.get(channelId);
        if (call == null || (call.caller != uid && call.callee != uid)) {
            throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
        }
        return call;
    }

    /** A ringing call of which the user is the caller (asCaller) or the callee. */
    private Call ringing(Long channelId, long uid, boolean asCaller) {
        Call call = participant(channelId, uid);
        if ((asCaller ? call.caller : call.callee) != uid) {
            throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
        }
        if (call.state != Call.RINGING) {
            throw new ApiError(PeriErrorCodeEnum.CALL_RECORD_REPEAT_ERROR);
        }
        return call;
    }

    /**
     * An RTC token of the call for uid. A paid call's token carries when it expires (";expires=" and epoch
     * milliseconds, which the RTC stand-in reads): the end of the minute paid last (before the first renewal, the
     * first minute from placing the call), plus TOKEN_MARGIN. A free call's token does not expire.
     */
    private String rtcToken(Call call, long uid) {
        String token = "rtc-" + call.channelId + "-" + uid + "-" + UUID.randomUUID().toString().substring(0, 8);
        return call.price == 0 ? token : token + ";expires=" + (call.paidUntil + TOKEN_MARGIN);
    }

    private static final long MINUTE = 60_000;
    /**
     * How long a token outlasts its paid minute: the app renews every minute, and the engine warns 30 s before the
     * expiry, so a renewal that is paid comes before the warning.
     */
    private static final long TOKEN_MARGIN = 40_000;

    static class Call {
        static final int RINGING = 0;
        static final int ACCEPTED = 1;
        static final int ENDED = 2;

        long channelId;
        long caller;
        long callee;
        long payer;
        long price;
        int type;
        int state = RINGING;
        long acceptedAt;
        /** Epoch milliseconds: the end of the minute paid last. */
        long paidUntil;
        long duration;
        long callDiamond;
        long giftDiamond;
    }

    // ---------------------------------------------------------------- match

    /** The price of a paid match minute, whoever the anchor; a free match costs nothing. */
    static final long MATCH_PRICE = 50;

    /**
     * A random match: the first online anchor of the user's region ("all" takes every region) who
     * is not in a call gets a call placed to her as /call/create places it, of the match's call
     * type (MATCH_FREE or MATCH_PAID). The data names her; its errorCode is CALL_USER_BUSY_NOW when
     * no anchor is free, or createCall's refusal.
     */
    JsonObject startMatch(User user, Integer callType) {
        User anchor = null;
        for (User u : users.values()) {
            if (anchor == null && u.role == PeriUserRoleEnum.ANCHOR.getValue() && u.online == PeriOnlineEnum.ONLINE.getValue()
                    && activeCall(u.uid) == null && ("all".equals(user.region) || u.region.equals(user.region))) {
                anchor = u;
            }
        }
        JsonObject vo = new JsonObject();
        if (anchor == null) {
            vo.addProperty("errorCode", PeriErrorCodeEnum.CALL_USER_BUSY_NOW.getCode());
            return vo;
        }
        JsonObject params = new JsonObject();
        params.addProperty("calleeId", anchor.uid);
        params.addProperty("callType", callType != null && callType == PeriCallTypeEnum.MATCH_FREE.getValue()
                ? PeriCallTypeEnum.MATCH_FREE.getValue() : PeriCallTypeEnum.MATCH_PAID.getValue());
        PeriCallChannel channel = createCall(user, params);
        vo.addProperty("errorCode", channel.getErrorCode());
        vo.addProperty("channelId", channel.getChannelId());
        vo.addProperty("calleeId", anchor.uid);
        vo.addProperty("calleeNickName", anchor.nickName);
        vo.addProperty("calleeAvatar", anchor.avatar);
        vo.addProperty("calleeAge", anchor.age);
        return vo;
    }

    /**
     * The call a match placed, when the matched user now calls its anchor with the match's call
     * type: the app's caller screen takes over that channel. Null for any other call.
     */
    private PeriCallChannel matchedCall(User caller, JsonObject params) {
        Call call = activeCall(caller.uid);
        JsonElement calleeId = params.get("calleeId");
        JsonElement type = params.get("callType");
        if (call == null || call.state != Call.RINGING || call.caller != caller.uid || call.type == PeriCallTypeEnum.VIDEO_NORMAL.getValue()
                || calleeId == null || calleeId.isJsonNull() || calleeId.getAsLong() != call.callee || type == null || type.getAsInt() != call.type) {
            return null;
        }
        return channelOf(call);
    }

    /** A minute of a paid match costs MATCH_PRICE, of a free match nothing, of another call the anchor's price. */
    private static long price(JsonObject params, User anchor) {
        int type = params.has("callType") ? params.get("callType").getAsInt() : PeriCallTypeEnum.VIDEO_NORMAL.getValue();
        return type == PeriCallTypeEnum.MATCH_FREE.getValue() ? 0 : type == PeriCallTypeEnum.MATCH_PAID.getValue() ? MATCH_PRICE
                : anchor.chargePerMin;
    }

    // ---------------------------------------------------------------- helpers

    private static int pageSize(Integer pageSize) {
        return pageSize == null || pageSize < 1 ? 20 : Math.min(pageSize, 100);
    }

    private static long nz(Long value) {
        return value == null ? 0 : value;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A language and the region and country it stands for (seed "areas"). */
    // ---------------------------------------------------------------- chat: user search, free texts, gifts

    /** Free texts sent per user and day ("uid/yyyyMMdd"). */
    private final Map<String, Integer> freeTexts = new HashMap<>();

    /** The user's card as the chat shows it; an unknown uid is refused. */
    PeriUserInfo searchUser(Long targetUid) {
        User target = targetUid == null ? null : users.get(targetUid);
        if (target == null) {
            throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
        }
        return userInfo(target);
    }

    /**
     * The free texts the user has sent today: type 1 reports one more sent text, type 0 only asks.
     */
    int freeTextCount(User user, Integer type) {
        if (type == null || (type != 0 && type != 1)) {
            throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
        }
        String key = user.uid + "/" + new java.text.SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        int count = freeTexts.getOrDefault(key, 0) + type;
        freeTexts.put(key, count);
        return count;
    }

    /**
     * Sends a seeded gift (body giftId, recvId, sign) to another user: the sign must be
     * md5(recvId + "*SIGN_SALT*" + giftId); the sender pays the gift's diamonds, the receiver gets
     * them.
     */
    PeriGiftSendBean sendGift(User sender, JsonObject params) {
        String giftId = text(params, "giftId");
        JsonElement recvId = params == null ? null : params.get("recvId");
        if (giftId == null || recvId == null || recvId.isJsonNull()) {
            throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
        }
        User receiver = users.get(recvId.getAsLong());
        if (receiver == null || receiver.uid == sender.uid
                || !md5(receiver.uid + "*SIGN_SALT*" + giftId).equals(text(params, "sign"))) {
            throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
        }
        PeriGiftResource gift = null;
        List<PeriGiftResource> gifts = gson.fromJson(seed.get("gifts"), new TypeToken<List<PeriGiftResource>>() { }.getType());
        for (PeriGiftResource g : gifts) {
            if (g.getGiftId().equals(giftId)) {
                gift = g;
            }
        }
        if (gift == null) {
            throw new ApiError(PeriErrorCodeEnum.PARAM_ERROR);
        }
        int price = gift.getDiamond();
        if (sender.balance < price) {
            throw new ApiError(PeriErrorCodeEnum.BALANCE_NOT_ENOUGH);
        }
        sender.balance -= price;
        receiver.balance += price;
        addDiamondFlow(sender, "3", 1, price);
        addDiamondFlow(receiver, "3", 0, price);
        noteCallGift(sender, params, price);
        JsonObject result = new JsonObject();
        result.addProperty("giftId", giftId);
        result.addProperty("anchorIncome", price);
        return gson.fromJson(result, PeriGiftSendBean.class);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static class Area {
        String lang;
        String region;
        String country;
    }

    /** A user: the seeded anchors are read from the seed with the same field names. */
    static class User {
        long uid;
        int role;
        String nickName;
        String avatar;
        String avatarFrameId;
        Integer gender;
        Integer age;
        String country;
        String region;
        int online;
        long chargePerMin;
        String videoUrl;
        String intro;
        Long birthday;
        List<String> topics = new ArrayList<>();
        long balance;
        /** End of VIP in milliseconds; 0 or past means no VIP. */
        long vipExpire;
        long paidCents;
        Map<String, String> prefs = new HashMap<>();
        String appInfo;
        long lastHeartbeat;
        String rongCloudToken;
        String agoraRtmToken;
        int videoTurn;
    }

    static class Follow {
        long id;
        long follower;
        long followee;
    }

    static class Feed {
        long id;
        long uid;
        int type;
        String content;
        String resUrl;
        long publishTime;
        long likes;
        /** 0 approved. */
        int status;
        Set<Long> likedBy = new HashSet<>();
    }

    static class Order {
        String orderId;
        long uid;
        String productId;
        boolean paid;
    }

    static class Trade {
        long tradeId;
        long uid;
        String productId;
        boolean reported;
    }

    /** A refused request: the code and text go into the envelope. */
    static class ApiError extends RuntimeException {
        final PeriErrorCodeEnum code;

        ApiError(PeriErrorCodeEnum code) {
            super(code.getDesc());
            this.code = code;
        }
    }
}
