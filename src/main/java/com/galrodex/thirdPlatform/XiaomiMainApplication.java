/*
 * Reads the app id and key from the SdkCfg.bytes asset when the application is created and passes
 * them to MiCommplatform.Init. As an Application subclass its onCreate runs before any activity of
 * the process, so this happens before ThirdPlatform registers its activity.
 */
package com.galrodex.thirdPlatform;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

public class XiaomiMainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MiAppInfo appInfo = new MiAppInfo();
        String appId = "";
        String appKey = "";
        try (InputStream in = getResources().getAssets().open("SdkCfg.bytes")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 读取 sdk 配置文件中的 appid 和 appkey
            int data = in.read();
            while (data != -1) {
                out.write(data);
                data = in.read();
            }
            String sdkCfg = out.toString();
            JSONObject sdkCfgJson = new JSONObject(sdkCfg);
            appId = sdkCfgJson.getString("DodAppId");
            appKey = sdkCfgJson.getString("DodAppKey");
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // A missing asset or key leaves an empty string. This only logs the problem, and the SDK
        // is still initialised with those values.
        if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey))
        {
            Log.e("Unity","没有配置小米appid 和 appkey");
        }
        appInfo.setAppId(appId);
        appInfo.setAppKey(appKey);
        // Both listener callbacks are empty, so neither the init result nor the end of the splash
        // is acted on.
        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> arg0,
                                          int arg1) {
            }

            @Override
            public void onMiSplashEnd() {
            }

        });
    }

}
