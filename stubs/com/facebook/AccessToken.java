// Stand-in for the Facebook SDK's AccessToken (part of the Facebook login stand-in).
package com.facebook;

/**
 * A Facebook access token. The current one is kept in memory for the process.
 */
public final class AccessToken {

    private static volatile AccessToken current;

    private final String token;
    private final long expiresAt;

    /**
     * @param expiresAt expiry time in epoch milliseconds
     */
    public AccessToken(String token, long expiresAt) {
        this.token = token;
        this.expiresAt = expiresAt;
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

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }
}
