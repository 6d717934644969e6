// Stand-in for Google Play billing (its shrunk names), which is not rebuilt here; it answers unpaid.
// SKU details listener.
package com.android.billingclient.api;

import java.util.List;

public interface m {
    void a(e_2 billingResult, List<k> skuDetailsList);
}
