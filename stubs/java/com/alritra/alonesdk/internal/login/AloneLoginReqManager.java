// Stand-in for the maker's account server, reached through AloneSdk: accounts live in memory for
// the process. An identity (channel + id) not seen before makes a new account; a login hands out a
// fresh token and author code; a bind adds an SNS identity to an account, unless it is bound already.
package com.alritra.alonesdk.internal.login;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.login.IdentityInfo;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class AloneLoginReqManager {
    private static final AloneLoginReqManager instance = new AloneLoginReqManager();

    private static class Account {
        String userId;
        String snsId = "";
    }

    private final Map<String, Account> byIdentity = new HashMap<>();
    private final Map<String, Account> byUserId = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private LoginInfo current;

    public static AloneLoginReqManager get() {
        return instance;
    }

    private static String key(IdentityInfo identity) {
        return (identity.snsType != null ? identity.snsType : identity.type) + ":" + identity.indentity;
    }

    public Observable<Result<TokenInfo>> getToken4Sns(IdentityInfo identityInfo, HashMap<String, String> extras) {
        return Observable.fromCallable(() -> {
            Response<LoginInfo> login = loginByIdentity(identityInfo);
            Result<TokenInfo> result = new Result<>();
            result.code = login.code;
            result.msg = login.msg;
            if (login.data != null) {
                result.data = new TokenInfo(login.data.token, identityInfo.type, false);
            }
            return result;
        });
    }

    public synchronized Response<LoginInfo> loginByIdentity(IdentityInfo identity) {
        if (identity == null || identity.indentity == null || identity.indentity.isEmpty()) {
            return new Response<>(1, "identity is empty", null);
        }
        Account account = byIdentity.get(key(identity));
        if (account == null) {
            account = new Account();
            account.userId = String.valueOf(10000001 + byUserId.size());
            if (!"tyGuest".equals(identity.type)) {
                account.snsId = identity.indentity;
            }
            byIdentity.put(key(identity), account);
            byUserId.put(account.userId, account);
        }
        return new Response<>(0, "login success", session(account, identity.type));
    }

    public synchronized Response<LoginInfo> loginByToken(TokenInfo tokenInfo) {
        Account account = byToken.get(tokenInfo.token);
        if (account == null) {
            return new Response<>(2, "token is invalid or expired", null);
        }
        return new Response<>(0, "login success", session(account, tokenInfo.type));
    }

    public synchronized Response<Boolean> checkIdentity(IdentityInfo identity) {
        return new Response<>(5, "checked", byIdentity.containsKey(key(identity)));
    }

    public synchronized Response<LoginInfo> bindSns(String sid, IdentityInfo identity) {
        Account account = sid == null ? null : byUserId.get(sid);
        if (account == null) {
            return new Response<>(18, "account not found: " + sid, null);
        }
        if (byIdentity.containsKey(key(identity))) {
            return new Response<>(19, "identity is bound to another account", null);
        }
        account.snsId = identity.indentity;
        byIdentity.put(key(identity), account);
        return new Response<>(17, "bind success", session(account, identity.type));
    }

    public synchronized Response<String> getLoginData() {
        if (current == null) {
            return new Response<>(12, "not logged in", null);
        }
        return new Response<>(11, "success", current.toString());
    }

    public synchronized void logout(String type) {
        if (current != null && type.equals(current.type)) {
            current = null;
        }
    }

    private LoginInfo session(Account account, String type) {
        LoginInfo info = new LoginInfo();
        info.type = type;
        info.userId = account.userId;
        info.token = UUID.randomUUID().toString().replace("-", "");
        info.authorCode = Integer.toHexString((account.userId + info.token).hashCode());
        info.snsId = account.snsId;
        try {
            URI server = URI.create(String.valueOf(AloneSdk.getConfigs().server));
            info.tcpsrv = new JSONObject().put("host", server.getHost())
                    .put("port", server.getPort() > 0 ? server.getPort() : 443);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        byToken.put(info.token, account);
        current = info;
        return info;
    }
}
