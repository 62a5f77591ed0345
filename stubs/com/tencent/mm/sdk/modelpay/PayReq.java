// Stand-in for the WeChat SDK (sign-in, sharing and pay; not served by any registry here).
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public static final int TYPE = 5;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public int getType() {
        return TYPE;
    }

    /**
     * There is no checkArgs; the real PayReq checks its fields and sendReq refuses it if they
     * fail.
     */
    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString("appId", appId);
        bundle.putString("partnerId", partnerId);
        bundle.putString("prepayId", prepayId);
        bundle.putString("packageValue", packageValue);
        bundle.putString("nonceStr", nonceStr);
        bundle.putString("timeStamp", timeStamp);
        bundle.putString("sign", sign);
    }
}
