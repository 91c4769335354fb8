/*
 * Reads and writes the token under the preference key "TOKEN" through one shared instance.
 */
package com.valrira.hhfirstmath.net;

import com.valrira.hhfirstmath.application.MyApplication;
import com.valrira.hhfirstmath.utils.PreferenceUtils;

/**
 * Keeps the token in the preferences, so it lasts across launches.
 */
public class TokenStore {
    private static final TokenStore tokenStore = new TokenStore();

    public static TokenStore getTokenStore() {
        return tokenStore;
    }

    public RefreshTokenData getRefreshTokenData() {
        // Built fresh on each call from the preferences, so it reflects the last stored token; an
        // absent key gives "".
        RefreshTokenData data = new RefreshTokenData();
        data.setToken((String) PreferenceUtils.get(MyApplication.getInstance(), "TOKEN", ""));
        return data;
    }

    public void setRefreshTokenData(RefreshTokenData data) {
        // A null token reaches putString as null, which SharedPreferences treats as removing the
        // key.
        PreferenceUtils.put(MyApplication.getInstance(), "TOKEN", data.getToken());
    }
}
