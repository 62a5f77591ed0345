package com.norremex.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Drives the app as the page and Android do: screens through Robolectric's activity controller,
 * plugins through the PluginManager that the screen made from config.xml, and what native code
 * sends to the page read back through Cordova's bridge.
 */
public class AppTestSupport {
    public static final String START_URL = "file:///android_asset/www/index.html";

    /** A plugin callback that records each result it gets. */
    public static class Callback extends CallbackContext {
        public final List<PluginResult> results = new ArrayList<>();

        public Callback() {
            // With no web view, results never reach a page; sendPluginResult below keeps them
            // instead.
            super("test", null);
        }

        @Override
        public synchronized void sendPluginResult(PluginResult result) {
            results.add(result);
        }

        public synchronized PluginResult last() {
            return results.isEmpty() ? null : results.get(results.size() - 1);
        }

        public boolean isSuccess() {
            // getStatus returns an int, so it is compared with the enum's ordinal.
            return last() != null && last().getStatus() == PluginResult.Status.OK.ordinal();
        }

        public boolean isError() {
            return last() != null && last().getStatus() == PluginResult.Status.ERROR.ordinal();
        }

        /** The last result's message as JSON text. */
        public String message() {
            return last() == null ? null : last().getMessage();
        }
    }

    public static WebAppActivity.WebappActivityStatus status(String url) {
        // AppInfo must be filled before a WebappActivityStatus is built, as AppActivity.onCreate
        // does in the app.
        AppInfo.init(RuntimeEnvironment.getApplication());
        return new WebAppActivity.WebappActivityStatus(RuntimeEnvironment.getApplication(), url);
    }

    public static ActivityController<WebAppActivity> open(WebAppActivity.WebappActivityStatus status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAppActivity.class).putExtras(status.toBundle());
        return Robolectric.buildActivity(WebAppActivity.class, intent).setup();
    }

    public static WebAppActivity openStartPage() {
        return open(status(START_URL)).get();
    }

    public static CordovaWebView appView(CordovaActivity activity) {
        try {
            // appView is not public on CordovaActivity, so it is read by reflection; a missing
            // field fails the test.
            Field field = CordovaActivity.class.getDeclaredField("appView");
            field.setAccessible(true);
            return (CordovaWebView) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static WebView webView(WebAppActivity activity) {
        // The Cordova WebView is the first child of the container.
        return (WebView) ((FrameLayout) activity.findViewById(R.id.webViewContainer)).getChildAt(0);
    }

    public static CordovaPlugin plugin(CordovaActivity activity, String name) {
        return appView(activity).getPluginManager().getPlugin(name);
    }

    /** Runs a plugin action as the page's cordova.exec does, then lets the UI thread run. */
    public static Callback exec(CordovaActivity activity, String service, String action, Object... args) throws Exception {
        Callback callback = new Callback();
        // The varargs become one JSONArray: exec(a, "S", "X", 2, "ok") passes [2,"ok"]. An unknown
        // action gets INVALID_ACTION, as the bridge would send.
        boolean valid = plugin(activity, service).execute(action, new JSONArray(args), callback);
        if (!valid) {
            callback.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
        }
        // Many actions post their work to the UI thread; idle runs it before the caller checks.
        idle();
        return callback;
    }

    /** Installs another app, as its package manager would show it; a launchable one has a launcher activity. */
    public static void install(String packageName, int versionCode, boolean launchable) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(info);
        if (launchable) {
            // The launcher activity is named packageName + ".Main", so "x.y" gets "x.y.Main".
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            packageManager.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packageManager.addIntentFilterForActivity(main, filter);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for work that a plugin hands to a thread of its own. */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 500 tries 10 ms apart, about 5 seconds; it returns without failing, so callers
        // must assert the outcome.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** Opens the bridge as cordova.js does; only then does native code queue messages for the page. */
    public static String openBridge(WebAppActivity activity) {
        // The answer is the bridge secret that poll needs.
        return prompt(activity, "gap_init:0");
    }

    /** The scripts queued for the page since the last poll. */
    public static String poll(WebAppActivity activity, String secret) {
        // idle runs first, so messages posted to the UI thread are queued before the poll.
        idle();
        return prompt(activity, "gap_poll:" + secret);
    }

    private static String prompt(WebAppActivity activity, String defaultValue) {
        WebView view = webView(activity);
        // The prompt's own callback is not needed; only the string result is read.
        JsPromptResult result = new JsPromptResult(r -> { });
        shadowOf(view).getWebChromeClient().onJsPrompt(view, START_URL, "", defaultValue, result);
        return result.getStringResult();
    }
}
