/*
 * Collects device facts for a caller: free storage, identifiers, OS and model strings, screen
 * size, memory figures, and root and emulator checks. Each result comes back as a string or
 * primitive, with fixed fallbacks such as "unknown" in place of null. The data directory arrives
 * through the constructor, but the Context is only set by Create, so Create must run before any
 * method that reads mContext. GetStorageFreeSpaceSize, GetSystemVersion, GetSystemModel,
 * GetDeviceType, GetOS and the root checks work without it. Permission-gated reads go through
 * checkPermission, which asks the PackageManager whether this package holds the permission.
 */
package com.galrodex.dodlib;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class DodDeviceMgr extends  DodLibBaseMgr
{
    /**
     * Application context stored by Create. It stays null until then, so the context-based getters
     * throw NullPointerException if they are called first.
     */
    Context mContext;
    /**
     * Directory whose volume GetStorageFreeSpaceSize measures. A null or empty value makes that
     * method return 0.
     */
    public String mDataDir;
    public DodDeviceMgr(String dataDir)
    {
        mDataDir = dataDir;
    }

    @Override
    public boolean Create(Activity activity) {
        // Keeps the application context, not the activity, so this object holds no reference to
        // the activity passed in.
        mContext = activity.getApplicationContext();
        return true;
    }

    /**
     * Returns the bytes available to the app on the volume holding mDataDir, or 0 when no
     * directory was given.
     */
    public long GetStorageFreeSpaceSize() {
        if(mDataDir == null || mDataDir.length() <= 0)
        {
            android.util.Log.e("Unity","Java GetStorageFreeSpaceSize dataDir is null");
            return 0;
        }else {
            return GetAvailSpaceSize(mDataDir);
        }
    }
    /**
     * Without READ_PHONE_STATE the telephony lookup is skipped and the result is "unknown". With
     * it, the telephony id is tried first and ANDROID_ID second.
     */
    public  String GetDeviceID()
    {
        String deviceID = "";
        if(checkPhoneState()) {
            TelephonyManager tm = (TelephonyManager) (mContext.getSystemService(Context.TELEPHONY_SERVICE));
            try {
                deviceID = tm.getDeviceId();
            } catch (SecurityException e) {
                // Android 10 and later refuse the telephony id to ordinary apps even with
                // READ_PHONE_STATE; ANDROID_ID is read instead.
                deviceID = null;
            }
            if (deviceID == null)
            {
                deviceID = Settings.Secure.getString(mContext.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
        }
        // Covers both the no-permission path, where deviceID is still the empty string, and a null
        // ANDROID_ID.
        if (deviceID == null || deviceID.isEmpty())
        {
            deviceID = "unknown";
        }
        return deviceID;
    }
    public  String GetSystemVersion()
    {
        String version = android.os.Build.VERSION.RELEASE;
        if (version == null || version.isEmpty())
            version = "unknown";
        return version;
    }
    public  String GetSystemModel()
    {
        String model = android.os.Build.MODEL;
        if (model == null || model.isEmpty())
            model = "unknown";
        return model;
    }

    public  boolean GetIsEmulator()
    {
        return EmulatorDetector.isSimulator(mContext);
    }

    /**
     * Starts at "unknown" so that an exception from the lookup leaves that fallback in place. A
     * null returned by getGoogleAdId is passed through as is.
     */
    public String GetGAID() {
        String adId = "unknown";
        try {
            adId = AdvertisingIdClient.getGoogleAdId(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adId;
    }

    /**
     * A missing permission, a null name and an empty name all collapse to "unknown".
     */
    public  String GetOperatorName()
    {
        if (checkPermission(Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String operatorName = telephonyManager.getSimOperatorName();
            if(operatorName != null)
            {
                if(operatorName.equals(""))
                {
                    return "unknown";
                }
                return operatorName;
            }
            return "unknown";
        }
        return "unknown";
    }
    /**
     * Formats the default display metrics as width*height, e.g. 1080 by 2340 pixels gives
     * "1080*2340".
     */
    public  String GetPhoneResolution()
    {
        int width;
        int height;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics  = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;
        return  ""+ width + "*" + height;
    }
    public String GetDeviceType()
    {
        // Joins three Build fields with "|", e.g. manufacturer "acme", brand "acme", model "x1"
        // gives "acme|acme|x1".
        return  ""+ Build.MANUFACTURER + "|" + Build.BRAND + "|" + Build.MODEL;
    }
    public String GetOS(){
        if(Build.VERSION.RELEASE == null)
        {
            return "unknown";
        }
        return "Android " +  Build.VERSION.RELEASE;
    }
    /**
     * Same value as GetDeviceID, including its ANDROID_ID and "unknown" fallbacks.
     */
    public String GetImei(){
        return GetDeviceID();
    }
    /**
     * Returns the MAC of the current Wi-Fi connection, or the fixed text "NO MAC ADDRESS" when
     * there is no WifiManager, connection info or address.
     */
    public String GetMac()
    {
        WifiManager wifiMan = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if(wifiMan != null) {
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            if (wifiInfo != null) {
                if (wifiInfo.getMacAddress() != null)
                    return wifiInfo.getMacAddress();
            }
        }
        return "NO MAC ADDRESS";
    }
    /**
     * Builds a small JSON object by string concatenation, such as
     * {"pss":123904,"total":…,"free":…,"threshold":…}. It returns "" only when no ActivityManager
     * exists.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public String GetMemoryInfo()
    {
        String result = "";
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null)
        {
            return result;
        }
        int pid = android.os.Process.myPid();
        int[] pids = new int[] { pid };
        Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(pids);
        // Tracks whether a field has already been written, so a comma goes only between fields.
        boolean needSeperator = false;
        result  += "{";
        if(	memoryInfo != null && memoryInfo[0] != null)
        {
            // getTotalPss reports kilobytes, so multiplying by 1024 gives bytes, e.g. 121 becomes
            // 123904. The ActivityManager.MemoryInfo values below are already in bytes.
            long pss = memoryInfo[0].getTotalPss() * 1024;
            result += "\"pss\":" + pss;
            needSeperator =true;
        }

        ActivityManager.MemoryInfo outinfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(outinfo);
        // totalMem exists only from API 16, so the total field is written only on those releases.
        if(	Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            if (needSeperator)
                result += ",";
            result+= "\"total\":" + outinfo.totalMem;
            needSeperator =true;
        }
        if (needSeperator)
            result += ",";
        // free and threshold are always written, which is why the separator check only matters
        // before free.
        result+= "\"free\":" + outinfo.availMem + ",";
        result+= "\"threshold\":" + outinfo.threshold;
        result += "}";
        return result;
    }
    /**
     * Short-circuits at the first true result, so the process launch in checkRootMethod3 happens
     * only when the build-tag and path checks both fail.
     */
    public boolean IsDeviceRooted()
    {
        return checkRootMethod1() || checkRootMethod2() || checkRootMethod3()  || checkRootMethod4();
    }
    public boolean HasNotchInScreen()
    {
        return NotchInScreenHelper.hasNotchInScreen(mContext);
    }
    private boolean checkRootMethod1() {
        String buildTags = android.os.Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }

    /**
     * True as soon as any listed su path or Superuser.apk exists.
     */
    private boolean checkRootMethod2() {
        String[] paths = { "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    /**
     * Runs which su. Any output line counts as found, while a missing which binary or any other
     * Throwable gives false. The finally block destroys the process on every path.
     */
    private boolean checkRootMethod3() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[] { "/system/xbin/which","su" });
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            if (in.readLine() != null) return true;
            else return false;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) process.destroy();
        }
    }

    /**
     * Probes binaryName under each listed directory and stops at the first that exists. An empty
     * name tests the directories themselves.
     */
    public boolean findBinary(String binaryName) {
        boolean found = false;
        String[] places = { "/sbin/", "/system/bin/", "/system/xbin/",
                "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/",
                "/system/bin/failsafe/", "/data/local/" };
        for (String where : places) {
            if (new File(where + binaryName).exists()) {
                found = true;
                break;
            }
        }
        return found;
    }

    private boolean checkRootMethod4() {
        return findBinary("su");
    }

    /**
     * Free bytes are available blocks times block size, e.g. 1000 blocks of 4096 bytes gives
     * 4096000. Both values are widened to long before multiplying.
     */
    private long GetAvailSpaceSize(String filePath)
    {
        StatFs sf = new StatFs(filePath);
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getAvailableBlocks();
        return  blockCount * blockSize;
    }
    private boolean checkPhoneState() {
        return checkPermission(Manifest.permission.READ_PHONE_STATE);
    }
    /**
     * Any exception, including the NullPointerException from a context not yet set by Create, is
     * printed and reported as not granted.
     */
    private boolean checkPermission(String permission) {
        boolean result = false;
        try {
            PackageManager pm = mContext.getPackageManager();
            return pm.checkPermission(permission, mContext.getPackageName()) ==
                    PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
