// Stand-in for the WeChat SDK (sign-in, sharing and pay; not served by any registry here).
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    /**
     * The request's fields, as the extras that the WeChat app is started with.
     */
    public void toBundle(Bundle bundle) {
        bundle.putInt("type", getType());
        bundle.putString("transaction", transaction);
    }
}
