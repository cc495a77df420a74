// Stand-in for the game's sign-in and billing server: the event paths of MIDServerStub (see its javadoc).
// Statistics upload, push device and label reports, crash / ANR / game file uploads. The server keeps
// what it receives (MIDServerStub.received) and answers from the request.
package com.velnedor.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

final class EventPaths {
    static final String CRASH_PATH = "/logreceiver/uploadcrash";
    static final String GAME_CRASH_PATH = "/logreceiver/gameservercrash";
    static final String PUSH_DEVICE_PATH = "/api/v2/sdk/push/report/device";
    static final String PUSH_LABEL_PATH = "/api/v2/sdk/push/report/label";

    /** Upload period (s) and page size the statistics reply hands to the SDK. */
    static final int LOG_PERIOD = 300;
    static final int PAGE_SIZE = 20;

    private EventPaths() {
    }

    static void install(final MIDServerStub server) {
        // A statistics packet (plain JSON) is accepted when it carries its logs; the reply is the
        // log strategy: every id allowed (empty validLogs), the period, the page size and the URL.
        server.handle(MIDServerStub.STATISTICS_PATH, request -> {
            JSONObject packet = request.json();
            JSONArray logs = packet.optJSONArray("logs");
            if (logs == null || packet.optJSONObject("device") == null) {
                return new JSONObject().put("errorCode", "40001").put("errorDesc", "no logs");
            }
            return new JSONObject()
                    .put("validLogs", new JSONArray())
                    .put("logConfigs", new JSONArray())
                    .put("pagesize", PAGE_SIZE)
                    .put("period", LOG_PERIOD)
                    .put("type", 0)
                    .put("url", server.baseUrl() + MIDServerStub.STATISTICS_PATH)
                    .put("version", packet.optString("version", "1.0"));
        });

        // {sessionId, timeZone, channelParas:[{deviceToken, channel}]}
        server.handle(PUSH_DEVICE_PATH, request -> {
            JSONObject body = request.json();
            if (!server.isSession(body.optString("sessionId"))) {
                return MIDServerStub.fail("40101", "session expired");
            }
            JSONArray paras = body.optJSONArray("channelParas");
            if (paras == null || paras.length() == 0 || paras.getJSONObject(0).optString("deviceToken").isEmpty()) {
                return MIDServerStub.fail("40002", "no device token");
            }
            return MIDServerStub.ok(null);
        });

        // {sessionId, labels:[{labelCode, labelName, labelValue}]}
        server.handle(PUSH_LABEL_PATH, request -> {
            JSONObject body = request.json();
            if (!server.isSession(body.optString("sessionId"))) {
                return MIDServerStub.fail("40101", "session expired");
            }
            JSONArray labels = body.optJSONArray("labels");
            for (int i = 0; labels != null && i < labels.length(); i++) {
                if (labels.getJSONObject(i).optString("labelCode").isEmpty()) {
                    return MIDServerStub.fail("40003", "label without code");
                }
            }
            return MIDServerStub.ok(null);
        });

        // multipart (boundary from Content-Type): part "jsonStr" = statistics-style packet with one
        // log, part "filedata" = the zip. 200 only when the packet names its log.
        MIDServerStub.Handler crash = request -> {
            JSONObject packet = crashPacket(request);
            JSONArray logs = packet == null ? null : packet.optJSONArray("logs");
            if (logs == null || logs.length() == 0 || logs.getJSONObject(0).optString("id").isEmpty()) {
                return MIDServerStub.Reply.json(400, "no crash log");
            }
            return MIDServerStub.ok(null);
        };
        server.handle(CRASH_PATH, crash);
        server.handle(GAME_CRASH_PATH, crash);
    }

    /** The jsonStr part of a crash upload, null when absent or not JSON. */
    static JSONObject crashPacket(MIDServerStub.Request request) {
        String type = request.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = "--" + type.substring(b + "boundary=".length()).trim();
        for (String part : request.rawBody.split(boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("name=\"jsonStr\"")) {
                try {
                    return new JSONObject(part.substring(head + 4).trim());
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }
}
