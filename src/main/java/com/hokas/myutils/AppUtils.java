/*
 * Reads the app's own version code and name from the package manager.
 */
package com.hokas.myutils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version of the installed app, read from the package manager.
 */
public class AppUtils {

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // When the lookup fails, an empty PackageInfo makes the version code 0 and the name
            // null, which getVersionName turns into "".
            return new PackageInfo();
        }
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        String name = packageInfo(context).versionName;
        return name == null ? "" : name;
    }
}
