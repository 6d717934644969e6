// Stand-in for Google Play billing (its shrunk names), which is not rebuilt here; it answers unpaid.
// The billing client: connects at once, lists the SKUs asked for, and knows no owned purchase
// unless a test's own call to addOwnedPurchase adds one; its purchase flow always reports "cancelled".
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    private static final List<h> ownedPurchases = new ArrayList<>();

    private final j purchasesListener;
    private boolean ready;

    private a_2(j purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /** For tests only: a purchase the user owns before the flow. */
    public static void addOwnedPurchase(String purchaseToken) {
        ownedPurchases.add(new h(purchaseToken));
    }

    public static a_3 a(Context context) {
        return new a_3();
    }

    public boolean a() {
        return ready;
    }

    public void a(c_2 listener) {
        ready = true;
        listener.a(new e_2(0));
    }

    public void a(l params, m listener) {
        List<k> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new k(sku));
        }
        listener.a(new e_2(0), details);
    }

    public void a(String skuType, i listener) {
        listener.a(new e_2(0), new ArrayList<>(ownedPurchases));
    }

    public void a(f_2 params, g_2 listener) {
        for (h purchase : ownedPurchases) {
            if (purchase.b().equals(params.purchaseToken)) {
                ownedPurchases.remove(purchase);
                listener.a(new e_2(0), params.purchaseToken);
                return;
            }
        }
        listener.a(new e_2(8), params.purchaseToken);
    }

    /**
     * Reports code 1 to the listener before returning; the real launchBillingFlow opens the Play
     * purchase screen and reports later.
     */
    public e_2 a(Activity activity, d_2 params) {
        e_2 result = new e_2(1);
        purchasesListener.onPurchasesUpdated(result, null);
        return result;
    }

    public static class a_3 {
        private j purchasesListener;

        public a_3 a(j listener) {
            purchasesListener = listener;
            return this;
        }

        public a_3 b() {
            return this;
        }

        public a_2 a() {
            return new a_2(purchasesListener);
        }
    }
}
