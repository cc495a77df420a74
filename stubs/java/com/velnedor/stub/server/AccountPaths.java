// Stand-in for the game's sign-in and billing server: the account paths of MIDServerStub (see its javadoc).
package com.velnedor.stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The user centre's account paths: guest, password, token and third-party login, heartbeat,
 * account events, third-party bind, and the web pages (login, user centre, bind, upgrade, delete,
 * select server, prompt, activation), which are plain pages carrying the bridge's page side.
 *
 * <p>Every API path needs a session from the init reply, else it answers HTTP 401. Users live in
 * this server only: a guest is made on its first login from a device id; a password account is
 * made with {@link #addAccount}. A user given a limit ({@link #limit}) is refused with that code;
 * with {@link #requireActivation} a user who has not activated gets the activation limit (10).
 */
public final class AccountPaths {
    public static final String LOGIN_SPEED = "/api/v2/sdk/user/login/speed";
    public static final String LOGIN_TOKEN = "/api/v2/sdk/user/login/accessToken";
    public static final String LOGIN_ACCOUNT = "/api/v2/sdk/user/login/account";
    public static final String LOGIN_THIRD = "/api/v2/sdk/user/login/third";
    public static final String HEARTBEAT = "/api/v2/sdk/user/heartbeat";
    public static final String EVENT = "/api/v2/sdk/user/event/report";
    public static final String BIND_THIRD = "/api/v2/sdk/user/bind/third";

    private static final Map<MIDServerStub, Store> STORES = new WeakHashMap<MIDServerStub, Store>();

    private AccountPaths() {
    }

    /** One user of the user centre. */
    private static final class User {
        String userId;
        String userName;
        String nickName;
        String loginType;
        String pwdSha1 = "";
        String accessToken;
        String limitCode;
        String limitDesc;
        String idNum = "";
        String realName = "";
        boolean activated;
        int logins;
        final long created = System.currentTimeMillis();
        final JSONArray bindChannelIds = new JSONArray();
    }

    private static final class Store {
        final Map<String, User> byId = new ConcurrentHashMap<String, User>();
        final Map<String, String> byKey = new ConcurrentHashMap<String, String>();
        final AtomicLong nextId = new AtomicLong(10000001);
        volatile boolean activationRequired;

        synchronized User create(String key, String loginType, String userName) {
            User u = new User();
            u.userId = String.valueOf(nextId.getAndIncrement());
            u.loginType = loginType;
            u.userName = userName == null ? "guest" + u.userId : userName;
            u.nickName = u.userName;
            u.accessToken = newToken();
            byId.put(u.userId, u);
            byKey.put(key, u.userId);
            return u;
        }

        User find(String key) {
            String id = byKey.get(key);
            return id == null ? null : byId.get(id);
        }
    }

    static void install(final MIDServerStub server) {
        final Store store = new Store();
        synchronized (STORES) {
            STORES.put(server, store);
        }
        sessionPath(server, LOGIN_SPEED, body -> {
            String deviceId = body.optString("deviceId");
            if (deviceId.isEmpty()) {
                return MIDServerStub.fail("50110002", "device id missing");
            }
            User u = store.find("device:" + deviceId);
            if (u == null) {
                u = store.create("device:" + deviceId, "speedy", null);
            }
            return login(store, u);
        });
        sessionPath(server, LOGIN_ACCOUNT, body -> {
            User u = store.find("name:" + body.optString("loginName"));
            if (u == null || !u.pwdSha1.equalsIgnoreCase(body.optString("userPwd"))) {
                return MIDServerStub.fail("50110001", "wrong account or password");
            }
            return login(store, u);
        });
        sessionPath(server, LOGIN_TOKEN, body -> {
            User u = store.find("token:" + body.optString("accessToken"));
            if (u == null) {
                return MIDServerStub.fail("50110003", "login expired, please log in again");
            }
            return login(store, u);
        });
        sessionPath(server, LOGIN_THIRD, body -> {
            String platform = body.optString("userPlatformId");
            JSONObject params = body.optJSONObject("sdkParams");
            String who = params == null ? "" : params.optString("Id", params.optString("Uid", params.optString("userId", params.optString("idToken"))));
            if (platform.isEmpty() || who.isEmpty()) {
                return MIDServerStub.fail("50110004", "third-party sign-in data missing");
            }
            User u = store.find("third:" + platform + ":" + who);
            if (u == null) {
                u = store.create("third:" + platform + ":" + who, "third", null);
                u.bindChannelIds.put(platform);
            }
            JSONObject reply = login(store, u);
            if (reply.has("data")) {
                reply.getJSONObject("data").put("userPlatformId", platform);
            }
            return reply;
        });
        sessionPath(server, HEARTBEAT, body -> {
            if (!store.byId.containsKey(body.optString("userId"))) {
                return MIDServerStub.fail("50110005", "unknown user");
            }
            return MIDServerStub.ok(null);
        });
        sessionPath(server, EVENT, body -> {
            if (!store.byId.containsKey(body.optString("userId")) || body.optString("event").isEmpty()) {
                return MIDServerStub.fail("50110005", "unknown user or event");
            }
            return MIDServerStub.ok(null);
        });
        sessionPath(server, BIND_THIRD, body -> {
            User u = store.byId.get(body.optString("userId"));
            String platform = body.optString("userPlatformId");
            if (u == null || platform.isEmpty()) {
                return MIDServerStub.fail("50110006", "nothing to bind");
            }
            u.bindChannelIds.put(platform);
            u.loginType = "common";
            return MIDServerStub.ok(userData(u, false));
        });
        MIDServerStub.Handler page = new MIDServerStub.Handler() {
            @Override
            public Object handle(MIDServerStub.Request request) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<meta name=\"oppage-usetype\" content=\"sdk2.0\"><title>" + request.path + "</title>"
                        + "<script>" + BRIDGE_PAGE_SIDE + "</script></head><body><p>" + request.path + "</p></body></html>";
                return MIDServerStub.Reply.bytes(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        };
        server.handle("/login/", page);
        server.handle("/ucenter/", page);
        server.handle("/launcher/", page);
    }

    /** The page side of com.velnedor.utils.jsbridge.BridgeWebView. */
    private static final String BRIDGE_PAGE_SIDE = "(function(){var cbs={},hs={},n=0;"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){var id='';if(cb){id='page_'+(++n);cbs[id]=cb;}"
            + "window.MIDJsBridge.send(name,typeof data==='string'?data:JSON.stringify(data||''),id);},"
            + "registerHandler:function(name,fn){hs[name]=fn;},"
            + "_reply:function(id,data){var cb=cbs[id];delete cbs[id];if(cb){cb(data);}},"
            + "_call:function(name,data,id){var h=hs[name];if(h){h(data,function(a){if(id){window.MIDJsBridge.reply(id,String(a));}});}}};"
            + "})();";

    /** Makes a password account on this server; returns its user id. */
    public static String addAccount(MIDServerStub server, String loginName, String password) throws Exception {
        Store store = store(server);
        User u = store.create("name:" + loginName, "common", loginName);
        u.pwdSha1 = sha1(password);
        store.byKey.put("token:" + u.accessToken, u.userId);
        return u.userId;
    }

    /** Refuses this user's logins with the given code (e.g. the user centre's 5012100x limits). */
    public static void limit(MIDServerStub server, String userId, String code, String desc) {
        User u = store(server).byId.get(userId);
        u.limitCode = code;
        u.limitDesc = desc;
    }

    /** Records a real-name identity for this user. */
    public static void setIdentity(MIDServerStub server, String userId, String idNum, String realName) {
        User u = store(server).byId.get(userId);
        u.idNum = idNum;
        u.realName = realName;
    }

    /** Users must activate (with an activation code on the activation page) before playing. */
    public static void requireActivation(MIDServerStub server, boolean required) {
        store(server).activationRequired = required;
    }

    private static Store store(MIDServerStub server) {
        synchronized (STORES) {
            return STORES.get(server);
        }
    }

    private static JSONObject login(Store store, User u) throws Exception {
        if (u.limitCode != null) {
            return MIDServerStub.fail(u.limitCode, u.limitDesc);
        }
        u.logins++;
        // A login hands out a new token; the old one stops working.
        store.byKey.remove("token:" + u.accessToken);
        u.accessToken = newToken();
        store.byKey.put("token:" + u.accessToken, u.userId);
        JSONObject data = userData(u, true);
        if (store.activationRequired && !u.activated) {
            data.put("limit", new JSONObject().put("isLimit", "10").put("limitDesc", "activation code required"));
            u.activated = true;
        }
        return MIDServerStub.ok(data);
    }

    private static JSONObject userData(User u, boolean withToken) throws JSONException {
        JSONObject data = new JSONObject()
                .put("userId", u.userId)
                .put("userIdV1", "v1_" + u.userId)
                .put("isPayedUser", 0)
                .put("userName", u.userName)
                .put("nickName", u.nickName)
                .put("phone", "")
                .put("email", "")
                .put("loginType", u.loginType)
                .put("originalUserType", u.loginType)
                .put("loginTime", String.valueOf(System.currentTimeMillis() / 1000))
                .put("bindChannelIds", new JSONArray(u.bindChannelIds.toString()))
                .put("deviceType", "0000")
                .put("firstLoginStatus", u.logins <= 1 ? "1" : "0")
                .put("firstLoginTimestamp", String.valueOf(u.created / 1000))
                .put("isSpeedyUser", "speedy".equals(u.loginType) ? "1" : "0")
                .put("hasUserPassword", u.pwdSha1.isEmpty() ? "0" : "1");
        if (withToken) {
            data.put("accessToken", u.accessToken);
        }
        if (!u.idNum.isEmpty()) {
            data.put("identityAuth", new JSONObject().put("idNum", u.idNum).put("realName", u.realName));
        }
        return data;
    }

    /** What a session path answers to a request body whose session is known. */
    private interface SessionAnswer {
        Object answer(JSONObject body) throws Exception;
    }

    /** Adds a path that answers HTTP 401 unless the body's session is known, else as given. */
    private static void sessionPath(final MIDServerStub server, String path, final SessionAnswer answer) {
        server.handle(path, request -> {
            JSONObject body = request.json();
            if (!server.isSession(body.optString("sessionId"))) {
                return expired();
            }
            return answer.answer(body);
        });
    }

    private static MIDServerStub.Reply expired() {
        return MIDServerStub.Reply.json(401, "{\"status\":\"0\",\"errorCode\":\"401\",\"errorDesc\":\"session expired\"}");
    }

    private static String newToken() {
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }

    private static String sha1(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
