/*
 * Shows a Baidu splash ad inside a full-screen dialog that the back key cannot close, keeping at
 * most one such dialog per activity in a static map. init must run first, because showSplashAd
 * passes the app id and placement id it loads to the SDK. The dialog is posted for display while
 * the SDK fills its ad_layout. When the ad presents, a timer counts the seconds label down and
 * then dismisses the dialog, and a failed ad dismisses it at once. Every dismissal clears the map
 * entry through the dismiss listener, and closeSplashAd lets callers end the ad early.
 */
package com.norremex.app.cordova_plugin;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobads.BaiduManager;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.norremex.app.AppInfo;
import com.norremex.app.R;
import com.norremex.app.WebAppActivity;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class BaiduAd {
    private static final String TAG = "BaiduAd";
    public static String AppID;
    public static String adPlaceId;
    /**
     * Default countdown length, used by the overloads without a timeout and by the plugin when
     * JavaScript passes no integer.
     */
    public static int SplashAdTimeout = 5;  // 单位秒

    public static WebAppActivity appActivity;

    /**
     * Must run before any showSplashAd, or AppID and adPlaceId stay null when handed to the SDK.
     */
    public static void init() {
        AppID = AppInfo.MetaData.getString("BaiduMobAd_APP_ID");
        adPlaceId = AppInfo.MetaData.getString("BAIDUMOB_ADPLACEID");
    }

    /**
     * This and the next two overloads fill in the static appActivity and/or SplashAdTimeout before
     * delegating to the two-argument version.
     */
    public static void showSplashAd() {
        showSplashAd(appActivity, SplashAdTimeout);
    }

    public static void showSplashAd(WebAppActivity activity) {
        showSplashAd(activity, SplashAdTimeout);
    }

    public static void showSplashAd(int timeseconds) {
        showSplashAd(appActivity, timeseconds);
    }

    /**
     * 每个 Activity 当前显示的开机广告对话框
     */
    private static HashMap<WebAppActivity, Dialog> splashAds = new HashMap<WebAppActivity, Dialog>();

    /**
     * Shows at most one splash dialog per activity: if one is already stored in splashAds, that
     * same dialog is returned and timeout is ignored. The map holds the activity until its
     * dialog is dismissed.
     */
    public static Dialog showSplashAd(final WebAppActivity activity, final int timeout) {
        Dialog splashDialog = splashAds.get(activity);
        if (splashDialog == null) {
            splashDialog = new Dialog(activity, android.R.style.Theme_NoTitleBar);

            // Final alias so the anonymous listener, runnable and timer task below can reach the
            // dialog.
            final Dialog splashAd = splashDialog;
            splashDialog.setContentView(R.layout.ad_splash);
            // With cancel disabled, only the countdown, an ad failure or closeSplashAd can close
            // the dialog.
            splashDialog.setCancelable(false);
            splashDialog.getWindow().setWindowAnimations(R.style.dialogAnimation);

            FrameLayout adLayout = splashDialog.findViewById(R.id.ad_layout);
            final TextView timeoutTextView = splashDialog.findViewById(R.id.time_out_count);
            // Kept hidden until the ad actually presents, so no countdown shows for an ad that
            // never loads.
            timeoutTextView.setVisibility(View.GONE);
            // Runs on every dismissal path, so the next showSplashAd for this activity builds a
            // fresh dialog instead of returning a dead one.
            splashDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    splashAds.remove(activity);
                }
            });

            // A no-argument Handler needs a Looper on the calling thread. Posting defers show()
            // until the current message ends, so the SDK setup and map insertion below happen
            // first.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    splashAd.show();
                }
            });

            // SDK init and app id are set again for each new dialog, not once per process.
            BaiduManager.init(activity);
            SplashAd.setAppSid(activity, AppID);
            // Overriding onAdPresent replaces the base listener's logging with the countdown,
            // while onAdFailed from the base class still dismisses the dialog.
            new SplashAd(activity, adLayout, new BaiduSplashAdListener(activity, splashAd) {
                @Override
                public void onAdPresent() {
                    Log.i(TAG, "BaiduSplashAdListener.onAdPresent");
                    timeoutTextView.setText(String.format("%s 秒", Integer.toString(timeout)));
                    timeoutTextView.setVisibility(View.VISIBLE);
                    // Timer ticks on its own background thread, so each tick hops to the UI thread
                    // before touching the label or dialog.
                    final Timer timer = new Timer();
                    TimerTask timertask = new TimerTask() {
                        // With timeout 5, the ticks at 1 s to 5 s show 4, 3, 2, 1, then hit 0,
                        // dismiss and cancel. A timeout of 0 or less ends at the first tick.
                        private int leftTime = timeout;
                        @Override
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    leftTime--;
                                    if (leftTime <= 0) {
                                        if (splashAd.isShowing()) {
                                            splashAd.dismiss();
                                        }
                                        // Cancelling stops later ticks, so the dismiss happens
                                        // once.
                                        timer.cancel();
                                        timeoutTextView.setVisibility(View.GONE);
                                    }
                                    // Also runs after the end branch, so the now hidden label is
                                    // left showing 0 or a negative value.
                                    timeoutTextView.setText(String.format("%s 秒", Integer.toString(leftTime)));
                                }
                            });
                        }
                    };
                    timer.scheduleAtFixedRate(timertask, 1000, 1000 );
                }
            }, adPlaceId,true);
            // Stored only after the SDK call returns, so a repeat call for the same activity gets
            // this dialog back.
            splashAds.put(activity, splashAd);
        }

        return splashDialog;
    }


    /**
     * Does nothing when no dialog is stored for the activity.
     */
    public static void closeSplashAd(final WebAppActivity activity) {
        Dialog adDialog = splashAds.get(activity);
        if (adDialog != null) {
            adDialog.dismiss();
            splashAds.remove(activity);
        }
    }


    /**
     * Base listener: only onAdFailed changes state, and the other callbacks just log.
     */
    private static class BaiduSplashAdListener implements SplashAdListener {
        private Dialog splashDialog;
        private WebAppActivity appActivity;

        public BaiduSplashAdListener(WebAppActivity activity, Dialog dialog) {
            appActivity = activity;
            splashDialog = dialog;
        }

        @Override
        public void onAdClick() {
            Log.i(TAG, "BaiduSplashAdListener.onAdClick");
        }

        @Override
        /**广告展示失败*/
        public void onAdFailed(String errmsg) {
            Log.e(TAG, "BaiduSplashAdListener.onAdFailed: " + errmsg);
            // Dismissing also fires the dialog's dismiss listener, which drops the map entry.
            splashDialog.dismiss();
        }

        @Override
        /**广告关闭*/
        public void onAdDismissed() {
            Log.i(TAG, "BaiduSplashAdListener.onAdDismissed");
        }

        @Override
        public void onAdPresent() {
            Log.i(TAG, "BaiduSplashAdListener.onAdPresent");
        }
    }
}
