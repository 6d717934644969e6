// Stand-in for Google Play billing (its shrunk names), which is not rebuilt here; it answers unpaid.
// Owned purchases listener.
package com.android.billingclient.api;

import java.util.List;

public interface i {
    void a(e_2 billingResult, List<h> purchases);
}
