package com.velnedor.sdk.base.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one okhttp client that every MIDHttpBase request goes through, so they share its
 * connection pool and threads.
 */
public class MIDOkHttp {
    private static MIDOkHttp instance;
    private final OkHttpClient mOkHttpClient;

    private MIDOkHttp() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized MIDOkHttp getInstance() {
        if (instance == null) {
            instance = new MIDOkHttp();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }
}
