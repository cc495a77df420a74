/*
 * Gathers the device and network facts for the SDK's requests from Build fields, system services
 * (telephony, connectivity, settings), network interfaces, and text files under /proc and /sys.
 * Getters read afresh on each call. Most turn missing values, refused permissions and exceptions
 * into "" or "0", but getScreenSize, getAndroidId and getDeviceUdid dereference the context
 * without a null check. The only kept state is the GPU info, which MIDPhoneGLSurfaceView sets once
 * its surface is created, so getGpuInfo returns null until then.
 */
package com.velnedor.sdk.utils.phonestate;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device facts sent with the SDK's requests. A value the system does not give
 * out (no permission, not on this Android) comes back as "".
 */
public class MIDPhoneState {
	private static final String TAG = "MIDBaseSDKLog";
	private static MIDPhoneState mInstance;
	private GpuInfo mGpuInfo;

	/** GL vendor, renderer and version, read by MIDPhoneGLSurfaceView. */
	public static class GpuInfo {
		private final String gl_vendor;
		private final String gl_renderer;
		private final String gl_version;

		public GpuInfo(String vendor, String renderer, String version) {
			gl_vendor = vendor;
			gl_renderer = renderer;
			gl_version = version;
		}

		public String getGl_vendor() {
			return gl_vendor;
		}

		public String getGl_renderer() {
			return gl_renderer;
		}

		public String getGl_version() {
			return gl_version;
		}
	}

	public static synchronized MIDPhoneState getInstance() {
		if (mInstance == null) {
			mInstance = new MIDPhoneState();
		}
		return mInstance;
	}

	public GpuInfo getGpuInfo() {
		return mGpuInfo;
	}

	/**
	 * Package-private, so only classes in this package, such as the GL view, can set it.
	 */
	void setGpuInfo(GpuInfo gpuInfo) {
		mGpuInfo = gpuInfo;
	}

	private boolean hasPermission(Context context, String permission) {
		// A null context counts as not granted.
		return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	private TelephonyManager getTelephony(Context context) {
		return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** The wifi interface's hardware address. */
	public String getMacAddress(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				// Only the interface named wlan0 is used; if there is none, the loop ends and ""
				// is returned.
				if (!ni.getName().equalsIgnoreCase("wlan0")) {
					continue;
				}
				byte[] mac = ni.getHardwareAddress();
				if (mac == null) {
					return "";
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					// Each byte prints as two upper-case hex digits and a colon, negative bytes
					// included, e.g. "0A:1B:2C:3D:4E:5F:" before the trimming below.
					sb.append(String.format("%02X:", b));
				}
				// Drops the trailing colon; an empty address skips this and gives "".
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
				}
				return sb.toString();
			}
		} catch (Exception e) {
			Logs.i(TAG, "getMacAddress e = " + e);
		}
		return "";
	}

	/** "width*height" in pixels. */
	public String getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/** The IMEI, where the app may read it. */
	public String getIM(Context context) {
		TelephonyManager tm = getTelephony(context);
		// Without the telephony service or READ_PHONE_STATE, "" is returned without calling the
		// system.
		if (tm == null || !hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			return "";
		}
		try {
			String imei = tm.getImei();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			Logs.i(TAG, "getIM e = " + e);
			return "";
		}
	}

	public String getPhoneUA(Context context) {
		String ua = System.getProperty("http.agent");
		return ua == null ? "" : ua;
	}

	public String getPhoneBrand() {
		return Build.BRAND == null ? "" : Build.BRAND;
	}

	public String getPhoneModel() {
		return Build.MODEL == null ? "" : Build.MODEL;
	}

	public String getSerial() {
		try {
			// Build.getSerial throws when the app may not read the serial; that becomes "".
			return Build.getSerial();
		} catch (Exception e) {
			return "";
		}
	}

	public String getAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getFirmwareOS() {
		return Build.DISPLAY;
	}

	/** A device id made from the Android id and the hardware names, the same on each call. */
	public String getDeviceUdid(Context context) {
		// The same Android id and hardware names always give the same name-based UUID, which
		// changes if the Android id changes. getBytes uses the platform's default charset.
		String seed = getAndroidId(context) + Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MODEL;
		return UUID.nameUUIDFromBytes(seed.getBytes()).toString();
	}

	/** The SIM operator (MCC+MNC). */
	public String getSimType(Context context) {
		TelephonyManager tm = getTelephony(context);
		if (tm == null) {
			return "";
		}
		String op = tm.getSimOperator();
		return op == null ? "" : op;
	}

	/** The phone number, where the app may read it. */
	public String getMobile(Context context) {
		TelephonyManager tm = getTelephony(context);
		if (tm == null || !hasPermission(context, Manifest.permission.READ_PHONE_NUMBERS)) {
			return "";
		}
		try {
			String num = tm.getLine1Number();
			return num == null ? "" : num;
		} catch (Exception e) {
			return "";
		}
	}

	/** Network type: "1" wifi, "2" mobile, "0" none or other. */
	public String getDeviceType(Context context) {
		NetworkInfo ni = getActiveNetwork(context);
		if (ni != null && ni.isConnected()) {
			// Other connected types, such as ethernet, fall through to "0".
			if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
				return "1";
			} else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
				return "2";
			}
		}
		return "0";
	}

	public boolean NetworkIsAvailable(Context context) {
		NetworkInfo ni = getActiveNetwork(context);
		return ni != null && ni.isConnected();
	}

	private NetworkInfo getActiveNetwork(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** The build's facts as JSON text. */
	public String getPhoneInfo() {
		JSONObject json = new JSONObject();
		try {
			json.put("board", Build.BOARD);
			json.put("brand", Build.BRAND);
			json.put("device", Build.DEVICE);
			json.put("display", Build.DISPLAY);
			json.put("fingerprint", Build.FINGERPRINT);
			json.put("hardware", Build.HARDWARE);
			json.put("manufacturer", Build.MANUFACTURER);
			json.put("model", Build.MODEL);
			json.put("product", Build.PRODUCT);
			json.put("sdk", Build.VERSION.SDK_INT);
			json.put("release", Build.VERSION.RELEASE);
		} catch (Exception e) {
			Logs.i(TAG, "getPhoneInfo e = " + e);
		}
		return json.toString();
	}

	/** Total memory in GB, from /proc/meminfo. */
	public String getTotalMemorySize() {
		// The line looks like "MemTotal:  3891236 kB".
		String line = readLineStarting("/proc/meminfo", "MemTotal");
		if (line == null) {
			return "0";
		}
		try {
			// Stripping every non-digit leaves the kB count: 3891236 / 1024 / 1024 ≈ 3.71 gives
			// "3.71GB". String.format uses the default locale, so the decimal mark can be a comma.
			long kb = Long.parseLong(line.replaceAll("[^0-9]", ""));
			return String.format("%.2fGB", kb / 1024.0 / 1024.0);
		} catch (Exception e) {
			return "0";
		}
	}

	public int getCPUNumber() {
		return Runtime.getRuntime().availableProcessors();
	}

	/** The highest CPU clock in kHz. */
	public String getMaxCPUFreq() {
		// The empty prefix matches the first line, which holds the value in kHz: "2016000" means
		// 2.016 GHz.
		String line = readLineStarting("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "");
		return line == null ? "0" : line.trim();
	}

	/** The processor's name from /proc/cpuinfo. */
	public String getCPUName() {
		// If no Hardware line is found, the file is read a second time for a model name line.
		String line = readLineStarting("/proc/cpuinfo", "Hardware");
		if (line == null) {
			line = readLineStarting("/proc/cpuinfo", "model name");
		}
		if (line == null || line.indexOf(':') < 0) {
			return "";
		}
		// Keeps the text after the first colon, trimmed, so "Hardware\t: X" gives "X".
		return line.substring(line.indexOf(':') + 1).trim();
	}

	/**
	 * Returns the first line that starts with prefix, or null when none matches or the file can't
	 * be read; try-with-resources closes the reader on every path.
	 */
	private String readLineStarting(String file, String prefix) {
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = br.readLine()) != null) {
				if (line.startsWith(prefix)) {
					return line;
				}
			}
		} catch (Exception e) {
			Logs.i(TAG, "read " + file + " e = " + e);
		}
		return null;
	}
}
