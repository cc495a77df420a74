package com.velnedor.sdk.utils.net;

import java.util.HashMap;

/** One HTTP request of the MIDHttp queue; MIDHttpTask fills it and runs execute. */
public interface MIDIHttpRequest {
    void setUrl(String url);

    void setData(byte[] data);

    void setTimeOut(int wTime);

    void setReqTime(int Time);

    void setRequestMethod(String method);

    void setListener(MIDICallBackListener callBackListener);

    void setHeader(HashMap<String, String> header);

    /** Throws RuntimeException when the request should be retried. */
    void execute(int networkErrorCount);
}
