/*
 * Registers a local AdvertisingIdService for the bind intent and builds a resumed activity. On a
 * game thread it then walks ThirdPlatform through init, login, pay, exit, logout and a pay-URL
 * message. Last, it queries every DodDeviceMgr field.
 */
package com.galrodex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.galrodex.dodlib.DodDeviceMgr;
import com.galrodex.thirdPlatform.ThirdPlatform;
import com.google.android.gms.ads.identifier.AdvertisingIdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game's part, to try the project by hand (see README): under Robolectric, which stands for
 * Android, it calls ThirdPlatform and DodDeviceMgr from a game thread and prints each answer. Run
 * with -Drobolectric.logging=stdout, it also shows what reached the game (UnityPlayer) and what the
 * SDK stand-in received (MiCommplatform). It is no test: it runs only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Action and package must match what AdvertisingIdClient binds. Otherwise no service is
        // found and GetGAID prints unknown, as DodDeviceMgrTest shows.
        Intent playServices = new Intent("com.google.android.gms.ads.identifier.service.START")
                .setPackage("com.google.android.gms");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(playServices,
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), new AdvertisingIdService());
        // setup() takes the activity through create, start and resume, so it is ready for
        // initWithInstance and Create.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Run off the main thread because the advertising-id lookup refuses the main looper.
        // GameThread keeps idling that looper so the bind callback can arrive.
        GameThread.run(() -> {
            ThirdPlatform platform = new ThirdPlatform();
            // A null bundle means a fresh start with no saved state.
            platform.initWithInstance(activity, null);
            platform.login();
            // Price 6 clears the below-one check that skips paying in ThirdPlatformTest. The id
            // "101" becomes product code product_101, and the last argument becomes both cpOrderId
            // and cpUserInfo.
            platform.doSdkPay("101", "Gems", "order-1", 1, 6f, "order-1");
            platform.exitGame();
            platform.GameToPlatformLogout();
            // Type 17 carries a pay-notify URL, which is logged under DodLog.TAG as PDTSetPayUrl:
            // followed by the URL.
            platform.DealMessage(17, "https://pay.example/notify");
            System.out.println("getChannelName: " + platform.getChannelName());

            // GetStorageFreeSpaceSize measures free space at the path given here, as
            // DodDeviceMgrTest shows with /data/game.
            DodDeviceMgr device = new DodDeviceMgr(app.getFilesDir().getPath());
            device.Create(activity);
            System.out.println("GetDeviceID: " + device.GetDeviceID());
            System.out.println("GetImei: " + device.GetImei());
            System.out.println("GetGAID: " + device.GetGAID());
            System.out.println("GetMac: " + device.GetMac());
            System.out.println("GetOperatorName: " + device.GetOperatorName());
            System.out.println("GetSystemVersion: " + device.GetSystemVersion());
            System.out.println("GetSystemModel: " + device.GetSystemModel());
            System.out.println("GetOS: " + device.GetOS());
            System.out.println("GetDeviceType: " + device.GetDeviceType());
            System.out.println("GetPhoneResolution: " + device.GetPhoneResolution());
            System.out.println("HasNotchInScreen: " + device.HasNotchInScreen());
            System.out.println("GetMemoryInfo: " + device.GetMemoryInfo());
            System.out.println("GetStorageFreeSpaceSize: " + device.GetStorageFreeSpaceSize());
            System.out.println("IsDeviceRooted: " + device.IsDeviceRooted());
            System.out.println("GetIsEmulator: " + device.GetIsEmulator());
        });
    }
}
