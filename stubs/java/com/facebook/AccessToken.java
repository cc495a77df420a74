// Stand-in for the Facebook SDK's AccessToken (AAR only): the token a Facebook login hands back.
package com.facebook;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static AccessToken current;
    private final String token;
    private final String applicationId;
    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String accessToken, String applicationId, String userId, Collection<String> permissions) {
        this.token = accessToken;
        this.applicationId = applicationId;
        this.userId = userId;
        this.permissions = permissions == null ? new HashSet<String>() : new HashSet<>(permissions);
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    @Override
    public String toString() {
        return "{AccessToken token:" + (token == null ? "null" : "ACCESS_TOKEN_REMOVED") + " permissions:" + permissions + "}";
    }
}
