// Stand-in for the maker's account SDK (AloneSdk): a logged-in session; toString() is its JSON.
package com.alritra.alonesdk.internal.data.info;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfo {
    public String type;
    public String userId;
    public String token;
    public String authorCode;
    public String snsId;
    public JSONObject tcpsrv;

    @Override
    public String toString() {
        try {
            return new JSONObject().put("type", type).put("userId", userId).put("token", token)
                    .put("authorCode", authorCode).put("snsId", snsId).put("tcpsrv", tcpsrv).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
