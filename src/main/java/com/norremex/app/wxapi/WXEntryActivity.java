/*
 * Hands each incoming intent to the WeChat SDK, which calls onResp with the reply. onResp turns
 * the reply into JSON, completes the callback found in WeiXinPlugin's static field at that moment,
 * and closes the screen. If no callback is set, the reply is dropped.
 */
package com.norremex.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norremex.app.cordova_plugin.WeiXinPlugin;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat sends its login and share replies to this activity (a name WeChat fixes); the reply
 * completes WeiXinPlugin's callback.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate and onNewIntent both route here, so a reply that reaches an instance already
        // open is handled too.
        handleReply(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest reply.
        setIntent(intent);
        handleReply(intent);
    }

    private void handleReply(Intent intent) {
        if (!WXAPIFactory.createWXAPI(this, WeiXinPlugin.wxAppID).handleIntent(intent, this)) {
            // When the SDK reports it could not handle the intent, the screen closes here instead
            // of waiting for onResp.
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        CallbackContext callbackContext = WeiXinPlugin.callbackContext;
        if (callbackContext != null) {
            JSONObject result = new JSONObject();
            try {
                result.put("errCode", resp.errCode);
                result.put("errStr", resp.errStr);
                // Only a login reply adds code and state; any other reply carries errCode and
                // errStr alone.
                if (resp instanceof SendAuth.Resp) {
                    result.put("code", ((SendAuth.Resp) resp).code);
                    result.put("state", ((SendAuth.Resp) resp).state);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Any code other than ERR_OK goes to the error callback with the same JSON, so the
            // page still sees errCode and errStr.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                callbackContext.success(result);
            } else {
                callbackContext.error(result);
            }
        }
        finish();
    }
}
