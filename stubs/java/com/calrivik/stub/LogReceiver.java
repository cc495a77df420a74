// Stand-in for the calrivik log server (outside this project): an HTTP receiver on 127.0.0.1 at a
// port the system picks. It answers POST /log/report (a JSON array of events) with {"code":0} and
// keeps the events; while "unavailable" is set it answers HTTP 503 and keeps nothing.
package com.calrivik.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogReceiver {
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());
    public final AtomicInteger refused = new AtomicInteger();
    public volatile boolean unavailable;
    private final HttpServer server;

    public LogReceiver() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/log/report", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            int status = 200;
            String reply = "{\"code\":0,\"msg\":\"ok\"}";
            if (unavailable) {
                refused.incrementAndGet();
                status = 503;
                reply = "{\"code\":503,\"msg\":\"unavailable\"}";
            } else {
                try {
                    JSONArray batch = new JSONArray(new String(body, StandardCharsets.UTF_8));
                    for (int i = 0; i < batch.length(); i++) {
                        events.add(batch.getJSONObject(i));
                    }
                } catch (Exception e) {
                    status = 400;
                    reply = "{\"code\":400,\"msg\":\"bad batch\"}";
                }
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    /** The base URL to give the log SDK: http://127.0.0.1:PORT/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The first kept event with this name, waiting up to timeoutMillis for it; else null. */
    public JSONObject await(String event, long timeoutMillis) throws InterruptedException {
        return await(event, null, timeoutMillis);
    }

    /** The same, for one user's event only when userId is not null. */
    public JSONObject await(String event, String userId, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            synchronized (events) {
                for (JSONObject e : events) {
                    if (event.equals(e.optString("event")) && (userId == null || userId.equals(e.optString("user_id")))) {
                        return e;
                    }
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    public void stop() {
        server.stop(0);
    }
}
