/*
 * The constructor queues one request with DownloadManager and registers a receiver on the activity
 * for the system's completion broadcast. The receiver tells broadcasts apart by the id that
 * enqueue returned. The callback gets the task back, and getSavedFile rebuilds the destination
 * path from the folder and file name the request used.
 */
package com.norremex.app;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Downloads a file through the system DownloadManager into the public Downloads folder and runs
 * the OnCompleteRunable once that download completes.
 */
public class DownloadTask {
    private final String saveFileName;

    public DownloadTask(final Activity activity, String url, String saveFileName, String title, String description, final OnCompleteRunable onComplete) {
        this.saveFileName = saveFileName;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, saveFileName);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        final long downloadId = manager.enqueue(request);

        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every finished download sends this same action, so only the id of this request
                // counts. A missing extra reads as -1 and matches no queued id.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                    // The receiver unregisters itself before calling back, so this task's callback
                    // fires at most once.
                    activity.unregisterReceiver(this);
                    onComplete.run(DownloadTask.this);
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public String getSavedFile() {
        // The path is rebuilt from the public Downloads folder and the stored file name, not read
        // back from DownloadManager.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), saveFileName).getPath();
    }

    public interface OnCompleteRunable {
        void run(DownloadTask task);
    }
}
