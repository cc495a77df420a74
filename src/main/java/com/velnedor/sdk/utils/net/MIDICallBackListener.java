/*
 * Low-level callbacks: the raw response stream, or an HTTP status code.
 */
package com.velnedor.sdk.utils.net;

import java.io.InputStream;

public interface MIDICallBackListener {

    void onSuccess(final InputStream data);

    void onFailure(final int code);

}
