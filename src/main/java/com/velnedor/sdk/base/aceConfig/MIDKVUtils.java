/*
 * Wraps one MMKV store per data-type name and keeps a single wrapper per name in HELPER_MAP.
 * Boolean, int, String, Long, Float and Set values are stored under "key@TypeName", so one key can
 * hold several types and getAll can recover each value's type from its stored key; Parcelables are
 * stored under the bare key. The constructor initializes MMKV under the root that getMmkvPath
 * picks, opens the store in single-process mode and registers itself as MMKV's global handler.
 * Because every new wrapper registers again, the handler in effect is the one created most
 * recently.
 */
package com.velnedor.sdk.base.aceConfig;

import android.app.Application;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Log;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVHandler;
import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MIDKVUtils implements MMKVHandler {

    public static final String DATATYPE_USER = "USER";
    public static final String DATATYPE_CONFIG = "CONFIG";

    private final MMKV mmkv;

    /**
     * The first lookup runs without the class lock as a fast path; the second lookup inside the
     * lock stops two threads from each creating a wrapper for the same dataType. The application
     * argument only matters for the call that creates the wrapper.
     */
    private static final Map<String, MIDKVUtils> HELPER_MAP = Collections.synchronizedMap(new HashMap<String, MIDKVUtils>());

    /**
     * 获取实例，dataType 为自定义的数据类型，比如文件名
     */
    public static MIDKVUtils getInstance(Application application, String dataType) {
        MIDKVUtils kvHelper = HELPER_MAP.get(dataType);
        if (kvHelper == null) {
            synchronized (MIDKVUtils.class) {
                kvHelper = HELPER_MAP.get(dataType);
                if (kvHelper == null) {
                    kvHelper = new MIDKVUtils(application, dataType);
                    HELPER_MAP.put(dataType, kvHelper);
                }
            }
        }
        return kvHelper;
    }

    private MIDKVUtils(Application application, String dataType) {
        String mmkvRootDir = getMmkvPath(application);
        // Runs once per new wrapper, so the root directory is decided again each time a data type
        // is first opened.
        MMKV.initialize(application, mmkvRootDir);
        mmkv = MMKV.mmkvWithID(dataType, MMKV.SINGLE_PROCESS_MODE);
        MMKV.registerHandler(this);
    }

    /**
     * put object
     */
    public void put(String key, boolean value) {
        // For example put("flag", true) writes the entry "flag@Boolean", which getBoolean("flag")
        // later reads.
        mmkv.encode(getTypeKey(key, Boolean.class), value);

    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mmkv.decodeBool(getTypeKey(key, Boolean.class), defValue);
    }


    public void put(String key, int value) {
        mmkv.encode(getTypeKey(key, Integer.class), value);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return mmkv.decodeInt(getTypeKey(key, Integer.class), defValue);
    }

    public void put(String key, String value) {
        mmkv.encode(getTypeKey(key, String.class), value);
    }

    public String getString(String key) {
        // A missing key gives "", which is what the isEmpty checks in MIDAceDecivesInfo rely on.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return mmkv.decodeString(getTypeKey(key, String.class), defValue);
    }

    public void put(String key, Long value) {
        mmkv.encode(getTypeKey(key, Long.class), value);
    }

    public Long getLong(String key) {
        return getLong(key, 0L);
    }

    public Long getLong(String key, Long defValue) {
        return mmkv.decodeLong(getTypeKey(key, Long.class), defValue);
    }


    public void put(String key, Float value) {
        mmkv.encode(getTypeKey(key, Float.class), value);
    }

    public Float getFloat(String key) {
        return getFloat(key, 0f);
    }

    public Float getFloat(String key, Float defValue) {
        return mmkv.decodeFloat(getTypeKey(key, Float.class), defValue);
    }

    public void put(String key, Set<String> value) {
        mmkv.encode(getTypeKey(key, Set.class), value);
    }

    public Set<String> getStringSet(String key) {
        // The default is an immutable empty set, so callers cannot add to the returned value when
        // the key is absent.
        return getStringSet(key, Collections.<String>emptySet());
    }

    public Set<String> getStringSet(String key, Set<String> defValue) {
        return mmkv.decodeStringSet(getTypeKey(key, Set.class), defValue);
    }

    public void put(String key, Parcelable value) {
        // There is no type suffix here, so getAll skips Parcelable entries; contains and remove
        // also take the raw key, so typed entries need the full "key@Type" form there.
        mmkv.encode(key, value);
    }

    public <T extends Parcelable> T getParcelable(String key, Class<T> tClass) {
        return getParcelable(key, tClass, null);
    }

    public <T extends Parcelable> T getParcelable(String key, Class<T> tClass, T defValue) {

        // Returns defValue, null by default, when nothing is stored under the key.
        return mmkv.decodeParcelable(key, tClass, defValue);

    }

    public Map<String, ?> getAll() {
        final String[] allKey = getAllKey();
        // allKeys may be null, and an empty map is returned in that case.
        if (allKey == null) {
            return new HashMap<>();
        }
        final Map<String, Object> all = new HashMap<>();
        for (String s : allKey) {
            // Keys without '@' (Parcelables) are skipped. "M_UNIQUE_ID@String" splits into realKey
            // M_UNIQUE_ID and type String and is read back through getString; if a key is stored
            // under two types, the one iterated last overwrites the other in the map.
            if (s.contains("@")) {
                String[] split = s.split("@");
                String realKey = split[0];
                String type = split[split.length - 1];
                if (type.equals(String.class.getSimpleName())) {
                    all.put(realKey, getString(realKey));
                } else if (type.equals(Integer.class.getSimpleName())) {
                    all.put(realKey, getInt(realKey));
                } else if (type.equals(Long.class.getSimpleName())) {
                    all.put(realKey, getLong(realKey));
                } else if (type.equals(Float.class.getSimpleName())) {
                    all.put(realKey, getFloat(realKey));
                } else if (type.equals(Set.class.getSimpleName())) {
                    all.put(realKey, getStringSet(realKey));
                } else if (type.equals(Boolean.class.getSimpleName())) {
                    all.put(realKey, getBoolean(realKey));
                }
            }
        }
        return all;
    }

    public String[] getAllKey() {
        return mmkv.allKeys();
    }

    public boolean contains(String key) {
        return mmkv.contains(key);
    }

    public void remove(String key) {
        mmkv.remove(key);
    }

    public void clear() {
        mmkv.clear();
    }

    private String getTypeKey(String key, Class tClass) {
        return key + "@" + tClass.getSimpleName();
    }

    @Override
    public boolean wantLogRedirecting() {
        // Returning true sends MMKV's own log lines to mmkvLog, whose empty body drops them.
        return true;
    }

    @Override
    public void mmkvLog(MMKVLogLevel level, String file, int line, String function, String message) {

    }

    @Override
    public MMKVRecoverStrategic onMMKVCRCCheckFail(String mmapID) {
        // Asks MMKV to try to recover a store that fails its CRC check instead of discarding it.
        return MMKVRecoverStrategic.OnErrorRecover;
    }

    @Override
    public MMKVRecoverStrategic onMMKVFileLengthError(String mmapID) {
        return MMKVRecoverStrategic.OnErrorRecover;
    }

    public String getMmkvPath(Application application) {
        // The internal files/mmkv directory is the default.
        String oldPath = application.getFilesDir().getAbsolutePath() + "/mmkv";
        File documents = null;
        try {
            // DIRECTORY_DOCUMENTS exists from API 19 on; getExternalFilesDir can also return null
            // when external storage is unavailable, and that leads to the default path.
            if (Build.VERSION.SDK_INT >= 19) {
                documents = application.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            }
            // use the external documents dir only if it already holds the CONFIG store
            boolean exists = documents != null && documents.exists() && new File(documents, MIDKVUtils.DATATYPE_CONFIG).exists();
            return exists ? documents.getAbsolutePath() : oldPath;
        } catch (Exception e) {
            Log.i("acedemo", " mmkv path has error, use default:" + oldPath);
            return oldPath;
        }

    }
}
