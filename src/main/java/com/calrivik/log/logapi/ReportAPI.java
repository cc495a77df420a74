/*
 * Builds one analytics event and hands it to the message queue. Params added with withParams
 * collect in this object's properties. track records the caller's stack trace on the calling
 * thread, then queues a task on the shared track task manager that later runs trackEvent.
 * trackEvent combines the configuration's base, property and lib objects with the shared JSON from
 * BartonLogAPI, adds event time, type, carrier, network, user id and event name, and enqueues the
 * formatted result.
 */
package com.calrivik.log.logapi;

import android.content.Context;

import com.calrivik.log.BartonLogAPI;
import com.calrivik.log.ebarton.EventType;
import com.calrivik.log.manager.GAJsonFromatManager;
import com.calrivik.log.message.AnalyticsMessages;
import com.calrivik.log.utils.Utils;
import com.alritra.component.device.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportAPI {
    private final AnalyticsMessages mMessages;
    /**
     * Fixed version written to lib_version of every event.
     */
    private final String SDK_VERSION;

    private JSONObject properties;
    private JSONObject lib;

    /**
     * Set by each track call and read later when the queued task runs, so it holds the trace of
     * the most recent call on this object.
     */
    private StringBuilder stringBuilder;


    public ReportAPI(Context context) {
        properties = new JSONObject();
        lib = new JSONObject();
        mMessages = AnalyticsMessages.getInstance(context);
        SDK_VERSION = "1.0.4";
    }

    /**
     * 添加附加参数
     * 非 sdk_ 与 bi_ 开头的参数加 proj_ 前缀
     */
    public synchronized ReportAPI withParams(String key, String value) {
        try {
            if (key.startsWith("sdk_")
                    || key.startsWith("bi_")) {
                properties.put(key, value);
            } else {
                properties.put("proj_" + key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 组装事件数据并放入发送队列
     */
    private void trackEvent(EventType eventType, String eventName) {
        // Runs on the task manager's thread, not the caller's. Any exception is printed and the
        // event is not enqueued.
        try {

            lib.put("lib_type", "JAVA");
            lib.put("lib_version", SDK_VERSION);
            lib.put("lib_trackback", stringBuilder);

            // The configuration hands out new copies of its objects for each event. event_time and
            // type are set for every event.
            JSONObject baseFieldJson = BartonLogAPI.getInstance().getBartonInitConfig().getBaseFieldJson();
            JSONObject propertiesJson = BartonLogAPI.getInstance().getBartonInitConfig().getPropertiesJson();
            JSONObject libJson = BartonLogAPI.getInstance().getBartonInitConfig().getLibJson();

            //base field
            baseFieldJson.put("event_time", System.currentTimeMillis());
            baseFieldJson.put("type", eventType.getEventType());

            propertiesJson.put("phone_carrier", DeviceInfo.getInstance().getCarrier());
            propertiesJson.put("network", DeviceInfo.getInstance().getNetworkType());

            JSONObject proj_Json = BartonLogAPI.getInstance().getPropertiesJson();
            JSONObject sdk_Json = BartonLogAPI.getInstance().getBaseFieldJson();

            Utils.mergeJSONObject(proj_Json, propertiesJson);
            Utils.mergeJSONObject(sdk_Json, baseFieldJson);
            
            Utils.mergeJSONObject(properties,propertiesJson);
            Utils.mergeJSONObject(lib,libJson);
            // user_id is read when the task runs, so a setUserId call made after track but before
            // the task runs applies to this event.
            baseFieldJson.put("user_id", BartonLogAPI.getInstance().getUserId());


            baseFieldJson.put("event", eventName);
            GAJsonFromatManager gaJsonFromatManager = new GAJsonFromatManager.Builder()
                    .withBaseFieldJson(baseFieldJson)
                    .withLibJson(libJson)
                    .withPropertiesJson(propertiesJson)
                    .build();

            // The formatted JSON is handed to the message queue; nothing is sent directly from
            // here.
            mMessages.enqueueEventMessage(gaJsonFromatManager.genarateSendJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件跟踪，类型为 TRACK
     */
    public void track(String eventName) {
        // The trace is taken here because inside the queued task it would show only the task
        // thread's frames.
        methodStackTrace();
        BartonLogAPI.getInstance().getmTrackTaskManager().addTrackEventTask(() -> {
            trackEvent(EventType.TRACK, eventName);
        });
    }

    public void track(EventType eventType, String eventName) {
        methodStackTrace();
        BartonLogAPI.getInstance().getmTrackTaskManager().addTrackEventTask(() -> {
            trackEvent(eventType, eventName);
        });
    }

    /**
     * Joins every frame's text with two spaces, this method's own frame included.
     */
    private void methodStackTrace() {
        stringBuilder = new StringBuilder();
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        for (StackTraceElement e : stackTraceElements) {
            String classInfo = e.toString();
            stringBuilder.append(classInfo).append("  ");
        }
    }
}
