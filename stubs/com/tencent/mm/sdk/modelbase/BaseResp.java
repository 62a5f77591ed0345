// Stand-in for the WeChat SDK (sign-in, sharing and pay; not served by any registry here).
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
    }

    public int type;
    public int errCode = ErrCode.ERR_COMM;
    public String errStr;
    public String transaction;

    public int getType() {
        return type;
    }

    /**
     * Reads the reply's fields from the extras that the WeChat app sends back.
     */
    public void fromBundle(Bundle bundle) {
        type = bundle.getInt("type");
        errCode = bundle.getInt("errCode", ErrCode.ERR_COMM);
        errStr = bundle.getString("errStr");
        transaction = bundle.getString("transaction");
    }
}
