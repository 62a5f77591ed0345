/*
 * Robolectric tests that drive the ad, push and SMS Cordova plugins through the shared exec helper
 * and check each effect where it lands. The ad tests read the latest shown dialog and its
 * countdown label. The push tests read the JavaScript queued for the page, using the secret that
 * openBridge returns, after idle has delivered any broadcast. The SMS test reads the code from the
 * SMSSDK log. Timed behaviour such as countdown ticks and asynchronous results is waited for with
 * await rather than asserted at once.
 */
package com.norremex.app.cordova_plugin;

import static com.norremex.app.AppTestSupport.START_URL;
import static com.norremex.app.AppTestSupport.await;
import static com.norremex.app.AppTestSupport.exec;
import static com.norremex.app.AppTestSupport.idle;
import static com.norremex.app.AppTestSupport.open;
import static com.norremex.app.AppTestSupport.openBridge;
import static com.norremex.app.AppTestSupport.openStartPage;
import static com.norremex.app.AppTestSupport.poll;
import static com.norremex.app.AppTestSupport.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norremex.app.AppTestSupport.Callback;
import com.norremex.app.R;
import com.norremex.app.WebAppActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdPushSmsPluginsTest {
    /**
     * Broadcast action the tests use to deliver a push message; setPackage limits each broadcast
     * to this app, and the plugin only forwards it after Init has run.
     */
    private static final String PUSH_ACTION = "com.igexin.sdk.action.PushAppIdPlaceholder";
    /**
     * JUnit builds a new test instance for every test method, so each test gets its own freshly
     * opened start page.
     */
    private final WebAppActivity activity = openStartPage();

    /**
     * Assumes the dialog was inflated from the layout holding R.id.time_out_count; the label text
     * is compared as shown, unit included.
     */
    private static String countdown(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.time_out_count)).getText().toString();
    }

    @Test
    public void splashAdCountsDownAndCloses() throws Exception {
        // Two seconds lets the test see one tick, 2 to 1, and then the automatic close.
        exec(activity, "BaiduAdPlugin", "ShowSplashAd", 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView ad = (TextView) ((ViewGroup) dialog.findViewById(R.id.ad_layout)).getChildAt(0);
        assertTrue(ad.getText().toString().contains("AD"));
        assertEquals("2 秒", countdown(dialog));

        // A second ShowSplashAd while one is showing must keep the same dialog and must not
        // restart its countdown at 9.
        exec(activity, "BaiduAdPlugin", "ShowSplashAd", 9);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("2 秒", countdown(dialog));

        // The label only changes when the plugin's timer fires, so the test polls instead of
        // asserting at once.
        await(() -> "1 秒".equals(countdown(dialog)));
        assertEquals("1 秒", countdown(dialog));
        assertTrue(dialog.isShowing());
        // After the last tick the dialog dismisses itself without any CloseSplashAd call.
        await(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void splashAdWithoutSecondsUsesTheDefaultAndClosesOnRequest() throws Exception {
        exec(activity, "BaiduAdPlugin", "ShowSplashAd");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no seconds argument the countdown starts from BaiduAd.SplashAdTimeout.
        assertEquals(BaiduAd.SplashAdTimeout + " 秒", countdown(dialog));

        exec(activity, "BaiduAdPlugin", "CloseSplashAd");
        assertFalse(dialog.isShowing());
        exec(activity, "BaiduAdPlugin", "ShowSplashAd");
        // A show after CloseSplashAd builds a new dialog instead of reopening the closed one.
        assertTrue(ShadowDialog.getLatestDialog() != dialog);
    }

    @Test
    public void disabledAdsShowNoSplashAdAndAZeroSecondAdClosesAtTheFirstTick() throws Exception {
        // Awaiting success makes sure the disabled flag is in place before the next ShowSplashAd
        // reads it.
        await(exec(activity, "BaiduAdPlugin", "DisableAd", true)::isSuccess);
        exec(activity, "BaiduAdPlugin", "ShowSplashAd", 0);
        // While ads are disabled no dialog is created at all, not even a hidden one.
        assertNull(ShadowDialog.getLatestDialog());

        await(exec(activity, "BaiduAdPlugin", "DisableAd", false)::isSuccess);
        // Zero seconds still shows the dialog. It only closes at the first timer tick, which is
        // why the test first sees it showing.
        exec(activity, "BaiduAdPlugin", "ShowSplashAd", 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        await(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pushInitRegistersTheClientIdWithThePage() throws Exception {
        // The bridge is opened before Init so that the register event Init queues can be read back
        // with this secret.
        String secret = openBridge(activity);
        exec(activity, "GeTuiPlugin", "Init");
        Callback token = exec(activity, "GeTuiPlugin", "GetToken");
        // The token GetToken returns must be the same client id that the page receives in the
        // getui_register event.
        String clientId = token.last().getStrMessage();
        assertNotNull(clientId);
        String sent = poll(activity, secret);
        assertTrue(sent.contains("cordova.fireDocumentEvent(\"getui_register\""));
        assertTrue(sent.contains("\"token\":\"" + clientId + "\""));

        exec(activity, "GeTuiPlugin", "Term");
        // After Term, GetToken answers with a null-type message instead of a token.
        assertEquals(PluginResult.MESSAGE_TYPE_NULL, exec(activity, "GeTuiPlugin", "GetToken").last().getMessageType());
    }

    @Test
    public void pushSetTagGivesTheCode() throws Exception {
        // Term first, so that SetTag runs while push is stopped; it then fails with a code other
        // than "0".
        exec(activity, "GeTuiPlugin", "Term");
        Callback stopped = exec(activity, "GeTuiPlugin", "SetTag", "news");
        assertTrue(stopped.isError());
        assertFalse("0".equals(stopped.message()));

        exec(activity, "GeTuiPlugin", "Init");
        assertTrue(exec(activity, "GeTuiPlugin", "SetTag", "news", "sport").isSuccess());
        // A single empty tag in the list makes the whole call fail.
        assertTrue(exec(activity, "GeTuiPlugin", "SetTag", "news", "").isError());
    }

    @Test
    public void pushedMessageReachesThePage() throws Exception {
        exec(activity, "GeTuiPlugin", "Init");
        String secret = openBridge(activity);
        // Action 10001 marks a payload message. The payload bytes reach the page as a string,
        // "hello push" here, together with the task id.
        activity.sendBroadcast(new Intent(PUSH_ACTION).setPackage(activity.getPackageName())
                .putExtra("action", 10001).putExtra("payload", "hello push".getBytes())
                .putExtra("taskid", "t1").putExtra("messageid", "m1"));
        // idle runs the looper so the broadcast is received before the queue is polled.
        idle();
        String sent = poll(activity, secret);
        assertTrue(sent.contains("cordova.fireDocumentEvent(\"getui_message\""));
        assertTrue(sent.contains("\"payload\":\"hello push\""));
        assertTrue(sent.contains("\"taskid\":\"t1\""));
    }

    @Test
    public void pushReachesTheScreenBackOnTopAfterTheScreenItOpenedCloses() throws Exception {
        // A controller is used instead of openStartPage so the first screen's lifecycle can be
        // driven by hand.
        ActivityController<WebAppActivity> first = open(status(START_URL));
        String secret = openBridge(first.get());
        exec(first.get(), "GeTuiPlugin", "Init");
        // Open starts a second WebAppActivity with the same URL; the shadow records its intent,
        // which is used to build the second controller.
        exec(first.get(), "WebappPlugin", "Open", new JSONObject().put("url", START_URL));
        first.pause().stop();
        ActivityController<WebAppActivity> second =
                Robolectric.buildActivity(WebAppActivity.class, shadowOf(first.get()).getNextStartedActivity()).setup();
        // The second screen also calls Init, so both screens have been push targets.
        exec(second.get(), "GeTuiPlugin", "Init");

        // The order mirrors going back: the second screen pauses, the first restarts and resumes,
        // and only then is the second destroyed. The push must still reach the first screen
        // through the bridge secret it already had.
        second.pause();
        first.restart().resume();
        second.stop().destroy();
        first.get().sendBroadcast(new Intent(PUSH_ACTION).setPackage(first.get().getPackageName())
                .putExtra("action", 10001).putExtra("payload", "after close".getBytes()));
        idle();
        String sent = poll(first.get(), secret);
        assertTrue(sent.contains("cordova.fireDocumentEvent(\"getui_message\""));
        assertTrue(sent.contains("\"payload\":\"after close\""));
    }

    /**
     * Takes the last SMSSDK log entry and pulls out the four-digit code logged for this phone
     * number. It fails the test if no entry matches, and the number is placed in the pattern as
     * is.
     */
    private static String lastCodeSentTo(String phone) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        Matcher m = Pattern.compile(phone + ": 验证码 (\\d{4})").matcher(logs.get(logs.size() - 1).msg);
        assertTrue(m.find());
        return m.group(1);
    }

    @Test
    public void smsCodeIsSentAndVerified() throws Exception {
        assertTrue(exec(activity, "SMSMobPlugin", "SendCode", "13800000000").isSuccess());
        String code = lastCodeSentTo("13800000000");
        // An empty number is refused with code "1".
        Callback empty = exec(activity, "SMSMobPlugin", "SendCode", "");
        assertTrue(empty.isError());
        assertEquals("1", empty.message());

        // Picks a four-digit value that cannot equal the code that was sent.
        String wrong = code.equals("0000") ? "1111" : "0000";
        Callback refused = exec(activity, "SMSMobPlugin", "VerifyCode", "13800000000", wrong);
        assertTrue(refused.isError());
        assertEquals("1", refused.message());
        assertTrue(exec(activity, "SMSMobPlugin", "VerifyCode", "13800000000", code).isSuccess());
    }
}
