// Stand-in for Google Play billing (its shrunk names), which is not rebuilt here; it answers unpaid.
// Purchases updated listener, told the purchase flow's answer.
package com.android.billingclient.api;

import java.util.List;

public interface j {
    void onPurchasesUpdated(e_2 billingResult, List<h> purchases);
}
