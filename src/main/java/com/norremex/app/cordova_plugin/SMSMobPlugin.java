/*
 * Exposes SMS verification code sending and checking to JavaScript as a Cordova plugin backed by
 * SMSSDK. initialize reads the app key and secret from app metadata and initializes the SDK. Each
 * SendCode or VerifyCode call registers its own event handler, starts the SDK request and returns
 * at once; that handler later resolves the Cordova callback and removes itself.
 */
package com.norremex.app.cordova_plugin;

import android.util.Log;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.norremex.app.AppInfo;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class SMSMobPlugin extends CordovaPlugin {

    private static final String TAG = "SMSMobPlugin";

    public SMSMobPlugin() {
        Log.i(TAG, "创建插件实例");
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webview) {
        super.initialize(cordova, webview);

        // Both values come from app metadata; only the key is written to the log.
        String smsAppKey = AppInfo.MetaData.getString("SMS_APPKEY");
        String smsAppSecret = AppInfo.MetaData.getString("SMS_APPSECRET");

        Log.i(TAG, String.format("短信发送插件(SMSMobPlugin)初始化： APPKEY = %s", smsAppKey));

        SMSSDK.initSDK(cordova.getActivity(), smsAppKey, smsAppSecret);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Any other action name returns false, which Cordova reports to JavaScript as an unknown
        // action.
        if (action.equals("SendCode")) {
            return pluginAPISendCode(args, callbackContext);
        } else if (action.equals("VerifyCode")) {
            return pluginAPIVerifyCode(args, callbackContext);
        }
        return false;
    }

    private boolean pluginAPISendCode(JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // The phone number is args[0]; if it is missing, getString throws JSONException out of
        // execute and no handler is registered.
        String phone = args.getString(0);
        // A new handler is registered for each request and removes itself after it answers; events
        // of another type pass it by.
        SMSSDK.registerEventHandler(new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        callbackContext.success();
                        Log.i(TAG, "获取验证码成功: " + data);
                    } else {
                        // Failure is reported only as error code 1; the SDK's details are logged
                        // but not passed to JavaScript.
                        callbackContext.error(1);
                        Log.i(TAG, "获取验证码失败: " + data);
                    }
                    SMSSDK.unregisterEventHandler(this);
                }
            }
        });
        // The handler is registered before the request starts, so the result event cannot arrive
        // before a handler exists to receive it.
        SMSSDK.getVerificationCode("86", phone);
        // Returning true only means the request was started; success or error arrives later
        // through the handler.
        return true;
    }

    private boolean pluginAPIVerifyCode(JSONArray args, final CallbackContext callbackContext) throws JSONException {
        String phone = args.getString(0);
        // args[1] holds the code the user entered, checked against the phone number in args[0].
        String code = args.getString(1);
        // The handler lifecycle matches SendCode: it unregisters after the first event of its own
        // type.
        SMSSDK.registerEventHandler(new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        callbackContext.success();
                        Log.i(TAG, "提交验证码成功: " + data);
                    } else {
                        callbackContext.error(1);
                        Log.i(TAG, "提交验证码失败: " + data);
                    }
                    SMSSDK.unregisterEventHandler(this);
                }
            }
        });
        // Uses the same country prefix as SendCode, so the code is checked against the number it
        // was sent to.
        SMSSDK.submitVerificationCode("86", phone, code);
        return true;
    }
}
