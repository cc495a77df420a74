/*
 * Gathers device traits as strings: a root-indicator string, a developer/USB-debugging flag,
 * brand, model, CPU and memory size. The instance is created lazily and caches each value once it
 * is non-empty, so later calls return the stored string without checking again. System properties
 * are read by reflection on android.os.SystemProperties, falling back to the given default on any
 * failure.
 */
package com.velnedor.sdk.base.utils;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.velnedor.sdk.utils.phonestate.MIDPhoneState;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class MIDSDKSystemInfo {
    private static volatile MIDSDKSystemInfo instance;
    private String isDeviceRooted;
    private String isOpenDeveloper;
    private String deviceBrand;
    private String deviceSaleName;
    private String deviceCpu;
    private String deviceMemory;

    public static MIDSDKSystemInfo getInstance() {
        if (instance == null) {
            synchronized (MIDSDKSystemInfo.class) {
                if (instance == null) {
                    instance = new MIDSDKSystemInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Calls SystemProperties.get(key, default) through reflection. Any failure, such as the class
     * or method being unreachable, returns defaultValue.
     */
    private String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, key, defaultValue));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * True when the persisted USB config contains "adb", for example "mtp,adb".
     */
    private boolean getUsbEnable() {
        boolean isUsbDebug = false;
        String usbConfig = getSystemProperty("persist.sys.usb.config", "");
        if (usbConfig.contains("adb")) {
            isUsbDebug = true;
        }
        return isUsbDebug;
    }

    /**
     * Reads the ADB_ENABLED secure setting, using 0 when it is absent.
     */
    private boolean checkDevelopers(Activity activity) {
        return Settings.Secure.getInt(activity.getContentResolver(),
                Settings.Secure.ADB_ENABLED, 0) > 0;
    }

    /**
     * Builds an 18-character string. The first character reports test-keys in Build.TAGS, the
     * second whether "which su" printed anything, and the last 16 report one path each in array
     * order. For example, no test-keys, "which" finding su and only /system/xbin/su present give
     * "01" followed by "0001000000000000".
     */
    public String isDeviceRooted() {
        if (TextUtils.isEmpty(isDeviceRooted)) {
            StringBuffer sb = new StringBuffer();
            if (checkRootMethod1()) {
                sb.append("1");
            } else {
                sb.append("0");
            }
            if (checkRootMethod2()) {
                sb.append("1");
            } else {
                sb.append("0");
            }
            sb.append(checkRootMethod3());
            isDeviceRooted = sb.toString();
        }
        return isDeviceRooted;
    }

    /**
     * Gives "1" if either the secure setting or the USB property shows adb, otherwise "0". The
     * value is cached after the first call, so later changes are not picked up.
     */
    public String isOpenDeveloper(Activity activity) {
        if (TextUtils.isEmpty(isOpenDeveloper)) {
            boolean isOpenDeveloperOne = checkDevelopers(activity);
            boolean isOpenDeveloperTwo = getUsbEnable();
            if (isOpenDeveloperOne || isOpenDeveloperTwo) {
                isOpenDeveloper = "1";
            } else {
                isOpenDeveloper = "0";
            }
        }
        return isOpenDeveloper;
    }

    /**
     * 通过 Build.TAGS 来判断  如果包含test-keys  代表这是开发手机  也有可能是Root过的
     */
    private boolean checkRootMethod1() {
        String buildTags = android.os.Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }

    private String checkRootMethod3() {
        StringBuffer sb = new StringBuffer();
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su", "/system/bin/busybox", "/system/xbin/busybox", "/system/sbin/busybox", "/sbin/busybox", "/vendor/bin/busybox", "/su/bin/busybox"};
        // The bound 16 equals the number of paths, so changing the array means changing this bound
        // too.
        for (int i = 0; i < 16; i++) {
            String path = paths[i];
            File f = new File(path);
            boolean fileExists = f.exists();
            if (fileExists) {
                sb.append("1");
            } else {
                sb.append("0");
            }

        }
        return sb.toString();
    }

    /**
     * Any output line from "which su" counts as found. Any throwable, for example when the binary
     * is missing, gives false. The process is destroyed in the finally block either way.
     */
    private boolean checkRootMethod2() {
        boolean isExist = false;
        Process proFp = null;
        try {
            proFp = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(proFp.getInputStream())); //得到输入流
            String ret = in.readLine();
            if (ret != null) {
                isExist = true;
            }
        } catch (Throwable t) {
            isExist = false;
        } finally {
            finallyToDo(proFp);
        }
        return isExist;
    }

    private void finallyToDo(Process proFp) {
        if (proFp != null) {
            proFp.destroy();
        }
    }

    /**
     * Compares manufacturer or brand without regard to case.
     */
    public boolean isHuawei() {
        return Build.MANUFACTURER.equalsIgnoreCase("HUAWEI") || Build.BRAND.equalsIgnoreCase("HUAWEI") || Build.BRAND.equalsIgnoreCase("HONOR");
    }

    /**
     * True when the EMUI version property has any non-empty value.
     */
    public boolean isEmui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui", ""));
    }

    public String getDeviceBrand() {
        if (TextUtils.isEmpty(deviceBrand)) {
            // Spaces are removed, so "Foo Bar" becomes "FooBar". The model below strips all
            // whitespace through a regex instead.
            deviceBrand = MIDPhoneState.getInstance().getPhoneBrand().replace(" ", "");
        }
        return deviceBrand;
    }

    public String getDeviceSaleName() {
        if (TextUtils.isEmpty(deviceSaleName))
            deviceSaleName = MIDPhoneState.getInstance().getPhoneModel().replaceAll("\\s*", "");
        return deviceSaleName;
    }

    public String getDeviceCpu() {
        // Lowercased once and cached.
        if (TextUtils.isEmpty(deviceCpu))
            deviceCpu = MIDSDKUtils.GetHeaderCpuInfo().toLowerCase();
        return deviceCpu;
    }

    public String getDeviceMemory() {
        if (TextUtils.isEmpty(deviceMemory))
            deviceMemory = MIDPhoneState.getInstance().getTotalMemorySize();
        return deviceMemory;
    }
}
