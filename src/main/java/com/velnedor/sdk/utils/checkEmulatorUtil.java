/*
 * Scores a device as an emulator by counting separate signs: kernel and hardware properties read
 * through the hidden SystemProperties class by reflection, the build fingerprint and model
 * strings, and a missing light sensor. readSysProperty does all the checks and uses getProperty
 * for the property reads. The singleton keeps no other state, so calls from any thread give the
 * same answer on the same device.
 */
package com.velnedor.sdk.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import com.velnedor.sdk.utils.Log.Logs;

import java.lang.reflect.Method;

/**
 * Tells an emulator from a phone by the system's properties and sensors.
 */
public class checkEmulatorUtil {
	private static checkEmulatorUtil mInstance;

	/** Told which signs of an emulator were found. */
	public interface EmulatorCheckCallback {
		void findEmulator(String emulatorInfo);
	}

	/**
	 * Synchronized so that two threads racing on the first call can't create two instances.
	 */
	public static synchronized checkEmulatorUtil getSingleInstance() {
		if (mInstance == null) {
			mInstance = new checkEmulatorUtil();
		}
		return mInstance;
	}

	/**
	 * True when at least two signs of an emulator are found: an emulator kernel
	 * or hardware, a generic build, no light sensor.
	 */
	public boolean readSysProperty(Context context, EmulatorCheckCallback callback) {
		// Each matching group adds one, so the score runs from 0 to 5. Because two are needed, one
		// odd value alone, such as a fingerprint containing test-keys, doesn't flag the device.
		int suspectCount = 0;
		StringBuilder info = new StringBuilder();

		// getProperty gives null when reflection fails, and the null check then skips this test.
		// The names are matched as substrings, so "ranchu" counts once.
		String hardware = getProperty("ro.hardware");
		if (hardware != null && (hardware.contains("goldfish") || hardware.contains("ranchu")
				|| hardware.contains("vbox86") || hardware.contains("nox") || hardware.contains("ttvm"))) {
			suspectCount++;
			info.append("hardware=").append(hardware).append(';');
		}
		if ("1".equals(getProperty("ro.kernel.qemu"))) {
			suspectCount++;
			info.append("qemu;");
		}
		// Null Build fields become "", so the string tests fail instead of throwing.
		String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
		if (fingerprint.startsWith("generic") || fingerprint.contains("vbox") || fingerprint.contains("test-keys")) {
			suspectCount++;
			info.append("fingerprint=").append(fingerprint).append(';');
		}
		String model = Build.MODEL == null ? "" : Build.MODEL;
		if (model.contains("google_sdk") || model.contains("Emulator") || model.contains("Android SDK built for")) {
			suspectCount++;
			info.append("model=").append(model).append(';');
		}
		// With a null context the sensor test is skipped, so the score can reach at most 4.
		if (context != null) {
			SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			// A missing SensorManager counts the same as a missing light sensor.
			if (sm == null || sm.getDefaultSensor(Sensor.TYPE_LIGHT) == null) {
				suspectCount++;
				info.append("nolightsensor;");
			}
		}
		// Example: ranchu hardware plus ro.kernel.qemu=1 scores 2 and gives true, while a phone
		// whose only sign is a test-keys fingerprint scores 1 and gives false.
		boolean isEmulator = suspectCount >= 2;
		Logs.i("MIDBaseSDKLog", "checkEmulator suspectCount:" + suspectCount + " info:" + info);
		// The callback is told only on a positive result, and gets the semicolon-separated signs,
		// e.g. "hardware=ranchu;qemu;".
		if (isEmulator && callback != null) {
			callback.findEmulator(info.toString());
		}
		return isEmulator;
	}

	/**
	 * SystemProperties is reached by reflection. Any failure, such as the class missing off
	 * Android, gives null, which the checks treat as no sign.
	 */
	private String getProperty(String key) {
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			return (String) get.invoke(null, key);
		} catch (Exception e) {
			return null;
		}
	}
}
