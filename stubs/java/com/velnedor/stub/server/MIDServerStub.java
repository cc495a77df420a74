// Stand-in for the game's sign-in and billing server that the SDK (com.velnedor) talks to: a plain
// HTTP server on 127.0.0.1 that reads the SDK's encrypted requests and answers from them.
package com.velnedor.stub.server;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velnedor.sdk.base.ndklibrary.MIDBaseJniLIbrary;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's server on this machine.
 *
 * <p><b>Address.</b> Every server address of the SDK lives in {@code assets/sdkgameinfo.cfg}
 * ({@code initUrl}, {@code initBillingUrl}, {@code initStatisticsUrl}, {@code initGscUrl}), all
 * {@code http://127.0.0.1:18480}. {@link #MIDServerStub(Context)} takes its port from
 * {@code initUrl}, so the SDK finds it with no other setting; the other addresses come from the
 * init reply and are built from {@link #baseUrl()}: {@code bcenterUrl}, {@code pushServerUrl} and
 * {@code sdkPageUrl} are the base URL, {@code statisUrl} is {@code baseUrl() + STATISTICS_PATH}.
 * {@link #MIDServerStub(Context, int)} with port 0 takes a free port, for code that is given the
 * URL directly.
 *
 * <p><b>In tests:</b>
 * <pre>
 *   server = new MIDServerStub(RuntimeEnvironment.getApplication()).start();   // @Before
 *   ... drive the SDK, idle the main looper until the listener is called ...
 *   MIDServerStub.Request r = server.last("/api/v2/sdk/user/login/speed");
 *   server.stop();                                                               // @After
 * </pre>
 * Start one per test (or per class) and always stop it: the port is fixed by the cfg (start()
 * waits while another run holds it).
 *
 * <p><b>Protocol.</b> A body that is DES text under the default key (MIDBaseJniLIbrary.dataE) is
 * decrypted before the handler sees it ({@link Request#body}, {@link Request#encrypted}); any
 * other body (plain JSON, {@code jsonStr=..&dk=..} forms, multipart) is given as received. A
 * request whose {@code requestSignature} header fails the check gets 403 without reaching a
 * handler. Unknown paths get 404, a handler that throws gets 500.
 *
 * <p><b>Adding paths</b> (AccountPaths, PayPaths, EventPaths, FeaturePaths, each from its
 * {@code install(server)}): {@link #handle(String, Handler)}. The handler returns
 * <ul>
 *   <li>a JSONObject / JSONArray / String: sent as JSON with status 200, DES-encrypted when the
 *       request was, plain otherwise;</li>
 *   <li>a {@link Reply} to answer raw: {@link Reply#json(int, String)} (plain, any status, e.g.
 *       401), {@link Reply#encrypted(String, String)} (own key), {@link Reply#file(File, String)},
 *       {@link Reply#bytes(int, String, byte[])}.</li>
 * </ul>
 * {@link #ok(Object)} and {@link #fail(String, String)} build the usual
 * {@code {status, errorCode, errorDesc, data}} reply. The init reply (this class) registers a
 * session ({@link #isSession(String)}); {@link #putInitData(String, Object)} adds keys to its
 * {@code data} (limit, notice, upgradeInfo, loginWayList, ...).
 *
 * <p><b>What it received:</b> {@link #received()}, {@link #received(String)},
 * {@link #last(String)}, {@link #await(String, long)}, {@link #clearReceived()}.
 */
public final class MIDServerStub {
    public static final String INIT_PATH = "/api/v2/sdk/user/init";
    /** Path of the statistics URL handed out in the init reply (initInfo.statisUrl). */
    public static final String STATISTICS_PATH = "/logreceiver/receiver";

    /** Answers one path; see the class comment for what it may return. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** One request as the server received it. Header names are case-insensitive. */
    public static final class Request {
        public final String method;
        public final String path;
        /** Raw query string, null when there is none. */
        public final String query;
        public final Map<String, String> headers;
        /** The body as sent. */
        public final String rawBody;
        /** The decrypted body when {@link #encrypted}, else {@link #rawBody}. */
        public final String body;
        public final boolean encrypted;
        /** Whether a requestSignature header was sent (and, since the request got here, valid). */
        public final boolean signed;
        public final String remoteIp;

        Request(String method, String path, String query, Map<String, String> headers, String rawBody,
                String body, boolean encrypted, boolean signed, String remoteIp) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.rawBody = rawBody;
            this.body = body;
            this.encrypted = encrypted;
            this.signed = signed;
            this.remoteIp = remoteIp;
        }

        public String header(String name) {
            return headers.get(name);
        }

        /** The body as a JSON object. */
        public JSONObject json() throws JSONException {
            return new JSONObject(body);
        }

        /** A field of a form body ("a=1&b=2") or, failing that, of the query string; null if absent. */
        public String form(String name) {
            String v = field(body, name);
            return v != null ? v : field(query, name);
        }

        private static String field(String text, String name) {
            if (text == null) {
                return null;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    try {
                        return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    } catch (Exception e) {
                        return pair.substring(eq + 1);
                    }
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + body;
        }
    }

    /** A reply sent as given. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        private Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /** Plain JSON (or any text) with this status. */
        public static Reply json(int status, String json) {
            return new Reply(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        /** Status 200, the text DES-encrypted under the given key (MIDBaseJniLIbrary.dataEKey). */
        public static Reply encrypted(String text, String key) throws Exception {
            return json(200, MIDBaseJniLIbrary.dataEKey(text, key));
        }

        public static Reply file(File file, String contentType) throws Exception {
            return new Reply(200, contentType, Files.readAllBytes(file.toPath()));
        }

        public static Reply bytes(int status, String contentType, byte[] body) {
            return new Reply(status, contentType, body);
        }
    }

    private final int wantedPort;
    private final String signKey;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private final Map<String, Object> initData = new ConcurrentHashMap<String, Object>();
    private HttpServer server;
    private ExecutorService executor;

    /** A server on the port of initUrl in assets/sdkgameinfo.cfg. */
    public MIDServerStub(Context context) {
        this(context, URI.create(readAsset(context, "sdkgameinfo.cfg").getProperty("initUrl").split(",")[0].trim()).getPort());
    }

    /** A server on the given port; 0 takes a free one. */
    public MIDServerStub(Context context, int port) {
        wantedPort = port;
        MIDBaseJniLIbrary.jniInit(context.getAssets());
        signKey = readAsset(context, "midbase_protocol.cfg").getProperty("signKey");
        handle(INIT_PATH, new Handler() {
            @Override
            public Object handle(Request request) throws Exception {
                return init(request);
            }
        });
        AccountPaths.install(this);
        PayPaths.install(this);
        EventPaths.install(this);
        FeaturePaths.install(this);
    }

    /**
     * Binds and starts. While another process holds the port (say a second test run), it waits
     * for it up to a minute.
     */
    public MIDServerStub start() throws Exception {
        for (int tries = 0; server == null; tries++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", wantedPort), 0);
            } catch (java.net.BindException busy) {
                if (tries >= 240) {
                    throw busy;
                }
                Thread.sleep(250);
            }
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "MIDServerStub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:port", without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /**
     * Answers this path (exact match; a path ending in "/" answers every path under it). A later
     * call for the same path replaces the handler, so a test may override an area's answer.
     */
    public void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Adds (or replaces) a key of the init reply's data object for every later init. */
    public void putInitData(String key, Object value) {
        initData.put(key, value);
    }

    /** A new session id, known to {@link #isSession(String)}. */
    public String newSession() {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.add(id);
        return id;
    }

    public boolean isSession(String sessionId) {
        return sessionId != null && sessions.contains(sessionId);
    }

    /** {"status":"1","errorCode":"0","errorDesc":"","data":data}; data may be null. */
    public static JSONObject ok(Object data) throws JSONException {
        JSONObject reply = new JSONObject().put("status", "1").put("errorCode", "0").put("errorDesc", "");
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    /** {"status":"0","errorCode":code,"errorDesc":desc}. */
    public static JSONObject fail(String code, String desc) throws JSONException {
        return new JSONObject().put("status", "0").put("errorCode", code).put("errorDesc", desc);
    }

    /** Every request handled so far, oldest first. */
    public List<Request> received() {
        synchronized (received) {
            return new ArrayList<Request>(received);
        }
    }

    public List<Request> received(String path) {
        List<Request> out = new ArrayList<Request>();
        for (Request r : received()) {
            if (r.path.equals(path)) {
                out.add(r);
            }
        }
        return out;
    }

    /** The latest request to this path, null if none. */
    public Request last(String path) {
        List<Request> list = received(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Waits up to timeoutMs for a request to this path and returns the latest, null on timeout. */
    public Request await(String path, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (received) {
            Request r;
            while ((r = last(path)) == null && System.currentTimeMillis() < end) {
                received.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return r;
        }
    }

    public void clearReceived() {
        received.clear();
    }

    /**
     * The init reply that MIDInitDataInfo.praseToBaseInfo reads. pCode must be the four ids that
     * the headers carry (oService, oChannel, deviceGroupId, localeId), else the product is refused.
     * The device keeps the sdkDeviceId it sends; a new device gets one made from deviceUniqueID.
     */
    private Object init(Request request) throws Exception {
        String pCode = request.json().optString("pCode");
        String product = request.header("oService") + request.header("oChannel")
                + request.header("deviceGroupId") + request.header("localeId");
        if (pCode.isEmpty() || !pCode.equals(product)) {
            return fail("10001", "unknown product " + pCode);
        }
        String base = baseUrl();
        JSONObject initInfo = new JSONObject()
                .put("bcenterUrl", base)
                .put("statisUrl", base + STATISTICS_PATH)
                .put("heartBeatInterval", "60")
                .put("pushServerUrl", base)
                .put("identityAuthUrl", base + "/login/identity_authentication")
                .put("forceBindUIShowSwitch", "0")
                .put("sandBoxSwitch", "0")
                .put("sdkPageUrl", base)
                .put("scanCodeSwitch", "0");
        String deviceId = request.header("sdkDeviceId");
        if (deviceId == null || deviceId.isEmpty() || "0".equals(deviceId)) {
            deviceId = "sdk" + md5(request.header("deviceUniqueID") + "|" + pCode).substring(0, 16);
        }
        String locale = request.header("olocalcode");
        String country = locale != null && locale.indexOf('-') > 0 ? locale.substring(locale.indexOf('-') + 1) : "";
        JSONObject data = new JSONObject()
                .put("sessionId", newSession())
                .put("initInfo", initInfo)
                .put("ipInfo", new JSONObject().put("ip", request.remoteIp).put("locationCountry", country).put("locationProvince", ""))
                .put("sdkDeviceId", deviceId)
                .put("customerServiceSwitch", "1")
                .put("speedAutoLogin", "0");
        for (Map.Entry<String, Object> e : initData.entrySet()) {
            data.put(e.getKey(), e.getValue());
        }
        return ok(data);
    }

    private void serve(HttpExchange exchange) {
        Reply reply;
        try {
            Request request = read(exchange);
            String sign = request.header("requestSignature");
            Handler handler = find(request.path);
            if (sign != null && !signatureValid(sign)) {
                reply = Reply.json(403, "bad requestSignature");
                System.err.println("MIDServerStub: 403 " + request);
            } else if (handler == null) {
                reply = Reply.json(404, "no handler for " + request.path);
                System.err.println("MIDServerStub: 404 " + request);
            } else {
                synchronized (received) {
                    received.add(request);
                    received.notifyAll();
                }
                Object answer = handler.handle(request);
                if (answer instanceof Reply) {
                    reply = (Reply) answer;
                } else {
                    String text = String.valueOf(answer);
                    reply = Reply.json(200, request.encrypted ? MIDBaseJniLIbrary.dataE(text) : text);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, String.valueOf(e));
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply.body);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private Handler find(String path) {
        Handler h = handlers.get(path);
        String best = null;
        if (h == null) {
            for (String p : handlers.keySet()) {
                if (p.endsWith("/") && path.startsWith(p) && (best == null || p.length() > best.length())) {
                    best = p;
                }
            }
        }
        return best != null ? handlers.get(best) : h;
    }

    private Request read(HttpExchange exchange) throws Exception {
        Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
            headers.put(e.getKey(), e.getValue().get(0));
        }
        String raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String body = raw;
        boolean encrypted = false;
        String trimmed = raw.trim();
        if (!trimmed.isEmpty() && !trimmed.startsWith("{") && !trimmed.startsWith("[")) {
            try {
                body = MIDBaseJniLIbrary.dataD(trimmed);
                encrypted = true;
            } catch (Exception notDes) {
                body = raw;
            }
        }
        URI uri = exchange.getRequestURI();
        return new Request(exchange.getRequestMethod(), uri.getPath(), uri.getRawQuery(), headers, raw, body,
                encrypted, headers.containsKey("requestSignature"),
                exchange.getRemoteAddress().getAddress().getHostAddress());
    }

    /** requestSignature is "timestamp.now.hmac" (see MIDBaseJniLIbrary.getReqSign). */
    private boolean signatureValid(String signature) throws Exception {
        int cut = signature.lastIndexOf('.');
        if (cut <= 0) {
            return false;
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(signKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return hex(mac.doFinal(signature.substring(0, cut).getBytes(StandardCharsets.UTF_8)))
                .equals(signature.substring(cut + 1));
    }

    private static String md5(String text) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static Properties readAsset(Context context, String name) {
        Properties p = new Properties();
        try (InputStream in = context.getAssets().open(name)) {
            p.load(in);
        } catch (Exception e) {
            throw new IllegalStateException("asset " + name + " unreadable", e);
        }
        return p;
    }
}
