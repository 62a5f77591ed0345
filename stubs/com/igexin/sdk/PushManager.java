// Stand-in for the GeTui push SDK (a push server, not served by any registry here): a small
// working replacement that gives this device a client id and hands it to the app as the push
// service does, by a broadcast within the app's package. No message arrives from outside.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.UUID;

public class PushManager {
    public static final int ERROR_NOT_STARTED = 20001;
    public static final int ERROR_TAG_NAME = 20002;

    private static final PushManager instance = new PushManager();
    private String clientId;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        String appId = null;
        try {
            appId = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("PUSH_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("com.igexin.sdk.action." + appId);
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", clientId);
        context.sendBroadcast(intent);
    }

    public void stopService(Context context) {
        clientId = null;
    }

    public String getClientid(Context context) {
        return clientId;
    }

    public int setTag(Context context, Tag[] tags) {
        if (clientId == null) {
            return ERROR_NOT_STARTED;
        }
        for (Tag tag : tags) {
            if (tag.getName() == null || tag.getName().isEmpty()) {
                return ERROR_TAG_NAME;
            }
        }
        return 0;
    }

    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return clientId != null && taskid != null && !taskid.isEmpty() && messageid != null && !messageid.isEmpty();
    }
}
