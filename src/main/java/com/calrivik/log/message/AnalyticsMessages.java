package com.calrivik.log.message;

import android.content.Context;
import android.util.Log;

import com.calrivik.log.BartonLogAPI;
import com.calrivik.log.adapter.DbAdapter;
import com.lorvaria.http.HulkHttp;
import com.lorvaria.http.func.ResultFunc;
import com.lorvaria.http.model.Result;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores each event, then uploads the stored events in batches on its own thread: POST
 * {base url}log/report with a JSON array of events; a reply {"code":0} removes them from the store,
 * anything else keeps them for the next upload (after the next event, or the next start).
 */
public class AnalyticsMessages {
    private static final String TAG = "AnalyticsMessages";
    static final String REPORT_PATH = "log/report";
    private static final int BATCH = 50;
    private static final Map<Context, AnalyticsMessages> instances = new HashMap<>();

    private final Context context;
    private final ExecutorService uploader = Executors.newSingleThreadExecutor();

    private AnalyticsMessages(Context context) {
        this.context = context;
        if (context != null) {
            uploader.execute(this::upload);
        }
    }

    public static AnalyticsMessages getInstance(Context context) {
        synchronized (instances) {
            AnalyticsMessages m = instances.get(context);
            if (m == null) {
                m = new AnalyticsMessages(context);
                instances.put(context, m);
            }
            return m;
        }
    }

    private DbAdapter db() {
        return DbAdapter.getInstance(context, context.getPackageName());
    }

    public void enqueueEventMessage(JSONObject event) {
        if (context == null) {
            Log.w(TAG, "not initialised, event dropped: " + event);
            return;
        }
        db().addEvent(event.toString());
        while (db().getSize() > BartonLogAPI.getInstance().getMaxCacheSize()) {
            LinkedHashMap<Long, String> oldest = db().getEvents(BATCH);
            if (oldest.isEmpty()) {
                break;
            }
            db().deleteEvents((Long) oldest.keySet().toArray()[oldest.size() - 1]);
        }
        uploader.execute(this::upload);
    }

    private void upload() {
        while (true) {
            LinkedHashMap<Long, String> events = db().getEvents(BATCH);
            if (events.isEmpty()) {
                return;
            }
            long lastId = 0;
            JSONArray body = new JSONArray();
            try {
                for (Map.Entry<Long, String> e : events.entrySet()) {
                    body.put(new JSONObject(e.getValue()));
                    lastId = e.getKey();
                }
                Result<String> result = HulkHttp.getInstance().post(REPORT_PATH, body.toString())
                        .map(new ResultFunc<String>(String.class)).blockingFirst();
                if (result.getCode() != 0) {
                    Log.w(TAG, "upload refused, kept " + events.size() + " events: " + result.getMsg());
                    return;
                }
            } catch (Exception e) {
                Log.w(TAG, "upload failed, kept " + events.size() + " events: " + e);
                return;
            }
            db().deleteEvents(lastId);
        }
    }

    public void deleteAll() {
        if (context != null) {
            db().deleteAll();
        }
    }
}
