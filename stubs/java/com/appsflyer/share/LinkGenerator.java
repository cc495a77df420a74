// Stand-in for the AppsFlyer SDK (com.appsflyer, AAR only): attribution service, plain.
// Builds an invite link from the OneLink template id and the parameters set on it.
package com.appsflyer.share;

import android.content.Context;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the invite URL locally and answers the listener before generateLink returns, whereas the
 * AppsFlyer SDK asks its server for a short link and answers later.
 */
public class LinkGenerator {

    public interface ResponseListener {
        void onResponse(String link);

        void onResponseError(String error);
    }

    private final String templateId;
    private final Map<String, String> params = new LinkedHashMap<>();
    private String brandDomain;

    LinkGenerator(String templateId) {
        this.templateId = templateId;
        params.put("pid", "af_app_invites");
    }

    public LinkGenerator addParameter(String key, String value) {
        params.put(key, value);
        return this;
    }

    public LinkGenerator setCampaign(String campaign) {
        return addParameter("c", campaign);
    }

    public LinkGenerator setChannel(String channel) {
        return addParameter("af_channel", channel);
    }

    public LinkGenerator setBrandDomain(String domain) {
        brandDomain = domain;
        return this;
    }

    public void generateLink(Context context, ResponseListener listener) {
        if (templateId == null || templateId.isEmpty()) {
            listener.onResponseError("no OneLink template id");
            return;
        }
        Uri.Builder b = new Uri.Builder().scheme("https")
                .authority(brandDomain != null ? brandDomain : context.getPackageName() + ".onelink.me")
                .appendPath(templateId);
        for (Map.Entry<String, String> e : params.entrySet()) {
            b.appendQueryParameter(e.getKey(), e.getValue());
        }
        listener.onResponse(b.build().toString());
    }
}
