// Stand-in for the AppsFlyer SDK (com.appsflyer, AAR only): attribution service, plain. Nothing
// is sent anywhere; events are written to the log (tag "AppsFlyer"). At the first start of the
// process every conversion listener gets an organic install ("is_first_launch" true only on the
// first start ever on this device) when an activity first comes to the front, and a link that
// opened an activity (its intent data) is handed to the deep link listener as FOUND with its query
// parameters.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";
    private static AppsFlyerLib instance;

    private final List<AppsFlyerConversionListener> conversionListeners = new ArrayList<>();
    private DeepLinkListener deepLinkListener;
    private String devKey;
    private String inviteOneLink;
    private boolean stopped;
    private boolean started;
    private Application watched;
    private Map<String, Object> pendingConversion;

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    /**
     * Returns fixed text; the public class returns the version of the SDK.
     */
    public String getSdkVersion() {
        return "stand-in";
    }

    /**
     * Empty, so the level has no effect; the public class sets how much the SDK logs.
     */
    public void setLogLevel(AFLogger.LogLevel level) {
    }

    /**
     * Empty; the public class turns debug logging on or off.
     */
    public void setDebugLog(boolean debug) {
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        if (watched != context.getApplicationContext()) {
            // another Application object: a new app process, nothing of the last one is kept
            conversionListeners.clear();
            deepLinkListener = null;
            started = false;
            stopped = false;
        }
        devKey = key;
        if (listener != null) {
            conversionListeners.add(listener);
        }
        return this;
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        if (listener != null) {
            conversionListeners.add(listener);
        }
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        deepLinkListener = listener;
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("appsflyer-stand-in", Context.MODE_PRIVATE);
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences p = prefs(context);
        String uid = p.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(UUID.randomUUID().getMostSignificantBits());
            p.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public String getAttributionId(Context context) {
        return null;
    }

    /**
     * Ignored; the public class sends the given Android ID with its data.
     */
    public void setAndroidIdData(String androidId) {
    }

    public void setCustomerUserId(String id) {
        Log.i(TAG, "setCustomerUserId " + id);
    }

    public void start(Context context, String key) {
        if (key != null) {
            devKey = key;
        }
        start(context);
    }

    public void start(Context context) {
        if (stopped) {
            return;
        }
        Application app = (Application) context.getApplicationContext();
        if (!started) {
            started = true;
            SharedPreferences p = prefs(context);
            final boolean first = !p.getBoolean("launched", false);
            p.edit().putBoolean("launched", true).apply();
            // The conversion is always organic here; the public SDK gets it from the attribution
            // service, with the campaign for a non-organic install.
            pendingConversion = new HashMap<>();
            pendingConversion.put("af_status", "Organic");
            pendingConversion.put("is_first_launch", first);
        }
        if (watched != app) {
            watched = app;
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(final Activity activity) {
                    // Like the launch request of the real service, answers come after the app is
                    // in front: the install attribution once, a link that opened this activity
                    // each time.
                    final Map<String, Object> conversion = pendingConversion;
                    pendingConversion = null;
                    final Uri data = activity.getIntent() == null ? null : activity.getIntent().getData();
                    if (data != null) {
                        activity.getIntent().setData(null);
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (stopped) {
                                return;
                            }
                            if (conversion != null) {
                                for (AppsFlyerConversionListener l : new ArrayList<>(conversionListeners)) {
                                    l.onConversionDataSuccess(conversion);
                                }
                            }
                            if (data != null && deepLinkListener != null) {
                                deepLinkListener.onDeepLinking(new DeepLinkResult(new DeepLink(clickEvent(data)), DeepLinkResult.Status.FOUND));
                            }
                        }
                    });
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
        Log.i(TAG, "start " + devKey);
    }

    private static JSONObject clickEvent(Uri data) {
        JSONObject json = new JSONObject();
        try {
            for (String name : data.getQueryParameterNames()) {
                json.put(name, data.getQueryParameter(name));
            }
            json.put("link", data.toString());
        } catch (Exception e) {
            Log.e(TAG, "clickEvent " + e);
        }
        return json;
    }

    public void stop(boolean shouldStop, Context context) {
        stopped = shouldStop;
        if (shouldStop) {
            started = false;
        }
    }

    /**
     * Only written to the log; the public class sends the event to the attribution service.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (!stopped) {
            Log.i(TAG, "logEvent " + eventName + " " + eventValues);
        }
    }

    public void logAdRevenue(AFAdRevenueData data, Map<String, Object> additionalParameters) {
        if (!stopped) {
            Log.i(TAG, "logAdRevenue " + data + " " + additionalParameters);
        }
    }

    /**
     * Only logged; the public class registers the token for uninstall measurement.
     */
    public void updateServerUninstallToken(Context context, String token) {
        Log.i(TAG, "updateServerUninstallToken " + token);
    }

    public void setAppInviteOneLink(String oneLinkId) {
        inviteOneLink = oneLinkId;
    }

    public String getAppInviteOneLink() {
        return inviteOneLink;
    }
}
