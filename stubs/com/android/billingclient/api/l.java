// Stand-in for Google Play billing (its shrunk names), which is not rebuilt here; it answers unpaid.
// SKU details query parameters, built with l.c().
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class l {
    final List<String> skus;

    private l(List<String> skus) {
        this.skus = skus;
    }

    public static a_2 c() {
        return new a_2();
    }

    public static class a_2 {
        private List<String> skus = new ArrayList<>();

        public a_2 a(List<String> skuList) {
            skus = new ArrayList<>(skuList);
            return this;
        }

        /**
         * The SKU type is dropped here; Play billing's builder keeps it.
         */
        public a_2 a(String type) {
            return this;
        }

        public l a() {
            return new l(skus);
        }
    }
}
