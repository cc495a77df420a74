package com.velnedor.utils.jsbridge;

/**
 * A Java handler that a web page calls by name through {@link BridgeWebView}.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
