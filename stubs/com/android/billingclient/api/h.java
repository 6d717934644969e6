// Stand-in for Google Play billing (its shrunk names), which is not rebuilt here; it answers unpaid.
// A purchase: b() is its token.
package com.android.billingclient.api;

public class h {
    private final String purchaseToken;

    public h(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String b() {
        return purchaseToken;
    }
}
