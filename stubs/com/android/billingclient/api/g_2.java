// Stand-in for Google Play billing (its shrunk names), which is not rebuilt here; it answers unpaid.
// Consume listener.
package com.android.billingclient.api;

public interface g_2 {
    void a(e_2 billingResult, String purchaseToken);
}
