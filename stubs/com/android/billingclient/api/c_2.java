// Stand-in for Google Play billing (its shrunk names), which is not rebuilt here; it answers unpaid.
// Connection listener: a(result) when set up, a() when disconnected.
package com.android.billingclient.api;

public interface c_2 {
    void a(e_2 billingResult);

    void a();
}
