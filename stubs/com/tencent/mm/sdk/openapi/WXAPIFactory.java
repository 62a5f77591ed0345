// Stand-in for the WeChat SDK (sign-in, sharing and pay; not served by any registry here): it
// talks to the WeChat app (package com.tencent.mm) through intents. A request starts that app
// with the request's fields as extras; WeChat's reply comes back to the app's wxapi activities,
// whose intents handleIntent reads. Nothing here answers a request by itself.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
    public static final String WX_PACKAGE = "com.tencent.mm";
    public static final String ACTION_REQUEST = "com.tencent.mm.sdk.action.REQUEST";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXAPI(context, appId);
    }

    private static class WXAPI implements IWXAPI {
        private final Context context;
        private String appId;

        WXAPI(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (appId == null || appId.isEmpty()) {
                return false;
            }
            // Only the id is stored; the real SDK also registers the app with WeChat. The empty
            // unregisterApp likewise does nothing.
            this.appId = appId;
            return true;
        }

        @Override
        public void unregisterApp() {
        }

        @Override
        public boolean isWXAppInstalled() {
            return getWXAppSupportAPI() != 0;
        }

        @Override
        public int getWXAppSupportAPI() {
            try {
                return context.getPackageManager().getPackageInfo(WX_PACKAGE, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                return 0;
            }
        }

        @Override
        public boolean openWXApp() {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(WX_PACKAGE);
            return intent != null && start(intent);
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!isWXAppInstalled()) {
                return false;
            }
            Bundle extras = new Bundle();
            req.toBundle(extras);
            extras.putString("appId", appId);
            extras.putString("callerPackage", context.getPackageName());
            return start(new Intent(ACTION_REQUEST).setPackage(WX_PACKAGE).putExtras(extras));
        }

        private boolean start(Intent intent) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            // Any intent with a type extra is accepted; the real SDK checks that the intent came
            // from WeChat before calling the handler.
            if (extras == null || !extras.containsKey("type")) {
                return false;
            }
            BaseResp resp = extras.getInt("type") == SendAuth.TYPE ? new SendAuth.Resp() : new BaseResp();
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
