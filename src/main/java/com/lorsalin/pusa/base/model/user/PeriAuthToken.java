package com.lorsalin.pusa.base.model.user;

/**
 * The session token login returns. It is kept as JSON in the preferences and sent with every later
 * request.
 */
public class PeriAuthToken {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
