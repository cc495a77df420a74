/*
 * Caller-facing callbacks: decoded response text, or a failure status code.
 */
package com.velnedor.sdk.utils.net;

public interface MIDResponseDataListener {
    /**
     * 请求成功
     */
    void onSuccess(final Object data);

    /**
     * 请求失败
     */
    void onFailure(final int code);
}
