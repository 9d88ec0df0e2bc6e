package com.facebook;

/**
 * Stand-in for the Facebook SDK's AccessToken (a sign-in service, not rebuilt): a token for a
 * user id that the stand-in's login made; the current one stays until LoginManager.logOut.
 */
public class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /** The stand-in's tokens do not expire. */
    public boolean isExpired() {
        return false;
    }
}
