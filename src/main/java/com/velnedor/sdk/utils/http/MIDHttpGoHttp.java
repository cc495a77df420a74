/*
 * Runs one HTTP or HTTPS request per call and reports the outcome through a numeric error code
 * instead of exceptions. The three public request methods follow the same steps: reset mErrorCode,
 * check the URL, create a client by scheme and call update before any header is set. They then
 * choose GET or a UTF-8 POST body, apply the caller's headers and then three network headers from
 * getNetType, apply the timeout, and call the client. Get_HttpString decodes the body as trimmed
 * UTF-8 text, Get_HttpBytes returns the raw bytes, and downLoadFiles passes a File and a Handler
 * to the client. mErrorCode, client and the two network name fields are instance state, so
 * requests on one instance must not overlap.
 */
package com.velnedor.sdk.utils.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.velnedor.sdk.utils.Log.Logs;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Each request builds a fresh client, picked by URL scheme. The result of the most recent request
 * is kept in mErrorCode, read through getErrorCode: 0 means success and any other value is one of
 * the codes below.
 */
public class MIDHttpGoHttp {

	public static final String TAG = "mid_http";
	// 1没有地址，或地址
	private final static int mErrorUrl = 1;
	// 2不支持的编码
	private final static int mErrorUnsupportedEncoding = 2;
	// 3 未知的IP地址异常
	private final static int mErrorUnknownHost = 3;
	// 4 输入流错误
	private final static int mErrorIO = 4;
	// 5 Socket超时异常
	private final static int mErrorTimeOut = 5;
	// 1000 其它错误
	private final static int mErrorOther = 1000;
	/**
	 * Reset to 0 at the start of every request and set to one of the constants above on failure.
	 * It stays 0 for a successful call even when the body is empty.
	 */
	private int mErrorCode = 0;
	/**
	 * Used to read the active network in getNetType and passed to the HTTPS client. When it is
	 * null, workNetType is sent as "0".
	 */
	private Context mContext;
	/**
	 * Replaced on every request; kept as a field so the catch blocks can close the socket of the
	 * client that failed.
	 */
	private MIDHttpClient client;
	/**
	 * 0 keeps the client's own default; the HTTPS client uses this as its socket read timeout and
	 * defaults to 30 s.
	 */
	private int TimeOut = 0;
	/**
	 * Written only by getNetType when a connected network exists, so after a check with no
	 * connection they still hold the names from an earlier request, or empty strings.
	 */
	private String _strTypeName = "", _strSubTypeName = "";

	/**
	 * 初始化对象
	 * 
	 * @param con
	 */
	public MIDHttpGoHttp(Context con) {
		mContext = con;
	}

	/**
	 * 设置超时(单位ms)
	 * 
	 * @param timeout
	 */
	public void SetTimeOut(int timeout) {
		TimeOut = timeout;
	}

	/**
	 * The error code of the most recent request, 0 when it succeeded.
	 */
	public int getErrorCode() {
		return mErrorCode;
	}

	/**
	 * @param url
	 *            地址
	 * @param values
	 *            提交的数据，为null时使用GET
	 * @param viewCache
	 *            未使用
	 * @param isPost
	 *            提交数据时是否使用JSON格式
	 * @param mapheader
	 *            头部的一些设置
	 * @param actionid
	 * @return string数据
	 */
	public String Get_HttpString(String url, String values, boolean viewCache,
			boolean isPost, HashMap<String, String> mapheader, int actionid) {
		// Cleared first so that a failure from a previous request does not carry over into this
		// one.
		mErrorCode = 0;
		// mapheader must not be null: the HashMap copy constructor throws NullPointerException
		// before the URL check runs.
		HashMap<String, String> map = new HashMap<String, String>(mapheader);
		if (url == null || url.equals("")) {
			mErrorCode = mErrorUrl;
			Logs.e(TAG, "HttpGoHttp, mErrorCode == " + mErrorCode + ", url == "
					+ url);
			return null;
		}
		if (values != null) {
			Logs.i(TAG, "*********************Go_HttpConnect data********************");
			Logs.i(TAG, values);
			Logs.i(TAG, "************************************************************");
		}
		String ret = null;
		if (url.toUpperCase().startsWith("HTTPS")) {
			client = new MIDHttpSSLClientProxy(mContext);
		} else {
			client = new MIDHttpClientProxy();
		}
		// update must come before setHeader, because the HTTPS client creates its header map there
		// and also resets Host from the new URL.
		client.update(url);
		// A null body selects GET. A non-null body, even an empty string, switches the client to
		// POST with its UTF-8 bytes.
		if (values == null) {
			client.SetGet();
		} else {
			try {
				client.setPostValue(values.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				mErrorCode = mErrorUnsupportedEncoding;
				Logs.e(TAG, "HttpGoHttp, mErrorCode == " + mErrorCode);
				return null;
			}
			// isPost only picks the Content-Type; the method is already POST once a body is set.
			if (isPost) {
				client.setHeader("Content-Type", "application/json");
			} else {
				client.setHeader("Content-Type",
						"application/x-www-form-urlencoded");
			}
		}
		Logs.i(TAG, "HttpGoHttp, Get_HttpString URL = " + url
				+ " mapheader  == " + map.toString());
		// Caller headers are set after Content-Type, so in the HTTPS client, whose setHeader
		// replaces by key, a caller's Content-Type wins. The network headers below are set last
		// and override caller entries with the same names.
		if (map.size() > 0) {
			Set<Map.Entry<String, String>> valueSet = map.entrySet();
			for (Map.Entry<String, String> entry : valueSet) {
				client.setHeader(entry.getKey(), entry.getValue());
			}
		}
		// getNetType must run before the next two lines, because it refreshes _strTypeName and
		// _strSubTypeName as a side effect.
		client.setHeader("workNetType", getNetType(mContext));
		client.setHeader("netWorkTypeName", _strTypeName);
		client.setHeader("networkSubType", _strSubTypeName);
		if (TimeOut != 0) {
			Logs.i(TAG, "HttpGoHttp, TimeOut == " + TimeOut);
			client.SetTimeOut(TimeOut);
		}
		byte[] ok = null;
		// UnknownHostException and SocketTimeoutException extend IOException, so they must be
		// caught before it to get codes 3 and 5. Every failure path closes the client's socket
		// through isClose.
		try {
			ok = client.call();
		} catch (UnknownHostException e) {
			e.printStackTrace();
			mErrorCode = mErrorUnknownHost;
			Logs.e(TAG, "e == " + e);
			client.isClose();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			mErrorCode = mErrorTimeOut;
			Logs.e(TAG, "e == " + e);
			client.isClose();
		} catch (IOException e) {
			e.printStackTrace();
			mErrorCode = mErrorIO;
			Logs.e(TAG, "e == " + e);
			client.isClose();
		} catch (Exception e) {
			e.printStackTrace();
			mErrorCode = mErrorOther;
			Logs.e(TAG, "e == " + e);
			client.isClose();
		}
		// On failure the caller receives null. The cause is recorded in mErrorCode.
		if (mErrorCode != 0) {
			Logs.e(TAG, "HttpGoHttp, mErrorCode == " + mErrorCode + ", url == "
					+ url);
			return null;
		}
		// A successful call can return null; the HTTPS client does so for an empty body. Then ret
		// stays null while mErrorCode stays 0, which is how a caller tells an empty response from
		// a failure.
		if (ok != null) {
			try {
				// trim drops leading and trailing whitespace, such as a newline after a JSON body.
				ret = new String(ok, "UTF-8").trim();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				mErrorCode = mErrorUnsupportedEncoding;
				Logs.e(TAG, "HttpGoHttp, mErrorCode == " + mErrorCode
						+ ", url == " + url);
				return null;
			}
		}
		if (ret != null) {
			Logs.i(TAG, "**************************Go_HttpConnect结果******************");
			Logs.i(TAG, ret);
			Logs.i(TAG, "**************************************************************");
		}
		return ret;
	}

	/**
	 * @param url
	 * @param values
	 * @param viewCache
	 * @param isPost
	 * @param mapheader
	 * @param actionid
	 * @return
	 */
	public byte[] Get_HttpBytes(String url, String values, boolean viewCache,
			boolean isPost, HashMap<String, String> mapheader, int actionid) {
		// Same steps as Get_HttpString, except that a non-JSON body is sent as text/plain and the
		// response bytes are returned undecoded and unlogged.
		mErrorCode = 0;
		HashMap<String, String> map = new HashMap<String, String>(mapheader);
		if (url == null || url.equals("")) {
			mErrorCode = mErrorUrl;
			Logs.e(TAG, "HttpGoHttp, mErrorCode == " + mErrorCode);
			return null;
		}
		if (values != null) {
			Logs.i(TAG, "*********************Go_HttpConnect data********************");
			Logs.i(TAG, values);
			Logs.i(TAG, "************************************************************");
		}
		byte[] ret = null;
		if (url.toUpperCase().startsWith("HTTPS")) {
			client = new MIDHttpSSLClientProxy(mContext);
		} else {
			client = new MIDHttpClientProxy();
		}
		client.update(url);
		if (values == null) {
			client.SetGet();
		} else {
			try {
				client.setPostValue(values.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				mErrorCode = mErrorUnsupportedEncoding;
				Logs.e(TAG, "HttpGoHttp, mErrorCode == " + mErrorCode);
				return null;
			}
			if (isPost) {
				client.setHeader("Content-Type", "application/json");
			} else {
				client.setHeader("Content-Type", "text/plain");
			}
		}
		if (map.size() > 0) {
			Iterator<String> its = map.keySet().iterator();
			String name = "";
			while (its.hasNext()) {
				name = its.next();
				client.setHeader(name, map.get(name));
			}
		}
		client.setHeader("workNetType", getNetType(mContext));
		client.setHeader("netWorkTypeName", _strTypeName);
		client.setHeader("networkSubType", _strSubTypeName);
		if (TimeOut != 0) {
			Logs.i(TAG, "HttpGoHttp, TimeOut == " + TimeOut);
			client.SetTimeOut(TimeOut);
		}
		try {
			ret = client.call();
		} catch (UnknownHostException e) {
			e.printStackTrace();
			mErrorCode = mErrorUnknownHost;
			client.isClose();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			mErrorCode = mErrorTimeOut;
			client.isClose();
		} catch (IOException e) {
			e.printStackTrace();
			mErrorCode = mErrorIO;
			client.isClose();
		} catch (Exception e) {
			e.printStackTrace();
			mErrorCode = mErrorOther;
			client.isClose();
		}
		if (mErrorCode != 0) {
			Logs.e(TAG, "HttpGoHttp, mErrorCode == " + mErrorCode);
			return null;
		}
		return ret;
	}

	/**
	 * 下载文件到本地
	 * 
	 * @param url
	 * @param values
	 * @param isPost
	 * @param mapheader
	 * @param file
	 * @param handler
	 * @param actionid
	 */
	public void downLoadFiles(String url, String values, boolean isPost,
			HashMap<String, String> mapheader, File file, Handler handler,
			int actionid) {
		// Same request steps as the methods above, but the client writes the response through
		// call(file, handler). The outcome is recorded in mErrorCode.
		mErrorCode = 0;
		HashMap<String, String> map = new HashMap<String, String>(mapheader);
		if (url == null || url.equals("")) {
			mErrorCode = mErrorUrl;
			Logs.e(TAG, "HttpGoHttp, mErrorCode == " + mErrorCode);
			return;
		}
		if (values != null) {
			Logs.i(TAG, "*********************Go_HttpConnect data********************");
			Logs.i(TAG, values);
			Logs.i(TAG, "************************************************************");
		}
		if (url.toUpperCase().startsWith("HTTPS")) {
			client = new MIDHttpSSLClientProxy(mContext);
		} else {
			client = new MIDHttpClientProxy();
		}
		client.update(url);
		if (values == null) {
			client.SetGet();
		} else {
			try {
				client.setPostValue(values.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				mErrorCode = mErrorUnsupportedEncoding;
				Logs.e(TAG, "HttpGoHttp, mErrorCode == " + mErrorCode);
				return;
			}
			if (isPost) {
				client.setHeader("Content-Type", "application/json");
			} else {
				client.setHeader("Content-Type",
						"application/octet-stream");
			}
		}
		if (map.size() > 0) {
			Iterator<String> its = map.keySet().iterator();
			String name = "";
			while (its.hasNext()) {
				name = its.next();
				client.setHeader(name, map.get(name));
			}
		}
		client.setHeader("workNetType", getNetType(mContext));
		client.setHeader("netWorkTypeName", _strTypeName);
		client.setHeader("networkSubType", _strSubTypeName);
		if (TimeOut != 0) {
			Logs.i(TAG, "HttpGoHttp go_http, TimeOut == " + TimeOut);
			client.SetTimeOut(TimeOut);
		}
		try {
			client.call(file, handler);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			mErrorCode = mErrorUnknownHost;
			client.isClose();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			mErrorCode = mErrorTimeOut;
			client.isClose();
		} catch (IOException e) {
			e.printStackTrace();
			mErrorCode = mErrorIO;
			client.isClose();
		} catch (Exception e) {
			e.printStackTrace();
			mErrorCode = mErrorOther;
			client.isClose();
		}
		// Nothing is returned either way; callers read getErrorCode afterwards.
		if (mErrorCode != 0) {
			Logs.e(TAG, "HttpGoHttp, mErrorCode == " + mErrorCode);
			return;
		}
	}

	/**
	 * 获取网络类型：1 wifi，2 移动网络，其它为 0
	 * 
	 * @return
	 */
	private String getNetType(Context _c) {
		// Returns "1" for Wi-Fi and "2" for mobile. It returns "0" for a null context, for no
		// connected active network, or for any other type; for example, Ethernet gives "0" but
		// still records its type and subtype names.
		String type = "0";
		if (_c == null)
			return type;
		// 取得系统的手机网络管理器
		ConnectivityManager jbConn = (ConnectivityManager) _c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取当前网络状态
		NetworkInfo ni = jbConn.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active; then the name fields keep
		// their previous values.
		if (ni != null && ni.isConnected()) {
			_strTypeName = ni.getTypeName();
			Logs.i(TAG, "_strTypeName == " + _strTypeName);
			if (ni.getType() == ConnectivityManager.TYPE_WIFI) {// 判断wifi情况下
				type = "1";
				// Wi-Fi has no subtype, so the subtype header is sent empty.
				_strSubTypeName = "";
			} else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {// 获取2g,3g连接情况下网络接入点
				_strSubTypeName = ni.getSubtypeName();
				type = "2";
			} else {
				_strSubTypeName = ni.getSubtypeName();
			}
			Logs.i(TAG, "_strSubTypeName == " + _strSubTypeName);
		}
		return type;
	}
}
