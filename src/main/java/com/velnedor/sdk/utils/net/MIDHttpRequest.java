/*
 * Performs one blocking HTTP exchange with HttpURLConnection: the setters store URL, body, method,
 * timeouts, extra headers and callback, then execute sends the body and reports the outcome. A 200
 * hands the open response stream to onSuccess, and other codes go to onFailure. Any exception
 * leaves execute as a RuntimeException, so a null url, data or listener ends that way, and the
 * connection is always disconnected afterwards.
 */
package com.velnedor.sdk.utils.net;

import com.velnedor.sdk.utils.Log.Logs;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;

public class MIDHttpRequest implements MIDIHttpRequest {

    private String url;

    private byte[]data;

    private String reqMethod = "POST";

    /**
     * Read timeout in milliseconds, passed to setReadTimeout; only setReqTime replaces it.
     */
    private int reqTime = 3000;

    /**
     * Connect timeout in milliseconds; setTimeOut, not setReqTime, replaces it.
     */
    private int connectTime = 6000;

    private HttpURLConnection urlConnection;

    /**
     * Optional extra headers, applied after Content-Type, so an entry with that key overrides the
     * JSON default.
     */
    private HashMap<String , String > hreaderMap;

    private MIDICallBackListener mCallBackListener;

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setData(byte[] data) {
          this.data = data ;
    }

    @Override
    public void setTimeOut(int wTime) {
          this.connectTime = wTime;
    }

    @Override
    public void setReqTime(int Time) {
        this.reqTime = Time;
    }

    @Override
    public void setRequestMethod(String method) {
        this.reqMethod = method;
    }

    @Override
    public void setListener(MIDICallBackListener callBackListener) {
        this.mCallBackListener = callBackListener ;
    }

    @Override
    public void setHeader(HashMap<String, String> header) {
        this.hreaderMap = header;
    }

    @Override
    public void execute(int networkErrorCount){
        Logs.e("MIDBaseSDKLog"," executeexecuteexecuteexecute  >> = " );
        try {
            URL urlPath = new URL(url);
            urlConnection = (HttpURLConnection) urlPath.openConnection();

            urlConnection.setConnectTimeout(connectTime);//设置连接超时时间
            urlConnection.setUseCaches(false);//设置不使用缓存
            urlConnection.setInstanceFollowRedirects(true);//设置回应是否自动处理重定向
            urlConnection.setReadTimeout(reqTime);//设置读取超时时间

            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            urlConnection.setRequestMethod(reqMethod);// 设置请求方法
            urlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");// 设置消息头的内容格式，主要用来存放传输的实体数据类型

            Set<String> headerKey;
            if (hreaderMap != null){
                headerKey = hreaderMap.keySet();
                for (String key: headerKey) {
                    urlConnection.setRequestProperty(key, hreaderMap.get(key));
                }
            }


            urlConnection.connect();
            Logs.e("MIDBaseSDKLog"," urlConnection.connect()  >> " );
            OutputStream ost = urlConnection.getOutputStream();
            BufferedOutputStream bos = new BufferedOutputStream(ost);
            bos.write(data);
            bos.flush();
            ost.close();
            bos.close();

            // The first getResponseCode call waits for the server's reply; later calls on the same
            // connection return the same code.
            Logs.e("MIDBaseSDKLog"," urlConnection.getResponseCode()  >> = " + urlConnection.getResponseCode());

            //处理返回结果
            if(urlConnection.getResponseCode()==200){
                InputStream data = urlConnection.getInputStream();
                // The stream belongs to the connection, which the finally block disconnects once
                // onSuccess returns, so the listener must consume it before returning, as
                // MIDCallBackListener does.
                mCallBackListener.onSuccess(data);
            }else {
                if (urlConnection.getResponseCode() == 408 || urlConnection.getResponseCode() == 504){
                    // With networkErrorCount 0 a 408 or 504 is reported through onFailure; above 0
                    // it is thrown, caught by the catch below and replaced by the generic
                    // RuntimeException.
                    if (networkErrorCount > 0){
                        throw new RuntimeException(" 超时失败了，重试几次");
                    }else {
                        mCallBackListener.onFailure(urlConnection.getResponseCode());
                    }
                }else {
                    mCallBackListener.onFailure(urlConnection.getResponseCode());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Also reached when onSuccess or onFailure itself throws, so a failing listener
            // surfaces here as well.
            throw new RuntimeException("失败了");
        }finally {
            if (urlConnection != null) {
                urlConnection.disconnect();//断开连接
            }
        }

    }



}
