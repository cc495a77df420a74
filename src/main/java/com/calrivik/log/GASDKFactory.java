package com.calrivik.log;

import android.app.Application;

import com.calrivik.log.builder.GAConfiguration;
import com.calrivik.log.logapi.IGASDK;

/**
 * Builds the GA logging SDK: BartonLogAPI, initialised with the given configuration.
 */
public class GASDKFactory {

    public static IGASDK createGASDK(GAConfiguration configuration) {
        BartonLogAPI.init((Application) configuration.getContext().getApplicationContext(), configuration);
        return BartonLogAPI.getInstance();
    }
}
