/*
 * Robolectric tests for the WeiXin and QQ Connect plugins. Fake packages installed under WX and
 * QQ, with chosen version codes, decide what the plugins treat as available. Outgoing requests are
 * read from the intents the activity started. Replies come back either by building the wxapi entry
 * activities with a reply intent (wxReply) or by receiveResult with the QQ request codes. A
 * MockWebServer serves the share thumbnail. Static plugin state, wxAppID and the QQ openid and
 * token, is written directly to test a refused registration and a lost session.
 */
package com.norremex.app.cordova_plugin;

import static com.norremex.app.AppTestSupport.await;
import static com.norremex.app.AppTestSupport.exec;
import static com.norremex.app.AppTestSupport.install;
import static com.norremex.app.AppTestSupport.openStartPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.norremex.app.AppTestSupport.Callback;
import com.norremex.app.WebAppActivity;
import com.norremex.app.wxapi.WXEntryActivity;
import com.norremex.app.wxapi.WXPayEntryActivity;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WeiXinQQPluginsTest {
    /**
     * Package names under which the fake apps are installed and to which the plugins address their
     * requests.
     */
    private static final String WX = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";
    private final WebAppActivity activity = openStartPage();

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** WeChat's reply, as WeChat sends it to the app's wxapi activity. */
    private static void wxReply(Class<? extends WXEntryActivity> screen, int type, int errCode, String code) {
        Intent reply = new Intent().putExtra("type", type).putExtra("errCode", errCode).putExtra("code", code)
                .putExtra("state", "norremex_login");
        assertTrue(Robolectric.buildActivity(screen, reply).setup().get().isFinishing());
    }

    @Test
    public void registerAndUnregister() throws Exception {
        // Without WX installed, Register still succeeds but reports installed as false.
        Callback absent = exec(activity, "WeiXinPlugin", "Register");
        assertTrue(absent.isSuccess());
        assertEquals("{\"registered\":true,\"installed\":false}", absent.message());

        install(WX, 0x21020001, true);
        assertEquals("{\"registered\":true,\"installed\":true}", exec(activity, "WeiXinPlugin", "Register").message());
        assertTrue(exec(activity, "WeiXinPlugin", "Unregister").isSuccess());

        // wxAppID is a static field set directly; with an empty id, Register fails and reports
        // both flags as false.
        WeiXinPlugin.wxAppID = "";
        Callback refused = exec(activity, "WeiXinPlugin", "Register");
        assertTrue(refused.isError());
        assertEquals("{\"registered\":false,\"installed\":false}", refused.message());
    }

    @Test
    public void openWeiXinStartsWeChat() throws Exception {
        install(WX, 1, true);
        exec(activity, "WeiXinPlugin", "OpenWeiXin");
        assertEquals(WX, started().getComponent().getPackageName());
    }

    @Test
    public void loginSendsAnAuthRequestAndTakesWeChatsReply() throws Exception {
        install(WX, 1, true);
        // Login answers only after the reply arrives, so the callback is read after wxReply.
        Callback callback = exec(activity, "WeiXinPlugin", "Login");
        Intent request = started();
        assertEquals(WX, request.getPackage());
        assertEquals("snsapi_userinfo", request.getStringExtra("scope"));
        assertEquals("norremex_login", request.getStringExtra("state"));
        // Type 1 is the login reply; errCode 0 with a code resolves the callback with that code
        // and the state.
        wxReply(WXEntryActivity.class, 1, 0, "c0de");
        assertTrue(callback.isSuccess());
        JSONObject answer = new JSONObject(callback.message());
        assertEquals("c0de", answer.getString("code"));
        assertEquals("norremex_login", answer.getString("state"));

        Callback refused = exec(activity, "WeiXinPlugin", "Login");
        // A nonzero errCode, -4 here, ends in an error whose JSON carries that errCode.
        wxReply(WXEntryActivity.class, 1, -4, null);
        assertTrue(refused.isError());
        assertEquals(-4, new JSONObject(refused.message()).getInt("errCode"));
    }

    /**
     * Builds a 300 by 200 PNG in one colour, so the test can later check that the thumbnail is
     * scaled and keeps the source colour.
     */
    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void shareSendsAWebPageMessage() throws Exception {
        // With WX absent the share fails before any download. The message is a JSON-quoted string,
        // hence the escaped quotes.
        Callback noWeChat = exec(activity, "WeiXinPlugin", "ShareToWX", "t", "d", "http://127.0.0.1:9/a.png", "http://page.example/");
        assertEquals("\"手机未安装微信，无法分享.\"", noWeChat.message());

        // This version code is one lower than the 0x21020001 used later, and with it ShareToWXZone
        // is refused.
        install(WX, 0x21020000, true);
        exec(activity, "WeiXinPlugin", "Register");
        Callback old = exec(activity, "WeiXinPlugin", "ShareToWXZone", "t", "d", "http://127.0.0.1:9/a.png", "http://page.example/");
        assertEquals("\"微信客户端版太低，不支持分享到朋友圈.\"", old.message());

        // A loopback server that answers one request with the red PNG; try-with-resources shuts it
        // down after the share.
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody(new Buffer().write(png(Color.RED))));
            // Port 0 lets the server pick a free port, and server.url then gives the matching
            // image URL.
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            Callback callback = exec(activity, "WeiXinPlugin", "ShareToWX", "Title", "Text",
                    server.url("/a.png").toString(), "http://page.example/");
            Intent request = started();
            // Scene 0 is the chat share; the zone share below uses scene 1.
            assertEquals(0, request.getIntExtra("scene", -1));
            assertEquals("Title", request.getStringExtra("title"));
            assertEquals("Text", request.getStringExtra("description"));
            assertEquals("http://page.example/", request.getStringExtra("webpageUrl"));
            byte[] thumb = request.getByteArrayExtra("thumbData");
            Bitmap bitmap = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
            // The 300 by 200 source becomes a 150 by 150 thumbnail, and its centre pixel stays
            // red.
            assertEquals(150, bitmap.getWidth());
            assertEquals(150, bitmap.getHeight());
            assertEquals(Color.RED, bitmap.getPixel(75, 75));
            wxReply(WXEntryActivity.class, 2, 0, null);
            assertTrue(callback.isSuccess());
        }

        install(WX, 0x21020001, true);
        exec(activity, "WeiXinPlugin", "Register");
        // Nothing listens on port 9 of the loopback address, so the download fails and the plugin
        // uses an icon of another colour as the thumbnail.
        Callback zone = exec(activity, "WeiXinPlugin", "ShareToWXZone", "Title", "Text", "http://127.0.0.1:9/none.png", "http://page.example/");
        Intent request = started();
        assertEquals(1, request.getIntExtra("scene", -1));
        byte[] thumb = request.getByteArrayExtra("thumbData");
        Bitmap icon = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        assertEquals(150, icon.getWidth());
        assertTrue(icon.getPixel(75, 75) != Color.RED);
        // Type 2 is the share reply; errCode -2 ends the zone share in an error.
        wxReply(WXEntryActivity.class, 2, -2, null);
        assertTrue(zone.isError());
    }

    @Test
    public void payIsPaidOnlyWhenWeChatSaysSo() throws Exception {
        install(WX, 1, true);
        JSONObject order = new JSONObject().put("appid", "wxa").put("partnerid", "p1").put("prepayid", "pp1")
                .put("package", "Sign=WXPay").put("noncestr", "n1").put("timestamp", "1700000000").put("sign", "s1");
        Callback paid = exec(activity, "WeiXinPlugin", "Pay", order);
        Intent request = started();
        assertEquals("pp1", request.getStringExtra("prepayId"));
        assertEquals("Sign=WXPay", request.getStringExtra("packageValue"));
        assertEquals("s1", request.getStringExtra("sign"));
        // The request has been sent but no result exists until the pay entry activity receives a
        // reply.
        assertTrue(paid.results.isEmpty());
        wxReply(WXPayEntryActivity.class, 5, 0, null);
        assertTrue(paid.isSuccess());

        Callback unpaid = exec(activity, "WeiXinPlugin", "Pay", order);
        // A reply that carries only the type and no errCode of 0 leaves the payment unpaid, and
        // the callback errors.
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("type", 5)).setup();
        assertTrue(unpaid.isError());
    }

    @Test
    public void qqActionsFailWithoutTheQQApp() throws Exception {
        // Without the QQ app every action, even an unknown one, fails with code -1.
        for (String action : new String[]{"Login", "Logout", "ShareToQQ", "GetUserInfo", "NoSuchAction"}) {
            Callback callback = exec(activity, "QQConnectPlugin", action);
            assertTrue(callback.isError());
            assertEquals(-1, new JSONObject(callback.message()).getInt("code"));
        }
    }

    /** Logs in through the QQ app's reply. */
    private Callback qqLogin(int resultCode, String response) throws Exception {
        Callback callback = exec(activity, "QQConnectPlugin", "Login");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QQ, started.intent.getPackage());
        assertEquals(11101, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, resultCode,
                response == null ? null : new Intent().putExtra("response", response));
        return callback;
    }

    @Test
    public void qqLoginKeepsTheSessionUntilLogout() throws Exception {
        install(QQ, 1, true);
        // The openid and token are static fields, so Logout clears any session left by an earlier
        // test before the cancel case.
        exec(activity, "QQConnectPlugin", "Logout");
        assertEquals("\"Cancel\"", qqLogin(Activity.RESULT_CANCELED, null).message());
        // A nonzero ret is returned as an error with ret as code and msg as message.
        Callback failed = qqLogin(Activity.RESULT_OK, "{\"ret\":100030,\"msg\":\"denied\"}");
        JSONObject error = new JSONObject(failed.last().getStrMessage());
        assertEquals(100030, error.getInt("code"));
        assertEquals("denied", error.getString("message"));

        Callback ok = qqLogin(Activity.RESULT_OK, "{\"ret\":0,\"openid\":\"o1\",\"access_token\":\"a1\",\"expires_in\":7776000}");
        assertTrue(ok.isSuccess());
        assertEquals("o1", new JSONObject(ok.message()).getString("openid"));

        Callback again = exec(activity, "QQConnectPlugin", "Login");
        // With a stored session, Login answers from it without starting the QQ app again.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        JSONObject session = new JSONObject(again.message());
        assertEquals("o1", session.getString("openid"));
        assertEquals("a1", session.getString("access_token"));
        // The stored expires_in is still positive, so the session is treated as valid.
        assertTrue(session.getLong("expires_in") > 0);

        assertTrue(exec(activity, "QQConnectPlugin", "Logout").isSuccess());
        exec(activity, "QQConnectPlugin", "Login");
        // After Logout, Login goes back to the QQ app with request code 11101.
        assertEquals(11101, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void qqShareSendsTheBundleAndTakesTheReply() throws Exception {
        install(QQ, 1, true);
        // An empty summary is left out of the bundle, and the plugin adds the app name itself.
        Callback qq = exec(activity, "QQConnectPlugin", "ShareToQQ", "Title", "", "http://img.example/a.png", "http://page.example/");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // ShareToQQ uses request code 10103 and ShareToQZone uses 10104.
        assertEquals(10103, started.requestCode);
        assertEquals("Title", started.intent.getStringExtra("title"));
        assertFalse(started.intent.hasExtra("summary"));
        assertEquals("http://img.example/a.png", started.intent.getStringExtra("imageUrl"));
        assertEquals("http://page.example/", started.intent.getStringExtra("targetUrl"));
        assertEquals("Norremex", started.intent.getStringExtra("appName"));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("response", "{\"ret\":0}"));
        assertTrue(qq.isSuccess());

        // For the zone share the images are a JSONArray and arrive as a string ArrayList extra.
        Callback zone = exec(activity, "QQConnectPlugin", "ShareToQZone", "Title", "Text",
                new JSONArray().put("http://img.example/a.png"), "http://page.example/");
        started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10104, started.requestCode);
        assertEquals("Text", started.intent.getStringExtra("summary"));
        assertEquals("http://img.example/a.png", started.intent.getStringArrayListExtra("imageUrl").get(0));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // A cancelled share resolves with the quoted string Cancel, as a cancelled login does.
        assertEquals("\"Cancel\"", zone.message());

        Callback failed = exec(activity, "QQConnectPlugin", "ShareToQQ", "T", "C", "", "http://page.example/");
        started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("response", "{\"ret\":-6,\"msg\":\"bad\"}"));
        assertTrue(failed.isError());
        // A nonzero ret in the reply becomes an error carrying ret as its code.
        assertEquals(-6, new JSONObject(failed.last().getStrMessage()).getInt("code"));
    }

    /** As a new process: the plugin holds no openid or token, whatever session QQ keeps. */
    private static void forgetQQLogin() throws Exception {
        for (String name : new String[]{"openid", "access_token"}) {
            Field field = QQConnectPlugin.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void qqGraphCallsEndInTheConnectionError() throws Exception {
        install(QQ, 1, true);
        exec(activity, "QQConnectPlugin", "Logout");
        forgetQQLogin();
        // The placeholders are passed as given, for the plugin to fill from its session.
        JSONObject params = new JSONObject().put("openid", "${OPENID}").put("access_token", "${ACCESS_TOKEN}");
        // The first graph call is made with no login at all.
        Callback beforeLogin = exec(activity, "QQConnectPlugin", "GetUserInfo", params);
        qqLogin(Activity.RESULT_OK, "{\"ret\":0,\"openid\":\"o1\",\"access_token\":\"a1\",\"expires_in\":60}");
        forgetQQLogin();
        // Login still succeeds after the fields are cleared, drawing on the session QQ keeps; the
        // graph calls below run in that state.
        assertTrue(exec(activity, "QQConnectPlugin", "Login").isSuccess());
        Callback[] calls = {
                beforeLogin,
                exec(activity, "QQConnectPlugin", "GetUserInfo", params),
                exec(activity, "QQConnectPlugin", "GetInfo", params),
                exec(activity, "QQConnectPlugin", "GetOtherInfo", params),
                exec(activity, "QQConnectPlugin", "API", "get_vip_info", params)};
        for (Callback call : calls) {
            // Graph calls complete asynchronously, so the test waits for each callback to get a
            // result; each must end in an error whose message names the QQ graph host.
            await(() -> call.last() != null);
            assertTrue(call.isError());
            assertTrue(call.message(), call.message().contains("graph.qq.com"));
        }
    }
}
