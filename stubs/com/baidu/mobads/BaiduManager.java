// Stand-in for the Baidu ad SDK (an ad service, not served by any registry here): no ads are fetched.
package com.baidu.mobads;

import android.content.Context;

public class BaiduManager {
    public static void init(Context context) {
    }
}
