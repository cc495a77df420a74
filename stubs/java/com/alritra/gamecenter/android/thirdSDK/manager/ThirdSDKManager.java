// Stand-in for the maker's third-party channel manager (part of AloneSdk): it hosts the project's
// Google plug-in (com.alritra.gamecenter.android.third.Google) as its host would, answers Facebook
// with an identity made from this device (no Facebook SDK here), and stands in for Google Play
// billing: the SKU list has no products, and a purchase is unpaid (code 24) unless a test installs a
// Billing that pays.
package com.alritra.gamecenter.android.thirdSDK.manager;

import android.app.Activity;
import android.content.Intent;

import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.alonesdk.pay.PayReq;
import com.alritra.gamecenter.android.third.Google;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;

public class ThirdSDKManager {
    private static final ThirdSDKManager instance = new ThirdSDKManager();

    /** The Play billing step: returns the purchase token, or null when the player has not paid. */
    public interface Billing {
        String purchase(PayReq req);
    }

    private Billing billing = req -> null;
    private Google google;
    private Activity activity;

    public static ThirdSDKManager get() {
        return instance;
    }

    public void setBilling(Billing billing) {
        this.billing = billing;
    }

    public String getSdkLoginType(String type) {
        return "tyGuest".equals(type) ? "guest" : "sns";
    }

    public void onActivityCreate(Activity activity) {
        this.activity = activity;
        google = new Google();
        google.onActivityCreate(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (google != null) {
            google.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onActivityDestroy(Activity activity) {
        if (google != null && this.activity == activity) {
            google.onDestroy();
            google = null;
            this.activity = null;
        }
    }

    public void logoutAccount(String type) {
        if ("google".equals(type) && google != null) {
            google.logoutAccount();
        }
    }

    public void getIdentity(String type, HashMap<String, String> extras, Callback<IdentityInfo> callback) {
        if ("google".equals(type)) {
            google.getIdentity(type, extras != null ? extras : new HashMap<>()).subscribe(new Subscriber<IdentityInfo>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    callback.call(1, new Response<>(4, e.getMessage(), null));
                }

                @Override
                public void onNext(IdentityInfo identityInfo) {
                    callback.call(0, new Response<>(3, "success", identityInfo));
                }
            });
        } else if ("facebook".equals(type)) {
            IdentityInfo identity = new IdentityInfo();
            identity.type = type;
            identity.snsType = type;
            identity.indentity = digits("facebook:" + Configs.device().getOriginalDeviceId());
            identity.ids = new HashMap<>();
            identity.ids.put("snsToken", digits("fbtoken:" + identity.indentity + System.nanoTime()));
            callback.call(0, new Response<>(3, "success", identity));
        } else {
            callback.call(1, new Response<>(2, "unknown login type " + type, null));
        }
    }

    private static String digits(String seed) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            return new BigInteger(1, d).toString().substring(0, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void thirdExtendWithCallback(String channel, String actionJson, Callback<String> callback) {
        try {
            String action = new JSONObject(actionJson).getString("action");
            if (!"googleplay".equals(channel)) {
                callback.call(1, new Response<>(38, "no billing service for " + channel, null));
            } else if (!"ACTION_GET_SKU_DETAILS_LIST".equals(action)) {
                callback.call(1, new Response<>(36, "unknown action " + action, null));
            } else {
                String data = new JSONObject().put("channel", channel).put("action", action)
                        .put("skuDetailsList", new JSONArray()).toString();
                callback.call(0, new Response<>(0, "success", data));
            }
        } catch (Exception e) {
            callback.call(1, new Response<>(35, e.getMessage(), null));
        }
    }

    public void pay(PayReq req, Callback<String> callback) {
        if (!"googleiab".equals(req.payType)) {
            callback.call(1, new Response<>(25, "unsupported pay type " + req.payType, null));
            return;
        }
        String purchaseToken = billing.purchase(req);
        if (purchaseToken == null) {
            callback.call(1, new Response<>(24, "purchase not paid: " + req.prodId, null));
            return;
        }
        try {
            String data = new JSONObject().put("orderId", "GPA." + digits(req.cpOrderId + purchaseToken))
                    .put("cpOrderId", req.cpOrderId).put("productId", req.prodId).put("productName", req.productName)
                    .put("price", req.price).put("prodCount", req.prodCount).put("userId", req.userId)
                    .put("gameId", req.gameId).put("payType", req.payType).put("purchaseToken", purchaseToken).toString();
            callback.call(0, new Response<>(23, "pay success", data));
        } catch (Exception e) {
            callback.call(1, new Response<>(24, e.getMessage(), null));
        }
    }
}
