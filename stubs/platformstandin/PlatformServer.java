// Stand-in for the game's platform server: an in-memory HTTP server on 127.0.0.1:18480 that answers the SDK.
package platformstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import com.cyvonor.pelmenex.utils.SecretHelper;
import com.google.android.gms.auth.GoogleAuthUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the SDK's requests (HttpRequest, Net's multipart upload, the IP lookup, HttpNet) with data
 * made from them. Application errors are HTTP 200 with the error shape each caller reads: oauth
 * {"status","content"}, user and game {"state","msg"}, payment {"code","msg"}, report {"cent","msg"}.
 * Only an unknown path gets HTTP 404.
 */
public class PlatformServer {
    public static final int PORT = 18480;
    public static final String BASE = "http://127.0.0.1:" + PORT;

    /** The app's oauth_encrypt_key string: SecretHelper mixes its md5 into the passwords it sends. */
    public static volatile String oauthEncryptKey = "oauth_encrypt_key_placeholder";

    /** Private half of the app's rsa_public_key (PKCS#8); the payment code decrypts with the public half. */
    private static final String PRIVATE_KEY = ""
            + "MIICgdDJHPDEBioujhcN5z4GBQZRNJFRSoHddmXaUsLRNnBGNVPAN7ZzaiwVBPPT+FdvKs6j2gKGZ6+RovO9jRXHELeeoYQY"
            + "r4s9DfuNqFQJmRvT0g5dta5snqaagFkg20XtXuqzFAKvjKQUC1MpfQeuXiqExORoIiKwiRMZI8XXabyxDRvRPGXaSoR08oy7"
            + "nbBjE3A4xiISvmDyVwicVPySzlTYNtFIETUSeFJNsCKG5mJpnhZva3y6xssWahd2dflCTrpFlgbF0a/30BO7h/gdkzcozCOG"
            + "JI6FXB5eaGPQrX0i0z6oKwGirANJzGAd2IrSLS8Yl5hs70M6rdwzRoMDzPEfw/sdC89guU4AFKxLuspVXjmq3RmnV9hE1QI+"
            + "d3ndBZk/Z4Dxg/kN5WAQMTMmutDexeQatAT8ARtQnfAHAm/B423ij0SMbxBEXRTNF8pM/G7ivU3h2Ssp5HZcR4pGh6KsOXzk"
            + "fxfZf8v/SVVxSxQXivtOZdbZT4DQ6XCZ7UDL8vdR/boTkHnUNu7AD5jAvjCVhpF8403Ain0KUtWyeY0NZQjw3iaUd2wcVUkh"
            + "OpUzTQZKHWsJTrelrMNLoI3JoTFIuqBLyz+qvfE12VsoTSsgP229xEuQWNPrhzHICcDKUSJb6vUIn7Pb5JeVRkUKQDhVHJ1S"
            + "QCgpJNDjt8H0Q8ZrQFxixn1nYagMiRtzzFHoS1WsMidMEaUBi5A8PHyWm8e4KoeU4zZ2qGePRo+ZbtzFdg5TKCbCXPcHj35A"
            + "Rl/h8/X/clW9Wdyycsc92PAuBfxviUmJbHRBjlbO2AcJKzyEKvb1rInREWuYrpW4KGz86uh6o96f0et=";

    /** Game servers: server_id, name, open time. */
    private static final String[][] SERVERS = {
            {"1", "S1", "2020-01-01 10:00:00"}, {"2", "S2", "2020-03-01 10:00:00"}, {"3", "S3", "2020-06-01 10:00:00"}};
    /** Products: sku, price (USD), typeid. */
    private static final String[][] PRODUCTS = {
            {"gems_60", "0.99", "1"}, {"gems_330", "4.99", "1"}, {"month_card", "9.99", "2"}};
    /** Web pages by path: their title. */
    private static final Map<String, String> PAGES = Map.of("/faq", "FAQ", "/faq/question", "Ask a question",
            "/password/back", "Reset your password", "/terms", "Terms of use", "/privacy", "Privacy policy",
            "/applink", "App link", "/oauth/redirect", "Signed in");

    private static PlatformServer running;

    /** Uids the test-user list names; tests may change it. */
    public final List<String> testAccounts = new CopyOnWriteArrayList<>(List.of("100001"));

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private final List<byte[]> uploads = new CopyOnWriteArrayList<>();
    private final Map<String, User> users = new HashMap<>();      // uid -> user
    private final Map<String, User> emails = new HashMap<>();     // e-mail -> account
    private final Map<String, String> guests = new HashMap<>();   // device id -> uid
    private final Map<String, String> tokens = new HashMap<>();   // platform token -> uid
    private final Map<String, String> codes = new HashMap<>();    // oauth code -> uid
    private final Map<String, String> access = new HashMap<>();   // oauth access token -> uid
    private final Map<String, String> refresh = new HashMap<>();  // oauth refresh token -> uid
    private final Map<String, String> binds = new HashMap<>();    // "facebook:<id>" -> uid
    private final Map<String, String> thirdIds = new HashMap<>(); // "facebook:<token>" -> third-party id
    private final Map<String, JSONObject> orders = new HashMap<>(); // order id -> order payload
    private int nextUid = 100001;
    private int nextRow = 1;
    private int nextOrder = 1;

    private static final class User {
        final String uid;
        final int row;
        final long created = System.currentTimeMillis() / 1000;
        final List<String> platforms = new ArrayList<>();
        String username;
        String email = "";
        String password;   // as typed: sent plain by a register, read from SecretHelper's form by a bind
        String device = "";
        long last = created;
        boolean loggedIn;

        User(String uid, int row) {
            this.uid = uid;
            this.row = row;
        }
    }

    /** Starts the server once; later calls return the running one. */
    public static synchronized PlatformServer start() {
        if (running == null) {
            try {
                running = new PlatformServer();
            } catch (IOException e) {
                throw new UncheckedIOException("platform stand-in cannot listen on 127.0.0.1:" + PORT
                        + " (taken by another run, or by another Robolectric sandbox in this JVM)", e);
            }
        }
        return running;
    }

    /**
     * A server bound to 127.0.0.1:PORT, not started. A listener closed a moment ago may still hold the port: a
     * process the JVM starts at that time (the SDK's diagnosis runs sh) gets a copy of its descriptor until it
     * closes them before its exec. So a taken port is tried again, for up to 5 s.
     */
    public static HttpServer listen() throws IOException {
        for (long end = System.currentTimeMillis() + 5000; ; LockSupport.parkNanos(10_000_000)) {
            try {
                return HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
    }

    private PlatformServer() throws IOException {
        server = listen();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        synchronized (PlatformServer.class) {
            server.stop(0);
            executor.shutdownNow();
            if (running == this) {
                running = null;
            }
        }
    }

    /** All requests received on a path, as their decoded parameters, oldest first. */
    public synchronized List<Map<String, String>> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, Collections.emptyList()));
    }

    /** The files received by /upload, oldest first. */
    public List<byte[]> uploads() {
        return new ArrayList<>(uploads);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json";
        int status = 200;
        String body;
        try {
            Map<String, String> p = new LinkedHashMap<>();
            List<byte[]> files = new ArrayList<>();
            read(ex, p, files);
            synchronized (this) {
                received.computeIfAbsent(path, k -> new ArrayList<>()).add(Collections.unmodifiableMap(p));
                // Each page is only its title as a heading, where the platform's real pages carry
                // their content.
                if (PAGES.containsKey(path)) {
                    type = "text/html";
                    body = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + PAGES.get(path)
                            + "</title></head><body><h1>" + PAGES.get(path) + "</h1></body></html>";
                } else if (path.equals("/ip")) {
                    type = "text/plain";
                    body = ex.getRemoteAddress().getAddress().getHostAddress();
                } else {
                    JSONObject reply = answer(path, p, files);
                    if (reply == null) {
                        status = 404;
                        reply = fail(0, "unknown path " + path);
                    }
                    body = reply.toString();
                }
            }
        } catch (Exception e) {
            status = 500;
            body = "{\"state\":0,\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    private JSONObject answer(String path, Map<String, String> p, List<byte[]> files) throws Exception {
        switch (path) {
            case "/user/guest": return guest(p);
            case "/user/register": return register(p);
            case "/oauth/code": return code(p);
            case "/oauth/token": return token(p);
            case "/oauth/userinfo": return userInfo(p);
            case "/user/login": return login(p);
            case "/user/bind": return bind(p);
            case "/user/logout": return logout(p);
            case "/user/check": return check(p);
            case "/game/info": return gameInfo(p);
            case "/game/servers": return servers(p, null);
            case "/game/server": return servers(p, p.getOrDefault("server_id", ""));
            case "/game/testusers": return testUsers(p);
            case "/pay/api/pack": return products(p);
            case "/payment/google-pay/get-orderid": return orderId(p);
            case "/payment/google-pay/game-back": return gameBack(p);
            case "/report/data": return report(p);
            case "/upload": return upload(p, files);
            default: return null;
        }
    }

    // ---- accounts

    private JSONObject guest(Map<String, String> p) throws JSONException {
        String device = p.getOrDefault("device_id", "");
        User u = users.get(guests.get(device));
        boolean isNew = u == null;
        if (isNew) {
            u = newUser("guest");
            u.username = "Guest" + u.uid;
            u.device = device;
            guests.put(device, u.uid);
        }
        long lastTime = u.last;
        u.last = now();
        u.loggedIn = true;
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(u.created * 1000));
        return ok(new JSONObject().put("id", String.valueOf(u.row)).put("account", "guest_" + u.uid)
                .put("uid", u.uid).put("platform", new JSONArray(u.platforms).toString())
                .put("createtime", String.valueOf(u.created)).put("updatetime", String.valueOf(u.last))
                .put("avatar", "").put("username", u.username).put("email", u.email)
                .put("third_id", u.device).put("regdate", date).put("token", issue(u))
                .put("is_guest", "1").put("lasttime", (int) lastTime).put("is_new", isNew));
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        String email = p.getOrDefault("email", "");
        String password = p.getOrDefault("password", "");
        if (email.isEmpty() || password.isEmpty()) {
            return fail(0, "e-mail and password are required");
        }
        if (emails.containsKey(email)) {
            return fail(0, "this e-mail is already registered");
        }
        User u = newUser("gw");
        u.username = email;
        u.email = email;
        u.password = password;
        emails.put(email, u);
        return ok(new JSONObject().put("uid", u.uid).put("email", email).put("username", email));
    }

    private JSONObject code(Map<String, String> p) throws Exception {
        User u = emails.get(p.getOrDefault("username", ""));
        if (u == null) {
            return oauthFail("1001", "this e-mail is not registered");
        }
        if (!samePassword(u, p.getOrDefault("password", ""))) {
            return oauthFail("1001", "wrong e-mail or password");
        }
        String code = random();
        codes.put(code, u.uid);
        return new JSONObject().put("code", code);
    }

    private JSONObject token(Map<String, String> p) throws JSONException {
        boolean renew = "refresh_token".equals(p.get("grant_type"));
        String uid = renew ? refresh.remove(p.getOrDefault("refresh_token", ""))
                : codes.remove(p.getOrDefault("code", ""));
        if (uid == null) {
            return oauthFail("1002", renew ? "invalid refresh token" : "invalid or used code");
        }
        String accessToken = random();
        String refreshToken = random();
        access.put(accessToken, uid);
        refresh.put(refreshToken, uid);
        return new JSONObject().put("access_token", accessToken).put("expires_in", 7200L)
                .put("refresh_token", refreshToken).put("scope", "basic").put("token_type", "bearer");
    }

    private JSONObject userInfo(Map<String, String> p) throws JSONException {
        User u = users.get(access.get(p.getOrDefault("access_token", "")));
        if (u == null) {
            return oauthFail("1003", "invalid access token");
        }
        return new JSONObject().put("uid", u.uid).put("username", u.username).put("email", u.email);
    }

    /** fgmLogin: an account with its oauth access token, or a third party (made on first sight). */
    private JSONObject login(Map<String, String> p) throws JSONException {
        JSONObject ext = object(p.get("extension"));
        String token = ext.optString("token");
        String platform = thirdParty(p.get("channel_id"));
        String id = "google".equals(platform) ? googleId(token) : ext.optString("user_id");
        if (platform == null) {
            User u = users.get(access.get(token));
            if (u == null || !u.uid.equals(id)) {
                return fail(0, "access token is invalid");
            }
            return ok(loginData(u));
        }
        if (id.isEmpty() || token.isEmpty()) {
            return fail(0, platform + " id or token is missing");
        }
        thirdIds.put(platform + ":" + token, id);
        String uid = binds.get(platform + ":" + id);
        if (uid == null) {
            uid = binds.get(platform + ":" + token);   // bound before its id was known
        }
        User u = users.get(uid);
        if (u == null) {
            u = newUser(platform);
            u.username = platform + "_" + id;
        }
        binds.put(platform + ":" + id, u.uid);
        return ok(loginData(u));
    }

    /** Ties an e-mail account (channel 4/7) or a third party's token (3 Facebook, 6 Google) to the current user. */
    private JSONObject bind(Map<String, String> p) throws JSONException {
        User u = current(p.get("uid"), p.get("token"));
        if (u == null) {
            return fail(0, "token is invalid");
        }
        JSONObject ext = object(p.get("extension"));
        String platform = thirdParty(p.get("channel_id"));
        if (platform == null) {
            String email = ext.optString("email");
            String password = ext.optString("password");
            if (email.isEmpty() || password.isEmpty()) {
                return fail(0, "e-mail and password are required");
            }
            if (u.platforms.contains("gw") || emails.containsKey(email)) {
                return fail(1713, "account is duplicate");
            }
            u.email = email;
            u.password = SecretHelper.decrypt(password, oauthEncryptKey);
            emails.put(email, u);
            u.platforms.add("gw");
        } else {
            String token = ext.optString("token");
            if (token.isEmpty()) {
                return fail(0, platform + " token is missing");
            }
            String id = "google".equals(platform) ? googleId(token) : thirdIds.getOrDefault(platform + ":" + token, token);
            if (id.isEmpty()) {
                return fail(0, platform + " token is invalid");
            }
            String key = platform + ":" + id;
            if (u.platforms.contains(platform) || binds.containsKey(key)) {
                return fail(1713, "account is duplicate");
            }
            binds.put(key, u.uid);
            u.platforms.add(platform);
        }
        return ok(new JSONObject().put("uid", u.uid).put("username", u.username).put("token", p.get("token"))
                .put("platform", new JSONArray(u.platforms)));
    }

    private JSONObject logout(Map<String, String> p) throws JSONException {
        if (current(p.get("uid"), p.get("token")) == null) {
            return fail(0, "token is invalid");
        }
        tokens.remove(p.get("token"));
        return new JSONObject().put("state", 1).put("msg", "logout success");
    }

    private JSONObject check(Map<String, String> p) throws JSONException {
        User u = current(p.get("uid"), p.get("token"));
        if (u == null) {
            return fail(0, "user check failed");
        }
        return ok(new JSONObject().put("uid", u.uid).put("username", u.username)
                .put("platform", new JSONArray(u.platforms)));
    }

    // ---- game data

    private JSONObject gameInfo(Map<String, String> p) throws JSONException {
        if (!p.containsKey("app_id")) {
            return fail(0, "app_id is missing");
        }
        return ok(new JSONObject().put("app_id", p.get("app_id")).put("name", "Test Game").put("status", "1")
                .put("servers", SERVERS.length));
    }

    /** All servers, or the one with serverId. */
    private JSONObject servers(Map<String, String> p, String serverId) throws JSONException {
        if (!p.containsKey("app_id") || !p.containsKey("opgame_id")) {
            return fail(0, "app_id or opgame_id is missing");
        }
        JSONArray list = new JSONArray();
        for (String[] s : SERVERS) {
            JSONObject server = new JSONObject().put("server_id", s[0]).put("name", s[1]).put("status", "1")
                    .put("open_time", s[2]).put("app_id", p.get("app_id")).put("opgame_id", p.get("opgame_id"));
            if (serverId == null) {
                list.put(server);
            } else if (s[0].equals(serverId)) {
                return ok(server);
            }
        }
        return serverId == null ? ok(list) : fail(0, "no server " + serverId);
    }

    private JSONObject testUsers(Map<String, String> p) throws JSONException {
        if (!p.containsKey("app_id") || !p.containsKey("opgame_id")) {
            return fail(0, "app_id or opgame_id is missing");
        }
        JSONObject instance = new JSONObject().put("op_id", p.get("app_id")).put("opgame_id", p.get("opgame_id"))
                .put("test_account", String.join(",", testAccounts));
        JSONObject instances = new JSONObject().put(p.get("opgame_id"), instance);
        return ok(new JSONArray().put(new JSONObject().put("opgame_instances", instances)));
    }

    // ---- payment

    /** Products of the asked typeid (all for 0), keyed by position. */
    private JSONObject products(Map<String, String> p) throws JSONException {
        String typeid = p.getOrDefault("typeid", "0");
        JSONObject reply = new JSONObject();
        for (int i = 0; i < PRODUCTS.length; i++) {
            String[] product = PRODUCTS[i];
            if (typeid.equals("0") || typeid.equals(product[2])) {
                reply.put(String.valueOf(i + 1), new JSONObject().put("name", product[0]).put("price", product[1])
                        .put("currency", "USD").put("typeid", product[2]).put("gameid", p.get("gameid")));
            }
        }
        return reply;
    }

    private JSONObject orderId(Map<String, String> p) throws Exception {
        JSONObject data = object(p.get("data"));
        if (data.optString("name").isEmpty()) {
            return new JSONObject().put("code", "400").put("msg", "the product name is missing");
        }
        String orderId = "GP" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (nextOrder++);
        orders.put(orderId, data);
        return new JSONObject().put("code", "200").put("data", rsa(new JSONObject().put("orderid", orderId)));
    }

    /** Delivery notice: "200" with the recharge id for an order this server made, "207" otherwise. */
    private JSONObject gameBack(Map<String, String> p) throws Exception {
        JSONObject data = object(p.get("data"));
        JSONObject order = orders.get(data.optString("orderid"));
        if (order == null || !order.optString("name").equals(data.optString("productId"))) {
            return new JSONObject().put("code", "207").put("msg", "no such order for this product");
        }
        return new JSONObject().put("code", "200")
                .put("data", rsa(new JSONObject().put("recharge", data.optString("orderid"))));
    }

    // ---- reports and uploads

    private JSONObject report(Map<String, String> p) throws JSONException {
        try {
            int count = new JSONArray(p.getOrDefault("data", "")).length();
            return new JSONObject().put("cent", "10007").put("tims", "60").put("msg", "ok").put("count", count);
        } catch (JSONException e) {
            return new JSONObject().put("cent", "10001").put("msg", "data is not a JSON array");
        }
    }

    private JSONObject upload(Map<String, String> p, List<byte[]> files) throws JSONException {
        if (current(p.get("userid"), p.get("token")) == null) {
            return fail(0, "token is invalid");
        }
        if (files.isEmpty()) {
            return fail(0, "no file");
        }
        uploads.add(files.get(0));
        // Nothing serves this link: a request for /upload/<n>.png reaches answer's default and
        // gets the unknown-path 404, whereas a real upload host serves the stored image.
        String src = "//127.0.0.1:" + PORT + "/upload/" + uploads.size() + ".png";
        return ok(new JSONObject().put("src", src).toString());
    }

    // ---- helpers

    private User newUser(String platform) {
        User u = new User(String.valueOf(nextUid++), nextRow++);
        u.platforms.add(platform);
        users.put(u.uid, u);
        return u;
    }

    private User current(String uid, String token) {
        return uid != null && uid.equals(tokens.get(token)) ? users.get(uid) : null;
    }

    private String issue(User u) {
        String token = random();
        tokens.put(token, u.uid);
        return token;
    }

    private JSONObject loginData(User u) throws JSONException {
        boolean isNew = !u.loggedIn;
        u.loggedIn = true;
        u.last = now();
        return new JSONObject().put("uid", u.uid).put("username", u.username).put("token", issue(u))
                .put("platform", new JSONArray(u.platforms)).put("is_new", isNew);
    }

    /** Whose a Google token is, as the Google stand-in that issued it says (a real server asks Google); "" if unknown. */
    private static String googleId(String token) {
        return Objects.toString(GoogleAuthUtil.getAccountId(token), "");
    }

    /** Channel 3 is Facebook and 6 Google; the account channels (4, 7) give null. */
    private static String thirdParty(String channel) {
        return "3".equals(channel) ? "facebook" : "6".equals(channel) ? "google" : null;
    }

    /** A password comes as SecretHelper.encrypt sends it (the transport between the SDK and this server): read it back. */
    private static boolean samePassword(User u, String sent) {
        try {
            return u.password.equals(SecretHelper.decrypt(sent, oauthEncryptKey));
        } catch (IllegalArgumentException e) {
            return false;   // not SecretHelper's form
        }
    }

    /** Base64 of the JSON encrypted with the private key (PKCS#1), one RSA block per 117 bytes. */
    private static String rsa(JSONObject json) throws GeneralSecurityException, IOException {
        PrivateKey key = KeyFactory.getInstance("RSA", "SunRsaSign")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] in = json.toString().getBytes(StandardCharsets.UTF_8);
        int block = 128 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i += block) {
            out.write(cipher.doFinal(in, i, Math.min(block, in.length - i)));
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("state", 1).put("msg", "").put("data", data);
    }

    private static JSONObject fail(int state, String msg) throws JSONException {
        return new JSONObject().put("state", state).put("msg", msg);
    }

    private static JSONObject oauthFail(String status, String content) throws JSONException {
        return new JSONObject().put("status", status).put("content", content);
    }

    private static JSONObject object(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- request reading

    /** Query and body parameters (form or multipart); a multipart file part goes to files. */
    private static void read(HttpExchange ex, Map<String, String> p, List<byte[]> files) throws IOException {
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && boundary.find()) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + boundary.group(1)))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
                if (!name.find()) {
                    continue;
                }
                String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, head).contains("filename=")) {
                    files.add(bytes);
                    p.put(name.group(1), bytes.length + " bytes");
                } else {
                    p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        } else {
            String text = new String(body, StandardCharsets.UTF_8);
            if (text.startsWith("data=[")) {
                p.put("data", decode(text.substring(5)));   // the report list is sent raw and may hold '&'
            } else {
                form(text, p);
            }
        }
    }

    private static void form(String text, Map<String, String> p) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    /**
     * Undoes %XX only: the SDK sends most values raw (Base64 passwords keep their '+'), and encodes
     * only the payment fields, where '+' does not occur unescaped.
     */
    private static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()
                    && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                int cp = s.codePointAt(i);
                out.writeBytes(new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8));
                i += Character.charCount(cp) - 1;
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
