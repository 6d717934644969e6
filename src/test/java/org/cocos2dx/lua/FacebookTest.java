/*
 * Checks AppActivity's analytics events, Facebook sign-in and Facebook sharing. The event calls
 * are read from the log lines written under the FacebookAppEvents and FirebaseAnalytics tags. For
 * sign-in and sharing, AppActivity starts a screen for a result, and the test answers it through
 * answer(). Whatever the outcome is reported to Lua then shows up in Lua.got. Each test starts
 * signed out and with the static share dialog cleared before launch.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.e_2;
import com.facebook.login.n;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/** Jobs 7 to 10: Facebook and Firebase events, Facebook sign-in and sharing. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    private AppActivity activity;

    @Before
    public void launch() {
        n.b().a(); // signed out
        AppActivity.mFacebookManagerShare = null; // a new process: the share dialog is made once per process
        activity = Lua.launch(true);
    }

    private static String lastLine(String tag) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
        // Takes the most recent message for the tag. If nothing was logged under that tag, this
        // throws IndexOutOfBoundsException.
        return items.get(items.size() - 1).msg;
    }

    /** Answers the screen that AppActivity started for a result, as that screen would. */
    private Intent answer(int resultCode, Intent data) {
        // Returns null if AppActivity started nothing for a result, which makes the next line
        // throw. That makes a test fail when no screen was opened.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, resultCode, data);
        return started;
    }

    private static Intent error(String text) {
        return new Intent().putExtra(e_2.EXTRA_ERROR, text);
    }

    @Test
    public void pushFacebookEventLogsRegistrationOrPurchase() {
        AppActivity.PushFacebookEvent("1");
        assertEquals("event fb_mobile_complete_registration Bundle[{fb_registration_method=Facebook}]",
                lastLine("FacebookAppEvents"));
        AppActivity.PushFacebookEvent("2");
        assertEquals("purchase 1.0 USD Bundle[{}]", lastLine("FacebookAppEvents"));
    }

    @Test
    public void pushGoogleAnalyticsEventLogsSignUpOrPurchase() {
        AppActivity.PushGoogleAnalyticsEvent("1");
        assertEquals("event sign_up Bundle[{method=Google}]", lastLine("FirebaseAnalytics"));
        AppActivity.PushGoogleAnalyticsEvent("2");
        String purchase = lastLine("FirebaseAnalytics");
        // The purchase line is checked in parts, so the order of the Bundle's keys does not
        // matter.
        assertTrue(purchase, purchase.startsWith("event purchase ")
                && purchase.contains("currency=USD") && purchase.contains("value=1.0"));
    }

    @Test
    public void facebookLoginGivesTheAccessToken() {
        AppActivity.facebookLogin("{}", 9);

        Intent signIn = answer(Activity.RESULT_OK, new Intent().putExtra(n.EXTRA_ACCESS_TOKEN, "token-9"));

        // The test expects the screen to be asked for the public_profile permission alone.
        assertEquals(Arrays.asList("public_profile"), signIn.getStringArrayListExtra(n.EXTRA_PERMISSIONS));
        assertEquals(Arrays.asList("token-9"), Lua.got(9));
        assertTrue(Lua.released(9));
    }

    @Test
    public void facebookLoginCancelledOrFailedSaysSo() {
        AppActivity.facebookLogin("{}", 9);
        answer(Activity.RESULT_CANCELED, null);
        AppActivity.facebookLogin("{}", 9);
        answer(Activity.RESULT_FIRST_USER, error("denied"));
        AppActivity.facebookLogin("{}", 12);
        // RESULT_OK with neither a token nor an error counts as a failure and gives "error" to id
        // 12.
        answer(Activity.RESULT_OK, new Intent()); // not an authorization error

        // The first two calls reuse id 9, so one list holds both outcomes in call order.
        assertEquals(Arrays.asList("cancel", "error"), Lua.got(9));
        assertEquals(Arrays.asList("error"), Lua.got(12));
        assertTrue(Lua.released(12));
    }

    @Test
    public void authorizationErrorWithACurrentTokenLogsOutAndSignsInAgain() {
        AppActivity.facebookLogin("{}", 9);
        answer(Activity.RESULT_OK, new Intent().putExtra(n.EXTRA_ACCESS_TOKEN, "old"));
        AppActivity.facebookLogin("{}", 10);

        // Only the answer given while a token from the earlier sign-in is current leads to the
        // logout and a new sign-in screen.
        answer(Activity.RESULT_FIRST_USER, error("expired"));

        assertNull(com.facebook.a_2.o());
        // This answer goes to the second sign-in screen, so id 10 receives only the new token.
        answer(Activity.RESULT_OK, new Intent().putExtra(n.EXTRA_ACCESS_TOKEN, "new"));
        assertEquals(Arrays.asList("new"), Lua.got(10));
    }

    @Test
    public void facebookShareSharesTheLink() {
        AppActivity.facebookShare("https://example.com/game", 11);

        Intent share = answer(Activity.RESULT_OK, null);

        assertEquals(Uri.parse("https://example.com/game"), share.getData());
        assertEquals(Arrays.asList("success"), Lua.got(11));
        assertTrue(Lua.released(11));
    }

    @Test
    public void facebookShareCancelledOrFailedSaysSo() {
        AppActivity.facebookShare("https://example.com/game", 11);
        answer(Activity.RESULT_CANCELED, null);
        AppActivity.facebookShare("https://example.com/game", 11);
        answer(Activity.RESULT_FIRST_USER, error("Error publishing message"));
        AppActivity.facebookShare("https://example.com/game", 11);
        answer(Activity.RESULT_FIRST_USER, error("network"));

        // The publishing error text is passed through unchanged, while any other error text
        // becomes "error".
        assertEquals(Arrays.asList("cancel", "Error publishing message", "error"), Lua.got(11));
    }
}
