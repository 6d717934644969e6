/*
 * Hosts the Cocos2d-x Lua game activity and exposes static bridge methods that Lua calls with an
 * integer function handle. Each method does its work and reports back through
 * callLuaFunctionWithString, usually followed by releaseLuaFunction on that handle. onCreate
 * stores the instance in the static ctx that most static methods rely on, and builds the
 * main-thread handler that drives the download progress dialog. It then runs the storage
 * permission check; once storage access is available, the game log is copied and a device id file
 * is loaded or created. Facebook login and share, and Google Play purchases, keep their pending
 * Lua handles and state in static fields between the call from Lua and the SDK callback, and
 * onActivityResult routes results to the photo picker or the Facebook managers.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.facebook.e_2;
import com.facebook.g0.g_2;
import com.facebook.login.n;
import com.facebook.login.p;
import com.google.firebase.analytics.FirebaseAnalytics;

import dalvik.system.PathClassLoader;

import org.apache.commons.codec.binary.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridgeHelper;

/**
 * onPurchasesUpdated below is this class's override from j; the static methods are the entry
 * points called from Lua.
 */
public class AppActivity extends Cocos2dxActivity implements j {

    /**
     * Set in onCreate only when the activity is the task root. The static bridge methods use it as
     * their Context and Activity, so calling them before it is set fails.
     */
    public static AppActivity ctx;

    // fb
    public static e_2 mFacebookManager;
    /**
     * Lua handle for the pending Facebook login result, -1 until facebookLogin stores one. The
     * callbacks registered in faceBookInit read it when the login finishes, so a login started
     * before the previous one finishes replaces the handle.
     */
    public static int mFBFunc = -1;
    /**
     * True from facebookLogin until any login callback fires; onActivityResult checks it first to
     * send results to mFacebookManager.
     */
    public static boolean mIsFBLogin = false;

    // fb_share
    public static int mFBShareFunc = -1;
    /**
     * Same role as mIsFBLogin for sharing; onActivityResult consults it only when mIsFBLogin is
     * false.
     */
    public static boolean mIsFBShare = false;
    /**
     * Created once in faceBookShareInit with ctx and reused by every facebookShare call.
     */
    public static com.facebook.share.e.a_2 mShareDialog;
    public static e_2 mFacebookManagerShare;

    // screen orientation
    public static int AppOrientation = -1;

    /**
     * Progress dialog for the download flow: created by the runnable built in onCreate on message
     * 0, updated by message 1 and dismissed by message 2.
     */
    public static ProgressDialog pd;

    // GetdatasFromClipboard
    public static Boolean isLooper = false;

    // google play pay
    private static a_2 billingClient;
    /**
     * Goods id waiting to be bought: set by purchaseGoods and cleared in onPurchasesUpdated.
     * consume and queryPurchases treat a non-null value as the signal to launch the purchase flow
     * for it.
     */
    public static String mGoodsID = null;
    /**
     * Lua handles for billing setup, goods query and purchase results. mPurchaseFunc is reused for
     * every purchase report and is not released in this class, so it can receive several results.
     */
    public static int mPayInitFunc;
    public static int mQueryFunc;
    public static int mPurchaseFunc;

    // fb analytics
    public static g_2 logger;

    // firebase analytics
    private FirebaseAnalytics mFirebaseAnalytics;

    private static String AF_DEV_KEY;

    /**
     * Id read from or written to GenerateDeviceID.txt; it holds null until GenerateDeviceID has
     * run, which waits for storage permission.
     */
    private static String DEVICE_ID_AF;

    /**
     * Lua handles for the photo picker: mPhotoA receives the Base64 image and mPhotoB the size in
     * bytes.
     */
    public static int mPhotoA;

    public static int mPhotoB;

    /**
     * Id returned by DownloadManager.enqueue for the latest startdownload; the progress observer
     * filters by it and the completion receiver compares broadcasts against it.
     */
    public static long mId;

    /**
     * Main-thread handler built in onCreate. Message 0 shows the progress dialog, 1 sets max and
     * progress in MB, and 2 dismisses it.
     */
    public static Handler mhandler;

    /**
     * Kept by getDeviceIDInd for its own call and release.
     */
    public static int mDeviceIDFunc_Ind;

    /**
     * mSerial and mdevIDShort keep the two inputs getDeviceIDInd last passed to
     * GenerateUniqueCode.
     */
    public static String mSerial;

    public static String mdevIDShort;

    //request permisson
    List<String> mPermissionList = new ArrayList<String>();
    /**
     * Built lazily in showPermissionDialog and reused on later denials.
     */
    AlertDialog mPermissionDialog;
    /**
     * Both entries are requested together, with request code 100, in OtherInit.
     */
    String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Arguments that requestPermisson passes to startdownload.
     */
    public static String downparam;
    public static int luafun;

    /**
     * Writes two lowercase hex digits per byte, in order. The Formatter treats a negative byte as
     * its unsigned value, so byte -1 gives "ff" and 15 gives "0f". A 16-byte MD5 digest therefore
     * becomes 32 characters.
     */
    private static String toHexString(byte[] bytes){
        Formatter formatter = new Formatter();
        for (byte b : bytes) {
            formatter.format("%02x", b);
        }
        String finalMd5 = formatter.toString();
        formatter.close();
        return finalMd5;
    }

    /**
     * Hashes the cocos2dlua native library file and returns its MD5 as lowercase hex. It returns
     * "read error" when the path is not a regular file or reading fails. Requires ctx.
     */
    public static String GetSoMD5(){
        String soFilePath = "";
        String md5 = "";
        try{
            // nativeLibraryDir gives the folder. Any exception leaves the path empty, so the class
            // loader lookup below is used instead.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO){
                ApplicationInfo info = ctx.getApplicationContext().getApplicationInfo();
                soFilePath = info.nativeLibraryDir;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if(soFilePath == null || soFilePath.equals("")){
            PathClassLoader classLoader = (PathClassLoader)ctx.getClassLoader();
            soFilePath = classLoader.findLibrary("cocos2dlua");
        }else{
            // System.mapLibraryName turns cocos2dlua into the platform file name, libcocos2dlua.so
            // on Android.
            soFilePath += "/" + System.mapLibraryName("cocos2dlua");
        }
        File soFile = new File(soFilePath);
        if(soFile.isFile()){
            FileInputStream fis = null;
            byte[] buffer = new byte[1024];
            int len = 0;
            try{
                MessageDigest digest = MessageDigest.getInstance("MD5");
                fis = new FileInputStream(soFile);
                // Reads in 1024-byte chunks and feeds only len bytes to the digest, so a shorter
                // final chunk is hashed correctly.
                while((len = fis.read(buffer,0,1024)) != -1){
                    digest.update(buffer,0,len);
                }
                fis.close();
                byte[] md5Bytes = digest.digest();
                md5 = toHexString(md5Bytes);
            }catch (Exception e){
                md5 = "read error";
                e.printStackTrace();
            }finally {
                // Closes again in case an exception skipped the close inside try; closing an
                // already closed FileInputStream has no effect.
                try{
                    if(fis != null){
                        fis.close();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else{
            md5 = "read error";
        }
        return md5;
    }


    /**
     * Loads the id from GenerateDeviceID.txt at the external storage root when that file exists;
     * otherwise it creates the file and writes a new 15-digit id. The result goes to DEVICE_ID_AF
     * for getDeviceID. It needs storage access, so OtherInit and onRequestPermissionsResult call
     * it once permission is in place, or directly before Android M.
     */
    public static void GenerateDeviceID() {

        // "35" followed by one digit per build property
        String dev_id = "35" +
                Build.BOARD.length()%10 +
                Build.BRAND.length()%10 +
                Build.CPU_ABI.length()%10 +
                Build.DEVICE.length()%10 +
                Build.DISPLAY.length()%10 +
                Build.HOST.length()%10 +
                Build.ID.length()%10 +
                Build.MANUFACTURER.length()%10 +
                Build.MODEL.length()%10 +
                Build.PRODUCT.length()%10 +
                Build.TAGS.length()%10 +
                Build.TYPE.length()%10 +
                Build.USER.length()%10 ;

        String tofile_fileName = "GenerateDeviceID";
        String content = "";

        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+tofile_fileName+".txt");

        if (file.exists()){

            try{
                InputStream instream = new FileInputStream(file);
                // The file is read as GBK and its lines are joined without breaks, so a file
                // written as one line comes back unchanged.
                InputStreamReader inputreader = new InputStreamReader(instream,"GBK");
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = "";

                //分行读取
                while (( line = buffreader.readLine()) != null) {
                    content += line;
                }
                instream.close();
                // On a read failure DEVICE_ID_AF keeps its previous value.
                DEVICE_ID_AF = content;
            }catch(FileNotFoundException e) {
                System.out.println("The File doesn't not exist.");
            }catch (IOException e){
                System.out.println("readFilefailed:" + e.getMessage());
            }
        }
        else{

            try {
                file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                SimpleDateFormat tSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String nowdatetime = tSimpleDateFormat.format(new Date(System.currentTimeMillis()));
                Random random=new Random();
                String randomStr = "";
                // i runs from 1 to 9, giving nine random digits.
                for(int i=1;i<10;i++){
                    randomStr += Integer.toString(random.nextInt(10));
                }
                // Each digit of dev_id is a build field length mod 10, so a 12-character BOARD
                // contributes 2. The hash of the time plus the nine random digits fills the UUID's
                // high half, and the hash of dev_id fills the low half.
                UUID deviceUuid = new UUID((nowdatetime + randomStr).hashCode(), dev_id.hashCode());
                String uniqueId = deviceUuid.toString();

                int hash = uniqueId.hashCode();
                // Takes the absolute value, pads it to 15 digits and drops the first five, leaving
                // the last ten. For example, hash -123456789 becomes "000000123456789" and then
                // "0123456789".
                uniqueId = String.format("%015d", hash < 0 ? -hash : hash).substring(5);

                // Parsing drops leading zeros, so "012345678" becomes "12345678". Its first five
                // digits, "12345", are prefixed to the ten above, giving a 15-digit id.
                int hashRandomStr = Integer.parseInt(randomStr);
                String randomSbstr = Integer.toString(hashRandomStr);

                DEVICE_ID_AF = randomSbstr.substring(0,5) + uniqueId;

                // Written with the default charset; the digits are ASCII, so reading them back as
                // GBK yields the same text.
                fileOutputStream.write(DEVICE_ID_AF.getBytes());
                fileOutputStream.close();

            }catch(FileNotFoundException e) {
                System.out.println("The File doesn't not exist.");
            }catch (IOException e){
                System.out.println("createFilefailed:" + e.getMessage());
            }
        }
        System.out.println("+++++++++++++++++++++++DEVICE_ID_AF:" +DEVICE_ID_AF );
    }


    /**
     * Hands DEVICE_ID_AF to the Lua handle and releases it; the value is null if GenerateDeviceID
     * has not set it yet.
     */
    public static void getDeviceID(String obj,int fun){
        Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(fun,DEVICE_ID_AF);
        Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(fun);
    }


    /**
     * Returns the id stored in the file named serial + DeviceIDInd.txt at the external storage
     * root, creating the file on first use, so different serials get separate files. A new value
     * is the UUID below followed by a yyyyMMddHHmmss time and nine random digits: 36 + 14 + 9 = 59
     * characters. If reading fails or the file cannot be created, the bare UUID string is
     * returned.
     */
    public static String GenerateUniqueCode(String serial,String dev_id)
    {

        String tofile_fileName = serial + "DeviceIDInd";
        String content = "";
        // The dev_id hash fills the high 64 bits and the serial hash the low 64 bits. Each int is
        // sign-extended, so a hash of -1 gives ffffffff-ffff-ffff in the high part and 1 gives
        // 00000000-0000-0001.
        String uniqueId = new UUID(dev_id.hashCode(), serial.hashCode()).toString();

        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+tofile_fileName+".txt");

        if (file.exists()){

            try{
                InputStream instream = new FileInputStream(file);
                InputStreamReader inputreader = new InputStreamReader(instream,"GBK");
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = "";

                //分行读取
                while (( line = buffreader.readLine()) != null) {
                    content += line;
                }
                instream.close();
                // The stored id is returned as is; this method does not rewrite the file once it
                // exists.
                return content;
            }catch(FileNotFoundException e) {
                System.out.println("The File doesn't not exist.");
            }catch (IOException e){
                System.out.println("readFilefailed:" + e.getMessage());
            }
        }
        else{

            try {
                file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                SimpleDateFormat tSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String nowdatetime = tSimpleDateFormat.format(new Date(System.currentTimeMillis()));
                Random random=new Random();
                String randomStr = "";
                for(int i=1;i<10;i++){
                    randomStr += Integer.toString(random.nextInt(10));
                }
                uniqueId = uniqueId + (nowdatetime + randomStr);
                fileOutputStream.write(uniqueId.getBytes());
                fileOutputStream.close();
                System.out.println("+++++++++++++newcreateDeviceIDInd:" +uniqueId );

            }catch(FileNotFoundException e) {
                System.out.println("The File doesn't not exist.");
            }catch (IOException e){
                System.out.println("createFilefailed:" + e.getMessage());
            }
        }
        return uniqueId;
    }


    /**
     * Builds the same 15-character build-property string as GenerateDeviceID and reads
     * Build.SERIAL by reflection. It passes the per-serial id from GenerateUniqueCode to Lua and
     * then releases the handle.
     */
    public static void getDeviceIDInd(String obj,int fun){
        mDeviceIDFunc_Ind = fun;
        String dev_id_short = "35" +
                Build.BOARD.length()%10 +
                Build.BRAND.length()%10 +
                Build.CPU_ABI.length()%10 +
                Build.DEVICE.length()%10 +
                Build.DISPLAY.length()%10 +
                Build.HOST.length()%10 +
                Build.ID.length()%10 +
                Build.MANUFACTURER.length()%10 +
                Build.MODEL.length()%10 +
                Build.PRODUCT.length()%10 +
                Build.TAGS.length()%10 +
                Build.TYPE.length()%10 +
                Build.USER.length()%10 ; //13 digits
        mdevIDShort = dev_id_short;
        // Fallback kept when the reflective read throws; all such devices then share the file
        // serialDeviceIDInd.txt.
        String serial = "serial";
        try {
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception e) {
        }
        mSerial = serial;
        String deviceId = GenerateUniqueCode(serial,dev_id_short);
        Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(mDeviceIDFunc_Ind, deviceId);
        Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(mDeviceIDFunc_Ind);
    }


    /**
     * Called by both dialog buttons before they leave the activity.
     */
    private void cancelPermissionDialog(){
        mPermissionDialog.cancel();
    }

    /**
     * Yes opens this app's system settings page and finishes the activity, and No finishes it.
     * Back, while the dialog is showing, dismisses it and finishes the activity. Each button and
     * Back end the activity, so the game does not continue after a denial.
     */
    private void showPermissionDialog(){
        if(mPermissionDialog == null){
            mPermissionDialog = new AlertDialog.Builder(ctx)
                    .setMessage("Permission disabled, please grant manually")
                    .setPositiveButton("Yes",new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialogInterface,int i){
                            cancelPermissionDialog();
                            Uri packageURI = Uri.parse("package:" + ctx.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,packageURI);
                            ctx.startActivity(intent);
                            ctx.finish();
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialogInterface,int i){
                            cancelPermissionDialog();
                            ctx.finish();
                        }
                    }).setOnKeyListener(new DialogInterface.OnKeyListener(){

                        @Override
                        public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event){
                            // Returning false leaves the key to the dialog's own handling after
                            // the activity is finished.
                            if(keyCode == KeyEvent.KEYCODE_BACK && mPermissionDialog.isShowing()){
                                mPermissionDialog.dismiss();
                                ctx.finish();
                            }
                            return false;
                        }
                    }).create();
            // Touches outside the dialog do not close it, so the user must pick a button or press
            // Back.
            mPermissionDialog.setCanceledOnTouchOutside(false);
        }

        mPermissionDialog.show();
    }

    /**
     * Starts the APK download with the stored downparam and luafun; it requests no permission
     * itself.
     */
    private void requestPermisson(){
        startdownload(downparam,luafun);
    }

    /**
     * Requests both storage permissions with code 100 when at least one is missing, even if the
     * other is already granted. When none is missing, or before Android M where there are no
     * runtime grants, it copies the game log and sets up the device id right away. While a request
     * is pending, that work waits for onRequestPermissionsResult.
     */
    private void OtherInit(){

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            mPermissionList.clear();
            // Collects only the missing permissions; the list is used just to decide whether a
            // request is needed.
            for(int i = 0;i < PERMISSIONS_STORAGE.length;i++){
                if(ContextCompat.checkSelfPermission(ctx,PERMISSIONS_STORAGE[i]) != PackageManager.PERMISSION_GRANTED){
                    mPermissionList.add(PERMISSIONS_STORAGE[i]);
                }
            }
            if(mPermissionList.size() > 0){
                //有权限没有通过，需要申请
                ActivityCompat.requestPermissions(ctx,PERMISSIONS_STORAGE,100);
            }
            else{
                //说明权限都已经通过,需要更新游戏数据到本地变量
                ChangeGamelogPath();

                //生成设备ID_AF
                GenerateDeviceID();
            }
        }
        else{
            ChangeGamelogPath();
            GenerateDeviceID();
        }
    }

    /**
     * Handles only request code 100 from OtherInit. Any denied entry shows the dialog that ends
     * the activity; otherwise the same follow-up as OtherInit runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[],int[] grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        if(requestCode == 100){
            boolean hasPermissionDenied = false;
            for(int i = 0;i < grantResults.length;i++){
                if(grantResults[i] == PackageManager.PERMISSION_DENIED){
                    hasPermissionDenied = true;
                }
            }
            if(hasPermissionDenied){
                showPermissionDialog();
            }
            else{
                //更新游戏数据到本地
                ChangeGamelogPath();

                //生成设备ID_AF
                GenerateDeviceID();
            }
        }
    }

    /**
     * When GAME_LOG.txt exists in the internal files directory, copies it to the external storage
     * root under a new name: the current yyyyMMddHHmmss time followed by CopyGame_log.txt. The
     * internal file is left in place, and errors are printed, not rethrown.
     */
    private void ChangeGamelogPath()
    {
        String gameLogPath = getFilesDir().getAbsolutePath() + File.separator + "GAME_LOG.txt";
        File file = new File(gameLogPath);
        if (file.exists())
        {
            String CopyLogPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date nowdate = new Date();
            String nowdatetime = simpleDateFormat.format(nowdate);
            String absolutePathCopy = CopyLogPath + File.separator + nowdatetime + "CopyGame_log.txt";
            File fileCopy = new File(absolutePathCopy);
            FileInputStream fileIn = null;
            FileOutputStream fileOut = null;
            try
            {
                // A copy made in the same second, and so with the same name, is replaced rather
                // than appended to.
                if(fileCopy.exists()){
                    fileCopy.delete();
                }
                fileCopy.createNewFile();
                fileIn = new FileInputStream(gameLogPath);
                fileOut = new FileOutputStream(absolutePathCopy);
                // Copies in 512 KB chunks, writing only the len bytes each read returned.
                byte[] buffer = new byte[512 * 1024]; //512k buffer
                int len;
                while (((len = fileIn.read(buffer, 0, buffer.length)) != -1))
                {
                    fileOut.write(buffer,0,len);
                }
            } catch (Exception e)
            {
                System.out.println(e);
            } finally
            {
                try
                {
                    fileIn.close();
                    fileOut.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Maps the Lua code to a requested orientation. 1 gives landscape and records 2 in
     * AppOrientation, 2 gives portrait and records 1, and 3 follows the user's setting and records
     * 3. Any other value changes nothing.
     */
    public static void setOrientation(int toOrientation)
    {
        Log.i("setOrientation", "调用成功：" + "------------>" + String.valueOf(toOrientation));
        if (toOrientation == 1)
        {
            ctx.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            AppOrientation = 2;
        } else if (toOrientation == 2)
        {
            ctx.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            AppOrientation = 1;
        } else if (toOrientation == 3)
        {
            ctx.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            AppOrientation = 3;
        }
    }

    /////// event push ////////

    public static void PushFacebookEvent(String event)
    {
        // Event "1" logs the registration event with a method parameter; any other value logs an
        // amount of 1.0 in USD with an empty bundle. logger must already have been set in
        // onCreate.
        System.out.println("--------PushFacebookEvent---------");
        if(event.equals("1"))
        {
            System.out.println("--------PushFacebookEvent EVENT_NAME_COMPLETED_REGISTRATION---------");
            Bundle parameters = new Bundle();
            parameters.putString("fb_registration_method", "Facebook");
            logger.a("fb_mobile_complete_registration", parameters);
        }
        else{
            Bundle parameters = new Bundle();
            System.out.println("--------PushFacebookEvent BigDecimal---------");
            logger.a(new BigDecimal("1.0"),Currency.getInstance("USD"),parameters);
        }
    }

    /**
     * Uses the same split as PushFacebookEvent: "1" logs sign_up, and anything else logs purchase
     * with currency USD and value 1.0, through the FirebaseAnalytics instance held on ctx.
     */
    public static void PushGoogleAnalyticsEvent(String event)
    {
        System.out.println("--------PushGoogleAnalyticsEvent---------");
        if(event.equals("1"))
        {
            System.out.println("--------PushGoogleAnalyticsEvent SIGN_UP---------");
            Bundle parameters = new Bundle();
            parameters.putString("method", "Google");
            ctx.mFirebaseAnalytics.a("sign_up", parameters);
        }
        else{
            Bundle parameters = new Bundle();
            System.out.println("--------PushGoogleAnalyticsEvent PURCHASE---------");
            parameters.putString("currency", "USD");
            parameters.putDouble("value", 1.0);
            ctx.mFirebaseAnalytics.a("purchase",parameters);
        }
    }


    /////// facebook /////////

    public static void faceBookInit()
    {
        // Creates mFacebookManager and registers the login callback only once; later calls keep
        // the first registration. The callback reports through whatever mFBFunc holds when it
        // fires, which is why facebookLogin sets mFBFunc before calling here.
        if (mFacebookManager == null)
        {
            try
            {
                mFacebookManager = e_2.a_2.a();
                n.b().a(mFacebookManager, new com.facebook.g_2<p>()
                {
                    // On success, passes the string from loginResult.a().j() to Lua and releases
                    // the handle.
                    @Override
                    public void a(p loginResult)
                    {
                        mIsFBLogin = false;
                        Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(mFBFunc, loginResult.a().j());
                        Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(mFBFunc);
                    }

                    // On cancel, reports "cancel" and releases the handle.
                    @Override
                    public void a()
                    {
                        mIsFBLogin = false;
                        //User cancelled login, like hitting the back button
                        Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(mFBFunc, "cancel");
                        Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(mFBFunc);
                    }

                    // When e is a com.facebook.f_2 and com.facebook.a_2.o() is non-null, calls
                    // n.b().a() and starts facebookLogin again with the same handle. The handle is
                    // not released on that path, so the retry can report to it. Any other error
                    // reports "error".
                    @Override
                    public void a(com.facebook.j e)
                    {
                        mIsFBLogin = false;
                        if(e instanceof com.facebook.f_2) {

                            if (com.facebook.a_2.o() != null) {
                                n.b().a();
                                System.out.println("twologin");
                                facebookLogin("facebookLogin", mFBFunc);
                            } else {
                                Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(mFBFunc, "error");
                                Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(mFBFunc);
                                System.out.println("FacebookException:" + e.toString());
                            }
                        } else {
                            Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(mFBFunc, "error");
                            Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(mFBFunc);
                        }
                    }

                });
            } catch (Exception e)
            {
                // If creating the manager or registering throws, the pending login is reported as
                // "error". mFacebookManager may then still be null, in which case the next call
                // tries again.
                mIsFBLogin = false;
                Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(mFBFunc, "error");
                Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(mFBFunc);
                System.out.println("Exception:" + e.toString());
            }

        }
    }

    /**
     * Creates mFacebookManagerShare and mShareDialog once and registers the share callback on the
     * dialog. Results go to mFBShareFunc as "success", "cancel" or an error text.
     */
    public static void faceBookShareInit()
    {
        if (mFacebookManagerShare == null)
        {
            try
            {
                mFacebookManagerShare = e_2.a_2.a();
                mShareDialog = new com.facebook.share.e.a_2(ctx);

                mShareDialog.a(mFacebookManagerShare, new com.facebook.g_2<com.facebook.share.b_2.a_2>()
                {
                    @Override
                    public void a(com.facebook.share.b_2.a_2 result)
                    {
                        mIsFBShare = false;
                        Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(mFBShareFunc, "success");
                        Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(mFBShareFunc);
                    }

                    @Override
                    public void a()
                    {
                        mIsFBShare = false;
                        //User cancelled sharing
                        Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(mFBShareFunc, 	"cancel");
                        Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(mFBShareFunc);
                    }

                    @Override
                    public void a(com.facebook.j e)
                    {
                        mIsFBShare = false;
                        // An exception whose toString is exactly "Error publishing message" is
                        // passed through as that text; any other becomes "error".
                        if(e.toString().equals("Error publishing message"))
                        {
                            Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(mFBShareFunc, e.toString());
                        }
                        else{
                            Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(mFBShareFunc, "error");
                        }
                        Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(mFBShareFunc);
                    }

                });
            } catch (Exception e)
            {
                mIsFBShare = false;
                Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(mFBShareFunc, "error");
                Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(mFBShareFunc);
            }

        }
    }

    /**
     * The flag and handle are set before faceBookInit, so an init failure is reported to this
     * call's handle. The login then asks for public_profile only.
     */
    public static void facebookLogin(String jsondata, int func)
    {
        mIsFBLogin = true;
        mFBFunc = func;

        faceBookInit();
        n.b().b(ctx, Arrays.asList("public_profile"));
    }

    /**
     * Parses jsondata as a URI and shares it as link content when com.facebook.share.e.a_2.c
     * accepts the com.facebook.share.d.f_2 content class.
     */
    public static void facebookShare(String jsondata,int func){
        mIsFBShare = true;
        mFBShareFunc = func;
        faceBookShareInit();
        if (com.facebook.share.e.a_2.c(com.facebook.share.d.f_2.class))
        {
            com.facebook.share.d.f_2.b_2 builder = new com.facebook.share.d.f_2.b_2();
            builder.a(Uri.parse(jsondata));
            com.facebook.share.d.f_2 content = builder.a();

            mShareDialog.a(content);
        }
    }

    /////// sth. others ////////


    public static void copyString(final String text,final int nHandler)
    {
        // The clipboard write is wrapped in a Runnable so it can run on the helper thread below;
        // failures are only printed.
        final Runnable copyStringRunnable = new Runnable()
        {

            @Override
            public void run()
            {
                try
                {
                    ClipboardManager cmb = (ClipboardManager) Cocos2dxActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    //复制内容
                    ClipData clip = ClipData.newPlainText("Copied Text", text);
                    cmb.setPrimaryClip(clip);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };

        // Gives the work a thread with its own Looper and Handler. quitSafely is requested before
        // loop, so loop still runs the runnable already posted and then returns, ending the
        // thread.
        new Thread()
        {
            @Override
            public void run()
            {
                Looper.prepare();
                // 新线程中调用任务
                Handler handler = new Handler();
                handler.post(copyStringRunnable);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();

    }

    /**
     * Returns the text of the primary clip's first item when the clip has a text/plain type, and a
     * fixed placeholder string otherwise. The first call prepares a Looper on its thread and sets
     * isLooper; later calls skip Looper.prepare, which throws if the thread already has one.
     */
    public static String GetdatasFromClipboard()
    {
        //获取剪切板中的String数据
        // prepare a looper for the calling thread once
        if(!isLooper){
            Looper.prepare();
            isLooper = true;
        }

        String copyStr;
        ClipboardManager cmb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);

        if(cmb.hasPrimaryClip() && cmb.getPrimaryClipDescription().hasMimeType("text/plain"))
        {
            copyStr = cmb.getPrimaryClip().getItemAt(0).getText().toString();
        }
        else{
            copyStr = "未复制内容";
        }
        return copyStr;
    }

    /**
     * Schedules the app's launch intent, tagged with the extra REBOOT, 500 ms ahead through
     * AlarmManager, then kills the current process. The alarm is held by the system, so it starts
     * a fresh process after this one is gone, and FLAG_ONE_SHOT lets the pending intent fire once.
     */
    public static void RestartApp(){
        Intent ResIntent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        ResIntent.putExtra("REBOOT","reboot");
        PendingIntent mResPendingIntent = PendingIntent.getActivity(ctx.getApplicationContext(), 0, ResIntent,PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC,System.currentTimeMillis()+500,mResPendingIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Looks up the package, finds its first launcher activity and starts it, reporting "success".
     * A package without a launcher activity, or one that cannot be found, reports "no app".
     */
    public static void startAnotherApp(String packageName,int luafun)
    {

        PackageInfo packageinfo = null;
        try {
            packageinfo = ctx.getPackageManager().getPackageInfo(packageName,0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(luafun, "error");
            Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(luafun);
        }
        if (packageinfo == null)
        {
            Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(luafun, "no app");
            Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(luafun);
            return;
        } else
        {
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(packageinfo.packageName);

            List<ResolveInfo> resolveinfoList = ctx.getPackageManager().queryIntentActivities(resolveIntent, 0);

            // queryIntentActivities returns an empty list rather than null when nothing matches,
            // so only emptiness is checked.
            ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();

            if (resolveinfo != null)
            {
                String packageN = resolveinfo.activityInfo.packageName;
                String className = resolveinfo.activityInfo.name;
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // NEW_TASK places the other app in its own task instead of on top of this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = new ComponentName(packageN, className);
                intent.setComponent(cn);
                ctx.startActivity(intent);
                Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(luafun, "success");
                Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(luafun);
            } else
            {
                Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(luafun, "no app");
                Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(luafun);
            }
        }
    }


    // google pay
    private static void consume(String purchaseToken)
    {
        // Consumes the given purchase token when billingClient exists and its a() check passes;
        // otherwise nothing happens and no callback fires. On response code 0, the listener starts
        // a new purchase for mGoodsID if one is still pending. This is how an owned item is
        // cleared before it is bought again.
        if (billingClient != null && billingClient.a())
        {
            f_2.a_2 consumeParams = f_2.b();
            consumeParams.a(purchaseToken);
            f_2 params = consumeParams.a();

            com.android.billingclient.api.g_2 listener = new com.android.billingclient.api.g_2()
            {
                @Override
                public void a(com.android.billingclient.api.e_2 billingResult, String purchaseToken)
                {
                    if (billingResult.a() == 0)//sdk.BillingResponse.OK
                    {
                        if (mGoodsID != null)
                        {
                            GooglePlaypurchaseGoods(mGoodsID);
                        }
                    }
                }
            };

            billingClient.a(params, listener);
        }
    }

    /**
     * Lists owned "inapp" purchases. With none, it buys mGoodsID directly, or reports "2" to
     * mPurchaseFunc when no goods id is pending. With some, it consumes each token and leaves
     * consume's listener to start the purchase. A non-zero response code produces no Lua callback.
     */
    private static void queryPurchases()
    {
        if (billingClient != null && billingClient.a())
        {
            billingClient.a("inapp", new i()
            {
                @Override
                public void a(com.android.billingclient.api.e_2 billingResult, List<h> purchases)
                {
                    if (billingResult.a() == 0)//sdk.BillingResponse.OK
                    {
                        if (purchases == null || purchases.size() == 0)
                        {
                            if (mGoodsID != null)
                            {
                                GooglePlaypurchaseGoods(mGoodsID);
                            }
                            else
                            {
                                Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(mPurchaseFunc, "2");
                            }
                        }
                        else
                        {
                            for (int i = 0; i < purchases.size(); ++i)
                            {
                                String token = purchases.get(i).b();
                                consume(token);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds billingClient once and starts its connection. The handle gets "true" when the setup
     * result code is 0, and "false" for any other code or through the no-argument callback. A
     * repeat call finds the client and only releases the new handle, so Lua gets no answer to it.
     */
    public static void googlePayInit(String purchaseid,int func)
    {
        mPayInitFunc = func;
        if (billingClient != null)
        {
            Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(mPayInitFunc);
            return;
        }
        a_2.a_3 builder = a_2.a(ctx);
        // ctx, which implements j, is handed to the builder.
        builder.a(ctx);
        builder.b();
        billingClient = builder.a();

        billingClient.a(new c_2()
        {
            @Override
            public void a(com.android.billingclient.api.e_2 billingResult)
            {
                if (billingResult.a() == 0)//sdk.BillingResponse.OK)
                {
                    Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(mPayInitFunc, "true");
                    Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(mPayInitFunc);
                }
                else
                {
                    Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(mPayInitFunc, "false");
                    Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(mPayInitFunc);
                }
            }

            @Override
            public void a()
            {
                Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(mPayInitFunc, "false");
                Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(mPayInitFunc);
            }
        });
    }

    /**
     * Queries the fixed ids premium_upgrade and gas, of type inapp, and reports only whether the
     * response code was 0 ("true") or not ("false"); the details list is not passed on.
     * billingClient must already exist from googlePayInit, because it is used here without a null
     * check.
     */
    public static void queryGoodsInfo(String purchaseID,int func)
    {
        mQueryFunc = func;
        List<String> skuList = new ArrayList<>();
        skuList.add("premium_upgrade");
        skuList.add("gas");
        l.a_2 params = l.c();
        params.a(skuList);
        params.a("inapp");
        billingClient.a(params.a(), new m()
        {
            @Override
            public void a(com.android.billingclient.api.e_2 billingResult, List<k> skuDetailsList)
            {
                // A null billingClient ends the callback without reporting to Lua.
                if (billingClient == null)
                {
                    return;
                }

                if (billingResult.a() == 0)//sdk.BillingResponse.OK)
                {
                    Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(mQueryFunc, "true");
                }
                else
                {
                    Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(mQueryFunc, "false");
                }
                Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(func);
            }
        });
    }

    /**
     * Returns true only when there is an active network that reports connected and whose state is
     * CONNECTED. A missing service or any exception yields false.
     */
    public static boolean IsNetworkReachable()
    {
        boolean networkState = false;
        try
        {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null)
            {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null && info.isConnected())
                {
                    if (info.getState() == NetworkInfo.State.CONNECTED)
                    {
                        networkState = true;
                    }
                }
            }
        } catch (Exception e)
        {
        }

        return networkState;
    }

    /**
     * Fetches details for goodsID, plus gas, and launches billingClient.a(ctx, ...) for the detail
     * whose b() equals goodsID. A non-zero code or an empty list reports "2". If the list has
     * entries but none match, nothing is launched or reported. Needs billingClient from
     * googlePayInit.
     */
    public static void GooglePlaypurchaseGoods(final String goodsID)
    {
        List<String> skuList = new ArrayList<String>();
        skuList.add(goodsID);
        skuList.add("gas");
        l.a_2 params = l.c();
        params.a(skuList);
        params.a("inapp");
        billingClient.a(params.a(), new m()
        {
            @Override
            public void a(com.android.billingclient.api.e_2 billingResult, List<k> skuDetailsList)
            {
                if (billingResult.a() == 0 && (skuDetailsList != null && skuDetailsList.size() != 0))//sdk.BillingResponse.OK)
                {
                    for (k skuDetails : skuDetailsList)
                    {
                        String sku = skuDetails.b();
                        // Matching by id skips the extra gas entry unless gas itself was
                        // requested.
                        if (goodsID.equals(sku))
                        {
                            d_2.a_2 purchaseParams = d_2.h();
                            purchaseParams.a(skuDetails);

                            d_2 flowParams = purchaseParams.a();
                            billingClient.a(ctx, flowParams);
                        }
                    }
                }
                else
                {
                    Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(mPurchaseFunc, "2");
                }

            }
        });
    }

    /**
     * Maps the purchase result for Lua. Code 0 with purchases sends each purchase token, code 1
     * sends "1", and code 7 re-runs queryPurchases. Any other code, or code 0 with an empty list,
     * sends "2". Every branch except code 7 clears mGoodsID at the end.
     */
    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.e_2 billingResult, List<h> purchases)
    {
        int responseCode = billingResult.a();
        if (responseCode == 0)//sdk.BillingResponse.OK)
        {
            if (purchases == null || purchases.size() == 0)
            {
                Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(mPurchaseFunc, "2");
            }
            else
            {
                for (final h purchase : purchases)
                {
                    // Cleared before consume so that consume's listener does not start another
                    // purchase for the same goods.
                    mGoodsID = null;
                    final String purchaseToken = purchase.b();
                    consume(purchaseToken);
                    Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(mPurchaseFunc, purchaseToken);
                }
            }
        }
        else if (responseCode == 1)//sdk.BillingResponse.UserCancelled)
        {
            Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(mPurchaseFunc, "1");
        }
        else if (responseCode == 7)//sdk.BillingResponse.ItemAlreadyOwned)
        {
            // mGoodsID is kept on this path: queryPurchases consumes the owned item, and its
            // listener then buys mGoodsID again. For example, buying an id that is already owned
            // returns 7; the owned token is consumed, and the purchase flow then opens for that id
            // afresh.
            queryPurchases();
            return;
        }
        else
        {
            Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(mPurchaseFunc, "2");
        }

        mGoodsID = null;
    }

    /**
     * Entry point for a purchase: stores the handle and goods id, then checks owned purchases
     * first, so any unconsumed earlier purchase is consumed before the new flow starts.
     */
    public static void purchaseGoods(final String goodsID,int fun)
    {
        mPurchaseFunc = fun;
        mGoodsID = goodsID;
        queryPurchases();
    }

    /**
     * Returns the file size in bytes as a decimal string, read from FileInputStream.available();
     * for example, a 2048-byte file gives "2048". A missing or unreadable file gives "0".
     */
    public static String pathSize(String path)
    {
        File file = new File(path);
        int size = 0;
        try
        {
            FileInputStream fis = new FileInputStream(file);
            size = fis.available();
            fis.close();
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return size + "";
    }

    /**
     * Asks dalvik.system.VMRuntime, through reflection, whether the current runtime is 64-bit.
     * Returns false below Lollipop, on a non-Boolean answer, or on any Throwable.
     */
    public static boolean isArch64()
    {
        try
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            {
                return false;
            }
            Class c = Class.forName("dalvik.system.VMRuntime");
            if (null == c)
            {
                return false;
            }
            Method currentRuntime = c.getDeclaredMethod("getRuntime");
            if (null == currentRuntime)
            {
                return false;
            }
            Object runtimeInfo = currentRuntime.invoke(null);
            if (null == runtimeInfo)
            {
                return false;
            }

            // is64Bit is an instance method, so it is invoked on the object that getRuntime
            // returned.
            Method is64Bit = c.getDeclaredMethod("is64Bit");
            if (null == is64Bit)
            {
                return false;
            }
            Object status = is64Bit.invoke(runtimeInfo);
            if (status instanceof Boolean)
            {
                return (Boolean) status;
            } else
            {
                return false;
            }
        } catch (Throwable throwable)
        {
            throwable.printStackTrace();
            return false;
        }
    }

    /**
     * Stores both Lua handles and opens the image picker with request code 1; onActivityResult
     * delivers the result.
     */
    public static void goPhotoAlbum(String out,int photoA, int photoB)
    {
        mPhotoA = photoA;
        mPhotoB = photoB;
        Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        ctx.startActivityForResult(intent,1);
    }

    /**
     * Returns Build.MODEL to Lua and releases the handle.
     */
    public static void getSystemModel(String obj,int func)
    {
        String model = android.os.Build.MODEL;
        Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(func, model);
        Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(func);
    }

    /**
     * Returns the app's package name to Lua and releases the handle.
     */
    public static void getPackageName(String obj,int func)
    {
        String packageName = ctx.getPackageName();
        Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(func, packageName);
        Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(func);
    }

    /**
     * Sends free memory to Lua as a whole number of MB from /proc/meminfo.
     */
    public static void getMemoryFree(String obj,int func)
    {
        String MemoryFree = getMemoryInfoType("MemFree");
        Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(func, MemoryFree);
        Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(func);
    }

    /**
     * Sends total memory to Lua as a whole number of MB from /proc/meminfo.
     */
    public static void getTotalMemory(String obj,int func)
    {
        String TotalMemory = getMemoryInfoType("MemTotal");
        Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(func, TotalMemory);
        Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(func);
    }

    /**
     * Finds the first /proc/meminfo line containing typeName and converts its value from kB to
     * whole MB. "MemTotal:  3887000 kB" splits into MemTotal:, 3887000 and kB, giving 3887000 /
     * 1024 = 3795. Returns null on an IOException.
     */
    public static String getMemoryInfoType(String typeName)
    {
        try
        {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(fr, 8192);
            String str;
            while ((str = reader.readLine()) != null)
            {
                if (!str.contains(typeName))
                {
                    continue;
                }

                break;
            }
            reader.close();
            // Token 1 is the number; splitting on runs of whitespace absorbs the padding.
            String memInfo = str.split("\\s+")[1];
            int memSize = Integer.parseInt(memInfo) / 1024;
            return String.valueOf(memSize);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Downloads an APK from updateURL into the app's external Downloads folder as projectObj.apk
     * and opens the installer when done. A ContentObserver on the downloads provider sends
     * progress to the dialog through mhandler. A receiver for ACTION_DOWNLOAD_COMPLETE that
     * matches mId unregisters both listeners and starts the install.
     */
    public static void startdownload(String updateURL,int fun){
        // Message 0 makes the main-thread handler show the progress dialog before the download is
        // queued.
        Message message = Message.obtain();
        message.what = 0;
        mhandler.sendMessage(message);
        String filename = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/projectObj.apk";
        File hostApk = new File(Uri.parse(filename).getPath());
        // The old file is removed first; the completion receiver looks for this exact name.
        if(hostApk.exists()){
            hostApk.delete();
        }

        Uri resource = Uri.parse(updateURL);
        DownloadManager downloadManager = (DownloadManager)Cocos2dxActivity.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(resource);
        request.setVisibleInDownloadsUi(true);

        String title = "projectObj new version download";
        String description = "projectObj";
        request.setTitle(title);
        request.setDescription(description);

        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(ctx, Environment.DIRECTORY_DOWNLOADS, "projectObj.apk");

        //放入请求队列
        mId = downloadManager.enqueue(request);

        // Registered with a null Handler, so onChange may run off the main thread. It only posts
        // messages to mhandler, which updates the dialog on the main thread.
        ContentObserver downloadObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);

                DownloadManager.Query mQuery = new DownloadManager.Query();
                DownloadManager mDm = (DownloadManager) Cocos2dxActivity.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                mQuery.setFilterById(mId);
                Cursor cursor = mDm.query(mQuery);
                if (cursor != null && cursor.moveToFirst()) {
                    int max = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    int soFar = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    // With max 52428800 and soFar 26214400 bytes, percent is 0.5 and downpercent
                    // is 50, and the message carries arg1 50 and arg2 25 (MB). Message 2 follows
                    // once the floored value reaches 100.
                    float percent = (float)soFar/max;
                    float downpercent = (float)Math.floor(percent*100);

                    Message message = Message.obtain();
                    message.what = 1;
                    message.arg1 = max/1024/1024;
                    message.arg2 = soFar/1024/1024;
                    mhandler.sendMessage(message);

                    if(downpercent==100){
                        Message message2 = Message.obtain();
                        message2.what = 2;
                        mhandler.sendMessage(message2);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        };
        // notifyForDescendants is true, so a change to any download row triggers onChange; the
        // query above narrows the result to mId.
        ctx.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadObserver);

        //获取下载广播监听
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long hostDownId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1);

                // Completions of other downloads are ignored. A match removes both listeners, so a
                // later startdownload registers its own.
                if(mId == hostDownId){
                    Cocos2dxActivity.getContext().unregisterReceiver(this);
                    ctx.getContentResolver().unregisterContentObserver(downloadObserver);
                    String filename = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/projectObj.apk";
                    File hostApk = new File(Uri.parse(filename).getPath());
                    if(!hostApk.exists()){
                        return;
                    }

                    Intent installIntent = new Intent(Intent.ACTION_VIEW);

                    // From Android N a file URI cannot be handed to another app. A FileProvider
                    // content URI with a read grant is used instead, under the authority made of
                    // the package name plus .fileprovider.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                        // setFlags comes before addFlags here; in the reverse order setFlags would
                        // wipe the NEW_TASK flag.
                        installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri apkUri = FileProvider.getUriForFile(context,ctx.getPackageName() +".fileprovider", hostApk);
                        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        installIntent.setDataAndType(apkUri,"application/vnd.android.package-archive");
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        {
                            // From Android O, installing needs the user's allowance to install
                            // unknown apps. When it is missing, a permission request with code
                            // 6666 is made, and the install intent below is started regardless.
                            boolean canInstallPackages = context.getPackageManager().canRequestPackageInstalls();//有安装应用程序权限
                            if(!canInstallPackages)//没有安装应用程序的权限
                            {
                                ActivityCompat.requestPermissions((Activity)context,new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},6666);
                            }
                        }
                    }else{
                        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        installIntent.setDataAndType(Uri.fromFile(hostApk),"application/vnd.android.package-archive");
                    }
                    Cocos2dxActivity.getContext().startActivity(installIntent);
                }
            }
        };
        Cocos2dxActivity.getContext().registerReceiver(downloadReceiver,filter);

    }

    /**
     * Starts a fixed launcher component of another app in a new task. When that app is not
     * installed, ActivityNotFoundException is caught and a short toast is shown; nothing is
     * reported to Lua.
     */
    public static void startWechat(String obj,int fun){
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            Cocos2dxActivity.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(Cocos2dxActivity.getContext(),"尚未安装微信App",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Request code 1 is the picker from goPhotoAlbum. A picked image is resolved to its file path,
     * read whole and Base64-encoded; the encoded image goes to mPhotoA and the size to mPhotoB. A
     * cancel or missing data sends "null" to mPhotoA, and both handles are released either way.
     * After a pick, the method goes on to the Facebook routing, where a pending login takes
     * precedence over a pending share.
     */
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        if (requestCode == 1){
            Log.i("相册回调处理","requestCode: " + Integer.toString(requestCode));
            Log.i("相册回调处理","resultCode: " + Integer.toString(resultCode));

            if(resultCode != RESULT_CANCELED && data!=null){
                Uri uri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                // The DATA column gives the file-system path of the picked image, which the read
                // below needs.
                Cursor cursor = managedQuery(uri,proj,null,null,null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String picturePath=cursor.getString(column_index);

                byte[] pictureBytes = null;
                try{
                    FileInputStream inStream = new FileInputStream(picturePath);
                    // available() on a file gives its remaining length, so the buffer is sized to
                    // the whole image before the single read.
                    pictureBytes = new byte[inStream.available()];
                    inStream.read(pictureBytes);
                    inStream.close();
                } catch (IOException e){
                    e.printStackTrace();
                }
                String picturePathSize = pathSize(picturePath);
                Log.i("图片大小：",picturePathSize);
                // encodeBase64 produces unchunked output with no line breaks, so the string
                // reaches Lua as a single line.
                String pictureBase64 = new String(Base64.encodeBase64(pictureBytes));

                Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(mPhotoA,pictureBase64);
                Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(mPhotoB,picturePathSize);
                Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(mPhotoA);
                Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(mPhotoB);
            }else{
                Cocos2dxLuaJavaBridgeHelper.callLuaFunctionWithString(mPhotoA,"null");
                Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(mPhotoA);
                Cocos2dxLuaJavaBridgeHelper.releaseLuaFunction(mPhotoB);
                return;
            }
        }

        if(mIsFBLogin){
            mFacebookManager.a(requestCode,resultCode,data);
        }
        else if(mIsFBShare){
            mFacebookManagerShare.a(requestCode,resultCode,data);
        }
    }

    /**
     * Forces landscape and disables virtual buttons before the Cocos2d-x setup in super.onCreate,
     * then keeps the screen on. A non-root instance returns early, leaving ctx and the other
     * statics as an earlier instance set them. The root instance sets ctx, the download handler
     * and both analytics objects, and finally calls OtherInit, which may show a permission
     * request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (!isTaskRoot())
        {
            return;
        }

        ctx = this;

        // Shown on message 0; the isShowing check avoids stacking a second dialog while one is
        // visible. The number format shows the current value and the max, both in MB from message
        // 1.
        Runnable r = new Runnable() {
            public void run() {
                if(pd ==null || !pd.isShowing()) {
                    pd = new ProgressDialog(AppActivity.this);
                    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    pd.setProgressNumberFormat("%1d Mb /%2d Mb");
                    pd.setTitle("下载中...");
                    pd.setMessage("当前下载进度:");
                    pd.setCancelable(false);
                    pd.setMax(100);
                    pd.setProgress(0);
                    pd.show();
                }
            }
        };

        // Created in onCreate with no Looper argument, so it is bound to the main thread's Looper
        // and all dialog work runs there.
        mhandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch(msg.what){
                    case 0:
                        post(r);
                        break;
                    case 1:
                        // Max is set before progress so the new progress is not clamped to the old
                        // max.
                        pd.setMax(msg.arg1);
                        pd.setProgress(msg.arg2);
                        break;
                    case 2:
                        pd.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };


        // for fb analytics
        logger = g_2.b(ctx);

        // for google analytics
        ctx.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //其他初始化
        OtherInit();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
