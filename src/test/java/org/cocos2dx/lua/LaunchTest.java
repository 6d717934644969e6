/*
 * Checks what launching AppActivity does, with the user either granting or refusing storage
 * access, and the launch-time calls that Lua makes. Files written at launch, such as the device ID
 * file and the game log copy, are checked in external storage. The permission answer is replayed
 * through onRequestPermissionsResult with request code 100. Orientation, the library MD5 and the
 * kept device IDs are read back through AppActivity's static calls.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Jobs 1 to 6: launch, the permission answer, device ids, the library's MD5 and the orientation. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static File external(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void launchGrantedCopiesTheGameLogAndWritesTheDeviceId() throws Exception {
        File gameLog = new File(RuntimeEnvironment.getApplication().getFilesDir(), "GAME_LOG.txt");
        Files.write(gameLog.toPath(), "log line".getBytes(StandardCharsets.UTF_8));

        AppActivity activity = Lua.launch(true);

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The copy's name is fourteen digits followed by "CopyGame_log.txt", and exactly one such
        // file must exist.
        File[] copies = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.matches("\\d{14}CopyGame_log\\.txt"));
        assertEquals(1, copies.length);
        assertEquals("log line", read(copies[0]));
        assertTrue(external("GenerateDeviceID.txt").isFile());
    }

    @Test
    public void launchNotGrantedRequestsBothStoragePermissions() {
        AppActivity activity = Lua.launch(false);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(Lua.STORAGE, request.requestedPermissions);
        // While the request is still open, no device ID file is written.
        assertFalse(external("GenerateDeviceID.txt").exists());
    }

    @Test
    public void permissionsGrantedInTheAnswerWriteTheDeviceId() {
        AppActivity activity = Lua.launch(false);

        // Both results are 0, PERMISSION_GRANTED, so the device ID file is written on the answer
        // rather than at launch.
        activity.onRequestPermissionsResult(100, Lua.STORAGE, new int[]{0, 0});

        assertTrue(external("GenerateDeviceID.txt").isFile());
    }

    private static AlertDialog deniedDialog() {
        AppActivity activity = Lua.launch(false);
        // The second result, -1, is PERMISSION_DENIED. One denied permission is enough to show the
        // dialog.
        activity.onRequestPermissionsResult(100, Lua.STORAGE, new int[]{0, -1});
        // Clearing the started activities means the settings intent checked later is the only one
        // in the queue.
        shadowOf(activity).clearNextStartedActivities();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Permission disabled, please grant manually", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void permissionDeniedDialogYesOpensTheAppsSettingsNoAndBackFinish() {
        AlertDialog dialog = deniedDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent is read from AppActivity.ctx rather than the local activity, matching the
        // instance that the dialog's buttons act on.
        Intent settings = shadowOf(AppActivity.ctx).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:org.cocos2dx.lua"), settings.getData());
        assertTrue(AppActivity.ctx.isFinishing());

        // Each check gets a dialog from a new launch, because the earlier choice has already
        // closed the previous one and finished its activity.
        dialog = deniedDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(AppActivity.ctx.isFinishing());

        dialog = deniedDialog();
        // Only a key-down event is sent, and that is enough for the dialog to close and the
        // activity to finish.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertTrue(AppActivity.ctx.isFinishing());
    }

    @Test
    public void getDeviceIdGivesTheIdWrittenAtLaunch() throws Exception {
        Lua.launch(true);

        AppActivity.getDeviceID("", 3);

        List<String> got = Lua.got(3);
        // The value must equal the whole content of the file written at launch, with no added line
        // break, and be exactly 15 digits.
        assertEquals(Arrays.asList(read(external("GenerateDeviceID.txt"))), got);
        assertTrue(got.get(0).matches("\\d{15}"));
        assertTrue(Lua.released(3));
    }

    @Test
    public void relaunchReadsTheKeptDeviceId() throws Exception {
        Files.write(external("GenerateDeviceID.txt").toPath(), "123456789012345".getBytes(StandardCharsets.UTF_8));
        Lua.launch(true);

        AppActivity.getDeviceID("", 3);

        // A file already present at launch is kept: its 15 digits reach Lua rather than a new ID.
        assertEquals(Arrays.asList("123456789012345"), Lua.got(3));
    }

    @Test
    public void getDeviceIdIndKeepsItsCodeForLaterCalls() throws Exception {
        Lua.launch(true);

        AppActivity.getDeviceIDInd("", 4);
        AppActivity.getDeviceIDInd("", 4);

        String kept = read(external(Build.SERIAL + "DeviceIDInd.txt"));
        // The file name starts with Build.SERIAL, and both calls must give the same stored code.
        assertEquals(Arrays.asList(kept, kept), Lua.got(4));
    }

    @Test
    public void getSoMd5HashesTheNativeLibraryOrSaysReadError() throws Exception {
        Lua.launch(true);
        File libraries = Files.createTempDirectory("lib").toFile();
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = libraries.getPath();
        // The library folder exists but holds no libcocos2dlua.so, so the call returns "read
        // error" instead of throwing.
        assertEquals("read error", AppActivity.GetSoMD5());

        Files.write(new File(libraries, "libcocos2dlua.so").toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        // This value is the MD5 of the three bytes "abc" in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AppActivity.GetSoMD5());
    }

    @Test
    public void setOrientationRequestsIt() {
        AppActivity activity = Lua.launch(true);

        AppActivity.setOrientation(2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(1, AppActivity.AppOrientation);
        AppActivity.setOrientation(3);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, activity.getRequestedOrientation());
        assertEquals(3, AppActivity.AppOrientation);
        AppActivity.setOrientation(1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The Lua value and the stored code differ: 2 gives portrait with code 1, 3 gives user
        // orientation with code 3, and 1 gives landscape with code 2.
        assertEquals(2, AppActivity.AppOrientation);
    }
}
