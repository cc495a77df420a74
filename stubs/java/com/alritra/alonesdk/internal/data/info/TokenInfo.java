// Stand-in for the maker's account SDK (AloneSdk): a login token of one login type.
package com.alritra.alonesdk.internal.data.info;

public class TokenInfo {
    public final String token;
    public final String type;
    public final boolean refresh;

    public TokenInfo(String token, String type, boolean refresh) {
        this.token = token;
        this.type = type;
        this.refresh = refresh;
    }
}
