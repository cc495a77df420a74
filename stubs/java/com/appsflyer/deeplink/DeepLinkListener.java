// Stand-in for the AppsFlyer SDK (com.appsflyer, AAR only): attribution service, plain.
package com.appsflyer.deeplink;

public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult deepLinkResult);
}
