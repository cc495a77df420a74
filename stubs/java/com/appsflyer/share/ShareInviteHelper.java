// Stand-in for the AppsFlyer SDK (com.appsflyer, AAR only): attribution service, plain.
package com.appsflyer.share;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class ShareInviteHelper {

    public static LinkGenerator generateInviteUrl(Context context) {
        return new LinkGenerator(AppsFlyerLib.getInstance().getAppInviteOneLink());
    }

    public static void logInvite(Context context, String channel, Map<String, String> params) {
        Log.i("AppsFlyer", "logInvite " + channel + " " + params);
    }
}
