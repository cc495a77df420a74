/*
 * Sends an HTTP/1.0 request over a raw SSL socket and returns the response body bytes. update
 * parses the URL into host, port and path and seeds the header map, and the setters fill in
 * method, body, timeout, proxy and headers. call opens the socket and checks the server
 * certificate against the system trust store and the host name against the session. It then writes
 * the request and reads the status line and headers byte by byte before the body. A 301 or 302
 * reparses the Location header and repeats call recursively, and isClose closes whichever socket
 * the field currently holds.
 */
package com.velnedor.sdk.utils.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.velnedor.sdk.utils.Log.Logs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class MIDHttpSSLClientProxy extends MIDHttpClient {
	public static final String TAG = "mid_https";

	/**
	 * ht holds outgoing headers as given. htRep holds the last response's headers with upper-cased
	 * keys and is rebuilt for each complete header block.
	 */
	private ConcurrentHashMap<String, String> ht, htRep;
	/**
	 * TimeOut is the socket read timeout in ms. posts is the port the socket connects to: 443
	 * unless the URL or setProxy gives another.
	 */
	private int TimeOut = 30 * 1000, posts;
	/**
	 * proxy is the host the socket connects to, which is the URL host without its port unless
	 * setProxy replaced it. URL is the path and query sent on the request line.
	 */
	private String Type = "GET", URL, Host, proxy;
	private boolean isProxy;
	private SSLSocket socket;
	private byte[] postss = null;

	/**
	 * Given to the SSLContext in call: client chains are only logged, while server chains go to
	 * the platform's default X509TrustManager.
	 */
	class TrustAnyTrustManager implements X509TrustManager {

		public TrustAnyTrustManager() {
		}

		@Override
		public void checkClientTrusted(X509Certificate[] arg0, String arg1)
				throws CertificateException {
			Logs.i(TAG, " checkClientTrusted");
			if (arg0 != null) {
				for (int i = 0; i < arg0.length; i++) {
					X509Certificate cer = arg0[i];
					print(cer);
				}
			}
		}

		@Override
		public void checkServerTrusted(X509Certificate[] arg0, String arg1)
				throws CertificateException {
			// 交由系统默认信任库校验服务端证书
			try {
				// A null KeyStore makes the factory use the system default trust store. The first
				// X509TrustManager found decides, and a rejection propagates as its
				// CertificateException.
				TrustManagerFactory factory = TrustManagerFactory
						.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				factory.init((KeyStore) null);
				for (TrustManager manager : factory.getTrustManagers()) {
					if (manager instanceof X509TrustManager) {
						((X509TrustManager) manager).checkServerTrusted(arg0, arg1);
						return;
					}
				}
			} catch (NoSuchAlgorithmException e) {
				// Setup failures are rethrown as CertificateException, so the handshake fails
				// rather than accepting the chain.
				throw new CertificateException(e);
			} catch (KeyStoreException e) {
				throw new CertificateException(e);
			}
			throw new CertificateException("No default X509TrustManager");
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			Logs.i(TAG, "get acceptedissuer");
			return null;
		}
	}

	public MIDHttpSSLClientProxy(Context con) {

	}

	@Override
	public void update(String url) {
		init(url);
	}

	/**
	 * 解析URL
	 * 
	 * @param url
	 */
	private void init(String url) {
		Logs.i(TAG, "HttpSSLClientProxy, url == " + url);
		// Entity-escaped ampersands are turned back into plain ones before parsing, e.g.
		// a=1&amp;b=2 becomes a=1&b=2.
		url = url.replaceAll("&amp;", "&");
		if (url.toUpperCase().startsWith("HTTPS://"))
			url = url.substring(8);
		int urlIndex = url.indexOf("/");
		if (urlIndex <= 0)
			urlIndex = url.length();
		Host = url.substring(0, urlIndex);
		// After setProxy, the connection target stays the proxy, and only Host and the request
		// path change.
		if (!isProxy) {
			proxy = Host;
			posts = 443;
			if (Host.indexOf(":") > -1) {
				proxy = Host.substring(0, Host.indexOf(":"));
				posts = Integer.parseInt(Host.substring(Host.indexOf(":") + 1));
			}
		}
		URL = url.substring(urlIndex);
		// The map is created once and reused, so headers set before a redirect are kept and only
		// Host is overwritten.
		if (ht == null)
			ht = new ConcurrentHashMap<String, String>();
		ht.put("Host", Host);
	}

	/**
	 * 设置提交数据
	 * 
	 * @param postValue
	 *            提交的数据，一般是二进制
	 */
	@Override
	public void setPostValue(byte[] postValue) {
		this.postss = postValue;
		Type = "POST";
	}

	/**
	 * 设置使用get方法
	 */
	@Override
	public void SetGet() {
		postss = null;
		Type = "GET";
	}

	/**
	 * 设置超时(单位:ms)
	 * 
	 * @param timeout
	 */
	@Override
	public void SetTimeOut(int timeout) {
		TimeOut = timeout;
	}

	/**
	 * 设置代理服务器,不设置直接连
	 * 
	 * @param proxys
	 *            代理服务器IP
	 * @param port
	 *            端口
	 */
	@Override
	public void setProxy(String proxys, int port) {
		posts = port;
		proxy = proxys;
		isProxy = true;
	}

	/**
	 * 设置协议头
	 * 
	 * @param key
	 * @param value
	 */
	@Override
	public void setHeader(String key, String value) {
		// Requires update to have run first, since ht is created in init.
		ht.put(key, value);
	}

	/**
	 * 取得协议头
	 * 
	 * @return
	 */
	private String getHeader() {
		// Through a proxy, the real host is also sent as X-Online-Host.
		if (isProxy) {
			setHeader("X-Online-Host", Host);
		}
		// Builds, e.g., "POST /a HTTP/1.0" and CRLF, then one line per header in map iteration
		// order, then the body's Content-Length (0 for GET), then a blank line.
		StringBuffer str = new StringBuffer(Type);
		str.append(" ");
		str.append(URL);
		str.append(" HTTP/1.0");
		str.append("\r\n");
		for (Map.Entry<String, String> entry : ht.entrySet()) {
			str.append(entry.getKey());
			str.append(": ");
			str.append(entry.getValue());
			str.append("\r\n");
		}
		if (postss != null) {
			str.append("Content-Length");
			str.append(": ");
			str.append(postss.length);
			str.append("\r\n");
		} else {
			str.append("Content-Length");
			str.append(": ");
			str.append(0);
			str.append("\r\n");
		}
		String heads = str.append("\r\n").toString();
		Logs.i(TAG, "//////////////////set header start///////////////////");
		Logs.i(TAG, heads);
		Logs.i(TAG, "//////////////////set header end///////////////////");
		return heads;
	}

	@Override
	public void isClose() {
		// Does nothing when no socket was opened or it is already closed, so callers can invoke it
		// after any failure.
		if (socket != null && !socket.isClosed()) {
			try {
				socket.close();
			} catch (IOException e) {
				String codemsg = "Close Socket is error, ex == " + e;
				Logs.i(TAG, codemsg);
			}
		}
	}

	/**
	 * 发起请求
	 * 
	 * @return 返回数据
	 */
	@Override
	public byte[] call() throws UnknownHostException, IOException,
			SocketTimeoutException, Exception {
		Vector<String> rev = new Vector<String>();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] cop = null;
		Logs.i(TAG, "create new socket");
		// 完成SSLContext初始化
		SSLContext sslctx = SSLContext.getInstance("SSL");
		TrustManager tm[] = { new TrustAnyTrustManager() };
		sslctx.init(null, tm, new SecureRandom());
		// 通过SSLContext获取SSLSocketFactory对象
		socket = (SSLSocket) sslctx.getSocketFactory().createSocket(proxy,
				posts);
		socket.setTcpNoDelay(true);
		socket.setSoTimeout(TimeOut);
		// The handshake runs before the host check, so a chain rejected by checkServerTrusted
		// throws here.
		socket.startHandshake();
		HostnameVerifier verifier = HttpsURLConnection
				.getDefaultHostnameVerifier();
		// The session is matched against proxy, the name the socket connected to; on a mismatch
		// the socket is closed before throwing.
		if (!verifier.verify(proxy, socket.getSession())) {
			isClose();
			throw new SSLPeerUnverifiedException("Hostname " + proxy
					+ " not verified");
		}
		InputStream inds = socket.getInputStream();
		OutputStream ots = socket.getOutputStream();
		// The header text is built only now, so X-Online-Host and Content-Length reflect the final
		// settings.
		byte[] bb = getHeader().getBytes();
		ots.write(bb, 0, bb.length);
		if (postss != null)
			ots.write(postss, 0, postss.length);
		ots.flush();
		int tempByte;
		boolean readhead = true;
		StringBuffer sb = new StringBuffer();
		// Reads one byte at a time so no body bytes are consumed along with the headers. \r is
		// dropped, each \n ends a line, and an empty line ends the block and stores the headers;
		// end of stream before that blank line leaves htRep unchanged.
		while (readhead) {
			tempByte = inds.read();
			if (tempByte > -1) {
				if (tempByte == (byte) '\r')
					continue;
				else if (tempByte == (byte) '\n') {
					if (sb.toString().equals("")) {
						setRepHeader(rev);
						break;
					}
					rev.addElement(sb.toString());
					sb = new StringBuffer();
				} else {
					sb.append((char) tempByte);
				}
			} else {
				readhead = false;
				break;
			}
		}
		bb = new byte[256];
		int bodylength = 0;

		// When Content-Length is absent or empty, bodylength stays 0 and the body is read until
		// the server closes the connection.
		if (htRep != null && htRep.containsKey("CONTENT-LENGTH")
				&& !TextUtils.isEmpty(htRep.get("CONTENT-LENGTH"))) {
			bodylength = Integer.parseInt(htRep.get("CONTENT-LENGTH"));
		}
		// Redirects rely on LOCATION being an absolute https URL, because init strips only that
		// scheme. The recursive call reuses the method, body and headers.
		if (getCode(rev) == 301 || getCode(rev) == 302) {
			Logs.i(TAG, "302 moved");
			init(htRep.get("LOCATION"));
			cop = call();
		} else {
			// Reads up to 256 bytes per pass and stops at end of stream or once Content-Length is
			// reached; with 600, reads of 256, 256 and 88 bytes end the loop.
			while ((tempByte = inds.read(bb)) != -1) {
				bos.write(bb, 0, tempByte);
				
				if (bodylength > 0 && bos.size() >= bodylength) {
					break;
				}
			}
		}
		ots.close();
		inds.close();
		isClose();

		// After a redirect bos is empty, so cop keeps the recursive result; an empty body returns
		// null.
		if (bos.size() > 0)
			cop = bos.toByteArray();
		bos.close();

		Logs.i(TAG, "HttpSSLClientProxy call  end");
		return cop;
	}

	/**
	 * 取得响应状态码
	 * 
	 * @param head
	 * @return
	 */
	private int getCode(Vector<String> head) {
		// Example: the status line HTTP/1.1 302 Found splits into HTTP/1.1, 302 and Found, giving
		// 302. No header lines gives 404.
		if (head == null || head.size() < 1)
			return 404;
		String[] strs = head.elementAt(0).split(" ");
		return Integer.parseInt(strs[1]);

	}

	private void setRepHeader(Vector<String> s) {
		htRep = new ConcurrentHashMap<String, String>();
		Logs.i(TAG, "////////////////////setRepHeader is start///////////////");
		Logs.i(TAG, s.elementAt(0));
		for (int i = 1; i < s.size(); i++) {
			String st = s.elementAt(i);
			Logs.i(TAG, st);
			int colon = st.indexOf(": ");
			if (colon > -1) {
				String key = st.substring(0, colon).toUpperCase();
				String value = st.substring(colon + 2);
				htRep.put(key, value);
			}
		}
		Logs.i(TAG, "///////////////////setRepHeader is end//////////////////");
	}

	/**
	 * Logs identifying fields of one certificate; it is called only for client chains in
	 * checkClientTrusted.
	 */
	private void print(X509Certificate cer) {
		int version = cer.getVersion();
		String sinname = cer.getSigAlgName();
		String type = cer.getType();
		String algorname = cer.getPublicKey().getAlgorithm();
		BigInteger serialnum = cer.getSerialNumber();
		String principalname = cer.getIssuerDN().getName();
		Logs.i(TAG, "version=" + version + ", sinname=" + sinname + ", type="
				+ type + ", algorname=" + algorname + ", serialnum="
				+ serialnum + ", principalname=" + principalname);
	}

	@Override
	public void call(File file, Handler handler) throws Exception {

	}
}
