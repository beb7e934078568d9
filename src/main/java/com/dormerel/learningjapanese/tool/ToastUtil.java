package com.dormerel.learningjapanese.tool;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * Toasts without a Context: they use the application Context, which MyApplication sets at start.
 */
public class ToastUtil {

    public static Context context;

    public static void showShortToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // The app's versionName from the manifest.
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
