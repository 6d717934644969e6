// Stand-in for Google Play billing (its shrunk names), which is not rebuilt here; it answers unpaid.
// Purchase flow parameters, built with d_2.h().
package com.android.billingclient.api;

public class d_2 {
    public static a_2 h() {
        return new a_2();
    }

    public static class a_2 {
        public a_2 a(k details) {
            return this;
        }

        public d_2 a() {
            return new d_2();
        }
    }
}
