// Stand-in for the Facebook SDK's com.facebook.AccessToken: the token of the signed-in user.
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        // Kept in memory only; the SDK also saves the token and broadcasts the change.
        current = accessToken;
    }
}
