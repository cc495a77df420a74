/*
 * Static helpers the SDK uses for header and device fields, app and package info, asset config
 * files, private-file storage, time and screen conversions, and wrappers around
 * MIDBaseJniLIbrary's encode and decode calls. The asset readers (getInfoValue, getCfgValue,
 * getCfgPropValue), fileIsExist_Assets, openBrower and the two-argument saveDataToPhone all reach
 * the app through MIDBaseDataCollector's activity, so that activity must be set before they are
 * called. saveDataToPhone and getDataFromPhone both pass bytes through GetBytes, so a file written
 * by one reads back as the original bytes through the other. The only mutable shared state is the
 * HeaderCpuInfo cache, and the synchronized encrypt and decrypt wrappers all lock the class, so
 * they never run at the same time.
 */
package com.velnedor.sdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velnedor.sdk.base.MIDBaseConstant;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.ndklibrary.MIDBaseJniLIbrary;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.checkEmulatorUtil;
import com.velnedor.sdk.utils.phonestate.MIDPhoneState;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.codec.binary.Base64;

public class MIDSDKUtils {
    /**
     * Cache for GetHeaderCpuInfo; it stays empty until one build succeeds, so a failed build is
     * retried on the next call.
     */
    private static String HeaderCpuInfo = "";

    /**
     * Returns "" both when the key is absent and when it maps to JSON null, so callers cannot tell
     * those cases from an empty string value.
     */
    public static String getJsonString(JSONObject jObject, String name) throws JSONException {
        return (jObject.has(name) && !jObject.isNull(name)) ? jObject.getString(name) : "";
    }

    /**
     * Base64-encodes the platform-default bytes of message, then URL-encodes the result so
     * characters such as '+', '/' and '=' survive in a URL; returns null for null input or on any
     * failure.
     */
    public static String base64encode(String message) {
        if (message == null) {
            return null;
        }
        try {
            return URLEncoder.encode(new String(Base64.encodeBase64(message.getBytes())), "UTF-8");
        } catch (Exception e) {
            Logs.e("MIDBaseSDKLog", message + " base64encode is err, e == " + e);
            return null;
        }
    }

    /**
     * Inverse of base64encode: URL-decodes first, then Base64-decodes, and returns null for null
     * input or on failure.
     */
    public static String base64decode(String message) {
        if (message == null) {
            return null;
        }
        try {
            return new String(Base64.decodeBase64(URLDecoder.decode(message, "UTF-8").getBytes()));
        } catch (Exception e) {
            Logs.e("MIDBaseSDKLog", message + " base64decode is err, e == " + e);
            return null;
        }
    }

    /**
     * Empty or null becomes "-" so the field is never blank.
     */
    public static String StringTransformation(String message) {
        return isEmpty(message) ? "-" : message;
    }

    /**
     * Empty or null becomes "0"; any other value is returned unchanged, without the filtering done
     * by getPhoneInfoValue.
     */
    public static String getHeaderValue(String str) {
        return !isEmpty(str) ? str : "0";
    }

    /**
     * Like getHeaderValue, but a non-empty value is also passed through checkValue.
     */
    public static String getPhoneInfoValue(String str) {
        return !isEmpty(str) ? checkValue(str) : "0";
    }

    public static String checkValue(String value) {
        return value.replaceAll("[^\\u001f-\\u007f]", "");
    }

    /**
     * Formats the raw offset (daylight saving is not included) as "GMT+hh:00"; if formatting
     * throws, falls back to the zone's display name.
     */
    public static String getCurrentTimeZone() {
        try {
            return createGmtOffsetString(true, TimeZone.getDefault().getRawOffset());
        } catch (Exception e) {
            return TimeZone.getDefault().getDisplayName(false, 0);
        }
    }

    /**
     * Builds "memory|cpuCount|maxFreq|cpuName" once and reuses it; a missing CPU name becomes "0".
     */
    public static String GetHeaderCpuInfo() {
        if (isEmpty(HeaderCpuInfo)) {
            String CPUName = MIDPhoneState.getInstance().getCPUName();
            if (isEmpty(CPUName)) {
                CPUName = "0";
            }
            try {
                HeaderCpuInfo = MIDPhoneState.getInstance().getTotalMemorySize() + "|" + MIDPhoneState.getInstance().getCPUNumber() + "|" + MIDPhoneState.getInstance().getMaxCPUFreq() + "|" + CPUName;
                // Every comma in the joined string becomes a dot, for example "1,8" becomes "1.8".
                HeaderCpuInfo = HeaderCpuInfo.replaceAll(",", ".");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return HeaderCpuInfo;
    }

    /**
     * Returns "vendor|renderer|version" from MIDPhoneState's GPU info, or "" when no GPU info is
     * available or reading it throws; unlike the CPU string it is rebuilt on every call.
     */
    public static String GetHeaderGpuInfo() {
        String gpuInfo = "";
        if (MIDPhoneState.getInstance().getGpuInfo() != null) {
            try {
                return MIDPhoneState.getInstance().getGpuInfo().getGl_vendor() + "|" + MIDPhoneState.getInstance().getGpuInfo().getGl_renderer() + "|" + MIDPhoneState.getInstance().getGpuInfo().getGl_version();
            } catch (Exception e) {
                e.printStackTrace();
                return gpuInfo;
            }
        }
        return "";
    }

    /**
     * Converts milliseconds to whole minutes, then to whole hours. For example -18000000 ms gives
     * -300 minutes, sign "-", 300 / 60 = 5, so the result is "GMT-05:00", or "-05:00" without the
     * GMT prefix.
     */
    public static String createGmtOffsetString(boolean includeGmt, int offsetMillis) throws Exception {
        String GmtString;
        int offsetMinutes = offsetMillis / 60000;
        if (offsetMinutes < 0) {
            GmtString = "-";
            offsetMinutes = -offsetMinutes;
        } else {
            GmtString = "+";
        }
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(String.format("%s%02d:00", new Object[]{GmtString, Integer.valueOf(offsetMinutes / 60)}));
        return builder.toString();
    }

    /**
     * Returns "" for a null context but null when the package lookup fails, so callers must handle
     * both.
     */
    public static String getApkPath(Context context) {
        String result = null;
        if (context == null) {
            return "";
        }
        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA).applicationInfo.sourceDir;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logs.i("MIDBaseSDKLog", " getApkPath sourceDir = " + result);
        return result;
    }

    /**
     * Delegates to checkEmulatorUtil with a null second argument.
     */
    public static boolean isEmulator(Context con) {
        return checkEmulatorUtil.getSingleInstance().readSysProperty(con, null);
    }

    /**
     * Returns "" when the package lookup fails.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * From API 28 the long version code is read; older devices use the int versionCode field. Both
     * are returned as decimal strings, or "" on failure.
     */
    public static String getAppVersionCode(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode());
            }
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);

        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Returns whatever MIDBaseJniLIbrary.getapkinfo reports for this context.
     */
    public static String getAppMD5Sign(Context context) {
        return MIDBaseJniLIbrary.getapkinfo(context);
    }

    /**
     * Returns whatever MIDBaseJniLIbrary.geta reports for this context.
     */
    public static String getApkMD5(Context context) {
        return MIDBaseJniLIbrary.geta(context);
    }

    public static boolean isEmpty(String url) {
        return url == null || url.isEmpty();
    }

    /** True when both URLs name the same host. A URL with no host (null, or a file URL) matches none. */
    public static boolean isSameHost(String url, String otherUrl) {
        String host = Uri.parse(String.valueOf(url)).getHost();
        return host != null && host.equals(Uri.parse(String.valueOf(otherUrl)).getHost());
    }

    /**
     * Returns the active network's type, not its subtype; with no active network the call on null
     * throws, the exception is swallowed and 0 is returned.
     */
    public static int getNetWorkSubType(Context mContext) {
        int netType = 0;
        NetworkInfo wifiNetworkinfo = ((ConnectivityManager) mContext.getSystemService("connectivity")).getActiveNetworkInfo();
        try {
            netType = wifiNetworkinfo.getType();
        } catch (Exception e) {
        }
        return netType;
    }

    /**
     * Returns "" if MIDBaseJniLIbrary.dataE throws; synchronized on the class like the other
     * encrypt and decrypt wrappers.
     */
    public static synchronized String EncryptToDESFromKey(String encryptStr) {
        String encryptStrToDES = "";
        try {
            encryptStrToDES = MIDBaseJniLIbrary.dataE(encryptStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptStrToDES;
    }

    /**
     * Builds an 8-character key, each character picked independently from MIDBaseConstant.KeyItem
     * with SecureRandom; KeyItem must be non-empty, because nextInt(0) throws.
     */
    public static synchronized String CreateSecretKey() {
        int nLen = MIDBaseConstant.KeyItem.length;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 8; i++) {
            sb.append(MIDBaseConstant.KeyItem[new SecureRandom().nextInt(nLen)]);
        }
        return sb.toString();
    }

    /**
     * The type of defaultValue selects which metaData getter runs, so an Integer default reads an
     * int and a String default reads a string. Any other default type, a lookup failure, or an app
     * with no meta-data bundle (the call on null is caught) returns null.
     */
    public static Object getApplicationInfoMetaData(Context context, String tag, Object defaultValue) {
        Object data = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (defaultValue instanceof Integer) {
                data = Integer.valueOf(ai.metaData.getInt(tag, ((Integer) defaultValue).intValue()));
            } else if (defaultValue instanceof String) {
                data = ai.metaData.getString(tag, (String) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                data = Boolean.valueOf(ai.metaData.getBoolean(tag, ((Boolean) defaultValue).booleanValue()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns null for empty input or input rejected by isCanDesDecrypt, "" if
     * MIDBaseJniLIbrary.dataD throws, and its result otherwise.
     */
    public static synchronized String DecryptByDESFromKey(String strKey) {
        String DESDecrypt_strKey;
        if (isEmpty(strKey) || !isCanDesDecrypt(strKey)) {
            Logs.i("MIDBaseSDKLog", " DecryptByDESFromKey  request == NULL");
            DESDecrypt_strKey = null;
        } else {
            DESDecrypt_strKey = "";
            try {
                DESDecrypt_strKey = MIDBaseJniLIbrary.dataD(strKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return DESDecrypt_strKey;
    }

    /**
     * Returns "" if MIDBaseJniLIbrary.dataEKey throws.
     */
    public static synchronized String EncryptByDESFromStringKey(String encryptStr, String key) {
        String encryptStrToDES = "";
        try {
            encryptStrToDES = MIDBaseJniLIbrary.dataEKey(encryptStr, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptStrToDES;
    }

    /**
     * Returns "" if MIDBaseJniLIbrary.dataEDefKey throws.
     */
    public static synchronized String EncryptByDESFromdefKey(String encryptStr) {
        String encryptStrToDES = "";
        try {
            encryptStrToDES = MIDBaseJniLIbrary.dataEDefKey(encryptStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptStrToDES;
    }

    /**
     * Returns null when data or key is empty or isCanDesDecrypt rejects the data; otherwise it
     * returns MIDBaseJniLIbrary.dataDkey's result, or "" if that call throws.
     */
    public static synchronized String DecryptByDESFromStringKey(String strKey, String key) {
        String DESDecrypt_strKey = "";
        if (isEmpty(strKey) || isEmpty(key) || !isCanDesDecrypt(strKey)) {
            Logs.i("MIDBaseSDKLog", " DecryptByDESFromKey  data == NULL || key == null");
            DESDecrypt_strKey = null;
        } else {
            try {
                DESDecrypt_strKey = MIDBaseJniLIbrary.dataDkey(strKey, key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return DESDecrypt_strKey;
    }

    /**
     * Returns the label shown for the app, or "" on failure.
     */
    public static String getAppName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Only orientation value 1 returns false; value 2 and any other value, including undefined,
     * are treated as landscape.
     */
    public static boolean IsLandscape(Activity activity) {
        Configuration mConfiguration = activity.getResources().getConfiguration();
        if (mConfiguration.orientation == 2) {
            Logs.i("MIDBaseSDKLog", "IsLANDSCAPE is true");
            return true;
        }
        if (mConfiguration.orientation == 1) {
            Logs.i("MIDBaseSDKLog", "IsLANDSCAPE is false");
            return false;
        }
        Logs.i("MIDBaseSDKLog", "IsLANDSCAPE is true");
        return true;
    }

    /**
     * Reads the "opm_info" asset as JSON and returns the string at [game][key]; returns null when
     * the asset is missing or empty or either key is absent, since JSONException is caught.
     */
    public static String getInfoValue(String game, String key) {
        String info = getFile_Assets("opm_info");
        String string = null;
        if (info != null) {
            try {
                JSONObject jsonobj = new JSONObject(info);
                string = jsonobj.getJSONObject(game).getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return string;
    }

    /**
     * Returns null when the asset is missing or empty or the key is absent.
     */
    public static String getCfgValue(String key) {
        String info = getFile_Assets("sdkgameinfo.cfg");
        String value = null;
        if (info != null) {
            Properties properties = new Properties();
            try {
                // Properties.load on a stream reads each byte as ISO-8859-1, so every UTF-8 byte
                // of the file becomes one char here.
                properties.load(new ByteArrayInputStream(info.getBytes()));
                value = properties.getProperty(key);
                if (value == null) {
                    return null;
                }
                // Turning those chars back into bytes and decoding as UTF-8 restores non-ASCII
                // values; ASCII values pass through unchanged.
                value = new String(value.getBytes("ISO-8859-1"), "UTF-8");
            } catch (Exception e) {
                Logs.e("MIDBaseSDKLog", "get_cfg_value is error, e == " + e);
            }
        }
        return value;
    }

    /**
     * Same as getCfgValue, reading the "prop.cfg" asset instead.
     */
    public static String getCfgPropValue(String key) {
        String info = getFile_Assets("prop.cfg");
        String value = null;
        if (info != null) {
            Properties properties = new Properties();
            try {
                properties.load(new ByteArrayInputStream(info.getBytes()));
                value = properties.getProperty(key);
                if (value == null) {
                    return null;
                }
                value = new String(value.getBytes("ISO-8859-1"), "UTF-8");
            } catch (Exception e) {
                Logs.e("MIDBaseSDKLog", "get_propcfg_value is error, e == " + e);
            }
        }
        return value;
    }

    /**
     * Opens and immediately closes the asset, so existence is decided by whether open throws.
     */
    public static boolean fileIsExist_Assets(String strFile) {
        try {
            MIDBaseDataCollector.getInstance().getmActivity().getAssets().open(strFile).close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Logs.e("info", "FileIsExist_Assets is error, e == " + e);
            return false;
        }
    }

    /**
     * Reads the asset in 64-byte chunks into memory and decodes it as UTF-8; a missing file and an
     * empty file both return null.
     */
    public static String getFile_Assets(String filename) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream is = MIDBaseDataCollector.getInstance().getmActivity().getAssets().open(filename);
            byte[] data = new byte[64];
            while (true) {
                int length = is.read(data);
                if (length <= -1) {
                    break;
                }
                out.write(data, 0, length);
            }
            is.close();
            if (out.size() > 0) {
                return new String(out.toByteArray(), "UTF-8");
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Flips every bit of each byte (XOR with -1). Applying it twice gives back the input, for
     * example 0x0F becomes 0xF0 and then 0x0F again; null or empty input returns null.
     */
    public static byte[] GetBytes(byte[] b) {
        if (b == null || b.length <= 0) {
            return null;
        }
        byte[] data = new byte[b.length];
        for (int i = 0; i < b.length; i++) {
            data[i] = (byte) (b[i] ^ -1);
        }
        return data;
    }

    /**
     * Writes the bit-flipped bytes to an app-private file, replacing any earlier contents;
     * getDataFromPhone reverses the flip.
     */
    public static boolean saveDataToPhone(Context con, byte[] request, String filename) {
        try {
            byte[] data = GetBytes(request);
            FileOutputStream fos = con.openFileOutput(filename, Context.MODE_PRIVATE);
            DataOutputStream dos = new DataOutputStream(fos);
            try {
                dos.write(data);
                dos.close();
                fos.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                Logs.e("MIDBaseSDKLog", "SaveDataToPhone is err , e == " + e);
                return false;
            }
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
            Logs.e("MIDBaseSDKLog", "SaveDataToPhone is err , e == " + e2);
            return false;
        }
    }

    /**
     * Reads the private file one byte at a time and flips the bits back with GetBytes; returns
     * null when the file is missing or empty.
     */
    public static byte[] getDataFromPhone(Context con, String filename) {
        byte[] data = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileInputStream fis = con.openFileInput(filename);
            DataInputStream dis = new DataInputStream(fis);
            try {
                while (true) {
                    int data_byte = dis.read();
                    if (data_byte == -1) {
                        break;
                    }
                    out.write(data_byte);
                }
                if (out.size() > 0) {
                    data = GetBytes(out.toByteArray());
                }
                out.close();
                dis.close();
                fis.close();
                return data;
            } catch (IOException e) {
                e.printStackTrace();
                Logs.e("MIDBaseSDKLog", "GetDataFromPhone is err , e == " + e);
            }
        } catch (FileNotFoundException e2) {
            Logs.i("MIDBaseSDKLog", "GetDataFromPhone is err , e == " + e2);
        }
        return data;
    }

    /**
     * Uses MIDBaseDataCollector's activity as the context; empty strings are not written, so an
     * existing file is left untouched.
     */
    public static void saveDataToPhone(String filename, String str) {
        if (isEmpty(str)) {
            return;
        }
        saveDataToPhone(MIDBaseDataCollector.getInstance().getmActivity(), str.getBytes(), filename);
    }

    /**
     * Same as above with an explicit context.
     */
    public static void saveDataToPhone(Context con, String filename, String str) {
        if (isEmpty(str)) {
            return;
        }
        saveDataToPhone(con, str.getBytes(), filename);
    }

    /**
     * Produces a 14-digit timestamp in the default time zone, ordered year, month, day, hour,
     * minute, second.
     */
    public static String getTimeDate() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    public static long getTimeInMillis() {
        return new Date().getTime();
    }

    /**
     * Returns null when external storage is not in the "mounted" state or the query throws.
     */
    public static String getSDCardPath() {
        String sdDir = null;
        try {
            if (Environment.getExternalStorageState().equals("mounted")) {
                sdDir = Environment.getExternalStorageDirectory().toString();
            }
            return sdDir;
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e("MIDBaseSDKLog", "getSDCardPath is err,e == " + e);
            return null;
        }
    }

    public static String getAppCachePath(Context con) {
        try {
            return con.getCacheDir().toString();
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e("MIDBaseSDKLog", "getAppCachePath is err,e == " + e);
            return null;
        }
    }

    /**
     * Prefers the application context's cache directory, then the activity's; returns "" when
     * neither is set.
     */
    public static String getAppCachePathndk() {
        try {
            String cachePath = "";
            if (MIDBaseDataCollector.getInstance().getApplication() != null) {
                cachePath = MIDBaseDataCollector.getInstance().getApplication().getCacheDir().toString();
            } else if (MIDBaseDataCollector.getInstance().getmActivity() != null) {
                cachePath = MIDBaseDataCollector.getInstance().getmActivity().getCacheDir().toString();
            }
            return cachePath;
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e("MIDBaseSDKLog", "getAppCachePath is err,e == " + e);
            return null;
        }
    }

    /**
     * Copies oldPath into directory newPath under the same file name. For example "/a/b.txt" with
     * "/c" targets "/c/b.txt". Returns false when the source is missing, when the target equals
     * the source, or when a file with that name already exists, so nothing is ever overwritten.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        boolean isok = false;
        if (!new File(oldPath).exists()) {
            Logs.d("MIDBaseSDKLog", "copyFile 源文件不存在");
            return false;
        }
        String newPathStr = newPath + oldPath.substring(oldPath.lastIndexOf(File.separator));
        if (newPathStr.equals(oldPath)) {
            Logs.d("MIDBaseSDKLog", "copyFile 源文件路径和目标文件路径重复");
            return false;
        }
        File newFile = new File(newPathStr);
        if (newFile.exists() && newFile.isFile()) {
            Logs.d("MIDBaseSDKLog", "copyFile 目标目录下已有同名文件");
            return false;
        }
        // Creates the target directory and any missing parents before the copy stream opens.
        new File(newPath).mkdirs();
        try {
            FileInputStream fi = new FileInputStream(oldPath);
            FileOutputStream fo = new FileOutputStream(newFile);
            byte[] buffer = new byte[1024];
            while (true) {
                int count = fi.read(buffer);
                if (count == -1) {
                    break;
                }
                fo.write(buffer, 0, count);
            }
            fi.close();
            fo.close();
            isok = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (isok) {
            Logs.d("MIDBaseSDKLog", "copyFile 复制文件成功");
        }
        return isok;
    }

    /**
     * Matches zero or more ASCII digits, so "" counts as numeric while "-1" and "1.5" do not.
     */
    public static boolean isNumeric(String str) {
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }

    /**
     * Runs getprop and joins all output lines. "armeabi" is returned only when starting the
     * process fails before the builder exists; any other outcome returns the lower-cased output,
     * which can be empty.
     */
    public static String GetCpuABI() {
        Runtime runtime = Runtime.getRuntime();
        StringBuilder sb = null;
        try {
            Process process = runtime.exec("getprop ro.product.cpu.abi");
            InputStream inputs = process.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(inputs));
            sb = new StringBuilder("");
            while (true) {
                String tempStr = br.readLine();
                if (tempStr == null) {
                    break;
                }
                sb.append(tempStr);
            }
            Logs.i("MIDBaseSDKLog", "  GetCpuABI  = " + sb);
            // A non-zero exit status is only printed; the output read so far is still returned.
            if (process.waitFor() != 0) {
                System.err.println("exit value = " + process.exitValue());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
        return sb != null ? sb.toString().toLowerCase(Locale.getDefault()) : "armeabi";
    }

    /**
     * From API 21 this returns a language tag such as "en-US"; older devices get
     * Locale.toString(), such as "en_US".
     */
    public static String getLocale() {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                return Locale.getDefault().toLanguageTag();
            } catch (Exception e) {
                e.printStackTrace();
                return Locale.getDefault().toLanguageTag();
            }
        } else {
            return Locale.getDefault().toString();
        }
    }

    public static boolean isCanDesDecrypt(String content) {
        try {
            return !content.matches("[^a-zA-Z0-9]");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Empty or null URLs are ignored; otherwise a VIEW intent is started from
     * MIDBaseDataCollector's activity.
     */
    public static void openBrower(String url) {
        Logs.i("MIDBaseSDKLog", " Open_Brower url = " + url);
        if (!isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            MIDBaseDataCollector.getInstance().getmActivity().startActivity(intent);
        }
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * A null context falls back to MIDStatisticsEntry's activity, and "" is returned if that is
     * null too. On the first call with no stored id a random UUID is generated and saved, so later
     * calls return the same id until the stored value is cleared.
     */
    public static String getLogDeviceId(Context context) {
        if (context == null) {
            context = MIDStatisticsEntry.getInstance().getActivity();
        }
        if (context == null) {
            return "";
        }
        Logs.i("MIDStatisticsLog", " getLogDeviceId context = " + context);
        String LogDeviceid = MIDSDKSPUtil.get(context, "mid_sdk_logdeviceid", "").toString();
        if (isEmpty(LogDeviceid)) {
            LogDeviceid = getUUID();
            saveLogDeviceId(context, LogDeviceid);
        }
        return LogDeviceid;
    }

    public static void saveLogDeviceId(Context context, String logDeviceid) {
        MIDSDKSPUtil.put(context, "mid_sdk_logdeviceid", logDeviceid);
    }

    /**
     * Returns 0 for null or unparsable input, so a failed parse looks the same as a real "0".
     */
    public static int parseInt(String str) {
        int iRet = 0;
        try {
            iRet = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iRet;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for positive values; for example
     * density 2.75 and 10 dp gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) ((context.getResources().getDisplayMetrics().density * dpValue) + 0.5f);
    }

    /**
     * Inverse of dip2px using the same rounding; for example 28 px at density 2.75 gives about
     * 10.18 + 0.5, truncated to 10.
     */
    public static int px2dip(Context context, float pxValue) {
        return (int) ((pxValue / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Appends a "|" separator, for example "abc" becomes "abc|"; an empty or null value becomes
     * "-|".
     */
    public static String getServiceCodeValue(String str) {
        return !isEmpty(str) ? str + "|" : "-|";
    }

    /**
     * A null window is ignored; otherwise fixed visibility flags are set on its decor view.
     */
    public static void hideSystemUI(Window window) {
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(3846);
    }

    /**
     * Every value is stored as its toString text, so numbers become strings and nested objects
     * become JSON text; a JSONException ends the loop and keeps the entries copied so far.
     */
    public static HashMap<String, Object> JsonObjectToHashMap(JSONObject jsonObject) {
        HashMap<String, Object> result = new HashMap<>();
        try {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = String.valueOf(iterator.next().toString());
                result.put(key, jsonObject.get(key).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Encodes to UTF-8 and decodes back, so the result equals the input.
     */
    public static String toUtf8(String str) {
        String result = null;
        try {
            result = new String(str.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Counts whole calendar days from date1 to date2 using day of year and year. In the same year
     * it is just day2 - day1; otherwise each year from year1 up to year2 - 1 adds 365, or 366 in
     * leap years. For example, from day 365 of a non-leap year to day 1 of the next year: 365 + (1
     * - 365) = 1.
     */
    public static int differentDays(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(6);
        int day2 = cal2.get(6);
        int year1 = cal1.get(1);
        int year2 = cal2.get(1);
        if (year1 == year2) {
            return day2 - day1;
        }
        int timeDistance = 0;
        for (int i = year1; i < year2; i++) {
            if ((i % 4 == 0 && i % 100 != 0) || i % 400 == 0) {
                timeDistance += 366;
            } else {
                timeDistance += 365;
            }
        }
        return timeDistance + (day2 - day1);
    }

    /**
     * Same as GetCpuABI but reads the ABI list property, with the same "armeabi" fallback.
     */
    public static String GetCpuABIList() {
        Runtime runtime = Runtime.getRuntime();
        StringBuilder sb = null;
        try {
            Process process = runtime.exec("getprop ro.product.cpu.abilist");
            InputStream inputs = process.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(inputs));
            sb = new StringBuilder("");
            while (true) {
                String tempStr = br.readLine();
                if (tempStr == null) {
                    break;
                }
                sb.append(tempStr);
            }
            Logs.i("MIDBaseSDKLog", "  sb  = " + sb);
            if (process.waitFor() != 0) {
                System.err.println("exit value = " + process.exitValue());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
        return sb != null ? sb.toString().toLowerCase(Locale.getDefault()) : "armeabi";
    }

    /**
     * Returns the property's output with no case change, or "" when the process cannot be started.
     */
    public static String getprop(String prop) {
        String str = "";
        Runtime runtime = Runtime.getRuntime();
        StringBuilder sb = null;
        try {
            Process process = runtime.exec("getprop  " + prop);
            InputStream inputs = process.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(inputs));
            sb = new StringBuilder("");
            while (true) {
                String tempStr = br.readLine();
                if (tempStr == null) {
                    break;
                }
                sb.append(tempStr);
            }
            Logs.i("MIDBaseSDKLog", "  sb  = " + sb);
            if (process.waitFor() != 0) {
                System.err.println("exit value = " + process.exitValue());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
        return sb != null ? sb.toString() : str;
    }

    /**
     * Returns data unchanged, as does WebViewDataDeCode.
     */
    public static String WebViewDataEnCode(String data) {
        return data;
    }

    public static String WebViewDataDeCode(String data) {
        return data;
    }

    /**
     * Maps null to "" and returns every other value unchanged.
     */
    public static String getNotNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * Each block runs only at or above its API level, so newer devices get all three changes. The
     * attributes are read again before each write so that earlier changes are kept.
     */
    public static void windowsFullscreen(Window window) {
        if (Build.VERSION.SDK_INT >= 14) {
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.systemUiVisibility = 4102;
            window.setAttributes(localLayoutParams);
            window.setSoftInputMode(48);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            window.getDecorView().setSystemUiVisibility(1024);
        }
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = 1;
            window.setAttributes(lp);
        }
    }

    /**
     * Hashes the platform-default bytes and builds lowercase hex, two digits per byte; for example
     * byte 0x0a gives "a", which is padded to "0a". Empty or null input returns "".
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(string.getBytes());
            String result = "";
            for (byte b : digest) {
                String temp = Integer.toHexString(b & 255);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result = result + temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * def is returned only when opening or reading the asset fails; a key missing from a readable
     * file gives null, because getPropertyString returns the null it read.
     */
    public static String getPropCfgKeyValue(Context context, String key, String def) {
        String ret = def;
        Properties props = new Properties();
        try {
            InputStream in = new BufferedInputStream(context.getAssets().open("prop.cfg"));
            props.load(in);
            ret = getPropertyString(props, key);
            in.close();
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", "getPropCfgKeyValue parseLocalData, e == " + e);
        }
        return ret;
    }

    /**
     * Re-decodes the ISO-8859-1 chars from Properties.load as UTF-8; if that throws, including for
     * an absent key, the raw value is logged and returned.
     */
    public static String getPropertyString(Properties props, String key) {
        String value = props.getProperty(key);
        try {
            return new String(value.getBytes("ISO-8859-1"), "UTF-8");
        } catch (Exception e) {
            Logs.fi("MIDBaseSDKLog", "getPropertyString, props == " + props + " key = " + key);
            return value;
        }
    }

    /**
     * Uses the system display metrics, so no context is needed; the rounding matches dip2px.
     */
    public static int dp2px(float dpValue) {
        return (int) ((Resources.getSystem().getDisplayMetrics().density * dpValue) + 0.5f);
    }

    /**
     * Uses the system display metrics; the rounding matches px2dip.
     */
    public static int px2dp(float pxValue) {
        return (int) ((pxValue / Resources.getSystem().getDisplayMetrics().density) + 0.5f);
    }
}
