/*
 * Checks AppActivity's device-side calls by playing both Lua and Android around them: the
 * clipboard, a relaunch through an alarm, starting other apps, the image picker, the update
 * download, and device facts. Each test launches the activity with storage granted. Values handed
 * to Lua are read through Lua.got and Lua.released. Results that arrive later, such as picker
 * results, download progress and the completion broadcast, are delivered by the test through
 * Robolectric shadows. Work posted to the main thread is then run by idling the main looper.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.FutureTask;

/** Jobs 11 to 14 and 18 to 20: clipboard, restart, other apps, the image picker, the update download, device facts. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    private AppActivity activity;

    @Before
    public void launch() {
        activity = Lua.launch(true);
    }

    /** Lua calls on the engine's GL thread, not the main thread. */
    private static String onGlThread() throws Exception {
        // FutureTask.get rethrows anything the call threw on the other thread, so a failure inside
        // GetdatasFromClipboard fails the test here.
        FutureTask<String> call = new FutureTask<>(AppActivity::GetdatasFromClipboard);
        Thread glThread = new Thread(call);
        glThread.start();
        glThread.join();
        return call.get();
    }

    private void installLauncher(ComponentName activityName) {
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(activityName);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(activityName, launcher);
    }

    @Test
    public void copyStringFillsTheClipboardThatGetdatasFromClipboardReads() throws Exception {
        // With nothing copied yet, the test expects this fixed text rather than an empty string.
        assertEquals("未复制内容", onGlThread());

        AppActivity.copyString("invite-42", 0);

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The loop lets the clip arrive after copyString has returned. It polls 100 times at 20
        // ms, about 2 s, and then lets the assertion below fail.
        for (int i = 0; i < 100 && !clipboard.hasPrimaryClip(); i++) {
            Thread.sleep(20);
        }
        assertEquals("invite-42", onGlThread());
    }

    @Test
    public void restartAppSetsTheLaunchAlarmAndEndsTheProcess() {
        long before = System.currentTimeMillis();

        AppActivity.RestartApp();

        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm must fire about half a second after the call. With before = 1000 it must lie
        // between 1500 and the current time plus 500, which allows for the time the call itself
        // takes.
        assertTrue(alarm.getTriggerAtMs() >= before + 500 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 500);
        Intent relaunch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AppActivity.class.getName(), relaunch.getComponent().getClassName());
        assertEquals("reboot", relaunch.getStringExtra("REBOOT"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void startAnotherAppStartsItsLauncherActivity() {
        ComponentName other = new ComponentName("com.example.other", "com.example.other.Main");
        // Registers an activity with a MAIN/LAUNCHER filter so that a launch-intent lookup for the
        // package resolves to it.
        installLauncher(other);

        AppActivity.startAnotherApp("com.example.other", 13);

        assertEquals(other, shadowOf(activity).getNextStartedActivity().getComponent());
        assertEquals(Arrays.asList("success"), Lua.got(13));
    }

    @Test
    public void startAnotherAppNotInstalledSaysErrorThenNoApp() {
        AppActivity.startAnotherApp("com.example.missing", 13);

        // Both values go to the same function id, in this order.
        assertEquals(Arrays.asList("error", "no app"), Lua.got(13));
    }

    @Test
    public void startWechatStartsItsLauncherUiOrToastsWhenMissing() {
        // With checkActivities on, starting an intent that no installed activity resolves throws
        // ActivityNotFoundException, as on a device. The test expects a toast in that case.
        shadowOf(activity.getApplication()).checkActivities(true);
        AppActivity.startWechat("", 14);
        assertEquals("尚未安装微信App", ShadowToast.getTextOfLatestToast());

        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        installLauncher(wechat);
        AppActivity.startWechat("", 14);
        assertEquals(wechat, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void goPhotoAlbumGivesThePickedImagesBase64AndSize() throws Exception {
        File picture = File.createTempFile("picked", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4, 5});
        Uri row = Uri.parse("content://com.example.gallery/images/7");
        // The content URI resolves to this one-row cursor. AppActivity has to ask for the DATA
        // column to get the file path.
        shadowOf(activity.getContentResolver()).setCursor(row, new BaseCursor() { // the gallery's row
            @Override
            public int getColumnIndexOrThrow(String column) {
                assertEquals(MediaStore.Images.Media.DATA, column);
                return 0;
            }

            @Override
            public boolean moveToFirst() {
                // Returning true means the cursor holds a row, so the path can be read.
                return true;
            }

            @Override
            public String getString(int column) {
                return picture.getPath();
            }
        });

        AppActivity.goPhotoAlbum("", 18, 19);

        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        // The result is matched by request code 1, so receiveResult reaches the activity's result
        // handling for the picker.
        assertEquals(1, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(row));
        assertEquals(Arrays.asList(Base64.encodeToString(new byte[]{1, 2, 3, 4, 5}, Base64.NO_WRAP)), Lua.got(18));
        // The file is 5 bytes long, so the size function receives "5" while the other function
        // receives the Base64 text without line breaks.
        assertEquals(Arrays.asList("5"), Lua.got(19));
    }

    @Test
    public void goPhotoAlbumCancelledGivesNull() {
        AppActivity.goPhotoAlbum("", 18, 19);

        shadowOf(activity).receiveResult(
                shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        // A cancelled pick sends the text "null" to the image function. The size function is only
        // released and receives no value.
        assertEquals(Arrays.asList("null"), Lua.got(18));
        assertTrue(Lua.released(19));
    }

    /** The DownloadManager's progress row: Robolectric's own reads the sizes as longs only. */
    @Implements(DownloadManager.class)
    public static class ShadowDownloadProgress extends ShadowDownloadManager {
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            MatrixCursor row = new MatrixCursor(new String[]{
                    DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR});
            // The row holds int values. 3 << 20 is 3145728 bytes, and the test expects it to be
            // shown as 3.
            row.addRow(new Object[]{3 << 20, 3 << 20});
            return row;
        }
    }

    @Test
    @Config(shadows = ShadowDownloadProgress.class)
    public void startdownloadShowsProgressThenInstallsTheDownloadedApk() throws Exception {
        AppActivity.startdownload("https://example.com/update.apk", 20);
        // Idling runs the work startdownload posted to the main thread, so the progress dialog is
        // showing before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppActivity.pd.isShowing());
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(AppActivity.mId);
        assertEquals(Uri.parse("https://example.com/update.apk"), shadowOf(request).getUri());
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "projectObj.apk");
        // The APK's expected path is the Downloads folder under the app's external files
        // directory, with a fixed file name.
        assertEquals(Uri.fromFile(apk), shadowOf(request).getDestination());

        // the DownloadManager's part: progress, the file, then its completion broadcast
        activity.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, AppActivity.pd.getMax());
        assertEquals(3, AppActivity.pd.getProgress());
        assertFalse(AppActivity.pd.isShowing());

        // The completion step needs the file to exist. setCanRequestPackageInstalls lets the
        // install branch run instead of a settings request.
        Files.write(apk.toPath(), new byte[]{42});
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true); // the user allows installs
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, AppActivity.mId));
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.parse("content://org.cocos2dx.lua.fileprovider/download/projectObj.apk"), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void deviceFactsReachLuaOrAreReturned() throws Exception {
        AppActivity.getSystemModel("", 21);
        AppActivity.getPackageName("", 22);
        AppActivity.getTotalMemory("", 23);
        AppActivity.getMemoryFree("", 24);

        assertEquals(Arrays.asList(Build.MODEL), Lua.got(21));
        assertEquals(Arrays.asList("org.cocos2dx.lua"), Lua.got(22));
        String memTotal;
        try (BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // The first line of /proc/meminfo on the machine running the tests holds the total in
            // kB. For 16318024 kB the expected value is 16318024 / 1024 = 15935 MB.
            memTotal = meminfo.readLine(); // "MemTotal:  <kB> kB"
        }
        long totalMb = Long.parseLong(memTotal.split("\\s+")[1]) / 1024;
        assertEquals(Arrays.asList(String.valueOf(totalMb)), Lua.got(23));
        long freeMb = Long.parseLong(Lua.got(24).get(0));
        // Free memory varies between readings, so it is only checked to lie above zero and no
        // higher than the total.
        assertTrue(freeMb > 0 && freeMb <= totalMb);

        assertTrue(AppActivity.IsNetworkReachable());
        // Robolectric reports a connected network by default. Clearing the active network makes
        // the same call return false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(AppActivity.IsNetworkReachable());
        assertTrue(AppActivity.isArch64());
        File file = File.createTempFile("size", ".bin");
        Files.write(file.toPath(), new byte[1234]);
        // The size comes back as decimal text of the byte count, 1234 here, not as a number.
        assertEquals("1234", AppActivity.pathSize(file.getPath()));
    }
}
