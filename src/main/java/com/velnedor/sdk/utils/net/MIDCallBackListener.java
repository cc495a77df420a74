/*
 * Bridges the raw HTTP callback to the caller's MIDResponseDataListener. onSuccess reads the whole
 * response stream into a String on the calling thread. Both outcomes are then posted to the main
 * looper, so the caller's listener only runs on the Android main thread. A null listener is
 * checked at delivery and simply drops results.
 */
package com.velnedor.sdk.utils.net;

import android.os.Handler;
import android.os.Looper;

import com.velnedor.sdk.utils.Log.Logs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MIDCallBackListener implements MIDICallBackListener {

    private MIDResponseDataListener mResponseDataListener;
    private Handler mHandler;

    public MIDCallBackListener(MIDResponseDataListener responseData){
        // Bound to the main looper whatever thread builds this object, so every posted Runnable
        // runs on the main thread.
        mHandler = new Handler(Looper.getMainLooper());
        mResponseDataListener = responseData;
    }

    @Override
    public void onSuccess(final InputStream inputStream) {
        // Read before posting, so the blocking read stays on the worker thread and only the
        // finished text crosses to the main thread.
        final String response = getContent(inputStream);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mResponseDataListener != null){
                    mResponseDataListener.onSuccess(response);
                }
            }
        });
    }

    @Override
    public void onFailure(final int code) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mResponseDataListener != null){
                    mResponseDataListener.onFailure(code);
                }
            }
        });
    }


    /**
     * 将结果转换成string字符串
     */
    private  String getContent(InputStream data)  {
        // Decodes with the platform default charset and adds "\n" after each line, so "a\r\nb"
        // becomes "a\nb\n" and an empty body gives "". An IOException mid-read returns what was
        // read so far, and the stream is closed in every case.
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(data));
        String line = "";
        StringBuffer sb = new StringBuffer();
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            Logs.i("MIDBaseSDKLog", " getContent  sb  = "+ sb);

        }  catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                data.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
