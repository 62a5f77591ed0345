// Stand-in for the Baidu ad SDK (an ad service, not served by any registry here).
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdClick();

    void onAdFailed(String reason);

    void onAdDismissed();

    void onAdPresent();
}
