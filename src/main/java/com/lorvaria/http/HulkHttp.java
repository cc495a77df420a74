/*
 * Keeps one shared client created by init and set up through chained setters; post turns each
 * request into an Observable that makes the call when subscribed. The OkHttpClient is built lazily
 * from the current timeouts and dropped whenever a timeout changes, so the next call rebuilds it.
 * Retry settings are read only when a call fails, so changing them needs no rebuild.
 */
package com.lorvaria.http;

import android.app.Application;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The maker's HTTP client over okhttp3 and RxJava 2. A request that cannot reach the server is
 * tried again up to retryCount times, waiting retryDelay, then retryDelay + retryIncreaseDelay,
 * and so on; a reply other than 2xx is an error.
 */
public class HulkHttp {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * null until init runs; each init replaces it with a client that has default settings.
     */
    private static HulkHttp instance;

    private String debugTag;
    /**
     * Timeouts in milliseconds, 10 seconds each by default.
     */
    private long readTimeOut = 10000;
    private long writeTimeOut = 10000;
    private long connectTimeout = 10000;
    /**
     * The retry settings start at 0, so if no setter is called a failed call is not retried.
     */
    private int retryCount;
    private int retryDelay;
    private int retryIncreaseDelay;
    private String baseUrl;
    private OkHttpClient client;

    /**
     * Starts a new client with default settings; the chain methods then set it up.
     */
    public static synchronized void init(Application application) {
        instance = new HulkHttp();
    }

    public static HulkHttp getInstance() {
        return instance;
    }

    public HulkHttp debug(String tag) {
        debugTag = tag;
        return this;
    }

    public HulkHttp setReadTimeOut(long millis) {
        readTimeOut = millis;
        // Clearing the cached client makes the next call rebuild it with the new value.
        client = null;
        return this;
    }

    public HulkHttp setWriteTimeOut(long millis) {
        writeTimeOut = millis;
        client = null;
        return this;
    }

    public HulkHttp setConnectTimeout(long millis) {
        connectTimeout = millis;
        client = null;
        return this;
    }

    public HulkHttp setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public HulkHttp setRetryDelay(int millis) {
        retryDelay = millis;
        return this;
    }

    public HulkHttp setRetryIncreaseDelay(int millis) {
        retryIncreaseDelay = millis;
        return this;
    }

    public HulkHttp setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
        return this;
    }

    /**
     * With no certificates given, the platform's trusted certificates are used.
     */
    public HulkHttp setCertificates() {
        client = null;
        return this;
    }

    /**
     * synchronized, so two threads calling at the same time build only one client.
     */
    private synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }

    /**
     * POSTs json to baseUrl + path and emits the reply body.
     */
    public Observable<ResponseBody> post(String path, String json) {
        // The request is built once, so every retry resends the same URL and body; baseUrl must be
        // set before this call.
        Request request = new Request.Builder().url(baseUrl + path).post(RequestBody.create(json, JSON)).build();
        return Observable.fromCallable(() -> {
            // execute blocks whichever thread subscribes until the reply or a timeout.
            Response response = client().newCall(request).execute();
            if (debugTag != null) {
                Log.d(debugTag, request.method() + " " + request.url() + " -> " + response.code());
            }
            if (!response.isSuccessful()) {
                // The response is closed before throwing, since its body is not handed on.
                response.close();
                // IllegalStateException is not an IOException, so a non-2xx reply fails at once
                // without a retry.
                throw new IllegalStateException("HTTP " + response.code() + " from " + request.url());
            }
            return response.body();
        }).retryWhen(errors -> {
            // The counter is per subscription, so each subscription gets the full retry budget.
            AtomicInteger attempts = new AtomicInteger();
            return errors.flatMap(e -> {
                int n = attempts.incrementAndGet();
                // Only IOException is retried. With retryCount 2, retryDelay 1000 and
                // retryIncreaseDelay 500: failure 1 waits 1000 ms, failure 2 waits 1500 ms, and
                // failure 3 gives n = 3 > 2, so the error goes downstream.
                if (!(e instanceof IOException) || n > retryCount) {
                    return Observable.error(e);
                }
                // The timer's emission makes retryWhen resubscribe, which runs the callable again.
                return Observable.timer(retryDelay + (long) (n - 1) * retryIncreaseDelay, TimeUnit.MILLISECONDS);
            });
        });
    }
}
