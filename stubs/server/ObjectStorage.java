/*
 * Backend replacement (stubs/server): stands in for the object storage (Alibaba OSS) the app
 * uploads its images to, and for the backend's STS endpoint that hands the OSS SDK its temporary
 * credentials. Objects are kept in memory and served back by GET.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * One bucket. Objects live at "/{bucket}/{key}" (the OSS SDK's path style for an IP endpoint) and
 * equally at "/oss/{bucket}/{key}" (the image domain of the basic data). A PUT must be signed with
 * credentials this storage issued and that have not expired.
 */
final class ObjectStorage {
    private static final long TOKEN_LIFETIME_MS = 60L * 60 * 1000;

    private static final class Credentials {
        String secret;
        String securityToken;
        long expiresAt;
    }

    private static final class StoredObject {
        byte[] data;
        String contentType;
    }

    private final String bucket;
    private final Map<String, Credentials> credentials = new ConcurrentHashMap<>();
    private final Map<String, StoredObject> objects = new ConcurrentHashMap<>();

    ObjectStorage(String bucket) {
        this.bucket = bucket;
    }

    /**
     * Puts a plain placeholder picture (one solid colour each) at every image of this bucket that
     * the given text links to, so that the seeded avatars, banners and feeds show; a gift's
     * animation file (.svga) gets one too.
     */
    void putPlaceholders(String text) {
        Matcher m = Pattern
                .compile("/oss/" + Pattern.quote(bucket) + "/([^\"#\\s]+\\.(?:jpg|png|svga))").matcher(text);
        while (m.find()) {
            String key = m.group(1);
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = 0x404040 | (key.hashCode() & 0xBFBFBF);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", png);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            StoredObject object = new StoredObject();
            object.data = png.toByteArray();
            object.contentType = "image/png";
            objects.put(key, object);
        }
    }

    /** Fresh temporary credentials in the STS answer format the OSS SDK reads. */
    Map<String, Object> issueToken() {
        Credentials c = new Credentials();
        String keyId = "STS." + UUID.randomUUID().toString().replace("-", "");
        c.secret = UUID.randomUUID().toString().replace("-", "");
        c.securityToken = UUID.randomUUID().toString();
        c.expiresAt = System.currentTimeMillis() + TOKEN_LIFETIME_MS;
        credentials.put(keyId, c);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("StatusCode", 200);
        answer.put("AccessKeyId", keyId);
        answer.put("AccessKeySecret", c.secret);
        answer.put("SecurityToken", c.securityToken);
        answer.put("Expiration", iso.format(new Date(c.expiresAt)));
        return answer;
    }

    /** The object key of a storage path of this bucket, or null when the path is not one. */
    String keyOf(String path) {
        String p = path.startsWith("/oss/") ? path.substring(4) : path;
        String prefix = "/" + bucket + "/";
        return p.startsWith(prefix) && p.length() > prefix.length() ? p.substring(prefix.length()) : null;
    }

    void serve(HttpExchange exchange, String key) throws IOException {
        String method = exchange.getRequestMethod();
        if ("PUT".equals(method)) {
            String refusal = checkSignature(exchange, key);
            if (refusal != null) {
                sendError(exchange, 403, refusal);
                return;
            }
            StoredObject object = new StoredObject();
            object.data = exchange.getRequestBody().readAllBytes();
            object.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            objects.put(key, object);
            exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(Arrays.hashCode(object.data)) + "\"");
            exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
            exchange.sendResponseHeaders(200, -1);
        } else if ("GET".equals(method) || "HEAD".equals(method)) {
            StoredObject object = objects.get(key);
            if (object == null) {
                sendError(exchange, 404, "NoSuchKey");
                return;
            }
            exchange.getResponseHeaders().set("Content-Type",
                    object.contentType == null ? "application/octet-stream" : object.contentType);
            if ("HEAD".equals(method)) {
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            exchange.sendResponseHeaders(200, object.data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(object.data);
            }
        } else {
            sendError(exchange, 405, "MethodNotAllowed");
        }
    }

    /**
     * OSS header signature: "OSS keyId:base64(hmac-sha1(secret, verb \n md5 \n type \n date \n
     * x-oss-headers resource))". Returns the error code of a refusal, or null when it holds.
     */
    private String checkSignature(HttpExchange exchange, String key) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("OSS ") || authorization.indexOf(':') < 0) {
            return "AccessDenied";
        }
        String keyId = authorization.substring(4, authorization.lastIndexOf(':'));
        String signature = authorization.substring(authorization.lastIndexOf(':') + 1);
        Credentials c = credentials.get(keyId);
        if (c == null) {
            return "InvalidAccessKeyId";
        }
        if (c.expiresAt < System.currentTimeMillis()
                || !c.securityToken.equals(exchange.getRequestHeaders().getFirst("x-oss-security-token"))) {
            return "InvalidSecurityToken";
        }
        TreeMap<String, String> ossHeaders = new TreeMap<>();
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            String name = h.getKey().toLowerCase(Locale.US);
            if (name.startsWith("x-oss-")) {
                ossHeaders.put(name, String.join(",", h.getValue()).trim());
            }
        }
        StringBuilder toSign = new StringBuilder()
                .append(exchange.getRequestMethod()).append('\n')
                .append(header(exchange, "Content-MD5")).append('\n')
                .append(header(exchange, "Content-Type")).append('\n')
                .append(header(exchange, "Date")).append('\n');
        for (Map.Entry<String, String> h : ossHeaders.entrySet()) {
            toSign.append(h.getKey()).append(':').append(h.getValue()).append('\n');
        }
        toSign.append('/').append(bucket).append('/').append(key);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(c.secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String expected = Base64.getEncoder().encodeToString(mac.doFinal(toSign.toString().getBytes(StandardCharsets.UTF_8)));
            return expected.equals(signature) ? null : "SignatureDoesNotMatch";
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value.trim();
    }

    private static void sendError(HttpExchange exchange, int status, String code) throws IOException {
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code
                + "</Message><RequestId>" + UUID.randomUUID() + "</RequestId></Error>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
