package com.velnedor.sdk.base.ndklibrary;

import android.os.Handler;
import android.os.Looper;

import java.net.Inet4Address;
import java.net.InetAddress;

/**
 * Traceroute over the wpmidtraceroute library: UDP probes with rising TTL, one line per hop
 * through onUpdate, then onSuccess (code 0 reached, 1 not reached within MAX_HOPS) or onFailed.
 * Callbacks arrive on the main thread.
 */
public class MIDBaseTraceRoute {
	static {
		System.loadLibrary("wpmidtraceroute");
	}

	private static final int MAX_HOPS = 30;
	private static final int TIMEOUT_MS = 2000;

	/**
	 * One probe to an IPv4 address with the given TTL. Returns "T addr ms" (a router answered,
	 * time exceeded), "D addr ms" (the host answered), "U addr ms" (unreachable), "*" (no answer)
	 * or "E reason".
	 */
	private static native String probe(String ip, int ttl, int timeoutMs);

	private MIDBaseTraceRouteCallback mCallback;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public void setCallback(MIDBaseTraceRouteCallback callback) {
		mCallback = callback;
	}

	/** Runs on its own thread when async is true, else on the calling thread. */
	public void traceRoute(final String host, boolean async) {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				trace(host);
			}
		};
		if (async) {
			new Thread(task).start();
		} else {
			task.run();
		}
	}

	private void trace(String host) {
		String ip;
		try {
			ip = null;
			for (InetAddress address : InetAddress.getAllByName(host.trim())) {
				if (address instanceof Inet4Address) {
					ip = address.getHostAddress();
					break;
				}
			}
			if (ip == null) {
				failed(-1, "no IPv4 address for " + host);
				return;
			}
		} catch (Exception e) {
			failed(-1, "unknown host " + host);
			return;
		}
		StringBuilder all = new StringBuilder();
		update("\ntraceroute to " + host + " (" + ip + "), " + MAX_HOPS + " hops max\n", all);
		for (int ttl = 1; ttl <= MAX_HOPS; ttl++) {
			String answer = probe(ip, ttl, TIMEOUT_MS);
			String[] parts = answer.split(" ");
			if ("E".equals(parts[0])) {
				failed(-2, answer.substring(1).trim());
				return;
			}
			if ("*".equals(parts[0])) {
				update(ttl + "  *\n", all);
				continue;
			}
			update(ttl + "  " + parts[1] + "  " + parts[2] + " ms" + ("U".equals(parts[0]) ? " !U" : "") + "\n", all);
			if (!"T".equals(parts[0])) {
				succeeded("D".equals(parts[0]) ? 0 : 1, all);
				return;
			}
		}
		succeeded(1, all);
	}

	private void update(final String line, StringBuilder all) {
		all.append(line);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mCallback != null) {
					mCallback.onUpdate(line);
				}
			}
		});
	}

	private void succeeded(int code, StringBuilder all) {
		final MIDBaseTraceRouteResult result = new MIDBaseTraceRouteResult();
		result.code = code;
		result.message = all.toString();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mCallback != null) {
					mCallback.onSuccess(result);
				}
			}
		});
	}

	private void failed(final int code, final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mCallback != null) {
					mCallback.onFailed(code, msg);
				}
			}
		});
	}
}
