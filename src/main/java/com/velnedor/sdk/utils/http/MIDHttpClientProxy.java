/*
 * Runs one plain-HTTP request set up through the setters. update, setPostValue or SetGet,
 * SetTimeOut, setProxy and setHeader only store values; call then opens the connection, sends any
 * body, and copies the response into memory or into a file. The stored values stay between calls,
 * so one instance can send the same request again. mConnection holds the latest connection so that
 * isClose can drop it.
 */
package com.velnedor.sdk.utils.http;

import android.os.Handler;

import com.velnedor.sdk.utils.Log.Logs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plain http client of MIDHttpGoHttp over HttpURLConnection. Like the SSL client it returns the
 * body whatever the status, follows redirects, and gives null for an empty body.
 */
public class MIDHttpClientProxy extends MIDHttpClient {
	public static final String TAG = "mid_http";

	private String mUrl;
	private byte[] mPost;
	/**
	 * The default of 30 s is used for both the connect and the read timeout when SetTimeOut is
	 * never called.
	 */
	private int mTimeOut = 30 * 1000;
	private Proxy mProxy;
	/**
	 * Keeps headers in the order they were set; setting a key again replaces its value.
	 */
	private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();
	private HttpURLConnection mConnection;

	public MIDHttpClientProxy() {
	}

	@Override
	public void update(String url) {
		// Turns HTML-escaped ampersands back into separators, e.g. "a?x=1&amp;y=2" becomes
		// "a?x=1&y=2".
		mUrl = url.replaceAll("&amp;", "&");
	}

	@Override
	public void setPostValue(byte[] postValue) {
		mPost = postValue;
	}

	@Override
	public void SetGet() {
		// A null body is what makes open choose GET.
		mPost = null;
	}

	@Override
	public void SetTimeOut(int timeout) {
		mTimeOut = timeout;
	}

	@Override
	public void setProxy(String host, int port) {
		mProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
	}

	@Override
	public void setHeader(String key, String value) {
		mHeaders.put(key, value);
	}

	@Override
	public void isClose() {
		if (mConnection != null) {
			mConnection.disconnect();
		}
	}

	@Override
	public byte[] call() throws Exception {
		// If open or copy throws, isClose isn't reached here, and the connection stays open until
		// the caller runs isClose.
		InputStream in = open();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		copy(in, bos);
		isClose();
		// An empty or absent body, such as a 204 or a missing error stream, gives null instead of
		// an empty array.
		return bos.size() > 0 ? bos.toByteArray() : null;
	}

	@Override
	public void call(File file, Handler handler) throws Exception {
		InputStream in = open();
		// The file is created only after open succeeds, so a failed connect leaves no file behind.
		OutputStream out = new FileOutputStream(file);
		try {
			copy(in, out);
		} finally {
			out.close();
			isClose();
		}
	}

	private InputStream open() throws Exception {
		URL url = new URL(mUrl);
		mConnection = (HttpURLConnection) (mProxy == null ? url.openConnection() : url.openConnection(mProxy));
		mConnection.setConnectTimeout(mTimeOut);
		mConnection.setReadTimeout(mTimeOut);
		mConnection.setRequestMethod(mPost == null ? "GET" : "POST");
		for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
			mConnection.setRequestProperty(entry.getKey(), entry.getValue());
		}
		if (mPost != null) {
			mConnection.setDoOutput(true);
			// Sends the body with a Content-Length of its size instead of buffering it in the
			// connection.
			mConnection.setFixedLengthStreamingMode(mPost.length);
			OutputStream out = mConnection.getOutputStream();
			out.write(mPost);
			out.close();
		}
		int code = mConnection.getResponseCode();
		Logs.i(TAG, "HttpClientProxy " + mUrl + " code == " + code);
		// For status 400 and up the body is read from the error stream, so call returns the
		// server's error body instead of throwing. That stream can be null, which copy treats as
		// no body.
		InputStream in = code >= 400 ? mConnection.getErrorStream() : mConnection.getInputStream();
		return in;
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		// A null stream means there is no body, and the output stays empty.
		if (in == null) {
			return;
		}
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
	}
}
