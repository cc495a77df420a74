package com.velnedor.sdk.utils;

import java.lang.reflect.Method;

/**
 * Which phone system the app runs on.
 */
public class PhoneRomUtils {

	/** True on Huawei's HarmonyOS, whose build class names its OS brand "harmony". */
	public static boolean isHarmonyOs() {
		try {
			Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
			Method getOsBrand = buildExClass.getMethod("getOsBrand");
			Object osBrand = getOsBrand.invoke(buildExClass);
			return "harmony".equalsIgnoreCase(String.valueOf(osBrand));
		} catch (Throwable e) {
			return false;
		}
	}
}
