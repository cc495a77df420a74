package com.velnedor.sdk.base.c;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Properties;

/**
 * What the crash handler needs about the app when the data collector may not be set up yet:
 * values of the asset sdkgameinfo.cfg, the CPU ABI, the signature MD5 and the headers built
 * from the cfg.
 */
public class MIDBaseCrashInfo {

  private static MIDBaseCrashInfo instance;
  private final Context mContext;
  private Properties mCfg;

  private MIDBaseCrashInfo(Context context) {
    mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
  }

  public static synchronized MIDBaseCrashInfo getInstance(Context context) {
    if (instance == null) {
      instance = new MIDBaseCrashInfo(context);
    }
    return instance;
  }

  /** Value of key in assets/sdkgameinfo.cfg, or null when the file or the key is missing. */
  public String get_cfg_value(String key) {
    if (mCfg == null) {
      Properties p = new Properties();
      try (InputStream in = mContext.getAssets().open("sdkgameinfo.cfg")) {
        p.load(in);
      } catch (Exception e) {
        Logs.e("MIDCrashHandler", "get_cfg_value e = " + e);
      }
      mCfg = p;
    }
    String value = mCfg.getProperty(key);
    if (value == null) {
      return null;
    }
    try {
      return new String(value.getBytes("ISO-8859-1"), "UTF-8");
    } catch (Exception e) {
      return value;
    }
  }

  public String GetCpuABI() {
    return MIDSDKUtils.GetCpuABI();
  }

  /** MD5 (hex) of the first signing certificate, "" when it can't be read. */
  public String getSign() {
    try {
      PackageInfo pi =
          mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(pi.signatures[0].toByteArray());
      StringBuilder sb = new StringBuilder();
      for (byte b : md.digest()) {
        sb.append(String.format("%02x", b));
      }
      return sb.toString();
    } catch (Exception e) {
      return "";
    }
  }

  /** Request headers that the cfg alone can give. */
  public HashMap<String, String> getHeader() {
    HashMap<String, String> header = new HashMap<String, String>();
    String serviceId = get_cfg_value("serviceId");
    header.put("localeProductId", serviceId != null && serviceId.length() >= 8 ? serviceId.substring(0, 8) : "");
    header.put("oChannel", MIDSDKUtils.getHeaderValue(get_cfg_value("channelId")));
    header.put("deviceGroupId", MIDSDKUtils.getHeaderValue(get_cfg_value("deviceGroupId")));
    header.put("localeId", MIDSDKUtils.getHeaderValue(get_cfg_value("localeId")));
    return header;
  }
}
