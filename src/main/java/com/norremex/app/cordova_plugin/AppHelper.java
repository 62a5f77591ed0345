/*
 * Exposes native Android actions to the web app through Cordova. execute maps an action string to
 * a handler, and each handler reads its arguments from the JSONArray on the calling thread, then
 * posts the real work to the UI thread of the WebAppActivity captured in initialize. Only some
 * handlers report back: StartActivity, BackToHomeActivity, Toast, OpenUrl, DownloadUpdateAPK and
 * setOverrideBackButton send no result. PlayVideo is the only round trip across activities: it
 * keeps its CallbackContext in a field, and the answer arrives later in onActivityResult.
 * initialize must run before any action, because every handler method goes through appActivity.
 */
package com.norremex.app.cordova_plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.norremex.app.AppUtil;
import com.norremex.app.DownloadTask;
import com.norremex.app.PlayerActivity;
import com.norremex.app.WebAppActivity;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppHelper extends EAPlugin {
    private static final String TAG = "AppHelper";
    /**
     * Set by casting Cordova's activity, so initialize throws a ClassCastException if the host
     * activity is not a WebAppActivity.
     */
    private WebAppActivity appActivity;
    /**
     * Written only by the setOverrideBackButton action; nothing in this class reads it.
     */
    public Boolean backButtonIsOverridden = false;
    /**
     * Holds the context of the most recent PlayVideo call. A second PlayVideo before the first
     * result replaces it, so the earlier caller never gets an answer.
     */
    private CallbackContext callbackContext;

    public AppHelper() {
        super();
        Log.i(TAG, "创建插件实例");
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webview) {
        super.initialize(cordova, webview);
        this.appActivity = (WebAppActivity) (cordova.getActivity());
    }

    /**
     * Returns false for an unknown action, which Cordova reports as an invalid action. Returns
     * true once a handler is dispatched, before its UI-thread work has run, so most results arrive
     * asynchronously. A missing or mistyped argument raises a JSONException that leaves this
     * method.
     */
    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        boolean isValidAction = true;

        switch (action) {
            case "StartActivity":
                pluginAPIStartActivity(args, callbackContext);
                break;
            case "StartApplication":
                pluginAPIStartApplication(args, callbackContext);
                break;
            case "BackToHomeActivity":
                pluginAPIBackToHomeActivity(args, callbackContext);
                break;
            case "Toast":
                pluginAPIShowToast(args, callbackContext);
                break;
            case "OpenUrl":
            // Both action names fall through to the same handler, which passes the first argument
            // to the activity's OpenUrl.
            case "DownloadFile":
                pluginAPIOpenUrl(args, callbackContext);
                break;
            case "DownloadUpdateAPK":
                pluginAPIDownloadUpdateAPK(args, callbackContext);
                break;
            case "CreateShortCut":
                pluginAPICreateShortcut(args, callbackContext);
                break;
            case "JoinQQGroup":
                pluginAPIJoinQQGroup(args, callbackContext);
                break;
            case "PlayVideo":
                pluginAPIPlayVideo(args, callbackContext);
                break;
            case "setOverrideBackButton":
            {

                // Sends no callback result. Throws a JSONException when the first argument is
                // absent or cannot be read as a boolean.
                this.backButtonIsOverridden = args.getBoolean(0);
                break;
            }
            case "HasPackageInstalled":
                pluginAPIHasPackageInstalled(args, callbackContext);
                break;
            default:
                isValidAction = false;
        }

        return isValidAction;
    }

    /**
     * Arguments in order: url, saveFileName, title, description. The DownloadTask is built on the
     * UI thread. Its completion callback opens the saved file with the APK MIME type, so the
     * system package installer handles it; the JS caller is never notified.
     */
    private void pluginAPIDownloadUpdateAPK(JSONArray args, CallbackContext callbackContext) throws JSONException {
        final String url = args.getString(0),
                saveFileName = args.getString(1),
                title = args.getString(2),
                description = args.getString(3);

        this.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new DownloadTask(
                        appActivity,
                        url,
                        saveFileName,
                        title,
                        description,
                        new DownloadTask.OnCompleteRunable() {
                            @Override
                            public void run(DownloadTask task) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                // Builds a file Uri from the path that getSavedFile returns; the
                                // MIME type is what routes the intent to the package installer.
                                i.setDataAndType(Uri.fromFile(new File(task.getSavedFile())), "application/vnd.android.package-archive");
                                appActivity.startActivity(i);
                            }
                        });
            }
        });
    }

    /**
     * One-shot: a "isFirstRun" boolean in the private prefs file "MainActivity" gates creation.
     * The first call clears the flag, creates the shortcut and succeeds; every later call gets
     * error(1).
     */
    private void pluginAPICreateShortcut(JSONArray args, final CallbackContext callbackContext) throws JSONException {
        this.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Boolean isFirstRun = false;
                SharedPreferences pref = appActivity.getSharedPreferences("MainActivity", appActivity.MODE_PRIVATE);
                // Defaults to true, so a fresh install takes the creation branch.
                isFirstRun = pref.getBoolean("isFirstRun", true);
                if (isFirstRun) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("isFirstRun", false);
                    // The flag is saved before createShortcut runs, so even if creation fails the
                    // shortcut counts as created.
                    editor.apply();
                    appActivity.createShortcut();
                    callbackContext.success();
                } else {
                    callbackContext.error(1);
                }
            }
        });
    }

    /**
     * Argument 0 is the package name and argument 1 an object turned into intent extras.
     * getLaunchIntentForPackage returns null when the package is not installed or has no launcher
     * activity, and that case reports error(-1).
     */
    private void pluginAPIStartApplication(JSONArray args, final CallbackContext callbackContext) throws JSONException {
        final String packagename = args.getString(0);
        final JSONObject params = args.getJSONObject(1);
        this.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PackageManager packageManager = appActivity.getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(packagename);

                if (intent != null) {
                    intent.putExtras(AppUtil.toBundle(params));
                    appActivity.startActivity(intent);
                    callbackContext.success();
                } else {
                    callbackContext.error(-1);
                }
            }
        });

    }

    /**
     * Starts an explicit component from argument 0 (package) and argument 1 (class name), with
     * action VIEW and extras from argument 2. No result is sent, and if the component does not
     * exist, startActivity throws on the UI thread.
     */
    private void pluginAPIStartActivity(JSONArray args, CallbackContext callbackContext) throws JSONException {
        final String packageName = args.getString(0);
        final String activityName = args.getString(1);
        final JSONObject params = args.getJSONObject(2);

        this.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ComponentName componentName = new ComponentName(packageName, activityName);
                Intent intent = new Intent();
                intent.putExtras(AppUtil.toBundle(params));
                intent.setComponent(componentName);
                intent.setAction("android.intent.action.VIEW");
                appActivity.startActivity(intent);
            }
        });
    }

    /**
     * The HOME-category intent brings up the launcher and leaves this app in the background; the
     * arguments are ignored.
     */
    private void pluginAPIBackToHomeActivity(JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                appActivity.startActivity(intent);
            }
        });
    }

    private void pluginAPIShowToast(JSONArray args, CallbackContext callbackContext) throws JSONException {
        final String msg = args.getString(0);
        final int duration = args.getInt(1);
        this.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A duration of 0 selects LENGTH_SHORT; any other integer, for example 1 or 3000,
                // selects LENGTH_LONG.
                Toast.makeText(appActivity, msg, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
            }
        });
    }

    private void pluginAPIOpenUrl(JSONArray args, CallbackContext callbackContext) throws JSONException {
        final String url = args.getString(0);

        this.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appActivity.OpenUrl(url);
            }
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which is caught and
     * turned into error(0). An installed package gets success with no payload.
     */
    private void pluginAPIHasPackageInstalled(JSONArray args, final CallbackContext callbackContext) throws JSONException {
        final String packageName = args.getString(0);

        this.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PackageInfo packageInfo = null;
                try {
                    packageInfo = appActivity.getPackageManager().getPackageInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    packageInfo = null;
                    e.printStackTrace();
                }
                if (null!= packageInfo) {
                    callbackContext.success();
                } else {
                    callbackContext.error(0);
                }
            }
        });
    }

    /**
     * Passes argument 0 to the activity's joinQQGroup: success if it returns true, error(1)
     * otherwise.
     */
    public void pluginAPIJoinQQGroup(JSONArray args, final CallbackContext callbackContext) throws JSONException {
        final String key = args.getString(0);

        this.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (appActivity.joinQQGroup(key)) {
                    callbackContext.success();
                } else {
                    callbackContext.error(1);
                }
            }
        });
    }

    /**
     * Argument 0 is a JSON object handed to PlayerActivity as the string extra "json".
     * startActivityForResult is called with this plugin as the receiver, so Cordova routes the
     * result back to onActivityResult here; the request code is 0.
     */
    private void pluginAPIPlayVideo(JSONArray args, CallbackContext callbackContext) throws JSONException {

        final JSONObject json = args.getJSONObject(0);
        this.callbackContext = callbackContext;

        this.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent();
                i.putExtra("json", json.toString());
                i.setClass(cordova.getActivity(), PlayerActivity.class);
                AppHelper.this.cordova.startActivityForResult(AppHelper.this, i, 0);
            }
        });
    }

    /**
     * Only RESULT_OK answers the stored PlayVideo context; any other result code sends nothing, so
     * the caller waits with no reply.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(TAG, requestCode + " -- " + resultCode + " -- " + intent.getIntExtra("CurrentTime", 0));

        if (resultCode == Activity.RESULT_OK) {
            // The reply is a string built by concatenation, not a JSONObject. A "CurrentTime"
            // extra of 125 gives {"CurrentTime":125}, and a missing extra gives 0.
            this.callbackContext.success("{" + "\"CurrentTime\":" + intent.getIntExtra("CurrentTime", 0) + "}");
        }
    }
}
