// Stand-in for Google Play billing (its shrunk names), which is not rebuilt here; it answers unpaid.
// A billing result: a() is its response code.
package com.android.billingclient.api;

public class e_2 {
    private final int responseCode;

    public e_2(int responseCode) {
        this.responseCode = responseCode;
    }

    public int a() {
        return responseCode;
    }
}
