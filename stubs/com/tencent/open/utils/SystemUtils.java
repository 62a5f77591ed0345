// Stand-in for the QQ SDK (sign-in and sharing; not served by any registry here).
package com.tencent.open.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtils {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * Whether the QQ app is installed.
     */
    public static boolean checkMobileQQ(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
