package com.galrodex.dodlib;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

/**
 * Tells whether the default display has a cutout, which Android reports from API 29 on.
 */
public class NotchInScreenHelper
{
    public static boolean hasNotchInScreen(Context context)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            return false;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getCutout() != null;
    }
}
