package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric hosts AppActivity as Android would, and this does the Lua scripts' part
 * for a few calls. What Lua receives shows as the Cocos2dxLuaJavaBridgeHelper log lines.
 * Run with: mvn -B test -Dtest=AppActivityExample
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityExample {

    @Test
    public void start() {
        // Sends Log output to the console, including the bridge lines that show what Lua received,
        // so a run can be read.
        ShadowLog.stream = System.out;
        // the device's user grants the storage permissions
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() runs create, start and resume, so the activity's launch work is done before the
        // calls below.
        Robolectric.buildActivity(AppActivity.class).setup();

        // the Lua scripts' calls
        AppActivity.getDeviceID("", 1);
        AppActivity.getSystemModel("", 2);
        AppActivity.getTotalMemory("", 3);
        AppActivity.googlePayInit("", 4);
        AppActivity.queryGoodsInfo("", 5);
    }
}
