// Stand-in for the game's sign-in and billing server: the feature paths of MIDServerStub (see its javadoc).
// Notices (game notice list, native notice status, the GSC activity notice and the notice pages), the
// customer service page and its image upload, the questionnaire link and page, the forum redirect and
// the upgrade's APK file. Notices come from a board that a test fills (board(server).publish); every
// answer is made from the request and that board.
package com.velnedor.stub.server;

import com.velnedor.sdk.base.ndklibrary.MIDBaseJniLIbrary;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class FeaturePaths {
    static final String GAME_NOTICE_PATH = "/api/v2/sdk/user/notice/noencypt/info";
    static final String NOTICE_STATUS_PATH = "/api/v2/sdk/user/notice/status";
    /** initGscUrl in sdkgameinfo.cfg. */
    static final String GSC_PATH = "/api/gsc/notice";
    static final String NOTICE_PAGE_PATH = "/notice/";
    static final String SERVICE_PAGE_PATH = "/question/index";
    static final String UPLOAD_PATH = "/opservice/upload";
    static final String SURVEY_LINK_PATH = "/api/v2/sdk/order/survey/get/link";
    static final String SURVEY_PAGE_PATH = "/survey/";
    static final String FORUM_REDIRECT_PATH = "/api/v2/sdk/user/bbs/redirect";
    static final String FORUM_PAGE_PATH = "/bbs/index";
    static final String APK_PATH = "/download/";

    private static final Map<MIDServerStub, Board> BOARDS = new WeakHashMap<MIDServerStub, Board>();

    private FeaturePaths() {
    }

    /** The notices one server hands out, by type "login" or "activity". */
    public static final class Board {
        private final List<JSONObject> notices = new ArrayList<JSONObject>();

        /** Publishes a notice; time is its publication time in ms. */
        public synchronized void publish(String type, String title, long time) throws Exception {
            notices.add(new JSONObject().put("noticeType", type).put("title", title).put("time", time));
        }

        synchronized JSONArray of(String type) {
            JSONArray list = new JSONArray();
            for (JSONObject n : notices) {
                if (n.optString("noticeType").equals(type)) {
                    list.put(n);
                }
            }
            return list;
        }

        synchronized long latest(String type) {
            long latest = 0;
            for (JSONObject n : notices) {
                if (n.optString("noticeType").equals(type)) {
                    latest = Math.max(latest, n.optLong("time"));
                }
            }
            return latest;
        }
    }

    public static synchronized Board board(MIDServerStub server) {
        Board board = BOARDS.get(server);
        if (board == null) {
            board = new Board();
            BOARDS.put(server, board);
        }
        return board;
    }

    static void install(final MIDServerStub server) {
        final Board board = board(server);

        // {"noticeType":"login"|"activity"} (plain) -> {"status":"0","data":[notices of that type]}
        server.handle(GAME_NOTICE_PATH, request -> {
            String type = request.json().optString("noticeType");
            if (!"login".equals(type) && !"activity".equals(type)) {
                return new JSONObject().put("status", "1").put("errorDesc", "unknown noticeType " + type);
            }
            return new JSONObject().put("status", "0").put("data", board.of(type));
        });

        // {"serverId":..} (encrypted) -> which notice pages exist; a page exists while its type has notices.
        server.handle(NOTICE_STATUS_PATH, request -> {
            String serverId = request.json().optString("serverId");
            JSONArray login = board.of("login");
            JSONObject data = new JSONObject()
                    .put("loginNoticeStatus", login.length() > 0)
                    .put("activityNoticeStatus", board.of("activity").length() > 0)
                    .put("loginNoticePageUrl", login.length() > 0 ? noticePage(server, "login", serverId) : "")
                    .put("activityNoticePageUrl", board.of("activity").length() > 0 ? noticePage(server, "activity", serverId) : "")
                    .put("loginNoticePopupType", "0")
                    .put("loginNoticePopupVersion", String.valueOf(board.latest("login")));
            return MIDServerStub.ok(data);
        });

        // GSC: "jsonStr=" + dataE({"interfaceId":"1001",...}) -> dataE({"status":"0","reset":"1000",
        // "notice":"{latestTime, noticeUrl}"}), or status "1" when there is no activity notice.
        server.handle(GSC_PATH, request -> {
            // The Base64 text is sent as is (not URL-encoded), so it is cut from the raw body.
            JSONObject query = new JSONObject(MIDBaseJniLIbrary.dataD(request.rawBody.substring("jsonStr=".length())));
            JSONObject reply;
            if (!"1001".equals(query.optString("interfaceId"))) {
                reply = new JSONObject().put("status", "2").put("reset", "1001");
            } else if (board.latest("activity") == 0) {
                reply = new JSONObject().put("status", "1").put("reset", "1000");
            } else {
                JSONObject notice = new JSONObject().put("latestTime", String.valueOf(board.latest("activity")))
                        .put("noticeUrl", noticePage(server, "activity", query.optString("serviceId")));
                reply = new JSONObject().put("status", "0").put("reset", "1000").put("notice", notice.toString());
            }
            return MIDServerStub.Reply.json(200, MIDBaseJniLIbrary.dataE(reply.toString()));
        });

        // /notice/<type>?serverId=.. -> a page listing the notices of that type.
        server.handle(NOTICE_PAGE_PATH, request -> {
            String type = request.path.substring(NOTICE_PAGE_PATH.length());
            StringBuilder html = new StringBuilder("<html><body><h1>" + type + " notices</h1><ul>");
            JSONArray list = board.of(type);
            for (int i = 0; i < list.length(); i++) {
                html.append("<li>").append(list.getJSONObject(i).optString("title")).append("</li>");
            }
            return html(html.append("</ul></body></html>").toString());
        });

        // The customer service page: asks the SDK (invokeSdkUploadImg) to upload an image here.
        server.handle(SERVICE_PAGE_PATH, request -> {
            String upload = new JSONObject().put("uploadurl", server.baseUrl() + UPLOAD_PATH).put("filesize", "2048").toString();
            return html("<html><body><h1>Customer service</h1><button onclick='MIDJsBridge.send(\"invokeSdkUploadImg\","
                    + JSONObject.quote(upload).replace("'", "&#39;") + ",\"upload1\")'>Add a picture</button></body></html>");
        });

        // multipart (boundary itcast): part jsonStr {"encryptKey": dataE(fileName + size)} and part
        // uploadFile (the gzipped image, named fileName). The key must name the file that came.
        server.handle(UPLOAD_PATH, request -> {
            String body = request.rawBody;
            String jsonStr = part(body, "name=\"jsonStr\"");
            String file = part(body, "name=\"uploadFile\"");
            int nameAt = body.indexOf("filename=\"");
            if (jsonStr == null || file == null || file.isEmpty() || nameAt < 0) {
                return new JSONObject().put("status", "1").put("msg", "missing part");
            }
            String fileName = body.substring(nameAt + 10, body.indexOf('"', nameAt + 10));
            String key = MIDBaseJniLIbrary.dataD(new JSONObject(jsonStr.trim()).getString("encryptKey"));
            if (!key.startsWith(fileName) || !key.substring(fileName.length()).matches("[1-9][0-9]*")) {
                return new JSONObject().put("status", "1").put("msg", "bad encryptKey");
            }
            return new JSONObject().put("status", "0").put("imageName", fileName)
                    .put("size", Long.parseLong(key.substring(fileName.length())));
        });

        // {questionId, pcode, userId, serverId, roleId, ..., customParams} (encrypted) -> the survey link.
        server.handle(SURVEY_LINK_PATH, request -> {
            JSONObject q = request.json();
            if (q.optString("questionId").isEmpty()) {
                return MIDServerStub.fail("30001", "no questionId");
            }
            String link = server.baseUrl() + SURVEY_PAGE_PATH + q.getString("questionId") + "?userId=" + q.optString("userId")
                    + "&roleId=" + q.optString("roleId") + "&level=" + q.optString("level");
            return MIDServerStub.ok(new JSONObject().put("link", link).put("opentype", "0"));
        });

        server.handle(SURVEY_PAGE_PATH, request -> html("<html><body><h1>Survey "
                + request.path.substring(SURVEY_PAGE_PATH.length()) + "</h1></body></html>"));

        // ?sessionId&productId&localeId[&customparas] -> a page that forwards to the forum of that product.
        server.handle(FORUM_REDIRECT_PATH, request -> {
            if (!server.isSession(request.form("sessionId"))) {
                return MIDServerStub.Reply.json(401, "session expired");
            }
            String forum = server.baseUrl() + FORUM_PAGE_PATH + "?productId=" + request.form("productId")
                    + "&localeId=" + request.form("localeId");
            return html("<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + forum + "\"></head></html>");
        });

        server.handle(FORUM_PAGE_PATH, request -> html("<html><body><h1>Forum of " + request.form("productId") + "</h1></body></html>"));

        // /download/<name>.apk -> an APK-shaped zip whose manifest entry names the file asked for.
        server.handle(APK_PATH, request -> {
            String name = request.path.substring(APK_PATH.length());
            if (!name.endsWith(".apk")) {
                return MIDServerStub.Reply.json(404, "no file " + name);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(("<manifest version=\"" + name.substring(0, name.length() - 4) + "\"/>").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return MIDServerStub.Reply.bytes(200, "application/vnd.android.package-archive", bytes.toByteArray());
        });
    }

    private static String noticePage(MIDServerStub server, String type, String serverId) {
        return server.baseUrl() + NOTICE_PAGE_PATH + type + "?serverId=" + serverId;
    }

    private static MIDServerStub.Reply html(String page) {
        return MIDServerStub.Reply.bytes(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** The content of the multipart part whose header holds marker, null when absent. */
    private static String part(String body, String marker) {
        int at = body.indexOf(marker);
        if (at < 0) {
            return null;
        }
        int start = body.indexOf("\r\n\r\n", at);
        int end = body.indexOf("\r\n--itcast", start);
        return start < 0 || end < 0 ? null : body.substring(start + 4, end);
    }
}
