/*
 * Bridges a WebView's file inputs to an activity-level picker. Both the older openFileChooser hook
 * and onShowFileChooser store the page's callback in a static field and start the chooser with
 * FILE_CHOOSER_REQUEST. The chooser offers gallery images and, when a camera intent can be built,
 * a capture into a new cache file whose path is stored in mCameraFilePath. These static fields are
 * shared with the activity's result handling, and a second request overwrites the first one's
 * values.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.game.sdk.provider.GameFileProvider;

import java.io.File;

/**
 * File upload of the web pages: a picture from the gallery or the camera; the activity's
 * onActivityResult (request code 5173) hands the answer to UploadMsg / UploadMsg2.
 */
public class MyChromeClient extends WebChromeClient {
    public static final int FILE_CHOOSER_REQUEST = 5173;
    public static ValueCallback<Uri> UploadMsg;
    public static ValueCallback<Uri[]> UploadMsg2;
    public static String mCameraFilePath;
    private final Activity activity;

    public MyChromeClient(Activity activity) {
        this.activity = activity;
    }

    /** Called by WebViews before Android 5.0. */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        UploadMsg = uploadMsg;
        activity.startActivityForResult(createChooser(), FILE_CHOOSER_REQUEST);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        UploadMsg2 = filePathCallback;
        activity.startActivityForResult(createChooser(), FILE_CHOOSER_REQUEST);
        // Returning true tells the WebView that the callback will be answered, with null for a
        // cancel.
        return true;
    }

    private Intent createChooser() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        Intent chooser = Intent.createChooser(pick, null);
        try {
            // The millisecond timestamp gives each capture its own file name.
            File photo = new File(activity.getCacheDir(), "web_photo/" + System.currentTimeMillis() + ".jpg");
            photo.getParentFile().mkdirs();
            // The camera app writes through the provider's content URI, so it needs the write
            // grant flag.
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, GameFileProvider.getUriForFile(activity, photo))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            mCameraFilePath = photo.getAbsolutePath();
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        } catch (Exception e) {
            // Clearing the path stops one from an earlier request being taken for this one; the
            // chooser then offers only the gallery.
            mCameraFilePath = null;
        }
        return chooser;
    }
}
