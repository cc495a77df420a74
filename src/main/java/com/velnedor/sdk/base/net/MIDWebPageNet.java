/*
 * Sends a web-page request through MIDHttpBase and forwards the reply text to a
 * WebPageNet_Net_callback. startTask copies each key of the header JSON into a string map, then
 * passes the URL, body and map to the superclass. Response passes the reply on only when a
 * callback was given.
 */
package com.velnedor.sdk.base.net;

import android.content.Context;

import com.velnedor.sdk.utils.Log.Logs;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDWebPageNet extends MIDHttpBase
{
    private WebPageNet_Net_callback mWebPageNet_Net_callback;
    private JSONObject haderJson;
    private String netMethod;

    public MIDWebPageNet(Context ctx,WebPageNet_Net_callback _mWebPageNet_Net_callback)
    {
        super(ctx);
        mWebPageNet_Net_callback=_mWebPageNet_Net_callback;
    }

    public void startTask(String url, String method,String data, JSONObject hader)
    {
        Logs.i("MIDBaseSDKLog"," MIDWebPageNet  startTask url ："+url+" method:"+method);
        haderJson = hader;
        netMethod = method;
        // Stays null when no header JSON is given, and null is then passed on.
        HashMap<String, String> headers = null;
        if (hader !=null){
            Iterator<String> iterator = hader.keys();//获取key
            headers = new HashMap<>();
            while (iterator.hasNext()){
                try {
                    String key = iterator.next();
                    // A key whose getString throws is skipped, and the loop goes on with the next
                    // key.
                    headers.put(key, haderJson.getString(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        super.startTask(url, data,false,true,headers);
    }

    protected boolean Response(String response)
    {
        Logs.i("MIDBaseSDKLog","Response 1");
        if (mWebPageNet_Net_callback!=null){
            mWebPageNet_Net_callback.Response(response);
        }
        // Returns true whether or not a callback was present.
        return true;
    }

    public static abstract interface WebPageNet_Net_callback
    {
        public abstract void Response(String response);
    }
}
