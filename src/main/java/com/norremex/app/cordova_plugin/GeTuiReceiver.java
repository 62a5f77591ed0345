/*
 * Receives push SDK broadcasts and converts the extras Bundle into a JSONObject, adding the byte
 * payload decoded as a String. It then routes on the integer "action" extra. 10002 adds "token"
 * from "clientid" and goes to registercallback. 10001 sends a feedback receipt with "taskid" and
 * "messageid", then goes to messagecallback. Both paths go through GeTuiPlugin.activeInstance and
 * are dropped when it is null; any other action is only logged.
 */
package com.norremex.app.cordova_plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.norremex.app.AppUtil;
import com.igexin.sdk.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GeTuiReceiver extends BroadcastReceiver {
    private static final String TAG = "个推消息接受器";

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        byte [] payload = bundle.getByteArray("payload");
        JSONObject msgData = AppUtil.toJSONObject(bundle);
        if(payload != null)
        try {
            // new String(byte[]) decodes with the platform default charset.
            msgData.put("payload", new String(payload));
        } catch (JSONException e) {
            Log.d(TAG, "透传消息数据转换失败");
        }

        Log.d(TAG, "onReceive() action = " + bundle.getInt("action"));
        Log.d(TAG, "onReceive() message = " + bundle.toString());
        Log.d(TAG, "onReceive() message = " + msgData);

        // getInt returns 0 when "action" is absent, and 0 falls to the default branch.
        switch (bundle.getInt("action")) {
            // 客户端 ID 回调
            case 10002:
                try {
                    msgData.put("token", bundle.getString("clientid"));
                } catch (JSONException e) {
                    Log.d(TAG, "透传消息数据转换失败");
                }
                if (GeTuiPlugin.activeInstance != null) {
                    GeTuiPlugin.activeInstance.registercallback(msgData);
                }
                break;
            case 10001:
                // 处理透传消息
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                // The feedback result is only printed; it does not affect delivery to the plugin.
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

                if(payload != null)
                    try {
                        msgData.put("payload", new String(payload));
                    } catch (JSONException e) {
                        Log.d(TAG, "透传消息数据转换失败");
                    }
                if (GeTuiPlugin.activeInstance != null) {
                    GeTuiPlugin.activeInstance.messagecallback(msgData);
                }
                break;
            default:
                break;
        }
    }
}
