/*
 * Stand-in for the two game servers behind the SDK: the MelreDor server (channel login check,
 * order with the HuaWei sign) and the platform server (third login, pay status, order, forced
 * update). One small HTTP server on 127.0.0.1; the SDK finds it through its settings (assets
 * config and manifest meta-data). Requests are form posts, answers are JSON.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameServerStub {

    private static HttpServer server;
    private static KeyPair signKey;
    private static final AtomicInteger sequence = new AtomicInteger(10000);
    private static final Map<String, String> melreDorUsers = new HashMap<>();
    private static final Map<String, String> platformUsers = new HashMap<>();
    private static final Map<String, String> productNames = new HashMap<>();
    private static final Map<String, Map<String, String>> lastParams = new HashMap<>();
    private static final Map<String, String> failures = new HashMap<>();
    private static int payStatus = 1;
    private static int minVersion = 0;

    private GameServerStub() {
    }

    /** Starts the server on 127.0.0.1:port, once; later calls keep the running one. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        try {
            signKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        } catch (Exception e) {
            throw new IOException(e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", GameServerStub::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Forgets the requests seen and the settings below, keeping the accounts made so far. */
    public static synchronized void reset() {
        lastParams.clear();
        failures.clear();
        productNames.clear();
        payStatus = 1;
        minVersion = 0;
    }

    /** The pay status the platform answers (1 lets the order go on). */
    public static synchronized void setPayStatus(int status) {
        payStatus = status;
    }

    /** App versions below this one get a forced update; 0 forces none. */
    public static synchronized void setMinVersion(int version) {
        minVersion = version;
    }

    public static synchronized void setProductName(String productId, String name) {
        productNames.put(productId, name);
    }

    /** Requests whose path ends with pathSuffix are answered with an error of that message. */
    public static synchronized void fail(String pathSuffix, String message) {
        failures.put(pathSuffix, message);
    }

    /** The form parameters of the last request whose path ends with pathSuffix, or null. */
    public static synchronized Map<String, String> lastParams(String pathSuffix) {
        for (Map.Entry<String, Map<String, String>> entry : lastParams.entrySet()) {
            if (entry.getKey().endsWith(pathSuffix)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** Checks a sign this server gave for the order fields it signed. */
    public static boolean verifySign(String content, String sign) throws Exception {
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(signKey.getPublic());
        verifier.update(content.getBytes(StandardCharsets.UTF_8));
        return verifier.verify(Base64.getDecoder().decode(sign));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String reply;
        int httpCode = 200;
        try {
            Map<String, String> params = parseForm(readAll(exchange.getRequestBody()));
            reply = answer(path, params);
            if (reply == null) {
                httpCode = 404;
                reply = "{\"msg\":\"no such path\"}";
            }
        } catch (Exception e) {
            httpCode = 500;
            reply = "{\"msg\":\"" + e.getMessage() + "\"}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpCode, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static synchronized String answer(String path, Map<String, String> params) throws Exception {
        lastParams.put(path, params);
        boolean melreDor = path.startsWith("/melredor/");
        for (Map.Entry<String, String> failure : failures.entrySet()) {
            if (path.endsWith(failure.getKey())) {
                return error(melreDor, failure.getValue());
            }
        }
        JSONObject data = new JSONObject();
        if (path.equals("/melredor/user/verify")) {
            String playerId = params.get("playerId");
            if (isEmpty(playerId) || isEmpty(params.get("playerSSign"))) {
                return error(true, "login check failed: no playerId or sign");
            }
            String userId = melreDorUsers.get(playerId);
            if (userId == null) {
                userId = String.valueOf(sequence.incrementAndGet());
                melreDorUsers.put(playerId, userId);
            }
            data.put("userID", userId);
            data.put("sdkUserID", playerId);
            data.put("token", newToken(userId));
            return ok(true, data);
        }
        if (path.equals("/melredor/pay/order")) {
            int price = parseInt(params.get("price"));
            if (price <= 0) {
                return error(true, "bad price");
            }
            String orderId = "MD" + System.currentTimeMillis() + sequence.incrementAndGet();
            Map<String, String> signed = new TreeMap<>();
            signed.put("amount", String.format("%.2f", price / 100.0));
            signed.put("productName", params.get("productName"));
            signed.put("requestId", orderId);
            JSONObject extension = new JSONObject();
            extension.put("sign", sign(join(signed)));
            data.put("orderID", orderId);
            data.put("extension", extension.toString());
            return ok(true, data);
        }
        if (path.equals("/platform/user/thirdLogin")) {
            String openId = params.get("openId");
            if (isEmpty(openId)) {
                return error(false, "no openId");
            }
            String uid = platformUsers.get(openId);
            data.put("isNew", uid == null ? 1 : 0);
            if (uid == null) {
                uid = String.valueOf(sequence.incrementAndGet());
                platformUsers.put(openId, uid);
            }
            data.put("uid", uid);
            data.put("token", newToken(uid));
            return ok(false, data);
        }
        if (path.equals("/platform/pay/status")) {
            data.put("status", payStatus);
            return ok(false, data);
        }
        if (path.equals("/platform/pay/order")) {
            String productId = params.get("productid");
            if (isEmpty(productId) || isEmpty(params.get("price"))) {
                return error(false, "no product or price");
            }
            String name = productNames.get(productId);
            data.put("cno", "CN" + System.currentTimeMillis() + sequence.incrementAndGet());
            data.put("productName", name != null ? name : productId);
            data.put("price", params.get("price"));
            return ok(false, data);
        }
        if (path.equals("/platform/update/check")) {
            int version = parseInt(params.get("version"));
            boolean force = minVersion > 0 && version < minVersion;
            data.put("force", force ? 1 : 0);
            if (force) {
                data.put("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/download/game-" + minVersion + ".apk");
            }
            return ok(false, data);
        }
        return null;
    }

    private static String ok(boolean melreDor, JSONObject data) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put(melreDor ? "state" : "code", melreDor ? 1 : 0);
        reply.put("data", data);
        return reply.toString();
    }

    private static String error(boolean melreDor, String message) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put(melreDor ? "state" : "code", melreDor ? 0 : 1001);
        reply.put("msg", message);
        return reply.toString();
    }

    private static String newToken(String id) throws Exception {
        return sign(id + ":" + System.nanoTime()).substring(0, 32);
    }

    private static String sign(String content) throws Exception {
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(signKey.getPrivate());
        signer.update(content.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signer.sign());
    }

    /** key=value pairs joined with '&', in key order. */
    public static String join(Map<String, String> sorted) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            content.append(content.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        return content.toString();
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
