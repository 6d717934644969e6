/*
 * Drives AppActivity's billing calls as the Lua scripts would, then reads back what each Lua
 * function id received through Lua.got and Lua.released. Each test first calls googlePayInit,
 * because a_2 reports itself ready only after its connect call. The purchase flow in a_2 always
 * calls onPurchasesUpdated with code 1, so every purchase in these tests ends with "1".
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.h;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

/** Jobs 15 to 17: Google Play billing, whose stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private AppActivity activity;

    @Before
    public void launch() throws Exception {
        Field client = AppActivity.class.getDeclaredField("billingClient");
        client.setAccessible(true);
        // Static fields keep their values from one test to the next, so the client is cleared
        // before each launch. Passing null as the target works only because the field is static.
        client.set(null, null); // a new process: the billing client is made once per process
        activity = Lua.launch(true);
    }

    @Test
    public void googlePayInitConnectsOnceThenOnlyReleases() {
        // a_2's connect call answers code 0, so the first call gives "true". The second call sends
        // nothing and only releases id 16.
        AppActivity.googlePayInit("", 15);
        AppActivity.googlePayInit("", 16);

        assertEquals(Arrays.asList("true"), Lua.got(15));
        assertEquals(Collections.emptyList(), Lua.got(16));
        assertTrue(Lua.released(16));
    }

    @Test
    public void queryGoodsInfoAnswersTrue() {
        AppActivity.googlePayInit("", 15);

        AppActivity.queryGoodsInfo("", 16);

        assertEquals(Arrays.asList("true"), Lua.got(16));
        assertTrue(Lua.released(16));
    }

    @Test
    public void purchaseGoodsUnpaidIsCancelled() {
        AppActivity.googlePayInit("", 15);

        AppActivity.purchaseGoods("diamonds", 17);

        assertEquals(Arrays.asList("1"), Lua.got(17));
    }

    @Test
    public void purchaseGoodsConsumesAnOwnedPurchaseBeforeTheFlow() {
        AppActivity.googlePayInit("", 15);
        // a_2 keeps owned purchases in a static list, and only a consume call with the same token
        // removes one. Until that happens, later queries in the same run still see the purchase.
        a_2.addOwnedPurchase("owned-token");

        AppActivity.purchaseGoods("diamonds", 17);

        assertEquals(Arrays.asList("1"), Lua.got(17));
    }

    @Test
    public void onPurchasesUpdatedAnswersEachResponseCode() {
        AppActivity.googlePayInit("", 15);
        AppActivity.mPurchaseFunc = 17; // as purchaseGoods leaves it while its flow is open

        activity.onPurchasesUpdated(new e_2(0), Arrays.asList(new h("bought-token")));
        activity.onPurchasesUpdated(new e_2(0), Collections.emptyList());
        activity.onPurchasesUpdated(new e_2(1), null);
        activity.onPurchasesUpdated(new e_2(6), null);
        AppActivity.mGoodsID = "diamonds";
        activity.onPurchasesUpdated(new e_2(7), null); // already owned: queries again, then the flow again

        // Trace of the five calls: code 0 with a purchase gives its token, 0 with an empty list
        // gives "2", 1 gives "1", 6 gives "2", and 7 runs the flow again, whose code 1 comes back
        // as "1".
        assertEquals(Arrays.asList("bought-token", "2", "1", "2", "1"), Lua.got(17));
    }
}
