package com.velnedor.sdk.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.ads.identifier.AdvertisingIdService;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.application.MIDSdkApplication;
import com.velnedor.sdk.base.channels.MIDChannelsManage;
import com.velnedor.sdk.base.view.MIDLoading;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Robolectric keeps static state between tests, an Android process does not: {@link #fresh}
 * clears the SDK's singletons and runs the application chain again for this test's application,
 * as MIDBase_Channels_Application does at start.
 */
public final class SdkProcess {
    private SdkProcess() {
    }

    public static void fresh(Application app) throws Exception {
        clear();
        MIDSdkApplication sdkApplication = new MIDSdkApplication();
        sdkApplication.setApplication(app);
        sdkApplication.attachBaseContext(app);
        sdkApplication.onCreate();
    }

    /** Clears the SDK's singletons, as at the start of a new process. */
    public static void clear() throws Exception {
        set(MIDBaseSDK.class, "instance", null);
        set(MIDBaseDataCollector.class, "instance", null);
        set(MIDChannelsManage.class, "mCharging", null);
        set(MIDLoading.class, "mDialog", null);
        set(MIDSdkApplication.class, "isInitattachBase", false);
        set(MIDSdkApplication.class, "isInitonCreate", false);
    }

    /** Makes Play services' advertising-id service bindable, as Android finds it installed; returns its id. */
    public static String installAdvertisingIdService(Application app) throws Exception {
        Intent bind = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        IBinder binder = Robolectric.setupService(AdvertisingIdService.class).onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.google.android.gms", AdvertisingIdService.class.getName()), binder);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        binder.transact(1, data, reply, 0);
        reply.readException();
        return reply.readString();
    }

    /** Runs the main looper (and its clock) until done holds, at most timeoutMs of real time. */
    public static boolean waitUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return true;
    }

    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
