// Stand-in for the SMS code SDK (an SMS code server, not served by any registry here): a small
// working replacement that makes and checks the codes on this machine. No SMS leaves it: the text
// that would be sent is logged.
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final String TAG = "SMSSDK";
    private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
    private static final HashMap<String, String> sentCodes = new HashMap<String, String>();
    private static final SecureRandom random = new SecureRandom();

    /**
     * The context and secret are ignored; the real SDK initializes with them.
     */
    public static void initSDK(Context context, String appKey, String appSecret) {
        Log.i(TAG, "initSDK " + appKey);
    }

    public static synchronized void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    /**
     * Handlers run on the caller's thread before this returns, unlike the real SDK, which reports
     * later after its server replies.
     */
    public static void getVerificationCode(String country, String phone) {
        if (phone == null || !phone.matches("[0-9]+")) {
            report(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, new IllegalArgumentException("invalid phone: " + phone));
            return;
        }
        String code = String.format("%04d", random.nextInt(10000));
        synchronized (SMSSDK.class) {
            sentCodes.put(country + phone, code);
        }
        Log.i(TAG, "SMS to +" + country + " " + phone + ": 验证码 " + code);
        report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, phone);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String sent;
        synchronized (SMSSDK.class) {
            sent = sentCodes.get(country + phone);
        }
        if (sent != null && sent.equals(code)) {
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
        } else {
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new IllegalArgumentException("wrong code for " + phone));
        }
    }

    private static void report(int event, int result, Object data) {
        List<EventHandler> copy;
        synchronized (SMSSDK.class) {
            copy = new ArrayList<EventHandler>(handlers);
        }
        for (EventHandler handler : copy) {
            handler.afterEvent(event, result, data);
        }
    }
}
