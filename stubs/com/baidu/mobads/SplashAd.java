// Stand-in for the Baidu ad SDK (an ad service, not served by any registry here): the "ad" is a
// plain placeholder view that says it is an ad.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAd {
    private static String appSid;

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    /**
     * canClick is ignored. Only onAdFailed or onAdPresent is ever posted; the real SDK also
     * reports clicks and dismissal when the splash ends.
     */
    public SplashAd(Context context, ViewGroup container, final SplashAdListener listener, String placeId, boolean canClick) {
        Handler main = new Handler(Looper.getMainLooper());
        if (appSid == null || appSid.isEmpty() || placeId == null || placeId.isEmpty()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed("no app sid or ad place id");
                }
            });
            return;
        }
        TextView placeholder = new TextView(context);
        placeholder.setText("广告 AD");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(0xFF3F51B5);
        container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdPresent();
            }
        });
    }
}
