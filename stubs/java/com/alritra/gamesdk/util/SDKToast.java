// Stand-in for the maker's game SDK toast helper: a real short Toast on the main thread, over the
// application context that the SDK (AloneSdk's app injector) hands it at start.
package com.alritra.gamesdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class SDKToast {
    private static Context context;

    private SDKToast() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void Toast(String msg) {
        Runnable show = () -> android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
