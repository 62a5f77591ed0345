/*
 * Keeps one static reference to the plugin whose lifecycle callback ran most recently. Start,
 * pause and resume set it, and stop clears it. Each callback logs the class name and hash code.
 */
package com.norremex.app.cordova_plugin;

import android.util.Log;

import org.apache.cordova.CordovaPlugin;

public class EAPlugin extends CordovaPlugin {
    /**
     * Shared by every subclass. Whichever instance ran a lifecycle callback last wins, and any
     * instance's onStop clears the field even if another instance set it.
     */
    public static EAPlugin activeInstance = null;
    private static final String TAG = "易哈佛 APP 插件";

    @Override
    public void onStart() {

        Log.d(TAG, String.format("插件实例已启动 %s:%s", getClass().getName(), hashCode()));

        EAPlugin.activeInstance = this;
    }


    @Override
    public void onStop() {

        Log.d(TAG, String.format("插件实例已停止 %s:%s", getClass().getName(), hashCode()));

        EAPlugin.activeInstance = null;
    }

    @Override
    public void onPause(boolean multitasking) {

        Log.d(TAG, String.format("插件实例已暂停 %s:%s", getClass().getName(), hashCode()));

        EAPlugin.activeInstance = this;
    }

    @Override
    public void onResume(boolean multitasking) {

        Log.d(TAG, String.format("插件实例已激活 %s:%s", getClass().getName(), hashCode()));

        EAPlugin.activeInstance = this;
    }
}
