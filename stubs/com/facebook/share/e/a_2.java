// Stand-in for the Facebook SDK (its shrunk names): sign-in, sharing and app events are not rebuilt here.
// The share dialog: starts the share screen for a result and turns its answer into the callback's calls.
package com.facebook.share.e;

import android.app.Activity;
import android.content.Intent;

import com.facebook.e_2;
import com.facebook.g_2;
import com.facebook.j;
import com.facebook.share.b_2;
import com.facebook.share.d.f_2;

public class a_2 {

    public static final int REQUEST_CODE = 1002;
    public static final String ACTION_SHARE = "com.facebook.share.SHARE";

    private final Activity activity;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only link content passes here; the SDK also allows other content types the device can show.
     */
    public static boolean c(Class<?> contentType) {
        return contentType == f_2.class;
    }

    public void a(e_2 callbackManager, final g_2<b_2.a_2> callback) {
        callbackManager.register(REQUEST_CODE, new e_2.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.a(new b_2.a_2());
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.a();
                } else {
                    callback.a(new j(data == null ? null : data.getStringExtra(e_2.EXTRA_ERROR)));
                }
            }
        });
    }

    public void a(f_2 content) {
        activity.startActivityForResult(new Intent(ACTION_SHARE, content.getContentUrl()), REQUEST_CODE);
    }
}
