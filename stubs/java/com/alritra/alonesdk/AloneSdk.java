// Stand-in for the maker's account and pay SDK (AloneSdk) and its server, which are not in this
// project: the injectors take the app's and activity's lifecycle (the activity one hosts the
// third-party channels through ThirdSDKManager), the AloneApi answers from AloneLoginReqManager, an
// in-memory account server.
package com.alritra.alonesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.SDKToast;

public final class AloneSdk {
    private static final AloneConfig config = new AloneConfig();
    private static final AppInjector appInjector = new AppInjector();
    private static final ActInjector actInjector = new ActInjector();
    private static final AloneApi aloneApi = new AloneApi();
    private static boolean logEnable;

    private AloneSdk() {
    }

    static void log(String msg) {
        if (logEnable || config.logEnable) {
            Log.i("AloneSdk", msg);
        }
    }

    public static void logEnable(boolean enable) {
        logEnable = enable;
    }

    public static AppInjector getAppInjector() {
        return appInjector;
    }

    public static AloneConfig getConfigs() {
        return config;
    }

    public static ActInjector getActInjector() {
        return actInjector;
    }

    public static AloneApi getAloneApi() {
        return aloneApi;
    }

    public static class AppInjector {
        public void attachBaseContext(Context base, Application app) {
            log("attachBaseContext " + base.getPackageName());
        }

        public void onCreate(Application app) {
            Configs.init(app);
            SDKToast.init(app);
            log("app onCreate");
        }

        public void onConfigurationChanged(Configuration newConfig) {
            log("app onConfigurationChanged " + newConfig.orientation);
        }
    }

    public static class ActInjector {
        public void onCreate(Activity activity, Bundle savedInstanceState) {
            log("onCreate app=" + config.appId + " server=" + config.server);
            ThirdSDKManager.get().onActivityCreate(activity);
        }

        public void onStart(Activity activity) {
            log("onStart");
        }

        public void onResume(Activity activity) {
            log("onResume");
        }

        public void onPause(Activity activity) {
            log("onPause");
        }

        public void onStop(Activity activity) {
            log("onStop");
        }

        public void onRestart(Activity activity) {
            log("onRestart");
        }

        public void onDestroy(Activity activity) {
            log("onDestroy");
            ThirdSDKManager.get().onActivityDestroy(activity);
        }

        public void onResult(Activity activity, int requestCode, int resultCode, Intent data) {
            ThirdSDKManager.get().onActivityResult(requestCode, resultCode, data);
        }

        public void onNewIntent(Activity activity, Intent intent) {
            log("onNewIntent");
        }

        public void onBackPressed(Activity activity) {
            log("onBackPressed");
        }
    }
}
