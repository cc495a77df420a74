// Stand-in for the maker's account SDK (AloneSdk) settings store: the device's original id is its
// ANDROID_ID, or else a UUID kept in SharedPreferences.
package com.alritra.alonesdk.internal.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public final class Configs {
    private static final Device device = new Device();
    private static Context context;

    private Configs() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Device device() {
        return device;
    }

    public static final class Device {
        @SuppressLint("HardwareIds")
        public synchronized String getOriginalDeviceId() {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id != null && !id.isEmpty()) {
                return id;
            }
            SharedPreferences prefs = context.getSharedPreferences("alone_device", Context.MODE_PRIVATE);
            id = prefs.getString("original_device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("original_device_id", id).apply();
            }
            return id;
        }
    }
}
