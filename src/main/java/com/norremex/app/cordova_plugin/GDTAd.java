/*
 * Shows a full-screen splash ad inside a translucent, non-cancelable dialog. The app and ad ids
 * come from manifest metadata, and the ad SDK fills the dialog's FrameLayout. Its listener
 * dismisses the dialog when the ad is dismissed or fails to load, and a static failure flag
 * decides whether the dialog is shown at all.
 */
package com.norremex.app.cordova_plugin;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.widget.FrameLayout;

import com.norremex.app.AppInfo;
import com.norremex.app.R;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

public class GDTAd {

    static final String TAG = "广点通";

    /**
     * Static, so it is shared across calls; it is reset at the start of every call and only onNoAD
     * sets it.
     */
    private static boolean adShowFailed = false;
    public static void showSplashAd(Activity activity) {

        String appID = AppInfo.MetaData.getString("GDT_APPID");
        String splashID = AppInfo.MetaData.getString("GDT_ADID");

        final Dialog splashDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        splashDialog.setContentView(R.layout.ad_splash);
        // Non-cancelable, so the back button cannot close it; only the listener callbacks dismiss
        // it.
        splashDialog.setCancelable(false);
        splashDialog.getWindow().setWindowAnimations(R.style.dialogAnimation);

        FrameLayout adViewGroup = (FrameLayout) splashDialog.findViewById(R.id.adrl);

        MultiProcessFlag.setMultiProcess(true);

        // Each request starts unfailed, so only its own onNoAD keeps its dialog from showing.
        adShowFailed = false;

        new SplashAD(activity, adViewGroup, appID, splashID, new SplashADListener() {
            @Override
            public void onADDismissed() {
                Log.i(TAG, "Ad Dismissed");
                splashDialog.dismiss();
            }

            @Override
            public void onNoAD(int errorCode) {
                Log.i(TAG, "LoadSplashADFail, error code=" + errorCode);
                adShowFailed = true;
                splashDialog.dismiss();
            }

            @Override
            public void onADPresent() {
                Log.i(TAG, "Ad Present");
            }

            @Override
            public void onADClicked() {
                Log.i(TAG, "Ad Clicked");
            }
        });

        // The dialog is skipped only if onNoAD already ran before the SplashAD constructor
        // returned. A failure reported later dismisses the dialog that was already shown.
        if (!adShowFailed) {
            splashDialog.show();
        }
    }
}
