/*
 * Connects JavaScript calls from a Cordova web view to QQ login, QQ Graph API requests and sharing
 * to QQ or QZone. execute first checks that mobile QQ is installed, then sends the action name to
 * one of the handler methods. Login and share launch SDK activities, whose results come back
 * through onActivityResult to the matching listener. LoginUIListener keeps openid and access_token
 * in static fields, and later API calls put them into request parameters, so Login has to finish
 * before calls that need them. Graph API requests run on Cordova's thread pool, and each reply
 * resolves its callback once.
 */
package com.norremex.app.cordova_plugin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.norremex.app.AppActivity;
import com.norremex.app.AppInfo;
import com.tencent.open.utils.SystemUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QQConnectPlugin extends CordovaPlugin {

    private static final String TAG = "QQConnectPlugin";
    private static final String SCOPE = "all";
    /**
     * Static and set in the constructor from the app metadata key QQC_APPID, so the listeners and
     * the placeholder code see the most recently read value; initialize needs it set before it
     * calls createInstance.
     */
    private static String APPID;
    /**
     * Created in initialize and used by every handler; being public static, it holds the SDK
     * instance of whichever plugin instance was initialized last.
     */
    public static Tencent mTencent;
    private AppActivity appActivity;
    /**
     * Both are set by LoginUIListener.onComplete and by a Login that finds a valid stored session.
     * Until then they are null.
     */
    private static String openid, access_token;

    /**
     * Created on the first login that has to show the SDK dialog and reused after that, with its
     * callback context replaced for each request; onActivityResult gives it to the SDK for login
     * results.
     */
    private LoginUIListener loginListener;
    /**
     * One listener serves both QQ and QZone shares; each share call replaces its callback context,
     * so a result goes to the most recent share request.
     */
    private ShareUIListener shareListener;

    /**
     * Runs before initialize, which is why APPID can be read here and then passed to
     * createInstance.
     */
    public QQConnectPlugin() {
        Log.i(TAG, "创建插件实例");
        APPID = AppInfo.MetaData.getString("QQC_APPID");
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webview) {
        super.initialize(cordova, webview);
        // The host activity must be an AppActivity, or this cast throws a ClassCastException
        // during plugin setup.
        appActivity = (AppActivity) cordova.getActivity();
        mTencent = Tencent.createInstance(APPID, appActivity);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean result = false;

        // Runs before the action is dispatched, so every action, Logout included, is refused with
        // code -1 when QQ is missing.
        if (!SystemUtils.checkMobileQQ(appActivity)) {
            try {
                JSONObject ret = new JSONObject();
                ret.put("code", -1);
                ret.put("message", "QQ未安装或版本不支持");
                callbackContext.error(ret);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The error has already been delivered through the callback.
            return true;
        }

        // An action name that matches no case leaves result false, and Cordova then reports the
        // action as invalid to JavaScript.
        switch (action) {
            case "Login":
                pluginAPILogin(args, callbackContext);
                result = true;
                break;
            case "Logout":
                pluginAPILogout(args, callbackContext);
                result = true;
                break;
            case "GetUserInfo":
                pluginAPICall("get_user_info", args, callbackContext);
                result = true;
                break;
            case "GetInfo":
                pluginAPICall("get_info", args, callbackContext);
                result = true;
                break;
            case "GetOtherInfo":
                pluginAPICall("get_other_info", args, callbackContext);
                result = true;
                break;
            case "API":
                pluginAPICall(args, callbackContext);
                result = true;
                break;
            case "ShareToQQ":
                pluginAPIShareToQQ(args, callbackContext);
                result = true;
                break;
            case "ShareToQZone":
                pluginAPIShareToQZone(args, callbackContext);
                result = true;
                break;
        }

        return result;
    }

    /**
     * Graph API names sent as POST with a form body; any other name goes as GET with query
     * parameters. The match is an exact, case-sensitive string comparison.
     */
    private static final String[] SupportPostAPIS = {
            "get_vip_info",
            "get_vip_rich_info",
            "upload_pic",
            "upload_pic",
            "add_album",
            "add_t",
            "del_t",
            "add_pic_t",
            "add_idol",
            "del_idol"
    };

    /**
     * For the generic API action, args[0] is the API name and args[1] the parameter object,
     * wrapped in a one-element array so the shared overload can read it at index 0; for example
     * ["add_t", {"content":"hi"}] gives apiname "add_t" with params {"content":"hi"}.
     */
    private void pluginAPICall(JSONArray args, CallbackContext callbackContext) throws JSONException {
        JSONArray params = new JSONArray();
        params.put(args.getJSONObject(1));
        pluginAPICall(args.getString(0), params, callbackContext);
    }

    /**
     * The parameter object is read from args[0] on the calling thread, so a missing or non-object
     * entry throws JSONException out of execute before any work is queued; the blocking HTTP call
     * runs later on the thread pool.
     */
    private void pluginAPICall(final String apiname, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        final JSONObject params = args.getJSONObject(0);
        cordova.getThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                boolean isPostAPI = false;
                for (String api : SupportPostAPIS) {
                    if (apiname.equals(api)) {
                        isPostAPI = true;
                        break;
                    }
                }

                OkHttpClient client = new OkHttpClient();
                Request.Builder reqBuilder;
                // The request path is /user/<apiname> on the Graph API host over HTTPS; GET
                // parameters are added to this builder and POST parameters to the form body.
                HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
                        .scheme("https")
                        .host("graph.qq.com")
                        .addPathSegment("user")
                        .addPathSegment(apiname);
                FormBody.Builder fb = null;

                if (isPostAPI) {
                    fb = new FormBody.Builder();
                    // POST forms always carry format=json in addition to the caller's fields; GET
                    // requests get only what the caller supplied.
                    fb.add("format", "json");
                }

                // Each value may contain the ${APPID}, ${OPENID} and ${ACCESS_TOKEN} placeholders,
                // which are filled from the stored login. For example, "${OPENID}" becomes the
                // openid saved at login; before any login they become empty.
                for (Iterator<String> it = params.keys(); it.hasNext(); ) {
                    String key = it.next();
                    String value = params.optString(key);
                    value = value.replace("${APPID}", APPID);
                    value = value.replace("${OPENID}", openid == null ? "" : openid);
                    value = value.replace("${ACCESS_TOKEN}", access_token == null ? "" : access_token);
                    // fb is non-null here because it was created above under the same isPostAPI
                    // test.
                    if (isPostAPI) {
                        fb.add(key, value);
                    } else {
                        urlBuilder.addQueryParameter(key, value);
                    }
                }

                reqBuilder = new Request.Builder()
                        .url(urlBuilder.build());
                // A builder with no body set sends a GET request.
                if (isPostAPI) {
                    reqBuilder.post(fb.build());
                }

                try {
                    // execute blocks this pool thread until the reply arrives, so the plugin
                    // thread that called execute is not held up.
                    Response response = client.newCall(reqBuilder.build()).execute();
                    JSONObject obj = new JSONObject(response.body().string());
                    // A reply counts as success only when its ret field is 0; any other value
                    // passes the whole reply object to the error callback. A reply without ret
                    // throws JSONException and ends up in the catch below.
                    if (obj.getInt("ret") == 0) {
                        callbackContext.success(obj);
                    } else {
                        callbackContext.error(obj);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    callbackContext.error(e.getMessage());
                }

                // Logged after the callback, whatever the outcome, with the parameters before
                // placeholder substitution.
                Log.i(TAG, apiname + ": " + (isPostAPI ? "POST" : "GET") + " => " + params.toString());
            }
        });
    }

    private void pluginAPILogin(JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // The check and its -1 error happen synchronously on the calling thread, before anything
        // is posted to the UI thread.
        if (!mTencent.isSupportSSOLogin(appActivity)) {
            Toast.makeText(appActivity, "设备不支持QQ登录", Toast.LENGTH_SHORT).show();
            callbackContext.error(-1);
            return;
        }

        // The SDK login dialog and session calls are made on the UI thread; execute itself is not
        // called on it.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A valid session answers from the SDK's stored token without showing the login
                // screen; only an invalid session launches the login activity.
                if (!mTencent.isSessionValid()) {
                    Log.i(TAG, " login session is not valid, call login");
                    // Reusing the listener while replacing its context means the login result
                    // reaches the caller of this request.
                    if (loginListener == null) {
                        loginListener = new LoginUIListener(callbackContext);
                    } else {
                        loginListener.setCallbackContext(callbackContext);
                    }
                    // Makes Cordova send the login activity's result to onActivityResult below,
                    // which passes it to loginListener; without this the listener would never be
                    // called.
                    cordova.setActivityResultCallback(QQConnectPlugin.this);
                    mTencent.login(appActivity, SCOPE, loginListener);
                } else {
                    Log.i(TAG, "login session is valid, call last login");
                    // Refreshes the static openid and access_token from the SDK session, so API
                    // placeholders also work when the session was restored rather than created by
                    // the dialog.
                    openid = mTencent.getOpenId();
                    access_token = mTencent.getAccessToken();
                    try {
                        JSONObject sobj = new JSONObject();
                        sobj.put("openid", mTencent.getOpenId());
                        sobj.put("access_token", mTencent.getAccessToken());
                        sobj.put("expires_in", mTencent.getExpiresIn());
                        callbackContext.success(sobj);
                    } catch (JSONException e) {
                        callbackContext.error("json error");
                    }
                }
            }
        });
    }

    private void pluginAPILogout(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Ends the SDK session only; the static openid and access_token keep their old values, so
        // later API placeholders still expand to them.
        mTencent.logout(appActivity);
        callbackContext.success();
    }

    /**
     * args are title, content, image URL and target URL, in that order, all read as strings; a
     * missing entry throws JSONException out of execute. Empty title, content or image URL leave
     * that key out, while targetUrl is always set.
     */
    private void pluginAPIShareToQQ(JSONArray args, CallbackContext callbackContext) throws JSONException {
        Log.i(TAG, String.format("分享到QQ %s", args.toString()));
        String title = args.getString(0);
        String content = args.getString(1);
        String imgurl = args.getString(2);
        String url = args.getString(3);

        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("targetUrl", url);

        if (!title.equals("")) {
            bundle.putString("title", title);
        }

        if (!imgurl.equals("")) {
            bundle.putString("imageUrl", imgurl);
        }

        if (!content.equals("")) {
            bundle.putString("summary", content);
        }
        // The app name comes from AppInfo, not from the JavaScript caller.
        bundle.putString("appName", AppInfo.AppName);

        if (shareListener == null) {
            shareListener = new ShareUIListener(callbackContext);
        } else {
            shareListener.setCallbackContext(callbackContext);
        }
        // Without this registration the share activity's result would not come back to
        // onActivityResult and shareListener would never fire.
        cordova.setActivityResultCallback(this);
        mTencent.shareToQQ(appActivity, bundle, shareListener);
    }

    /**
     * args[2] must be a JSON array of image URLs, copied in order into the imageUrl list; an empty
     * array leaves the key out. Unlike ShareToQQ, the title is always put, even when empty.
     */
    private void pluginAPIShareToQZone(JSONArray args, CallbackContext callbackContext) throws JSONException {
        Log.i(TAG, String.format("分享到QQ空间 %s", args.toString()));
        String title = args.getString(0);
        String content = args.getString(1);
        JSONArray imgurls = args.getJSONArray(2);
        String url = args.getString(3);

        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);

        if (!content.equals("")) {
            bundle.putString("summary", content);
        }
        bundle.putString("targetUrl", url);

        if (imgurls.length() > 0) {
            ArrayList<String> imgs = new ArrayList<>(imgurls.length());
            for (int index = 0; index < imgurls.length(); index++) {
                String image = imgurls.getString(index);
                imgs.add(image);
            }
            bundle.putStringArrayList("imageUrl", imgs);
        }

        bundle.putString("appName", AppInfo.AppName);

        if (shareListener == null) {
            shareListener = new ShareUIListener(callbackContext);
        } else {
            shareListener.setCallbackContext(callbackContext);
        }
        cordova.setActivityResultCallback(this);
        mTencent.shareToQzone(cordova.getActivity(), bundle, shareListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v(TAG, "onActivityResult:" + requestCode + ", resultCode:" + resultCode);
        // Login request codes go to the login listener, share request codes to the share listener.
        if (requestCode == 11101 ||
                requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        } else if (requestCode == 10103 ||
                requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        }

        // The superclass is called for every request code, including those already handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A static nested class that still writes the outer class's static openid and access_token,
     * which is how a completed login becomes available to pluginAPICall.
     */
    public static class LoginUIListener extends UIListener {

        public LoginUIListener(CallbackContext callbackContext) {
            super(callbackContext);
        }

        @Override
        public void onComplete(Object object) {
            // The SDK result is treated as a JSONObject; a missing access_token or openid key
            // stores null through the optString default, and the whole object is returned to
            // JavaScript.
            JSONObject obj = (JSONObject) object;
            access_token = obj.optString("access_token", null);
            openid = obj.optString("openid", null);
            getCallbackContext().success(obj);
        }

        /**
         * The error reaches JavaScript as a JSON string with code, message and detail, not as an
         * object; if building it fails, the callback is never answered.
         */
        @Override
        public void onError(UiError error) {
            try {
                JSONObject errobj = new JSONObject();
                errobj.put("code", error.errorCode);
                errobj.put("message", error.errorMessage);
                errobj.put("detail", error.errorDetail);
                getCallbackContext().error(errobj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
        }

        @Override
        public void onCancel() {
            // A cancelled login is reported as the plain string Cancel.
            getCallbackContext().error("Cancel");
        }

    }

    /**
     * Reports a completed share with no payload; error and cancel are reported the same way as in
     * LoginUIListener.
     */
    public static class ShareUIListener extends UIListener {

        public ShareUIListener(CallbackContext callbackContext) {
            super(callbackContext);
        }

        @Override
        public void onComplete(Object object) {
            getCallbackContext().success();
        }

        @Override
        public void onError(UiError error) {
            try {
                JSONObject errobj = new JSONObject();
                errobj.put("code", error.errorCode);
                errobj.put("message", error.errorMessage);
                errobj.put("detail", error.errorDetail);
                getCallbackContext().error(errobj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
        }

        @Override
        public void onCancel() {
            getCallbackContext().error("Cancel");
        }
    }

    /**
     * The callback context is mutable so that one listener can serve successive requests; a result
     * always goes to whichever context was set last.
     */
    private static abstract class UIListener implements IUiListener {
        private CallbackContext callbackContext;

        public UIListener(CallbackContext callbackContext) {
            this.callbackContext = callbackContext;
        }

        public void setCallbackContext(CallbackContext callbackContext) {
            this.callbackContext = callbackContext;
        }

        public CallbackContext getCallbackContext() {
            return callbackContext;
        }
    }
}
