// Stand-in for Google Play billing (its shrunk names), which is not rebuilt here; it answers unpaid.
// Consume parameters, built with f_2.b().
package com.android.billingclient.api;

public class f_2 {
    final String purchaseToken;

    private f_2(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static a_2 b() {
        return new a_2();
    }

    public static class a_2 {
        private String purchaseToken;

        public a_2 a(String token) {
            purchaseToken = token;
            return this;
        }

        public f_2 a() {
            return new f_2(purchaseToken);
        }
    }
}
