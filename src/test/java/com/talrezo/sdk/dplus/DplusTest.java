/*
 * Tests the Dplus analytics SDK end to end under Robolectric. Opening and pausing the start page
 * records page events, which the SDK's handler thread writes to a pending file. A flush timer on
 * that thread then hands them to an upload thread that posts them to a local MockWebServer. The
 * helpers drive the SDK looper, wait for upload threads to finish and unpack the request body. The
 * first test also covers retrying after a failed upload, a null token holding uploads back and a
 * device without the phone-state permission; the second checks which flush intervals SdkConfig
 * keeps.
 */
package com.talrezo.sdk.dplus;

import static com.norremex.app.AppTestSupport.START_URL;
import static com.norremex.app.AppTestSupport.await;
import static com.norremex.app.AppTestSupport.open;
import static com.norremex.app.AppTestSupport.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DplusTest {

    /**
     * Finds the Robolectric looper of the thread named SDK_HANDLER; get() throws if that thread
     * does not exist yet, so call it only after the app has been opened.
     */
    private static Looper sdkLooper() {
        return ShadowLooper.getAllLoopers().stream()
                .filter(l -> l.getThread().getName().equals("SDK_HANDLER")).findFirst().get();
    }

    /**
     * Uploads run on their own UploadThread rather than on the SDK looper, so this scans every
     * live thread for one.
     */
    private static boolean uploading() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof UploadThread && t.isAlive());
    }

    /** Runs the flush timer's next cycle and waits for its upload to end. */
    private static void flush() throws InterruptedException {
        // Advancing the SDK looper's clock by one whole interval makes the periodic flush task
        // fire.
        shadowOf(sdkLooper()).idleFor(Duration.ofMillis(SdkConfig.flushIntervalMs));
        // Gives the upload thread time to start; without it, await could see no upload thread and
        // return before the upload begins.
        Thread.sleep(100);
        await(() -> !uploading());
    }

    private static JSONObject decode(RecordedRequest request) throws Exception {
        // The body is Base64 of gzip-compressed UTF-8 JSON; the MIME decoder skips any line breaks
        // in the Base64 text.
        byte[] gzip = Base64.getMimeDecoder().decode(request.getBody().readUtf8());
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(gzip))) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    @Test
    public void pageEventsAreBufferedAndUploaded() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // This id is expected back later as the device's did field.
        shadowOf(telephony).setDeviceId("imei-1");
        // Buffered events stay in this file until an upload succeeds.
        File pending = new File(app.getFilesDir(), "alifenxi_predata");
        try (MockWebServer server = new MockWebServer()) {
            // Replies go out in the order they are queued: the first upload gets a 500 and the
            // retry gets ok.
            server.enqueue(new MockResponse().setResponseCode(500));
            server.enqueue(new MockResponse().setBody("ok"));
            // Port 0 lets the server pick a free port.
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            SdkConfig.serverUrl = server.url("/mobileTrackCompress/").toString();

            // One open and pause gives the two events, onResume then onPause, that are checked
            // below.
            open(status(START_URL)).pause();
            // Runs the SDK looper's queued tasks so the events reach the pending file before it is
            // checked.
            shadowOf(sdkLooper()).idle();
            assertTrue(pending.exists());

            flush();
            RecordedRequest failed = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("POST", failed.getMethod());
            // After the 500 the file is kept, so the next flush sends the same batch again.
            assertTrue(pending.exists());

            flush();
            JSONObject sent = decode(server.takeRequest(5, TimeUnit.SECONDS));
            // The successful retry deletes the file and carries the two events from the first
            // open.
            assertFalse(pending.exists());
            JSONObject device = sent.getJSONObject("device");
            assertEquals("android", device.getString("os"));
            assertEquals("imei-1", device.getString("did"));
            assertEquals("dplus-token-placeholder", device.getString("token"));
            assertEquals("1.0.0", device.getString("app_version"));
            JSONArray events = sent.getJSONArray("event");
            assertEquals(2, events.length());
            assertEquals("com.norremex.app.WebAppActivity", events.getJSONObject(0).getJSONObject("onResume").getString("page"));
            assertEquals("com.norremex.app.WebAppActivity", events.getJSONObject(1).getJSONObject("onPause").getString("page"));

            open(status(START_URL)).pause();
            // The token is cleared after the events are queued but before the looper runs them.
            // The 1-second wait then shows no request, and the file stays.
            SdkConfig.token = null;
            shadowOf(sdkLooper()).idle();
            flush();
            assertNull(server.takeRequest(1, TimeUnit.SECONDS));
            assertTrue(pending.exists());

            // A new process without the phone-state permission uploads its device without an id.
            shadowOf(telephony).setReadPhoneStatePermission(false);
            // Clearing the private static cache by reflection makes the SDK collect device info
            // again, as a fresh process would.
            Field deviceInfo = SdkConfig.class.getDeclaredField("deviceInfoCache");
            deviceInfo.setAccessible(true);
            deviceInfo.set(null, null);
            // The token assertion below shows that the token is the placeholder again after this
            // open.
            open(status(START_URL)).pause();
            shadowOf(sdkLooper()).idle();
            // Both earlier replies are used up, so this upload needs its own.
            server.enqueue(new MockResponse().setBody("ok"));
            flush();
            device = decode(server.takeRequest(5, TimeUnit.SECONDS)).getJSONObject("device");
            // isNull is true whether did is JSON null or missing.
            assertTrue(device.isNull("did"));
            assertEquals("dplus-token-placeholder", device.getString("token"));
        }
    }

    @Test
    public void flushIntervalKeeps90SecondsTo24Hours() {
        // Takes seconds and stores milliseconds. The values 89 and 86401 fall outside 90 to 86400
        // and leave the earlier 120000 in place, while both bounds are kept.
        SdkConfig.setFlushInterval(120);
        assertEquals(120000, SdkConfig.flushIntervalMs);
        SdkConfig.setFlushInterval(89);
        assertEquals(120000, SdkConfig.flushIntervalMs);
        SdkConfig.setFlushInterval(86401);
        assertEquals(120000, SdkConfig.flushIntervalMs);
        SdkConfig.setFlushInterval(86400);
        assertEquals(86400000, SdkConfig.flushIntervalMs);
        SdkConfig.setFlushInterval(90);
        assertEquals(90000, SdkConfig.flushIntervalMs);
    }
}
