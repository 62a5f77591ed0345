// Stand-in for the QQ SDK (sign-in and sharing; not served by any registry here): it talks to
// the QQ app (package com.tencent.mobileqq) through intents started for a result. The QQ app's
// reply is the result intent's "response" extra, a JSON object whose "ret" is 0 on success.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.open.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    public static final String ACTION_LOGIN = "com.tencent.mobileqq.action.LOGIN";
    public static final String ACTION_SHARE = "com.tencent.mobileqq.action.SHARE";

    private static Tencent instance;

    private final String appId;
    private String openId;
    private String accessToken;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (instance == null || !String.valueOf(appId).equals(instance.appId)) {
            instance = new Tencent(appId);
        }
        return instance;
    }

    public boolean isSupportSSOLogin(Activity activity) {
        return SystemUtils.checkMobileQQ(activity);
    }

    /**
     * This stub ignores the listener and always sends the intent to the QQ app, so
     * startActivityForResult throws ActivityNotFoundException when QQ is not installed; the real
     * SDK keeps the listener and falls back to a web login. Here the caller gets the result only
     * by passing the result intent to onActivityResultData, which sets openId, accessToken and
     * expiresAt.
     */
    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN).setPackage(SystemUtils.QQ_PACKAGE);
        intent.putExtra("appid", appId);
        intent.putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * When the session ends, in milliseconds since the epoch.
     */
    public long getExpiresIn() {
        return expiresAt;
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
        expiresAt = 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, "qq", REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, "qzone", REQUEST_QZONE_SHARE);
    }

    private void share(Activity activity, Bundle params, String target, int requestCode) {
        Intent intent = new Intent(ACTION_SHARE).setPackage(SystemUtils.QQ_PACKAGE);
        intent.putExtras(params);
        intent.putExtra("appid", appId);
        intent.putExtra("target", target);
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (data == null || resultCode == Activity.RESULT_CANCELED || data.getStringExtra("response") == null) {
            listener.onCancel();
            return true;
        }
        String response = data.getStringExtra("response");
        try {
            JSONObject json = new JSONObject(response);
            int ret = json.optInt("ret", -1);
            if (ret != 0) {
                listener.onError(new UiError(ret, json.optString("msg"), response));
                return true;
            }
            if (requestCode == REQUEST_LOGIN && instance != null) {
                instance.openId = json.optString("openid", null);
                instance.accessToken = json.optString("access_token", null);
                instance.expiresAt = System.currentTimeMillis() + json.optLong("expires_in") * 1000;
            }
            listener.onComplete(json);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), response));
        }
        return true;
    }
}
