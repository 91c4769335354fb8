/*
 * Holds one token value, which TokenStore reads from and writes to the preferences.
 */
package com.valrira.hhfirstmath.net;

/**
 * The signed-in user's token.
 */
public class RefreshTokenData {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
