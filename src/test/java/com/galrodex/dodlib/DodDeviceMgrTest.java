/*
 * Checks each DodDeviceMgr query against values planted in Robolectric's shadows of telephony,
 * Wi-Fi, secure settings, package permissions, Build, display, memory and StatFs. Before every
 * test a fresh manager is made for /data/game and given a set-up activity. The advertising-id test
 * runs its lookups through GameThread because the lookup rejects the main thread.
 */
package com.galrodex.dodlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Insets;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.DisplayCutout;

import com.galrodex.GameThread;
import com.google.android.gms.ads.identifier.AdvertisingIdService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DodDeviceMgrTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    private DodDeviceMgr device;

    @Before
    public void setUp() {
        device = new DodDeviceMgr("/data/game");
        device.Create(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void identityComesFromTelephonyThenAndroidIdElseUnknown() {
        // The phone-state permission is granted by default here, so IMEI, SIM operator name and
        // Wi-Fi MAC come straight from their services.
        shadowOf(telephony).setDeviceId("imei-1");
        shadowOf(telephony).setSimOperatorName("Operator");
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi.getConnectionInfo()).setMacAddress("aa:bb:cc:dd:ee:ff");
        assertEquals("imei-1", device.GetImei());
        assertEquals("Operator", device.GetOperatorName());
        assertEquals("aa:bb:cc:dd:ee:ff", device.GetMac());

        // A null IMEI makes GetDeviceID fall back to ANDROID_ID.
        shadowOf(telephony).setDeviceId(null);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        assertEquals("android-1", device.GetDeviceID());
        shadowOf(telephony).setDeviceId("imei-1");
        // Without the phone-state permission, GetDeviceID gives the same fallback even though an
        // IMEI is set.
        shadowOf(telephony).setReadPhoneStatePermission(false);
        assertEquals("android-1", device.GetDeviceID());

        // With ACCESS_WIFI_STATE as the only requested permission, both answers turn into unknown,
        // even though ANDROID_ID is still set.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.requestedPermissions = new String[] {Manifest.permission.ACCESS_WIFI_STATE};
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        assertEquals("unknown", device.GetDeviceID());
        assertEquals("unknown", device.GetOperatorName());
    }

    @Test
    public void advertisingIdComesFromPlayServicesElseUnknown() throws Exception {
        // Slot 0 holds the answer from before the service is registered, slot 1 the answer from
        // after.
        String[] gaid = new String[2];
        GameThread.run(() -> gaid[0] = device.GetGAID());
        AdvertisingIdService service = new AdvertisingIdService();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), service);
        // Once registered, the bind succeeds and the answer is the service's own id. The last call
        // runs on the main thread and yields unknown again.
        GameThread.run(() -> gaid[1] = device.GetGAID());
        assertEquals("unknown", gaid[0]);
        assertEquals(service.id, gaid[1]);
        assertEquals("unknown", device.GetGAID());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void descriptionAndNotch() {
        ShadowBuild.setManufacturer("Maker");
        ShadowBuild.setBrand("Brand");
        ShadowBuild.setModel("Model");
        assertEquals("1080*1920", device.GetPhoneResolution());
        // The expected release 15 ties these two checks to the SDK level Robolectric runs this
        // test on.
        assertEquals("Android 15", device.GetOS());
        assertEquals("15", device.GetSystemVersion());
        assertEquals("Model", device.GetSystemModel());
        // Device type joins manufacturer, brand and model with |, in that order.
        assertEquals("Maker|Brand|Model", device.GetDeviceType());
        assertFalse(device.HasNotchInScreen());

        // A cutout with an 80-pixel top inset makes the display report a cutout, which flips the
        // answer.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(
                new DisplayCutout(Insets.of(0, 80, 0, 0), null, null, null, null));
        assertTrue(device.HasNotchInScreen());
    }

    @Test
    public void memoryAndStorage() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4000;
        memory.availMem = 3000;
        memory.threshold = 200;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // totalMem, availMem and threshold appear as total, free and threshold, in that order.
        assertEquals("{\"total\":4000,\"free\":3000,\"threshold\":200}", device.GetMemoryInfo());

        // Arguments are path, total blocks 2000, free blocks 1500 and available blocks 1000. With
        // Robolectric's 4096-byte block, 1000*4096=4096000, so the size counts available blocks,
        // not free ones.
        ShadowStatFs.registerStats("/data/game", 2000, 1500, 1000);
        assertEquals(4096000L, device.GetStorageFreeSpaceSize());
        // An empty path gives 0 instead of an exception.
        assertEquals(0L, new DodDeviceMgr("").GetStorageFreeSpaceSize());
    }

    @Test
    public void emulatorByBuildOrOperatorName() {
        // Robolectric's default Build and operator match no marker. Operator "Android" alone, then
        // a generic fingerprint alone with the operator reset, each mark an emulator.
        assertFalse(device.GetIsEmulator());
        shadowOf(telephony).setNetworkOperatorName("Android");
        assertTrue(device.GetIsEmulator());
        shadowOf(telephony).setNetworkOperatorName("Operator");
        ShadowBuild.setFingerprint("generic/sdk_gphone/emulator:15");
        assertTrue(device.GetIsEmulator());
    }

    @Test
    public void rootedByTestKeys() {
        // Only the test-keys tag counts as rooted here; release-keys does not.
        ShadowBuild.setTags("release-keys");
        assertFalse(device.IsDeviceRooted());
        ShadowBuild.setTags("test-keys");
        assertTrue(device.IsDeviceRooted());
    }
}
