/*
 * Turns a Uri into a file path. A file: Uri returns its own path, and a content: Uri is queried
 * for the DATA column of its first row. Other schemes, empty cursors and query errors give null.
 */
package com.game.sdk.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path of a picked file's Uri (file:, or content: with a data column); null when there is none.
 */
public class ImageFilePath {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        Cursor cursor = null;
        try {
            // A query error, including a missing column from getColumnIndexOrThrow, is logged and
            // gives null; the finally block closes the cursor on every path, including the early
            // return.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            LogUtil.getInstance("ImageFilePath").d("getPath: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
