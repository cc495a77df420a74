package com.velnedor.utils.jsbridge;

/**
 * Carries one answer back across the bridge: a handler's answer to the page, or the page's answer
 * to a Java call.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
