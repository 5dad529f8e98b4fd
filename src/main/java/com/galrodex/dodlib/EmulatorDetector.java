/*
 * Reports an emulator when any Build field matches one of the listed markers, or when the network
 * operator name equals "Android" ignoring case. The first match decides, and a device without a
 * TelephonyManager is judged by Build alone.
 */
package com.galrodex.dodlib;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Tells an emulator by the Build fields that emulators report and by the operator name "Android".
 */
public class EmulatorDetector
{
    public static boolean isSimulator(Context context)
    {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null name never equals "Android", so that check simply fails.
        String operatorName = tm == null ? null : tm.getNetworkOperatorName();
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || "Android".equalsIgnoreCase(operatorName);
    }
}
