// Stand-in for the maker's account and pay SDK (AloneSdk): its API. Account calls go to the
// in-memory account server (AloneLoginReqManager), channel and pay calls to ThirdSDKManager. Result
// codes: getIdentity 3, loginByIdentity/loginByToken 0, checkIdentity 5, bindSns 17,
// getLoginData 11; the callback's code is 0 for success, else 1.
package com.alritra.alonesdk;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.login.AloneLoginReqManager;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.alonesdk.pay.PayReq;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;

import java.util.HashMap;

public class AloneApi {

    static <T> void reply(Callback<T> callback, Response<T> response, int successCode) {
        AloneSdk.log("reply " + response.code + " " + response.msg);
        callback.call(response.code == successCode ? 0 : 1, response);
    }

    public void getIdentity(String type, HashMap<String, String> extras, Callback<IdentityInfo> callback) {
        if ("tyGuest".equals(type)) {
            IdentityInfo identity = new IdentityInfo();
            identity.type = type;
            identity.snsType = type;
            identity.indentity = Configs.device().getOriginalDeviceId();
            identity.ids = new HashMap<>();
            reply(callback, new Response<>(3, "success", identity), 3);
        } else {
            ThirdSDKManager.get().getIdentity(type, extras, callback);
        }
    }

    public void loginByIdentity(IdentityInfo identity, Callback<LoginInfo> callback) {
        reply(callback, AloneLoginReqManager.get().loginByIdentity(identity), 0);
    }

    public void loginByToken(TokenInfo tokenInfo, Callback<LoginInfo> callback) {
        reply(callback, AloneLoginReqManager.get().loginByToken(tokenInfo), 0);
    }

    public void checkIdentity(IdentityInfo identity, Callback<Boolean> callback) {
        reply(callback, AloneLoginReqManager.get().checkIdentity(identity), 5);
    }

    public void bindSns(String sid, IdentityInfo identity, Callback<LoginInfo> callback) {
        reply(callback, AloneLoginReqManager.get().bindSns(sid, identity), 17);
    }

    public void logoutAccount(String type) {
        AloneLoginReqManager.get().logout(type);
        ThirdSDKManager.get().logoutAccount(type);
    }

    public void getLoginData(boolean refresh, Callback<String> callback) {
        reply(callback, AloneLoginReqManager.get().getLoginData(), 11);
    }

    public void thirdExtendWithCallback(String channel, String actionJson, Callback<String> callback) {
        ThirdSDKManager.get().thirdExtendWithCallback(channel, actionJson, callback);
    }

    public void pay(PayReq req, Callback<String> callback) {
        ThirdSDKManager.get().pay(req, callback);
    }
}
