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
        final SyncObject<Bitmap> bmpsobj = new SyncObject<>();

        Thread td = new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap bmp = BitmapFactory.decodeStream(in);
                    bmpsobj.obj = bmp;
                } catch (IOException e) {
                    e.printStackTrace();
                    bmpsobj.err = 1;
                    bmpsobj.eobj = e;
                }
                // The notify happens only after the result fields are written, so the waiter reads
                // complete values.
                synchronized (bmpsobj) {
                    bmpsobj.done = true;
                    bmpsobj.notify();
                }
            }
        });
        td.start();

        synchronized (bmpsobj) {
            try {
                // The done flag keeps a notify that comes before this wait from being lost.
                while (!bmpsobj.done) {
                    bmpsobj.wait();
                }
                if (bmpsobj.err != 0) {
                    return null;
                }
                return bmpsobj.obj;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    /**
     * Carries the result between the two threads. err becomes 1 when an exception occurs, and eobj
     * holds that exception.
     */
    private static class SyncObject<T> {
        public int err = 0;
        public T obj = null;
        public Exception eobj = null;
        public boolean done = false;
    }
}
