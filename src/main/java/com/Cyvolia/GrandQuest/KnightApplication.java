package com.Cyvolia.GrandQuest;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.calrivik.log.GASDKFactory;
import com.calrivik.log.builder.GAConfiguration;
import com.calrivik.log.ebarton.BaseUrl;
import com.calrivik.log.logapi.IGASDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.alritra.alonesdk.AloneSdk;
import com.alritra.pushbase.PushSDKManager;

/**
 * Lifecycle callbacks are forwarded to the AloneSdk app injector alongside the default Application
 * handling.
 */
public class KnightApplication extends Application {

    /**
     * Static and set only in onCreate, so it stays null until the application has been created.
     */
    public static IGASDK galogsdk;

    @Override
    public void onCreate() {
        super.onCreate();
        AloneSdk.getAppInjector().onCreate(this);

        //初始化
        galogsdk = GASDKFactory.createGASDK(new GAConfiguration.Builder()
                .withContext(this)
                .withBaseUrl(BaseUrl.INTERNATIONAL)
                .withProjectId("20414")
                .withClientId("Android_5.0_tyGuest,facebook,googleplay.googleplay.0-hall20414.googleplay.MagnumQuest")
                .withGameId("20414")
                .withCommonParams("common_properties_key1","commonPropertiesValue")
                .build());

        PushSDKManager.getInstance().applicationCreate(this);

        //接入Bugly统计
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so SDK logging is switched on before the
        // injector's first callback.
        AloneSdk.logEnable(true);
        AloneSdk.getAppInjector().attachBaseContext(base, this);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AloneSdk.getAppInjector().onConfigurationChanged(newConfig);
    }

}
