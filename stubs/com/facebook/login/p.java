// Stand-in for the Facebook SDK (its shrunk names): sign-in, sharing and app events are not rebuilt here.
// The sign-in result: a() is its access token.
package com.facebook.login;

import com.facebook.a_2;

/**
 * Token only; the SDK's result also lists granted permissions.
 */
public class p {
    private final a_2 accessToken;

    p(a_2 accessToken) {
        this.accessToken = accessToken;
    }

    public a_2 a() {
        return accessToken;
    }
}
