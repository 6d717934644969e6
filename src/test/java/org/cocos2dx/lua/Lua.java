package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The tests' side of the engine's bridge: starts AppActivity and reads what each Lua function got. */
final class Lua {

    static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Lua() {
    }

    /** Starts AppActivity from the manifest, with the storage permissions granted by the user or not. */
    static AppActivity launch(boolean storageGranted) {
        if (storageGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        // setup() runs create through resume, so launch's permission check sees the grant made
        // above.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** The values handed to the Lua function of that id, in order. */
    static List<String> got(int id) {
        // A bridge line reads "callLuaFunctionWithString <id> <value>"; the trailing space keeps
        // id 1 from matching 15.
        return lines("callLuaFunctionWithString " + id + " ");
    }

    static boolean released(int id) {
        return !lines("releaseLuaFunction " + id).isEmpty();
    }

    private static List<String> lines(String prefix) {
        List<String> values = new ArrayList<>();
        // This reads every line logged so far in this test, in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridgeHelper")) {
            if (item.msg.startsWith(prefix)) {
                values.add(item.msg.substring(prefix.length()));
            }
        }
        return values;
    }
}
