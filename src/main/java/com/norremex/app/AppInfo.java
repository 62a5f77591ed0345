/*
 * Reads the app's package info, manifest metadata and label from the PackageManager into static
 * fields, so later readers need no Context.
 */
package com.norremex.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's own package facts, filled from a Context before any caller reads them.
 */
public class AppInfo {
    public static PackageInfo PkgInfo;
    public static Bundle MetaData;
    public static String AppName;

    public static void init(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PkgInfo = pm.getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A manifest without metadata gives an empty Bundle, so after a successful init,
            // MetaData is never null.
            MetaData = appInfo.metaData == null ? new Bundle() : appInfo.metaData;
            AppName = pm.getApplicationLabel(appInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // If a lookup fails, the fields it had not yet reached keep their earlier values,
            // which are null on a first call.
            e.printStackTrace();
        }
    }
}
