/*
 * Backend replacement (stubs/server), part 1 of 2: stands in for the app's HTTP backend
 * (/pusa/peri/...). It listens on a free port of 127.0.0.1 with com.sun.net.httpserver, answers in
 * the app's envelope PeriBaseBean {code, msg, data} through Gson, and keeps its state in
 * BackendStore. Every call but login must carry the session token in the header "token".
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.enums.common.PeriErrorCodeEnum;
import com.lorsalin.pusa.base.model.http.PeriFeedParams;
import com.lorsalin.pusa.base.model.http.PeriHeartbeatParams;
import com.lorsalin.pusa.base.model.http.PeriLoginParams;
import com.lorsalin.pusa.base.model.http.PeriOrderParams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Use: {@code PeriBackend backend = PeriBackend.start(); ... backend.baseUrl() ...; backend.stop();}
 * Each start begins from the seed again. Unknown paths answer HTTP 404, a known path with another
 * method 405; everything else answers HTTP 200 with the envelope, whose code tells success
 * (PeriErrorCodeEnum.SUCCESS) from a refusal.
 */
public class PeriBackend {
    /** Where the backend sends official messages (conversation 100001) for a user. */
    public interface SystemMessenger {
        void send(long uid, String officialMessageJson);
    }

    private interface Handler {
        Object handle(Request request);
    }

    private static final String PREFIX = "/pusa/peri";

    private final Gson gson = new Gson();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> publicRoutes = new HashSet<>();
    private final Set<String> paths = new HashSet<>();
    private HttpServer http;
    private ExecutorService executor;
    private BackendStore store;
    private ObjectStorage storage;
    private String baseUrl;

    private PeriBackend() {
        publicRoutes.add("POST " + PREFIX + "/login");
        route("POST", "/login", r -> store.login(r.body(PeriLoginParams.class)));
        route("GET", "/common/basic-data", r -> store.basicData(r.user));
        route("GET", "/user-info/basic", r -> store.userInfo(r.user));
        route("GET", "/user-info/extra", r -> store.userExtra(r.user));
        route("POST", "/user-info/edit", r -> store.editUserInfo(r.user, r.body(JsonObject.class)));
        route("GET", "/user-info/diamond-flow", r -> store.diamondFlow(r.user, r.longQuery("pageId"), r.intQuery("pageSize")));
        route("GET", "/common/load-user-decoration", r -> store.userDecoration(r.user));
        route("GET", "/common/update-user-decoration", r -> store.updateUserDecoration(r.user, r.query("avatarFrameId")));
        route("GET", "/payment-channel/load", r -> store.paymentChannels(r.query("country"), r.query("productId"), r.intQuery("type")));
        route("GET", "/pref/save", r -> store.savePref(r.user, r.query("name"), r.query("value")));
        route("POST", "/report/heartbeat", r -> store.heartbeat(r.user, r.body(PeriHeartbeatParams.class)));
        route("GET", "/common/user-anchor", r -> store.anchors(r.user, r.query("region"),
                r.intQuery("pageNo"), r.intQuery("pageSize")));
        route("GET", "/common/user-follow", r -> store.followList(r.user, r.longQuery("pageId"), r.intQuery("pageSize")));
        route("GET", "/user-show/detail/follow", r -> store.follow(r.user, r.longQuery("followUid"), r.intQuery("type")));
        route("GET", "/user-show/recommend/video", r -> store.recommendVideo(r.user));
        route("GET", "/call/match-init", r -> store.matchInit(r.user));
        route("POST", "/create/order", r -> store.createOrder(r.user, r.body(PeriOrderParams.class)));
        route("POST", "/report/google-order", r -> store.reportGoogleOrder(r.user, r.body(JsonObject.class)));
        route("POST", "/submit/google-receipt", r -> store.submitGoogleReceipt(r.user, r.body(JsonObject.class)));
        route("GET", "/report/trade", r -> store.reportTrade(r.user, r.longQuery("tradeId")));
        route("GET", "/feed/list", r -> store.feedList(r.user, r.longQuery("lastId"), r.intQuery("pageSize")));
        route("GET", "/feed/user-list", r -> store.userFeeds(r.user, r.longQuery("viewedId"),
                r.longQuery("lastId"), r.intQuery("pageSize")));
        route("GET", "/feed/like", r -> store.likeFeed(r.user, r.longQuery("feedId")));
        route("GET", "/feed/delete", r -> store.deleteFeed(r.user, r.longQuery("feedId")));
        route("POST", "/feed/publish", r -> store.publishFeed(r.user, r.body(PeriFeedParams.class)));
        route("GET", "/user-info/search", r -> store.searchUser(r.longQuery("targetUid")));
        route("GET", "/report/free-text-message2", r -> store.freeTextCount(r.user, r.intQuery("type")));
        route("POST", "/gift/send", r -> store.sendGift(r.user, r.body(JsonObject.class)));
        // user profile and call records
        route("GET", "/user-show/detail/main", r -> store.userDetail(r.user, r.longQuery("viewedId")));
        route("GET", "/user-show/detail/album", r -> store.userAlbum(r.longQuery("viewedId"), r.longQuery("pageId"), r.intQuery("pageSize")));
        route("GET", "/user-info/check-follow", r -> store.checkFollow(r.user, r.longQuery("followUid")));
        route("GET", "/call/records", r -> store.callRecords(r.user, r.longQuery("pageId"), r.intQuery("pageSize"), r.intQuery("callType")));
        // calls
        route("POST", "/call/create", r -> store.createCall(r.user, r.body(JsonObject.class)));
        route("GET", "/call/accept", r -> store.acceptCall(r.user, r.longQuery("channelId")));
        route("GET", "/call/reject", r -> store.rejectCall(r.user, r.longQuery("channelId")));
        route("GET", "/call/cancel", r -> store.cancelCall(r.user, r.longQuery("channelId")));
        route("GET", "/call/renew-token", r -> store.renewCallToken(r.user, r.longQuery("channelId")));
        route("GET", "/call/complete", r -> store.completeCall(r.user, r.longQuery("channelId")));
        route("GET", "/common/recommend-anchors", r -> store.recommendAnchors(r.user));
        // match
        route("GET", "/call/match-start", r -> store.startMatch(r.user, r.intQuery("callType")));
    }

    private void route(String method, String path, Handler handler) {
        routes.put(method + " " + PREFIX + path, handler);
        paths.add(PREFIX + path);
    }

    /** Starts a backend on a free loopback port, seeded afresh. */
    public static PeriBackend start() {
        PeriBackend backend = new PeriBackend();
        try {
            backend.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        backend.baseUrl = "http://127.0.0.1:" + backend.http.getAddress().getPort();
        backend.store = new BackendStore(backend.baseUrl);
        backend.storage = new ObjectStorage(backend.store.ossBucketName());
        backend.storage.putPlaceholders(backend.store.seedText());
        backend.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "peri-backend");
            t.setDaemon(true);
            return t;
        });
        backend.http.setExecutor(backend.executor);
        backend.http.createContext("/", backend::serve);
        backend.http.start();
        return backend;
    }

    /** For example "http://127.0.0.1:41234", without a trailing slash. */
    public String baseUrl() {
        return baseUrl;
    }

    /** Official messages of later purchases go to this messenger; null drops them. */
    public void setSystemMessenger(SystemMessenger messenger) {
        synchronized (store) {
            store.messenger = messenger;
        }
    }

    /**
     * Signs in the device of a seeded anchor, who has no account to sign in with: the session token
     * a run or a test uses to play her device.
     */
    public String signInAnchor(long anchorUid) {
        synchronized (store) {
            return store.anchorSession(anchorUid);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            // The OSS SDK fetches its temporary credentials itself, without the session token.
            if (path.equals(PREFIX + "/common/aliyun-oss/token") && "GET".equals(method)) {
                send(exchange, 200, gson.toJson(storage.issueToken()));
                return;
            }
            String objectKey = storage.keyOf(path);
            if (objectKey != null) {
                storage.serve(exchange, objectKey);
                return;
            }
            Handler handler = routes.get(method + " " + path);
            if (handler == null) {
                send(exchange, paths.contains(path) ? 405 : 404, "{}");
                return;
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            PeriBaseBean<Object> envelope = new PeriBaseBean<>();
            synchronized (store) {
                Request request = new Request(exchange.getRequestURI().getRawQuery(),
                        new String(body, StandardCharsets.UTF_8));
                try {
                    if (!publicRoutes.contains(method + " " + path)) {
                        request.user = store.userOfToken(exchange.getRequestHeaders().getFirst("token"));
                        if (request.user == null) {
                            throw new BackendStore.ApiError(PeriErrorCodeEnum.TOKEN_INVALID);
                        }
                    }
                    envelope.setData(handler.handle(request));
                    envelope.setCode(PeriErrorCodeEnum.SUCCESS.getCode());
                    envelope.setMsg(PeriErrorCodeEnum.SUCCESS.getDesc());
                } catch (BackendStore.ApiError e) {
                    envelope.setCode(e.code.getCode());
                    envelope.setMsg(e.code.getDesc());
                }
            }
            send(exchange, 200, gson.toJson(envelope));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One request: its query parameters, its body and, after the token check, its user. */
    private final class Request {
        final Map<String, String> query = new HashMap<>();
        final String body;
        BackendStore.User user;

        Request(String rawQuery, String body) {
            this.body = body;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    String name = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
        }

        String query(String name) {
            return query.get(name);
        }

        Integer intQuery(String name) {
            Long value = longQuery(name);
            return value == null ? null : value.intValue();
        }

        Long longQuery(String name) {
            String value = query.get(name);
            if (value == null || value.isEmpty()) {
                return null;
            }
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                throw new BackendStore.ApiError(PeriErrorCodeEnum.PARAM_ERROR);
            }
        }

        /** The JSON body as the given type; a missing or malformed body is refused. */
        <T> T body(Class<T> type) {
            try {
                T value = type == JsonObject.class
                        ? type.cast(JsonParser.parseString(body).getAsJsonObject())
                        : gson.fromJson(body, type);
                if (value == null) {
                    throw new BackendStore.ApiError(PeriErrorCodeEnum.PARAM_ERROR);
                }
                return value;
            } catch (RuntimeException e) {
                if (e instanceof BackendStore.ApiError) {
                    throw e;
                }
                throw new BackendStore.ApiError(PeriErrorCodeEnum.PARAM_ERROR);
            }
        }
    }
}
