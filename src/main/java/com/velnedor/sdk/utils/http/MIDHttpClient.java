package com.velnedor.sdk.utils.http;

import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * One request of MIDHttpGoHttp: set the URL, body or GET, headers and timeout, then call.
 * MIDHttpSSLClientProxy serves https, MIDHttpClientProxy plain http.
 */
public abstract class MIDHttpClient {

	public abstract void update(String url);

	public abstract void setPostValue(byte[] postValue);

	public abstract void SetGet();

	public abstract void SetTimeOut(int timeout);

	public abstract void setProxy(String host, int port);

	public abstract void setHeader(String key, String value);

	/** Closes the connection of a failed call. */
	public abstract void isClose();

	/** Sends the request and returns the response body, null when it is empty. */
	public abstract byte[] call() throws UnknownHostException, IOException,
			SocketTimeoutException, Exception;

	/** Sends the request and writes the response body to file. */
	public abstract void call(File file, Handler handler) throws Exception;
}
