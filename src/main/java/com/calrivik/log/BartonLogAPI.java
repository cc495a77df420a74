/*
 * Holds the process-wide logging entry point. init stores the Application and configuration in
 * static fields, then builds the shared JSON field sets and sets up the HTTP client, both of which
 * read the stored configuration. getInstance creates and caches an instance on demand, which
 * starts device info, the database adapter, the message queue and a background task thread; before
 * init it hands back an empty implementation instead. track copies builder params into a fresh
 * ReportAPI, which reads the JSON objects held here and the static user id when each event is
 * assembled.
 */
package com.calrivik.log;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calrivik.log.adapter.DbAdapter;
import com.calrivik.log.builder.BartonConfiguration;
import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.EventType;
import com.calrivik.log.logapi.IGASDK;
import com.calrivik.log.logapi.ReportAPI;
import com.calrivik.log.manager.TrackTaskManager;
import com.calrivik.log.message.AnalyticsMessages;
import com.calrivik.log.thread.TrackTaskManagerThread;
import com.calrivik.log.utils.NetworkUtil;
import com.lorvaria.http.HulkHttp;
import com.alritra.component.device.DeviceInfo;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class BartonLogAPI implements IGASDK {

    private static String TAG = "BartonLogApi.Log";

    /**
     * Cached instances keyed by context; getInstance reads and writes it only while holding the
     * map's own lock.
     */
    private final static Map<Context, BartonLogAPI> sInstanceMap = new HashMap<>();

    /**
     * Default limit is 32 MB, i.e. 33,554,432 bytes; setMaxCacheSize can change it but never below
     * 16 MB.
     */
    private long mMaxCacheSize = 32 * 1024 * 1024;

    private final AnalyticsMessages mMessages;

    /**
     * Static and set by init; getInstance treats a null value as "not initialised yet".
     */
    private static Application mContext;
    private static BartonConfiguration bartonInitConfig;

    private static String mUserId = "0";//user id, default is "0"

    /**
     * Both are filled by initGAJson, then partly rewritten by a background task, and ReportAPI
     * reads them for every event.
     */
    private JSONObject baseFieldJson;
    private JSONObject propertiesJson;

    private TrackTaskManager mTrackTaskManager;
    private TrackTaskManagerThread mTrackTaskManagerThread;

    /**
     * The message queue stays null here, so deleteAll on such an instance does nothing; the shared
     * static context is also set back to null.
     */
    public BartonLogAPI() {
        this.mContext = null;
        this.mMessages = null;
    }

    /**
     * The static fields must be set before getInstance is called, because getInstance returns the
     * empty implementation while mContext is null, and both initGAJson and initHttp read
     * bartonInitConfig.
     */
    public static void init(Application application, BartonConfiguration configuration) {
        mContext = application;
        bartonInitConfig = configuration;
        BartonLogAPI.getInstance().initGAJson();

        BartonLogAPI.getInstance().initHttp(application);
    }

    /**
     * Reached only from getInstance when no cached instance is found. DeviceInfo is initialised
     * first because initGAJson later reads phone, OS and id data from it.
     */
    private BartonLogAPI(Application application) {

        Log.i(TAG, "BartonLogAPI: BartonLogAPI");

        DeviceInfo.getInstance().init(application.getApplicationContext());

        //数据库初始化
        DbAdapter.getInstance(application, application.getApplicationContext().getPackageName());

        mMessages = AnalyticsMessages.getInstance(application);

        mTrackTaskManager = TrackTaskManager.getInstance();

        mTrackTaskManagerThread = new TrackTaskManagerThread();
        // The thread keeps running until stopTrackTaskThread sets the stop flag on this task
        // object.
        new Thread(mTrackTaskManagerThread).start();
    }

    /**
     * 获取实例，未初始化时返回空实现
     */
    public static BartonLogAPI getInstance() {
        // Without a context nothing is cached, so each call gets a new empty implementation.
        if (mContext == null) {
            return new BartonLogAPIEmptyImplementation();
        }
        synchronized (sInstanceMap) {
            Context appContext = mContext.getApplicationContext();
            BartonLogAPI instance = sInstanceMap.get(appContext);
            if (instance == null) {
                instance = new BartonLogAPI(mContext);
                sInstanceMap.put(mContext, instance);
            }
            return instance;
        }
    }

    /**
     * device_id and sdk_google_id start as "0" so both keys exist even if the device id lookup
     * never yields a value; the rest comes from the configuration and DeviceInfo.
     */
    private void initGAJson() {
        try {
            baseFieldJson = new JSONObject();
            propertiesJson = new JSONObject();
            baseFieldJson.put("device_id", "0");
            propertiesJson.put("sdk_google_id", "0");

            //baseField
            baseFieldJson.put("project_id", bartonInitConfig.getProjectId());
            baseFieldJson.put("client_id", bartonInitConfig.getClientId());

            //properties
            propertiesJson.put("game_id", bartonInitConfig.getGameId());
            propertiesJson.put("phone_model", DeviceInfo.getInstance().getPhoneModel());
            propertiesJson.put("phone_maker", DeviceInfo.getInstance().getPhoneMaker());
            propertiesJson.put("os_name", "Android");
            propertiesJson.put("os_version", DeviceInfo.getInstance().getOsVersion());
            // Drawn once per init, so every event built afterwards carries the same track id.
            propertiesJson.put("sdk_track_id", new SecureRandom().nextInt());//Returns a random int value,using this to make random id
            propertiesJson.put("sdk_imei", DeviceInfo.getInstance().getIMEI());
            propertiesJson.put("sdk_uuid", DeviceInfo.getInstance().getLocalUUID());
            propertiesJson.put("sdk_api_version", DeviceInfo.getInstance().getApiLevel());

            //this callback replaces the default "0" values
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                String androidID = DeviceInfo.getInstance().getDeviceId();
                // A null or empty id leaves both defaults in place, sdk_google_id included.
                if (!TextUtils.isEmpty(androidID)) {
                    try {
                        // device_id = android id
                        baseFieldJson.put("device_id", androidID);
                        // sdk google id
                        propertiesJson.put("sdk_google_id", DeviceInfo.getInstance().getGoogleId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            executor.shutdown();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * base field param, changed need to put event time and type
     */
    public JSONObject getBaseFieldJson() {
        // Returns the shared object itself, which the background task in initGAJson may still be
        // updating.
        return baseFieldJson;
    }

    /**
     * our define param, have some must has
     * changed need to put phone_carrier, network
     */
    public JSONObject getPropertiesJson() {
        return propertiesJson;
    }


    /**
     * 公共接口参数
     */
    public static ReportAPI reportJson() {
        // Each call builds a new ReportAPI, so params added for one event do not carry over to the
        // next.
        return new ReportAPI(mContext);
    }

    public boolean isMainProcess() {
        return NetworkUtil.isMainProcess(mContext, NetworkUtil.getMainProcessName(mContext));
    }

    public void stopTrackTaskThread() {
        Log.i(TAG, "stopTrackTaskThread: ");
        mTrackTaskManagerThread.setStop(true);
    }

    /**
     * A new task object and thread are created; the old task object is only replaced in the field,
     * not stopped here.
     */
    public void resumeTrackTaskThread() {
        Log.i(TAG, "resumeTrackTaskThread: ");
        mTrackTaskManagerThread = new TrackTaskManagerThread();
        new Thread(mTrackTaskManagerThread).start();
    }

    /**
     * Each timeout is 20,000 ms; retries are set to a count of 3 with a 500 ms delay and 500 ms
     * increase. The base URL comes from the configuration, so bartonInitConfig must already be
     * set.
     */
    private void initHttp(Application mContext) {
        HulkHttp.init(mContext);
        HulkHttp.getInstance()
                .debug("Barton Log")
                .setReadTimeOut(20 * 1000L)
                .setWriteTimeOut(20 * 1000L)
                .setConnectTimeout(20 * 1000L)
                .setRetryCount(3)
                .setRetryDelay(500)
                .setRetryIncreaseDelay(500)
                .setBaseUrl(bartonInitConfig.getBaseUrl().getBaseUrl())
                .setCertificates();
    }

    public BartonConfiguration getBartonInitConfig() {
        return bartonInitConfig;
    }

    public TrackTaskManager getmTrackTaskManager() {
        return mTrackTaskManager;
    }

    public long getMaxCacheSize() {
        return mMaxCacheSize;
    }

    /**
     * 设置最大缓存数，最小为 16MB
     */
    public void setMaxCacheSize(long maxCacheSize) {
        // Zero or negative values are ignored; positive ones are raised to the floor, e.g. 8 MB
        // becomes 16,777,216 bytes while 64 MB is kept as given.
        if (maxCacheSize > 0) {
            mMaxCacheSize = Math.max(16 * 1024 * 1024L, maxCacheSize);
        }
    }


    public void deleteAll() {
        if (null != mMessages) {
            mMessages.deleteAll();
        }
    }


    /**
     * The user id is static, so one user id is shared by every instance and every later event. The
     * default is "0".
     */
    public void setUserId(String userID) {
        mUserId = userID;
    }

    /**
     * Queues one event with its params through a new ReportAPI.
     */
    public void track(EventType eventType, String eventName, ParamsBuilder paramsBuilder) {
        // Every builder entry goes through withParams, so keys without an sdk_ or bi_ prefix gain
        // proj_; the event is queued on the track task manager rather than built here.
        ReportAPI reportAPI = reportJson();
        for (Map.Entry<String, String> param : paramsBuilder.getParams().entrySet()) {
            reportAPI.withParams(param.getKey(), param.getValue());
        }
        reportAPI.track(eventType, eventName);
    }

    public String getUserId() {
        return mUserId;
    }
}
