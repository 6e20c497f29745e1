package com.game.sdk.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * Downloads that the float pages start (IX.gotoDownload), handed to the system DownloadManager.
 */
public class DownloadM {
    private static DownloadM instance;
    private Context context;

    private DownloadM(Context context) {
        // Keeps only the application context, so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The context of the first caller is kept; contexts passed on later calls are ignored.
     */
    public static synchronized DownloadM getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadM(context);
        }
        return instance;
    }

    /**
     * Queues the download of url, with title and intro as its notification text, and returns the
     * DownloadManager id the page can follow it by.
     */
    public long goDown(String url, String title, String intro) {
        // DownloadManager.Request throws IllegalArgumentException for any URL that is not http or
        // https.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(intro);
        // The notification shows while the download runs and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return manager.enqueue(request);
    }
}
