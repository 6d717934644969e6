// Stand-in for the Facebook SDK (its shrunk names): sign-in, sharing and app events are not rebuilt here.
// The access token: o() is the current one (null when signed out), j() its text.
package com.facebook;

public class a_2 {
    private static a_2 current;

    private final String token;

    public a_2(String token) {
        this.token = token;
    }

    public static a_2 o() {
        return current;
    }

    /**
     * Held in memory only; the SDK also persists it.
     */
    public static void setCurrentAccessToken(a_2 accessToken) {
        current = accessToken;
    }

    public String j() {
        return token;
    }
}
