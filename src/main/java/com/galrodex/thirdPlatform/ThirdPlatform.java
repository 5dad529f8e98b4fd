/*
 * Adapts the game's IThirdPlatform hooks to the MiCommplatform SDK. initWithInstance registers the
 * activity with the SDK and reads a product-code prefix from an asset. login, doSdkPay and
 * exitGame then hand work to the SDK and report outcomes back through PlatformInterface's static
 * callbacks. The activity lives in a static field shared by all instances, so initWithInstance
 * must run before login, payment or exit. Most lifecycle hooks are empty or only log.
 */
package com.galrodex.thirdPlatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.galrodex.platform.IThirdPlatform;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utils.DodLog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPlatform implements IThirdPlatform {
    /**
     * Built at construction from getChannelName, giving "xiaomiThirdPlatform".
     */
    private String TAG = getChannelName() + getClass().getSimpleName();
	/**
	 * Static, so the activity from the latest initWithInstance call is used by every instance.
	 */
	static Activity mContext;

	/**
	 * Prefix put before each PayItemId. It stays "aa" if the asset can't be read or has no
	 * ProductCode.
	 */
	private String ProductCode = "aa";
	
	public ThirdPlatform() {
	}
	@Override
	public void initWithInstance(Activity activity, Bundle bundle)
	{
		Log.i(DodLog.TAG,  getChannelName() + " init");
		mContext = activity;
		MiCommplatform.getInstance().onMainActivityCreate(mContext);
		// 从 sdk 配置文件读取商品编码前缀
		try (InputStream in = mContext.getResources().getAssets().open("SdkCfg.bytes")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int data = in.read();
			while (data != -1) {
				out.write(data);
				data = in.read();
			}
			// Decodes the collected bytes with the platform default charset before parsing.
			String sdkCfg = out.toString();
			ProductCode = new JSONObject(sdkCfg).getString("ProductCode");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void initThirdSdk()
	{
		Log.i(DodLog.TAG,  getChannelName() + " on init third sdk");
	}
	public void onResume() {
	}

	public void onPause() {
	}

	public void onStart() {
	}

	public void onStop() {
	}
	@Override
	public void onBackPressed() {
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.i(DodLog.TAG,  getChannelName() + " on save instance state");
	}

	@Override
	public void DealMessage(final int type, final String strMessage) {
		Log.i(DodLog.TAG,  getChannelName() + " DealMessage type:"+ type);
		switch (type)
		{
			case 1:
				break;
			case 5:
				break;
			case 17:
				DodLog.i(DodLog.TAG,"PDTSetPayUrl:"+strMessage);
				break;
			case 11:
			case 12:
			case 13:
			default:
				break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}
	@Override
	public void onNewIntent(Intent intent) {
	}
	@Override
	public void onRestart() {
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i(DodLog.TAG,  getChannelName() + " on configuration");
	}
	public void preventIndulge()// 防沉迷
	{
	}
	public String getSdkCountryInfo()
	{
		return null;
	}
	@Override
	public void attachBaseContext(Context base) {
	}
	public void onDestroy() {
	}
	public boolean supportSwitchAccount()//支持切换账号
	{
		return  false;
	}
	public boolean quickLogin()
	{
		return  false;
	}
	/**
	 * Returns 1 at once, before the SDK answers. Only exit code 10001 reaches
	 * PlatformInterface.OnPlatformExit(false); any other code is ignored.
	 */
	public int exitGame()
	{
		Log.i(DodLog.TAG,  getChannelName() + " exitGame");
		MiCommplatform.getInstance().miAppExit(mContext, new OnExitListner() {
			@Override
			public void onExit(int code) {
				if(code == 10001){
					PlatformInterface.OnPlatformExit(false);
				}
			}
		});
		return 1;
	}
	public void reqSpringGameFBAct(final int type,final boolean isTest)
	{
	}

	/**
	 * Amounts below 1 return with no callback at all; otherwise the purchase is posted to the UI
	 * thread. The item is identified only by ProductCode + PayItemId, e.g. "aa" and "01" give
	 * "aa01". Count is fixed at 1, and extData is set as both order id and user info.
	 */
	public void doSdkPay(final String PayItemId,final String PayItemName, final String OrderId, final int Quantity, final float Money, final String extData)
	{
		Log.i(DodLog.TAG,  getChannelName() + " pay");
		if (Money < 1) return;
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					try {
						MiBuyInfo miBuyInfo = new MiBuyInfo();
						miBuyInfo.setCpOrderId(extData);
						miBuyInfo.setCpUserInfo(extData);
						miBuyInfo.setProductCode(ProductCode + PayItemId);
						miBuyInfo.setCount(1);
						MiCommplatform.getInstance().miUniPay(mContext, miBuyInfo,
								new OnPayProcessListener() {
									@Override
									public void finishPayProcess(int code) {
										// Code 0 reports success as {"success":"0"}. Codes -18006,
										// -18004 and -18003 report a cancel carrying that code,
										// and any other code produces no callback.
										if (code == -18006) {
											PlatformInterface.onPayCancel(code);
										}else if (code == 0){
											JSONObject jsPay = new JSONObject();
											try {
												jsPay.put("success",""+code);
											} catch (JSONException e) {
												e.printStackTrace();
											}
											finally
											{
												// Placed in finally so onPaySuccess is still sent if
												// putting the field fails.
												PlatformInterface.onPaySuccess(jsPay);
											}
										}else if(code == -18004){
											PlatformInterface.onPayCancel(code);
										}else if(code == -18003){
											PlatformInterface.onPayCancel(code);
										}
									}
								});
					} catch (Exception e) {
						// An exception while building or starting the purchase is reported as a
						// cancel with code -2.
						e.printStackTrace();
						PlatformInterface.onPayCancel(-2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					PlatformInterface.onPayCancel(-2);
				}
			}
		});
	}

    /**
     * Returns 1 at once; the result arrives later in finishLoginProcess.
     */
    public int login() {
        Log.i(DodLog.TAG, getChannelName() + " login");
        MiCommplatform.getInstance().miLogin(mContext, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo account) {
                JSONObject jsUser = new JSONObject();
                // Code 0 passes uid and session to onLoginSuccess. Code -18006 builds a "-4"
                // object but sends no callback, and every other code sends onLoginCancel with code
                // "-4".
                switch (code) {
                    case 0:
                        String uid = account.getUid();
                        String session = account.getSessionId();
                        try {
                            jsUser.put("uid", uid);
                            jsUser.put("session", session);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        PlatformInterface.onLoginSuccess(jsUser);
                        break;
                    case -12:
                        try {
                            jsUser.put("code", "-4");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PlatformInterface.onLoginCancel(jsUser);
                        break;
                    case -102:
                        try {
                            jsUser.put("code", "-4");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PlatformInterface.onLoginCancel(jsUser);
                        break;
                    case -18006:
                        try {
                            jsUser.put("code", "-4");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        try {
                            jsUser.put("code", "-4");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PlatformInterface.onLoginCancel(jsUser);
                        break;
                }
            }
        });
        return 1;
    }
    public String getChannelName()
    {
        return "xiaomi";
    }
    /**
     * Makes no SDK call; it only tells the game through PlatformToGameLogout.
     */
    public void GameToPlatformLogout()
    {
        Log.i(DodLog.TAG,  getChannelName() + " GameToPlatformLogout");
        PlatformInterface.PlatformToGameLogout();
    }
}
