/*
 * Tests WebAppActivity through the same paths the page and Android use. These are status bundles
 * in the launching intent, WebViewClient callbacks, clicks on title-bar and dialog views, and
 * WebappPlugin or AppHelper actions run through AppTestSupport.exec. Events meant for the page are
 * checked by opening Cordova's bridge and polling the scripts it queued. Child screen results are
 * delivered by hand with Robolectric's receiveResult.
 */
package com.norremex.app;

import static com.norremex.app.AppTestSupport.START_URL;
import static com.norremex.app.AppTestSupport.exec;
import static com.norremex.app.AppTestSupport.open;
import static com.norremex.app.AppTestSupport.openBridge;
import static com.norremex.app.AppTestSupport.openStartPage;
import static com.norremex.app.AppTestSupport.poll;
import static com.norremex.app.AppTestSupport.status;
import static com.norremex.app.AppTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebAppActivityTest {

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static TextView title(Activity activity) {
        return (TextView) activity.findViewById(R.id.title);
    }

    /**
     * Assumes the bar's background is a ColorDrawable, which setting a plain color produces; any
     * other drawable would throw ClassCastException.
     */
    private static int barColor(Activity activity) {
        return ((ColorDrawable) activity.findViewById(R.id.titlebar_root).getBackground()).getColor();
    }

    /**
     * Robolectric's shadow records which resource a drawable was created from, which shows the
     * icon the function button got.
     */
    private static int funcIcon(Activity activity) {
        return shadowOf(((ImageButton) activity.findViewById(R.id.rightbtn)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void statusBundleSetsPageTitleBarAndUserAgent() {
        // The #a fragment makes the URL differ from the plain start page, so the check proves the
        // status URL was loaded.
        WebAppActivity.WebappActivityStatus status = status("file:///android_asset/www/index.html#a");
        status.title = "Hello";
        status.titleColor = 0xFF112233;
        status.backgroundColor = 0xFF445566;
        status.backButtonVisible = true;
        status.funcButtonVisible = true;
        status.funcButtonIcon = WebAppActivity.WebappTitleBarStatus.FNBTNICONNAME_SHARE;
        WebAppActivity activity = open(status).get();

        WebView view = webView(activity);
        assertEquals("file:///android_asset/www/index.html#a", shadowOf(view).getLastLoadedUrl());
        assertEquals("Hello", title(activity).getText().toString());
        assertEquals(0xFF112233, title(activity).getCurrentTextColor());
        assertEquals(0xFF445566, barColor(activity));
        assertEquals(View.VISIBLE, visibility(activity, R.id.leftbtn));
        assertEquals(View.VISIBLE, visibility(activity, R.id.rightbtn));
        assertEquals(R.drawable.share, funcIcon(activity));
        // Only the end of the user agent is compared, so whatever precedes the appended suffix is
        // not checked.
        assertTrue(view.getSettings().getUserAgentString().endsWith(
                " com.norremex.app/1.0.0 (official; BUILD 1; ehafoappclient BUILD 3; Cordova 5.1.1)"));

        // The same status object is reused with changes. Buttons hidden through the status come
        // out INVISIBLE, while UpdateTitle later hides the function button as GONE.
        status.backButtonVisible = false;
        status.funcButtonVisible = false;
        status.orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        activity = open(status).get();
        assertEquals(View.INVISIBLE, visibility(activity, R.id.leftbtn));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.rightbtn));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void withoutUrlTheAlertStaysUntilItsButtonClosesTheScreen() {
        // The intent has a title but no url, so the screen has nothing to load.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WebAppActivity.class)
                .putExtra("title", "t");
        WebAppActivity activity = Robolectric.buildActivity(WebAppActivity.class, intent).setup().get();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // The alert title is the fixed text this screen shows when no URL is set.
        assertEquals("Url 未设置", shadowOf(alert).getTitle().toString());
        // The screen stays open while the alert is up; only the button finishes it.
        assertFalse(activity.isFinishing());

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is drained before the check, so work the click posts also counts.
        AppTestSupport.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingOverlayFollowsThePageAndItsTipRetries() {
        WebAppActivity activity = openStartPage();
        WebView view = webView(activity);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // The overlay is failed_content's parent, so one view covers both loading and failure.
        // failed_content is the part shown only after an error.
        View overlay = (View) activity.findViewById(R.id.failed_content).getParent();
        TextView tip = (TextView) activity.findViewById(R.id.tip_textview);
        String page = "file:///android_asset/www/index.html#page";

        // Starting a page shows the overlay with the failure part hidden, and finishing without an
        // error hides the overlay again.
        client.onPageStarted(view, page, null);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.GONE, visibility(activity, R.id.failed_content));
        client.onPageFinished(view, page);
        assertEquals(View.GONE, overlay.getVisibility());

        client.onPageStarted(view, page, null);
        // An error between start and finish keeps the overlay up after onPageFinished. It now
        // shows the failure part and the retry tip.
        client.onReceivedError(view, WebViewClient.ERROR_CONNECT, "refused", page);
        client.onPageFinished(view, page);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, visibility(activity, R.id.failed_content));
        assertEquals("网络不给力，点击重试", tip.getText().toString());
        // Loading another URL first proves the tip retries the page that failed, not whatever
        // loaded last.
        activity.loadUrl(START_URL);
        tip.performClick();
        assertEquals(page, shadowOf(view).getLastLoadedUrl());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the error still shows the overlay and the same tip, even though
        // onPageFinished is never called. The later check only shows that the tap does not load
        // the failed page.
        shadowOf(cm).setActiveNetworkInfo(null);
        client.onPageStarted(view, page, null);
        client.onReceivedError(view, WebViewClient.ERROR_CONNECT, "offline", page);
        assertEquals("网络不给力，点击重试", tip.getText().toString());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        activity.loadUrl(START_URL);
        tip.performClick();
        assertEquals(START_URL, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void backButtonGoesBackClosesOrTellsThePage() throws Exception {
        WebAppActivity activity = openStartPage();
        WebView view = webView(activity);
        View back = activity.findViewById(R.id.leftbtn);

        // With history available, the back button calls goBack once and leaves the screen open.
        shadowOf(view).setCanGoBack(true);
        back.performClick();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // After the page asks to override back, a tap reaches the page as a backbutton document
        // event instead, and goBack stays at one call.
        exec(activity, "AppHelper", "setOverrideBackButton", true);
        // The bridge is opened before the tap because native code queues page messages only after
        // that.
        String secret = openBridge(activity);
        back.performClick();
        assertTrue(poll(activity, secret).contains("cordova.fireDocumentEvent(\"backbutton\", null)"));
        assertEquals(1, shadowOf(view).getGoBackInvocations());

        exec(activity, "AppHelper", "setOverrideBackButton", false);
        // With the override off and no history left, a tap finishes the activity.
        shadowOf(view).setCanGoBack(false);
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void funcButtonTapSendsItsEvent() throws Exception {
        WebAppActivity activity = openStartPage();
        View func = activity.findViewById(R.id.rightbtn);
        String secret = openBridge(activity);

        // showFuncButton with an icon name fires that name as the event, with an empty object as
        // its argument.
        activity.showFuncButton(WebAppActivity.WebappTitleBarStatus.FNBTNICONNAME_GIFT);
        func.performClick();
        assertTrue(poll(activity, secret).contains("cordova.fireDocumentEvent(\"FNBTNICON_GIFT\", {})"));

        // The two-argument form takes an icon index and a custom event name. Index 1 gives the car
        // drawable, and the tap fires "cart_tapped" instead of an icon name.
        activity.showFuncButton(1, "cart_tapped");
        assertEquals(R.drawable.car, funcIcon(activity));
        func.performClick();
        assertTrue(poll(activity, secret).contains("cordova.fireDocumentEvent(\"cart_tapped\", {})"));
    }

    @Test
    public void shareDialogGivesTheTargetOrCancel() throws Exception {
        WebAppActivity activity = openStartPage();
        // Each target is paired with the answer its click gives the callback, for example R.id.qq
        // gives "qq_share_dialog".
        int[] targets = {R.id.wx, R.id.pyq, R.id.qq, R.id.kj};
        String[] answers = {"wx_share_dialog", "wxzone_share_dialog", "qq_share_dialog", "qzone_share_dialog"};
        for (int i = 0; i < targets.length; i++) {
            AppTestSupport.Callback callback = exec(activity, "WebappPlugin", "ShowShareDialog");
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(targets[i]).performClick();
            // A target click dismisses the dialog and gives the callback exactly one result. The
            // message is JSON text, hence the quotes around the string.
            assertFalse(dialog.isShowing());
            assertEquals(1, callback.results.size());
            assertEquals("\"" + answers[i] + "\"", callback.message());
        }
        AppTestSupport.Callback callback = exec(activity, "WebappPlugin", "ShowShareDialog");
        // Cancel gives an error result whose message is the number 1, not a string.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        AppTestSupport.idle();
        assertTrue(callback.isError());
        assertEquals("1", callback.message());

        // Shown straight from the activity with no plugin callback, the dialog's choices go to the
        // page as document events instead. A tap on relativeLayout1 is expected to send the cancel
        // event.
        String secret = openBridge(activity);
        activity.showShareDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.qq).performClick();
        activity.showShareDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.relativeLayout1).performClick();
        AppTestSupport.idle();
        String sent = poll(activity, secret);
        assertTrue(sent.contains("fireDocumentEvent(\"qq_share_dialog\""));
        assertTrue(sent.contains("fireDocumentEvent(\"cancel_share_dialog\""));
    }

    @Test
    public void openStartsANewScreenWithTheGivenStatus() throws Exception {
        WebAppActivity activity = openStartPage();
        // Open takes one status object, and its url and title show up on the started screen.
        exec(activity, "WebappPlugin", "Open", new JSONObject().put("url", "file:///android_asset/www/index.html#o").put("title", "Other"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebAppActivity.class.getName(), started.getComponent().getClassName());
        WebAppActivity opened = Robolectric.buildActivity(WebAppActivity.class, started).setup().get();
        assertEquals("file:///android_asset/www/index.html#o", shadowOf(webView(opened)).getLastLoadedUrl());
        assertEquals("Other", title(opened).getText().toString());

        // With no argument, a WebAppActivity is still started, but it has no url extra.
        exec(activity, "WebappPlugin", "Open");
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebAppActivity.class.getName(), started.getComponent().getClassName());
        assertNull(started.getStringExtra("url"));
    }

    /**
     * Opens a child through OpenForResult and then ends it in one of two ways: SetResult with the
     * given arguments, or a plain finish. It hands the outcome back to the opener and returns the
     * callback's JSON with a success flag added.
     */
    private static JSONObject resultOf(WebAppActivity activity, Object... result) throws Exception {
        AppTestSupport.Callback callback = exec(activity, "WebappPlugin", "OpenForResult",
                new JSONObject().put("url", "file:///android_asset/www/index.html#r"));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        WebAppActivity opened = Robolectric.buildActivity(WebAppActivity.class, started.intent).setup().get();
        if (result.length > 0) {
            exec(opened, "WebappPlugin", "SetResult", result);
            assertTrue(opened.isFinishing());
            // Robolectric does not deliver results on its own, so the child's result code and
            // intent are passed to the parent here.
            shadowOf(activity).receiveResult(started.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        } else {
            opened.finish();
            // A plain finish arrives as RESULT_CANCELED with no intent.
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        }
        JSONObject answer = new JSONObject(callback.message());
        // success comes from the callback's status; every other key is what the plugin sent.
        answer.put("success", callback.isSuccess());
        return answer;
    }

    @Test
    public void openForResultGivesTheOpenedScreensResult() throws Exception {
        WebAppActivity activity = openStartPage();

        // SetResult takes a code, a status text and optional data. Code 0 gives success with all
        // three passed through.
        JSONObject ok = resultOf(activity, 0, "ok", new JSONObject().put("k", 1));
        assertTrue(ok.getBoolean("success"));
        assertEquals(0, ok.getInt("code"));
        assertEquals("ok", ok.getString("status"));
        assertEquals(1, ok.getJSONObject("data").getInt("k"));

        // A nonzero code, here 2, turns the callback into an error but keeps the code.
        JSONObject failed = resultOf(activity, 2, "denied");
        assertFalse(failed.getBoolean("success"));
        assertEquals(2, failed.getInt("code"));

        // A code that is not a number is treated as malformed, giving an error with code -1 and
        // status "error".
        JSONObject malformed = resultOf(activity, "zero", "ok");
        assertFalse(malformed.getBoolean("success"));
        assertEquals(-1, malformed.getInt("code"));
        assertEquals("error", malformed.getString("status"));

        // Closing without SetResult still counts as success, with code 0 and status "noresult".
        JSONObject none = resultOf(activity);
        assertTrue(none.getBoolean("success"));
        assertEquals(0, none.getInt("code"));
        assertEquals("noresult", none.getString("status"));
    }

    @Test
    public void closeFinishesTheScreen() throws Exception {
        WebAppActivity activity = openStartPage();
        exec(activity, "WebappPlugin", "Close");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleBarActions() throws Exception {
        WebAppActivity.WebappActivityStatus status = status(START_URL);
        status.funcButtonVisible = true;
        status.backgroundColor = 0xFF102030;
        WebAppActivity activity = open(status).get();

        // UpdateTitle changes only the keys it is given. The title changes, the opening background
        // color stays, and funcButtonVisible false hides the button as GONE.
        exec(activity, "WebappPlugin", "UpdateTitle", new JSONObject().put("title", "Updated").put("funcButtonVisible", false));
        assertEquals("Updated", title(activity).getText().toString());
        assertEquals(0xFF102030, barColor(activity));
        assertEquals(View.GONE, visibility(activity, R.id.rightbtn));

        exec(activity, "WebappPlugin", "SetTitleBackgroundColor", 0xFF0000FF);
        assertEquals(0xFF0000FF, barColor(activity));
        exec(activity, "WebappPlugin", "SetTitleText", "Text");
        assertEquals("Text", title(activity).getText().toString());
        exec(activity, "WebappPlugin", "SetTitleTextColor", 0xFFFF0000);
        assertEquals(0xFFFF0000, title(activity).getCurrentTextColor());
        // HideTitle and ShowTitle switch the whole bar between GONE and VISIBLE. HideBackButton,
        // by contrast, leaves the back button INVISIBLE.
        exec(activity, "WebappPlugin", "HideTitle");
        assertEquals(View.GONE, visibility(activity, R.id.titlebar_root));
        exec(activity, "WebappPlugin", "ShowTitle");
        assertEquals(View.VISIBLE, visibility(activity, R.id.titlebar_root));
        exec(activity, "WebappPlugin", "ShowBackButton");
        assertEquals(View.VISIBLE, visibility(activity, R.id.leftbtn));
        exec(activity, "WebappPlugin", "HideBackButton");
        assertEquals(View.INVISIBLE, visibility(activity, R.id.leftbtn));

        // A screen opened with the bar hidden starts with it GONE, yet plugin actions still update
        // its title and buttons.
        status.titleBarVisible = false;
        WebAppActivity hidden = open(status).get();
        assertEquals(View.GONE, visibility(hidden, R.id.titlebar_root));
        exec(hidden, "WebappPlugin", "ShowTitle");
        exec(hidden, "WebappPlugin", "HideFuncButton");
        assertEquals(View.INVISIBLE, visibility(hidden, R.id.rightbtn));
        exec(hidden, "WebappPlugin", "UpdateTitle", new JSONObject().put("title", "Shown"));
        assertEquals("Shown", title(hidden).getText().toString());
        String secret = openBridge(hidden);
        // Index 4 is FNBTNICON_REFRESH, the fifth name that GetAllFuncButtonIcon lists, and the
        // click sends that name to the page.
        exec(hidden, "WebappPlugin", "SetFuncButtonIcon", 4);
        hidden.findViewById(R.id.rightbtn).performClick();
        assertTrue(poll(hidden, secret).contains("FNBTNICON_REFRESH"));
    }

    @Test
    public void funcButtonActions() throws Exception {
        WebAppActivity activity = openStartPage();

        // The names come back as a JSON array in index order, so each name's position is its id.
        AppTestSupport.Callback all = exec(activity, "WebappPlugin", "GetAllFuncButtonIcon");
        assertEquals(new JSONArray("[\"FNBTNICON_HOME\",\"FNBTNICON_SHOPCART\",\"FNBTNICON_DOWN\",\"FNBTNICON_NOTE\","
                + "\"FNBTNICON_REFRESH\",\"FNBTNICON_SEARCH\",\"FNBTNICON_SETTING\",\"FNBTNICON_SHARE\",\"FNBTNICON_TAG\","
                + "\"FNBTNICON_GIFT\",\"FNBTNICON_TREND\"]").toString(), all.message());

        // Lookup ignores case, so "fnbtnicon_gift" finds FNBTNICON_GIFT at index 9.
        assertEquals("9", exec(activity, "WebappPlugin", "GetFuncButtonIconID", "fnbtnicon_gift").message());
        // An unknown name gives an error whose message is a JSON string.
        AppTestSupport.Callback missing = exec(activity, "WebappPlugin", "GetFuncButtonIconID", "FNBTNICON_NONE");
        assertTrue(missing.isError());
        assertEquals("\"Not Found\"", missing.message());

        // A valid index sets the icon and also shows the button; index 2 is FNBTNICON_DOWN.
        assertTrue(exec(activity, "WebappPlugin", "SetFuncButtonIcon", 2).isSuccess());
        assertEquals(R.drawable.down, funcIcon(activity));
        assertEquals(View.VISIBLE, visibility(activity, R.id.rightbtn));
        // The 11 icons have indexes 0 to 10, so 11 is out of range and gives error 1.
        AppTestSupport.Callback outside = exec(activity, "WebappPlugin", "SetFuncButtonIcon", 11);
        assertTrue(outside.isError());
        assertEquals("1", outside.message());

        exec(activity, "WebappPlugin", "HideFuncButton");
        assertEquals(View.INVISIBLE, visibility(activity, R.id.rightbtn));
        exec(activity, "WebappPlugin", "ShowFuncButton");
        assertEquals(View.VISIBLE, visibility(activity, R.id.rightbtn));
    }

    @Test
    public void goBackResetHistoryAndClearCache() throws Exception {
        WebAppActivity activity = openStartPage();
        WebView view = webView(activity);

        shadowOf(view).setCanGoBack(true);
        // GoBack follows history when there is some and finishes the screen when there is none, as
        // the title-bar back button does without an override.
        exec(activity, "WebappPlugin", "GoBack");
        assertEquals(1, shadowOf(view).getGoBackInvocations());

        exec(activity, "WebappPlugin", "ResetHistory");
        assertTrue(shadowOf(view).wasClearHistoryCalled());

        exec(activity, "WebappPlugin", "ClearCahe");
        assertTrue(shadowOf(view).wasClearCacheCalled());

        shadowOf(view).setCanGoBack(false);
        exec(activity, "WebappPlugin", "GoBack");
        assertTrue(activity.isFinishing());
    }
}
