/*
 * Connects PushManager to the web app. execute sends Init, Term, GetToken and SetTag to handlers
 * that run on the UI thread. GeTuiReceiver passes incoming broadcasts through the static
 * activeInstance to registercallback and messagecallback, which fire document events in the
 * WebView. activeInstance is set by onStart and by Init, and onDestroy clears it only if it still
 * points at this instance; while it is null, the receiver drops events. The three credential
 * fields are loaded once from manifest metadata.
 */
package com.norremex.app.cordova_plugin;

import android.util.Log;

import com.norremex.app.AppInfo;
import com.norremex.app.WebAppActivity;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeTuiPlugin extends EAPlugin {
    private static final String TAG = "个推推送插件";
    /**
     * Filled only while null, so the first initialize wins and later instances keep those values;
     * nothing in this file reads them.
     */
    public static String APPID;
    public static String APPKEY;
    public static String APPSECRET;
    /**
     * A separate field that hides EAPlugin.activeInstance. super.onStop clears the base field but
     * leaves this one, so the receiver can still reach a stopped instance.
     */
    public static GeTuiPlugin activeInstance = null;
    private WebAppActivity appActivity;

    public GeTuiPlugin() {
        super();
        Log.i(TAG, "创建插件实例");
    }

    public void registercallback(JSONObject jsonobj) {
        // Fires the "getui_register" event on document with the receiver's JSON object as data;
        // messagecallback does the same with "getui_message".
        appActivity.triggerEvent("document", "getui_register", jsonobj);
    }

    public void messagecallback(JSONObject jsonobj) {
        appActivity.triggerEvent("document", "getui_message", jsonobj);
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webview) {
        super.initialize(cordova, webview);
        this.appActivity = (WebAppActivity) (cordova.getActivity());
        if (APPID == null) {
            APPID = AppInfo.MetaData.getString("PUSH_APPID");
        }
        if (APPKEY == null) {
            APPKEY = AppInfo.MetaData.getString("PUSH_APPKEY");
        }
        if (APPSECRET == null) {
            APPSECRET = AppInfo.MetaData.getString("PUSH_APPSECRET");
        }
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean isValidAction = true;

        // Logs the action and its arguments joined with commas before dispatch, including for
        // unknown actions.
        Log.i(TAG, String.format("调用 API: %s(%s)", action, args.join(", ")));

        switch (action) {
            case "Init":
                pluginAPIInit(args, callbackContext);
                break;
            case "Term":
                pluginAPITerm(args, callbackContext);
                break;
            case "GetToken":
                pluginAPIGetToken(args, callbackContext);
                break;
            case "SetTag":
                pluginAPISetTag(args, callbackContext);
                break;
            default:
                isValidAction = false;
        }

        return isValidAction;
    }


    @Override
    public void onStart() {

        Log.d(TAG, String.format("插件实例已启动 %s:%s", getClass().getName(), hashCode()));
        super.onStart();

        GeTuiPlugin.activeInstance = this;
    }


    @Override
    public void onStop() {

        Log.d(TAG, String.format("插件实例已停止 %s:%s", getClass().getName(), hashCode()));
        super.onStop();
    }

    @Override
    public void onDestroy() {

        Log.d(TAG, String.format("插件实例已销毁 %s:%s", getClass().getName(), hashCode()));
        super.onDestroy();

        // Clears the field only if it still points here, so destroying an older instance does not
        // unregister a newer one.
        if (GeTuiPlugin.activeInstance == this) {
            GeTuiPlugin.activeInstance = null;
        }
    }

    private void pluginAPIInit(JSONArray args, CallbackContext callbackContext) throws JSONException {

        this.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // activeInstance is set before the SDK starts, so registration broadcasts that
                // follow find this instance. Init sends no callback result.
                GeTuiPlugin.activeInstance = GeTuiPlugin.this;
                PushManager.getInstance().initialize(GeTuiPlugin.this.appActivity.getApplicationContext());
            }
        });
    }

    private void pluginAPITerm(JSONArray args, CallbackContext callbackContext) throws JSONException {

        this.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stops the push service; like Init, it sends no result.
                PushManager.getInstance().stopService(GeTuiPlugin.this.appActivity.getApplicationContext());
            }
        });
    }

    private void pluginAPIGetToken(JSONArray args, final CallbackContext callbackContext) throws JSONException {

        this.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PushManager pushManager = PushManager.getInstance();
                // The client id from getClientid is returned as the success message.
                callbackContext.success(pushManager.getClientid(GeTuiPlugin.this.appActivity.getApplicationContext()));
            }
        });
    }

    /**
     * Every argument becomes one tag name through optString, so ["vip", 2] gives the tags "vip"
     * and "2". setTag's return code 0 counts as success, and any other code is passed to error
     * unchanged.
     */
    private void pluginAPISetTag(final JSONArray args, final CallbackContext callbackContext) throws JSONException {

        this.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                PushManager pushManager = PushManager.getInstance();
                Tag[] tags = new Tag[args.length()];
                for (int i = 0; i < tags.length; i++) {
                    Tag tag = new Tag();
                    tag.setName(args.optString(i));
                    tags[i] = tag;
                }
                int errCode = pushManager.setTag(GeTuiPlugin.this.appActivity, tags);

                if (errCode == 0) {
                    callbackContext.success();
                } else {
                    callbackContext.error(errCode);
                }
            }
        });
    }
}
