package com.velnedor.sdk.utils.Log;

import android.util.Log;

/**
 * SDK log output. i/d/e only print while isShowLog is on (set from the game's
 * log setting); fi and f always print (important steps and failures).
 */
public class Logs {

	public static boolean isShowLog = false;

	public static void i(String tag, String msg) {
		if (isShowLog) {
			Log.i(tag, "" + msg);
		}
	}

	public static void d(String tag, String msg) {
		if (isShowLog) {
			Log.d(tag, "" + msg);
		}
	}

	public static void e(String tag, String msg) {
		if (isShowLog) {
			Log.e(tag, "" + msg);
		}
	}

	public static void fi(String tag, String msg) {
		Log.i(tag, "" + msg);
	}

	public static void f(String tag, String msg) {
		Log.e(tag, "" + msg);
	}
}
