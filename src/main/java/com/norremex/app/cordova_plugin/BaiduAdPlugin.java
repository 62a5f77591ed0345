/*
 * Cordova plugin that lets JavaScript show or close the splash ad and switch ads off. initialize
 * caches the host activity and calls BaiduAd.init, so the ids are loaded before any show request.
 * execute dispatches by action name. Show and close run on the UI thread, and the disable flag is
 * written to shared preferences on Cordova's thread pool. ShowSplashAd reads that flag before
 * showing anything.
 */
package com.norremex.app.cordova_plugin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.norremex.app.WebAppActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class BaiduAdPlugin extends CordovaPlugin {
    private static final String TAG = "BaiduAdPlugin";
    private CordovaWebView appWebview;
    private WebAppActivity appActivity;

    public BaiduAdPlugin() {
        Log.i(TAG, "创建插件实例");
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webview) {
        super.initialize(cordova, webview);
        appWebview = webview;
        // Throws ClassCastException if the hosting activity is not a WebAppActivity.
        appActivity = (WebAppActivity) cordova.getActivity();
        BaiduAd.init();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean ok = false;
        // An unknown action leaves ok false, which Cordova reports to JavaScript as an invalid
        // action.
        switch (action) {
            case "ShowSplashAd":
                ok = pluginAPIShowSplashAd(args, callbackContext);
                break;
            case "CloseSplashAd":
                ok = pluginAPICloseSplashAd(args, callbackContext);
                break;
            case "DisableAd":
                ok = pluginAPIDisableAd(args, callbackContext);
                break;
        }
        return ok;
    }

    /**
     * 关闭/开启广告
     */
    private boolean pluginAPIDisableAd(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        cordova.getThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                boolean disable = false;
                try {
                    // A missing or non-boolean argument leaves disable false, so calling DisableAd
                    // without arguments re-enables ads.
                    disable = args.getBoolean(0);
                } catch (JSONException ignored) {
                }
                // Stores the flag under "disable_ad" in the "clear" preferences file; ShowSplashAd
                // reads it back.
                SharedPreferences preferences = cordova.getActivity().getSharedPreferences("clear", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("disable_ad", disable);
                editor.apply();
                // apply updates the in-memory preferences at once, so a ShowSplashAd right after
                // success already sees the new flag.
                callbackContext.success();
            }
        });
        return true;
    }

    /**
     * 显示开机广告
     */
    private boolean pluginAPIShowSplashAd(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Dialog creation must happen on the UI thread. The callback is never completed, so
        // JavaScript gets no success or error result. No ad shows while DisableAd's flag is set.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (appActivity.getSharedPreferences("clear", Activity.MODE_PRIVATE).getBoolean("disable_ad", false)) {
                    return;
                }
                int seconds;
                try {
                    // A missing or non-integer argument falls back to BaiduAd.SplashAdTimeout,
                    // which is 5 seconds by default.
                    seconds = args.getInt(0);
                } catch (JSONException e) {
                    seconds = BaiduAd.SplashAdTimeout;
                }
                BaiduAd.showSplashAd(appActivity, seconds);
            }
        });

        return true;
    }

    /**
     * 关闭开机页
     */
    private boolean pluginAPICloseSplashAd(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Like ShowSplashAd, the callback is never completed. Closing when no dialog is stored
        // does nothing.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaiduAd.closeSplashAd(appActivity);
            }
        });
        return true;
    }
}
