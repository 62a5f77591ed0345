/*
 * Launches the app as the home screen does and checks the hand-off. MainActivity finishes after
 * starting a WebAppActivity, which loads the bundled start page with its title bar visible and
 * titled.
 */
package com.norremex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensStartPageUnderTitleBar() {
        // The intent comes from the package's own launcher entry, so the manifest's launch setup
        // is exercised too.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.norremex.app");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(main.isFinishing());

        // Robolectric only records the started intent, so the next screen is built from that
        // intent by hand.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebAppActivity.class.getName(), next.getComponent().getClassName());
        WebAppActivity web = Robolectric.buildActivity(WebAppActivity.class, next).setup().get();

        WebView webView = (WebView) ((FrameLayout) web.findViewById(R.id.webViewContainer)).getChildAt(0);
        // The loaded URL must match the start page that MainActivity took from Cordova's
        // launchUrl.
        assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.findViewById(R.id.titlebar_root).getVisibility());
        assertEquals("Norremex", ((TextView) web.findViewById(R.id.title)).getText().toString());
    }
}
