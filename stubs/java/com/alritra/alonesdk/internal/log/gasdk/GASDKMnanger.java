// Stand-in for the maker's account SDK (AloneSdk): its GA logging goes through the app's one
// calrivik logging SDK (BartonLogAPI; the empty implementation until the app has built it).
package com.alritra.alonesdk.internal.log.gasdk;

import com.calrivik.log.BartonLogAPI;
import com.calrivik.log.logapi.IGASDK;

public final class GASDKMnanger {
    private GASDKMnanger() {
    }

    public static IGASDK getGASDK() {
        return BartonLogAPI.getInstance();
    }
}
