package com.norremex.app.cordova_plugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Blocking helper that fetches an image on a separate thread and waits for it.
 */
public class SimpleHTTPClient {

    /**
     * Returns null on an I/O error, on interruption, or when the stream cannot be decoded as an
     * image. Callers block until the download ends.
     */
    public static Bitmap getBitmap(final String url) {
        final SyncObject<Bitmap> result = new SyncObject<>();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    result.obj = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                    result.err = 1;
                    result.exception = e;
                }
                // The notify happens only after the result fields are written, so the waiter reads
                // complete values.
                synchronized (result) {
                    result.done = true;
                    result.notify();
                }
            }
        });
        thread.start();

        synchronized (result) {
            try {
                // The done flag keeps a notify that comes before this wait from being lost.
                while (!result.done) {
                    result.wait();
                }
                if (result.err != 0) {
                    return null;
                }
                return result.obj;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    /**
     * Carries the result between the two threads. err becomes 1 when an exception occurs, and the
     * exception field holds it.
     */
    private static class SyncObject<T> {
        public int err = 0;
        public T obj = null;
        public Exception exception = null;
        public boolean done = false;
    }
}
