// Stand-in for Google Play billing (its shrunk names), which is not rebuilt here; it answers unpaid.
// SKU details: b() is the SKU's id.
package com.android.billingclient.api;

public class k {
    private final String sku;

    k(String sku) {
        this.sku = sku;
    }

    public String b() {
        return sku;
    }
}
