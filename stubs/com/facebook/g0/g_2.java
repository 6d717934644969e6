// Stand-in for the Facebook SDK (its shrunk names): sign-in, sharing and app events are not rebuilt here.
// The app-events logger: each event is one log line (tag FacebookAppEvents) with what was logged.
package com.facebook.g0;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class g_2 {

    private static final String TAG = "FacebookAppEvents";

    public static g_2 b(Context context) {
        return new g_2();
    }

    public void a(String eventName, Bundle parameters) {
        Log.i(TAG, "event " + eventName + " " + parameters);
    }

    public void a(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Log.i(TAG, "purchase " + purchaseAmount + " " + currency + " " + parameters);
    }
}
