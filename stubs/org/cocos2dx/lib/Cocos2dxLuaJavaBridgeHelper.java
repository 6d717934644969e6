// Stand-in for the cocos2d-x engine's hand-over to the game's Lua functions, which is not rebuilt here:
// each call writes one log line (tag Cocos2dxLuaJavaBridgeHelper) with the Lua function's id and the value.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridgeHelper {

    private static final String TAG = "Cocos2dxLuaJavaBridgeHelper";

    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "callLuaFunctionWithString " + luaFunctionId + " " + value);
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "releaseLuaFunction " + luaFunctionId);
    }
}
