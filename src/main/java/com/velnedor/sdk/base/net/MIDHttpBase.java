/*
 * Sends JSON POST requests through a shared OkHttp client and hands the outcome to subclasses
 * through the abstract Response method. startTask first merges the collector's common headers with
 * any caller headers. It then optionally encrypts the body and enqueues the call. Every outcome,
 * whether success, HTTP error, IO failure or an exception while building the request, is routed
 * into MainResponse. MainResponse reposts to the collector's main looper, decrypts successful
 * bodies when isDesData is set, passes null on failure, and on a 401 logs out a logged-in user and
 * reloads the session id. A second path runs call on an AsyncTask through ExecuteTask and reads
 * the Url, isDesData, isPostparam and mNetHeaderMap fields as startTask last left them.
 */
package com.velnedor.sdk.base.net;

import android.content.Context;
import android.os.AsyncTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.init.MIDReloadSessionId;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.http.MIDHttpGoHttp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;

/**
 * http请求基类
 */
public abstract class MIDHttpBase {
    /**
     * Target address, written by startTask and read by call on the AsyncTask path.
     */
    protected String Url;
    protected ExecuteTask mTask;
    /**
     * Only ExecuteTask.onPostExecute checks this flag; when it is true the AsyncTask result is
     * dropped instead of reaching Response.
     */
    protected boolean Net_stop = false;
    protected Context mContext;
    /**
     * Passed to getNetHeader to select the common header set.
     */
    protected String encryptType = "encryptv1";
    protected boolean isDesData = true;
    /**
     * Rebuilt on every startTask; call also sends these headers.
     */
    private HashMap<String, String> mNetHeaderMap;


    protected boolean isPostparam = true;

    protected MIDHttpBase(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 目标地址
     *
     * @param url
     */
    private void setUrl(String url) {
        this.Url = url;
    }

    protected void startTask(String url, String json, boolean isDesData, boolean isPostparam,HashMap<String, String> header) {
        Logs.i("MIDBaseSDKLog", " startTask data = " + json);
        try {
            Url = url;
            this.isDesData = isDesData;
            this.isPostparam = isPostparam;

            //先插入公共头
            mNetHeaderMap = new HashMap<String, String>(MIDBaseDataCollector.getInstance().getNetHeader(encryptType));
            //传入头覆盖上去
            if(header!=null){
                Set<Map.Entry<String, String>> entrySet = header.entrySet();
                for(Map.Entry<String, String> entry : entrySet){
                    String key = entry.getKey();
                    String value =entry.getValue();
                    //覆盖
                    mNetHeaderMap.put(key,value);
                }
            }

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            String param = json;
            if (isDesData) {
                Logs.i("MIDBaseSDKLog", "GetData DecryptByDESFromStringKey  data = " + param);
                param = MIDSDKUtils.EncryptToDESFromKey(param);
                Logs.i("MIDBaseSDKLog", "GetData DecryptByDESFromStringKey  key = " + param);
            }
            RequestBody body = RequestBody.create(JSON, param);
            final Request request = new Request.Builder()
                    .url(Url)
                    .headers(Headers.of(mNetHeaderMap))
                    .post(body)
                    .build();


            // enqueue returns at once, and both callbacks run on an OkHttp background thread,
            // which is why MainResponse reposts to the main looper.
            MIDOkHttp.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    Logs.i("MIDBaseSDKLog", "startTask onFailure  call = " + call + " e:" + e.getMessage());
                    //提交 统计数据收集
                    MIDBaseDataCollector.getInstance().
                            SendSDKCustomDBUG("HttpClient",
                                    "联网结果失败回调",
                                    "onFailure",
                                    "联网失败", "  request:" + request.toString()
                                            + "  error:" + e.getMessage());

                    // A null response means MainResponse skips the 401 check and logs "response is
                    // null".
                    MainResponse(false, null, null);
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    Logs.i("MIDBaseSDKLog", "startTask onResponse  response = " + response.toString());
                    if (response.isSuccessful()) {
                        // The body string is read here, before the hand-off, because the
                        // main-looper task runs later on another thread.
                        MainResponse(true, response, response.body().string());
                    } else {
                        // On failure MainResponse ignores the data argument; the response is
                        // passed only so its status code can be checked for 401.
                        MainResponse(false, response, response.toString());
                        response.body().close();
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
            MainResponse(false, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            MainResponse(false, null, null);
        }
    }

    /**
     * Same request without caller headers.
     */
    protected void startTask(String url, String json, boolean isDesData, boolean isPostparam) {
        startTask(url,json,isDesData,isPostparam,null);
    }


    /**
     * Defaults to an encrypted body with isPostparam true.
     */
    protected void startTask(String url, String json) {
        startTask(url,json,true,true);
    }



    protected void MainResponse(final boolean isSuccessful, final Response response, final String responseData) {
        Logs.i("MIDBaseSDKLog", "startTask MainResponse  isSuccessful:" + isSuccessful);
        MIDBaseDataCollector.getInstance().getThreadMainLooper().post(new Runnable() {
            @Override
            public void run() {
                // On success the subclass gets the decrypted body, the raw body when it is empty
                // or null, or the raw body when isDesData is false.
                if (isSuccessful) {
                    Logs.i("MIDBaseSDKLog", "startTask onResponse  response.body() = " + responseData);
                    if (isDesData) {
                        if (!MIDSDKUtils.isEmpty(responseData)) {
                            String result = MIDSDKUtils.DecryptByDESFromKey(responseData);
                            Logs.i("MIDBaseSDKLog", "MainResponse result = " + result);
                            Response(result);
                        } else {
                            Response(responseData);
                        }
                    } else {
                        Response(responseData);
                    }
                } else {
                    // The subclass sees the null failure result before any logout or session
                    // reload runs.
                    Response(null);
                    // Example: a 401 while logged in calls LogoutSuccess and then ReloadSessionId;
                    // a 401 while logged out only reloads the session id.
                    if (response != null && response.code() == 401) {
                        Logs.i("MIDBaseSDKLog", "session 失效, 如果是登录状态， 先注销，然后在重新初始化获取session ");
                        if (MIDBaseDataCollector.getInstance().isLogin()) {
                            MIDBaseUnionCallBack.LogoutSuccess();
                        }
                        //重新获得初始化
                        MIDReloadSessionId.getInstance().ReloadSessionId();
                    } else {
                        if (response == null) {
                            Logs.i("MIDBaseSDKLog", "response 错误信息: response is null");
                        } else {
                            Logs.i("MIDBaseSDKLog", "response 错误信息:" + response.toString());
                        }
                    }
                }
            }
        });
    }

    /**
     * 通过 AsyncTask 执行 Get_HttpString 请求
     */
    private void sendgoHttp(String url, String json, boolean isDesData, boolean isPostparam) {
        try {
            // AsyncTask allows each instance to execute only once, so a fresh task is created per
            // request.
            mTask = new ExecuteTask();
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, json);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
            // If scheduling fails, null is delivered directly on the caller's thread.
            Response(null);
        } catch (Exception e) {
            e.printStackTrace();
            Response(null);
        }
    }

    /**
     * Subclass hook that receives the decrypted or raw reply, or null on any failure; this class
     * never reads its return value.
     */
    protected abstract boolean Response(String result);

    /**
     * Blocking request for the worker thread. It encrypts like startTask and decrypts only a
     * non-empty reply. Any exception is swallowed, so the result is null.
     */
    protected String call(String param) {
        String result = null;
        try {
            MIDHttpGoHttp goHttp = new MIDHttpGoHttp(mContext);
            String data = param;
            if (isDesData) {
                Logs.i("MIDBaseSDKLog", "GetData DecryptByDESFromStringKey  data = " + data);
                data = MIDSDKUtils.EncryptToDESFromKey(data);
                Logs.i("MIDBaseSDKLog", "GetData DecryptByDESFromStringKey  key = " + data);
            }
            result = goHttp.Get_HttpString(Url, data, isDesData, isPostparam,mNetHeaderMap, 0);

            if (isDesData) {
                if (!MIDSDKUtils.isEmpty(result)) {
                    result = MIDSDKUtils.DecryptByDESFromKey(result);
                }
            }
            Logs.i("MIDBaseSDKLog", "GetData DecryptByDESFromStringKey  res = " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected class ExecuteTask extends AsyncTask<String, Void, String> {
        @Override    
        protected String doInBackground(String... params) {
            return call(params[0]);
        }

        @Override    
        protected void onPostExecute(String result) {
            // A cancelled task reports null rather than a partial result.
            if (isCancelled()) {
                result = null;
            }
            // When Net_stop is set, the result is dropped without calling Response.
            if (!Net_stop) {
                Response(result);
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

}
