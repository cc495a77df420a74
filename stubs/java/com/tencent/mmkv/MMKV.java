// Stand-in for Tencent MMKV (com.tencent:mmkv), whose native part runs on Android only.
// A small working key-value store: each ID is one properties file under the root directory,
// rewritten on every change. Parcelables are stored as their marshalled Parcel bytes.
package com.tencent.mmkv;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Each ID is one plain-text Properties file named after the ID under the root directory, unlike
 * MMKV, which keeps each ID in a memory-mapped binary file.
 */
public class MMKV {

    public static final int SINGLE_PROCESS_MODE = 1;

    private static String sRootDir;
    private static MMKVHandler sHandler;
    private static final Map<String, MMKV> sOpened = new HashMap<>();

    private final File mFile;
    private final Properties mData = new Properties();

    private MMKV(File file) {
        mFile = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                mData.load(in);
            } catch (IOException e) {
                // A file that cannot be read goes to onMMKVFileLengthError, and only
                // OnErrorDiscard empties the store; this stub never calls onMMKVCRCCheckFail,
                // unlike MMKV, which calls it when its checksum check fails.
                if (sHandler != null && sHandler.onMMKVFileLengthError(file.getName()) == MMKVRecoverStrategic.OnErrorDiscard) {
                    mData.clear();
                }
            }
        }
    }

    public static String initialize(Context context, String rootDir) {
        sRootDir = rootDir != null ? rootDir : context.getFilesDir().getAbsolutePath() + "/mmkv";
        new File(sRootDir).mkdirs();
        return sRootDir;
    }

    public static void registerHandler(MMKVHandler handler) {
        // Only keeps the handler; wantLogRedirecting and mmkvLog are never called here, unlike
        // MMKV, which asks the handler whether to redirect its log.
        sHandler = handler;
    }

    /**
     * The mode argument is ignored: each ID maps to one cached instance per absolute path, and
     * there is no sync between processes, unlike MMKV's multi-process mode.
     */
    public static synchronized MMKV mmkvWithID(String mmapID, int mode) {
        if (sRootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        File file = new File(sRootDir, mmapID);
        MMKV kv = sOpened.get(file.getAbsolutePath());
        if (kv == null) {
            kv = new MMKV(file);
            sOpened.put(file.getAbsolutePath(), kv);
        }
        return kv;
    }

    private synchronized boolean put(String key, String value) {
        mData.setProperty(key, value);
        return save();
    }

    private boolean save() {
        // A failed write returns false, but the in-memory value stays changed.
        try (OutputStream out = new FileOutputStream(mFile)) {
            mData.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private synchronized String get(String key) {
        return mData.getProperty(key);
    }

    public boolean encode(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, float value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, String value) {
        if (value == null) {
            remove(key);
            return true;
        }
        return put(key, value);
    }

    public boolean encode(String key, Set<String> value) {
        if (value == null) {
            remove(key);
            return true;
        }
        StringBuilder sb = new StringBuilder();
        for (String s : value) {
            sb.append(Base64.encodeToString(s.getBytes(), Base64.NO_WRAP)).append(',');
        }
        return put(key, sb.toString());
    }

    public boolean encode(String key, Parcelable value) {
        if (value == null) {
            remove(key);
            return true;
        }
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return put(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP));
        } finally {
            parcel.recycle();
        }
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String v = get(key);
        return v == null ? defaultValue : Boolean.parseBoolean(v);
    }

    public int decodeInt(String key, int defaultValue) {
        String v = get(key);
        try {
            return v == null ? defaultValue : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long decodeLong(String key, long defaultValue) {
        String v = get(key);
        try {
            return v == null ? defaultValue : Long.parseLong(v);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public float decodeFloat(String key, float defaultValue) {
        String v = get(key);
        try {
            return v == null ? defaultValue : Float.parseFloat(v);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String decodeString(String key, String defaultValue) {
        String v = get(key);
        return v == null ? defaultValue : v;
    }

    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        String v = get(key);
        if (v == null) {
            return defaultValue;
        }
        Set<String> set = new HashSet<>();
        for (String s : v.split(",")) {
            if (!s.isEmpty()) {
                set.add(new String(Base64.decode(s, Base64.NO_WRAP)));
            }
        }
        return set;
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass, T defaultValue) {
        String v = get(key);
        if (v == null) {
            return defaultValue;
        }
        Parcel parcel = Parcel.obtain();
        try {
            byte[] bytes = Base64.decode(v, Base64.NO_WRAP);
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (Exception e) {
            return defaultValue;
        } finally {
            parcel.recycle();
        }
    }

    public synchronized String[] allKeys() {
        return mData.stringPropertyNames().toArray(new String[0]);
    }

    public boolean contains(String key) {
        return get(key) != null;
    }

    public synchronized void remove(String key) {
        mData.remove(key);
        save();
    }

    public synchronized void clear() {
        mData.clear();
        save();
    }
}
