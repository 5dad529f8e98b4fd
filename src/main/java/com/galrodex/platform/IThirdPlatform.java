/*
 * Declares the calls an activity forwards to a channel adapter: setup with the activity and saved
 * bundle, SDK start-up, lifecycle and result callbacks, and free-form messages from the game.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * A channel adapter as the game drives it: Android's lifecycle calls and the game's messages.
 */
public interface IThirdPlatform {
    void initWithInstance(Activity activity, Bundle bundle);

    void initThirdSdk();

    void onBackPressed();

    void onSaveInstanceState(Bundle outState);

    /**
     * type selects the message's meaning; ThirdPlatformTest sends 17 with a pay URL.
     */
    void DealMessage(int type, String strMessage);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Intent intent);

    void onRestart();

    void onConfigurationChanged(Configuration newConfig);

    void attachBaseContext(Context base);
}
