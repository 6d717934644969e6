// Stand-in for the Facebook SDK (its shrunk names): sign-in, sharing and app events are not rebuilt here.
// The callback manager: hands an activity result to the handler registered for its request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class e_2 {

    /** Extra of a result Intent: the error's text. */
    public static final String EXTRA_ERROR = "error";

    public interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    private final Map<Integer, ResultHandler> handlers = new HashMap<>();

    public void register(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    /**
     * Returns void; the SDK's version reports whether a handler ran.
     */
    public void a(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler != null) {
            handler.onResult(resultCode, data);
        }
    }

    public static class a_2 {
        public static e_2 a() {
            return new e_2();
        }
    }
}
