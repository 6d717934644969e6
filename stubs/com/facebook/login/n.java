// Stand-in for the Facebook SDK (its shrunk names): sign-in, sharing and app events are not rebuilt here.
// The login manager: starts the sign-in screen for a result and turns its answer into the callback's calls.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.a_2;
import com.facebook.e_2;
import com.facebook.f_2;
import com.facebook.g_2;
import com.facebook.j;

import java.util.ArrayList;
import java.util.Collection;

public class n {

    public static final int REQUEST_CODE = 1001;
    public static final String ACTION_SIGN_IN = "com.facebook.login.SIGN_IN";
    /** Extra of the sign-in request: the permissions asked for. */
    public static final String EXTRA_PERMISSIONS = "permissions";
    /** Extra of the sign-in result: the access token's text. */
    public static final String EXTRA_ACCESS_TOKEN = "access_token";

    private static n instance;

    public static n b() {
        if (instance == null) {
            instance = new n();
        }
        return instance;
    }

    public void a(e_2 callbackManager, final g_2<p> callback) {
        callbackManager.register(REQUEST_CODE, new e_2.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
                if (resultCode == Activity.RESULT_OK && token != null) {
                    a_2 accessToken = new a_2(token);
                    a_2.setCurrentAccessToken(accessToken);
                    callback.a(new p(accessToken));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.a();
                } else if (resultCode == Activity.RESULT_OK) {
                    callback.a(new j("Sign-in result without an access token"));
                } else {
                    callback.a(new f_2(data == null ? null : data.getStringExtra(e_2.EXTRA_ERROR)));
                }
            }
        });
    }

    public void b(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Clears the token only; the SDK's log-out also clears the current profile.
     */
    public void a() {
        a_2.setCurrentAccessToken(null);
    }
}
