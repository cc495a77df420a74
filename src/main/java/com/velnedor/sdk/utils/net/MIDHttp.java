/*
 * Entry points for a JSON request: each wraps the caller's listener so results arrive on the main
 * thread, bundles URL, body and request into a MIDHttpTask and queues it on the shared pool,
 * returning at once. The first overload uses a default MIDHttpRequest, the second one the caller
 * configured.
 */
package com.velnedor.sdk.utils.net;

public class MIDHttp {

    public static void sendJsonRequest(String url, String data, MIDResponseDataListener listener){
        MIDHttpRequest request = new MIDHttpRequest();

        MIDCallBackListener callBackListener = new MIDCallBackListener(listener);

        MIDHttpTask httpTask = new MIDHttpTask(url , data, request , callBackListener);
        MIDThreadPoolManage.getInstance().addTask(httpTask);

    }

    public static void sendJsonRequest(String url, MIDHttpRequest request, String data, MIDResponseDataListener listener){

        MIDCallBackListener callBackListener = new MIDCallBackListener(listener);

        MIDHttpTask httpTask = new MIDHttpTask(url , data, request , callBackListener);
        MIDThreadPoolManage.getInstance().addTask(httpTask);

    }
}
