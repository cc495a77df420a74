package com.velnedor.sdk.utils.net;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * One queued request of MIDHttp. run() sends it; a RuntimeException from the request (timeout
 * status or failure) puts it back on MIDThreadPoolManage's delay queue, which reruns it until
 * getRetryCount reaches getRetryMaxCount.
 */
public class MIDHttpTask implements Runnable, Delayed {
    private static final int RETRY_MAX_COUNT = 3;

    private final String url;
    private final String data;
    private final MIDIHttpRequest request;
    private final MIDICallBackListener callBackListener;
    private int retryCount = 0;
    private long runAt;

    public MIDHttpTask(String url, String data, MIDIHttpRequest request, MIDICallBackListener callBackListener) {
        this.url = url;
        this.data = data;
        this.request = request;
        this.callBackListener = callBackListener;
    }

    @Override
    public void run() {
        try {
            request.setUrl(url);
            request.setData(data == null ? null : data.getBytes(StandardCharsets.UTF_8));
            request.setListener(callBackListener);
            // Retries left: a 408/504 on the last one is reported instead of retried.
            request.execute(getRetryMaxCount() - getRetryCount());
        } catch (RuntimeException e) {
            MIDThreadPoolManage.getInstance().addDelayTask(this);
        }
    }

    public void setDelayTime(long delayMs) {
        runAt = System.currentTimeMillis() + delayMs;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryMaxCount() {
        return RETRY_MAX_COUNT;
    }

    @Override
    public long getDelay(TimeUnit unit) {
        return unit.convert(runAt - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public int compareTo(Delayed other) {
        return Long.compare(getDelay(TimeUnit.MILLISECONDS), other.getDelay(TimeUnit.MILLISECONDS));
    }
}
