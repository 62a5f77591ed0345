/*
 * Robolectric tests for the AppHelper Cordova plugin. Each action is called through exec and its
 * Android side effect is checked through Robolectric shadows: intents the activity started,
 * toasts, DownloadManager requests, application broadcasts and activity results. The install
 * helper registers fake packages so that StartApplication and HasPackageInstalled see them.
 * Failures are checked by the code carried in the error message, such as "-1", "0" or "1".
 */
package com.norremex.app.cordova_plugin;

import static com.norremex.app.AppTestSupport.exec;
import static com.norremex.app.AppTestSupport.install;
import static com.norremex.app.AppTestSupport.openStartPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;
import android.widget.VideoView;

import com.norremex.app.AppTestSupport.Callback;
import com.norremex.app.PlayerActivity;
import com.norremex.app.R;
import com.norremex.app.WebAppActivity;

import java.io.File;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {
    /**
     * A fresh start page for each test, because JUnit creates a new instance per test method.
     */
    private final WebAppActivity activity = openStartPage();

    /**
     * Pops the next intent the activity started; it returns null when nothing was started, which
     * some tests assert. Each call consumes one intent.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startActivityStartsTheNamedActivityWithExtras() throws Exception {
        // The JSONObject entries become typed extras: 7 arrives as an int and "x" as a string.
        exec(activity, "AppHelper", "StartActivity", "com.other.app", "com.other.app.Detail",
                new JSONObject().put("id", 7).put("name", "x"));
        Intent intent = started();
        assertEquals("com.other.app", intent.getComponent().getPackageName());
        assertEquals("com.other.app.Detail", intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("id", 0));
        assertEquals("x", intent.getStringExtra("name"));
    }

    @Test
    public void startApplicationStartsAnInstalledApp() throws Exception {
        // With the last argument true the package can be started. The false case below,
        // com.headless.app, makes StartApplication fail with "-1".
        install("com.other.app", 1, true);
        Callback callback = exec(activity, "AppHelper", "StartApplication", "com.other.app", new JSONObject().put("flag", true));
        assertTrue(callback.isSuccess());
        Intent intent = started();
        assertEquals("com.other.app", intent.getComponent().getPackageName());
        assertTrue(intent.getBooleanExtra("flag", false));

        install("com.headless.app", 1, false);
        Callback missing = exec(activity, "AppHelper", "StartApplication", "com.headless.app", new JSONObject());
        assertTrue(missing.isError());
        assertEquals("-1", missing.message());
    }

    @Test
    public void backToHomeActivityStartsTheHomeScreen() throws Exception {
        // Leaving to the home screen is done with a MAIN intent in the HOME category, not by
        // finishing the activity.
        exec(activity, "AppHelper", "BackToHomeActivity");
        Intent intent = started();
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void toastShowsTheMessageShortOrLong() throws Exception {
        // The numeric argument picks the length: 0 gives LENGTH_SHORT and 1 gives LENGTH_LONG.
        exec(activity, "AppHelper", "Toast", "hello", 0);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        exec(activity, "AppHelper", "Toast", "again", 1);
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void openUrlAndDownloadFileViewTheUrl() throws Exception {
        // Both actions start a plain ACTION_VIEW intent on the given URL.
        for (String action : new String[]{"OpenUrl", "DownloadFile"}) {
            exec(activity, "AppHelper", action, "http://files.example/" + action);
            Intent intent = started();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse("http://files.example/" + action), intent.getData());
        }
    }

    @Test
    public void downloadUpdateApkInstallsTheSavedFileWhenComplete() throws Exception {
        // The arguments are the URL, the file name, and the notification title and description;
        // one request is queued and nothing is started yet.
        exec(activity, "AppHelper", "DownloadUpdateAPK", "http://files.example/app.apk", "update.apk", "Update", "New version");
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals("Update", shadowOf(request).getTitle().toString());
        assertEquals("New version", shadowOf(request).getDescription().toString());
        assertEquals(Uri.parse("http://files.example/app.apk"), shadowOf(request).getUri());
        // The file is saved under its given name in the public Downloads directory.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith(Environment.DIRECTORY_DOWNLOADS + "/update.apk"));
        assertNull(started());

        // A completion for an unknown id, 99 here, is ignored and starts nothing.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 99L));
        com.norremex.app.AppTestSupport.idle();
        assertNull(started());
        // The test relies on the queued request having id 0 in the shadow DownloadManager, so only
        // this broadcast triggers the install.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        // idle delivers the broadcast to the plugin's receiver before the started intent is read.
        com.norremex.app.AppTestSupport.idle();
        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent views the saved file with the APK MIME type, pointing at the same
        // path the request was saved to.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        assertEquals(Uri.fromFile(saved), install.getData());
    }

    @Test
    public void createShortCutOnlyTheFirstTime() throws Exception {
        assertTrue(exec(activity, "AppHelper", "CreateShortCut").isSuccess());
        // Searches every broadcast sent from the application for the launcher's INSTALL_SHORTCUT
        // action.
        Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).findFirst().get();
        assertEquals("Norremex", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // The shortcut opens MainActivity, not the WebAppActivity that made the call.
        assertEquals("com.norremex.app.MainActivity", target.getComponent().getClassName());

        // The plugin remembers that the shortcut was made, so a second call is refused with "1".
        Callback again = exec(activity, "AppHelper", "CreateShortCut");
        assertTrue(again.isError());
        assertEquals("1", again.message());
    }

    @Test
    public void joinQqGroupOpensTheGroupOrFails() throws Exception {
        assertTrue(exec(activity, "AppHelper", "JoinQQGroup", "abc123").isSuccess());
        // The group key appears URL-encoded inside the data URI, as ?k=abc123& in encoded form.
        assertTrue(started().getData().toString().contains("%3Fk%3Dabc123%26"));

        // checkActivities(true) makes Robolectric throw when no activity resolves an intent, so
        // the same call now fails with "1".
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Callback failed = exec(activity, "AppHelper", "JoinQQGroup", "abc123");
        assertTrue(failed.isError());
        assertEquals("1", failed.message());
    }

    @Test
    public void playVideoReturnsTheSecondReached() throws Exception {
        Callback callback = exec(activity, "AppHelper", "PlayVideo", new JSONObject().put("url", "http://video.example/a.mp4"));
        // PlayVideo uses startActivityForResult, so the request is read from the result queue and
        // not with started().
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PlayerActivity.class.getName(), started.intent.getComponent().getClassName());

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, started.intent).setup().get();
        VideoView video = (VideoView) player.findViewById(R.id.player);
        assertEquals("http://video.example/a.mp4", shadowOf(video).getVideoURIString());
        // Seeking to 42500 ms is reported back as 42 whole seconds in CurrentTime.
        video.seekTo(42500);
        // Finishing the player sets RESULT_OK and its result intent, which the next line passes
        // back to the calling activity.
        player.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        // receiveResult delivers the player's result to the start page so that the plugin's
        // pending callback completes.
        shadowOf(activity).receiveResult(started.intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());

        assertTrue(callback.isSuccess());
        assertEquals("{\"CurrentTime\":42}", new JSONObject(callback.last().getStrMessage()).toString());
    }

    @Test
    public void hasPackageInstalledAndUnknownActions() throws Exception {
        // Being installed is enough for HasPackageInstalled; a launchable activity is not needed.
        install("com.other.app", 1, false);
        assertTrue(exec(activity, "AppHelper", "HasPackageInstalled", "com.other.app").isSuccess());
        Callback absent = exec(activity, "AppHelper", "HasPackageInstalled", "com.absent.app");
        assertTrue(absent.isError());
        // A missing package is an error with code "0", unlike the "-1" and "1" used by the other
        // actions.
        assertEquals("0", absent.message());

        // An unknown action name gives the INVALID_ACTION status.
        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), exec(activity, "AppHelper", "NoSuchAction").last().getStatus());
    }
}
