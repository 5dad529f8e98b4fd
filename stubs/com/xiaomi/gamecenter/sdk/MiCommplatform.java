// Stand-in for the Xiaomi game-center SDK's entry point, a sign-in and billing service that can't be
// had here. Each call logs what it received under TAG and answers at once through its listener with
// a code held here: nobody signed in, unpaid, exit confirmed, unless a test sets otherwise.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;

public class MiCommplatform {
    public static final String TAG = "MiCommplatform";
    /** The signed-in account; login answers 0 with it, or loginCancelCode while it is null. */
    public static MiAccountInfo account;
    public static int loginCancelCode = -12;
    public static int payCode = -18004;
    public static int exitCode = 10001;

    private static final MiCommplatform instance = new MiCommplatform();

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        Log.i(TAG, "Init appId=" + appInfo.getAppId() + " appKey=" + appInfo.getAppKey());
        listener.finishInitProcess(new ArrayList<String>(), 0);
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onMainActivityCreate(Activity activity) {
        Log.i(TAG, "onMainActivityCreate " + activity.getClass().getName());
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        int code = account != null ? 0 : loginCancelCode;
        Log.i(TAG, "miLogin -> " + code);
        listener.finishLoginProcess(code, account);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay productCode=" + buyInfo.getProductCode() + " cpOrderId=" + buyInfo.getCpOrderId()
                + " cpUserInfo=" + buyInfo.getCpUserInfo() + " count=" + buyInfo.getCount() + " -> " + payCode);
        listener.finishPayProcess(payCode);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        Log.i(TAG, "miAppExit -> " + exitCode);
        listener.onExit(exitCode);
    }
}
