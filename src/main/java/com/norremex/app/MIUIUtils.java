/*
 * Checks one system property by reflection on android.os.SystemProperties, a class apps cannot
 * call directly.
 */
package com.norremex.app;

import java.lang.reflect.Method;

public class MIUIUtils {

    /**
     * Whether the system property ro.miui.ui.version.name is set.
     */
    public static boolean isMIUI() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            String name = (String) get.invoke(null, "ro.miui.ui.version.name");
            return name != null && !name.isEmpty();
        } catch (Exception e) {
            // Any reflection failure counts as the property not being set, for example when the
            // class or method is absent.
            return false;
        }
    }
}
