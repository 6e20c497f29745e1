/*
 * Loads an image from a URL into an ImageView through three tiers: the LruCacheUtils memory cache,
 * a BitmapCache local copy, then a download. onNetAcition shows a memory hit directly. On a local
 * hit it shows the local copy and still downloads, and on a miss it only downloads.
 * getBitmap4UrlCon fetches on a new thread, passes the bitmap and index to
 * BitmapCache.setBitmap2Local, and then calls back. The callbacks post to the view to set the
 * image and add it to the memory cache.
 */
package com.game.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.game.sdk.ui.dialog.ShowLoginAnimDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImgUtil {
    public static void onNetAcition(final ImageView imageview, final String url, final int index) {
        Context context = null;
        if (imageview != null) {
            context = imageview.getContext();
        }
        Bitmap bitmap = null;
        Bitmap localBitmap;
        // A memory hit ends here with no network request.
        if ((bitmap = LruCacheUtils.getInstance().getBitmapFromMemCache(url)) != null) {
            if (imageview != null) {
                imageview.setImageBitmap(bitmap);
            }
        } else if ((localBitmap = new BitmapCache().getBitmapFromLocal(url, context)) != null) {
            imageview.setImageBitmap(localBitmap);
            // The local bitmap stays on screen until the downloaded one arrives and replaces it.
            ShowLoginAnimDialog.OnGetBitmapCallBack callback = new ShowLoginAnimDialog.OnGetBitmapCallBack() {
                public void getBitmap(final Bitmap bitmap) {
                    // The callback is invoked on the download thread, so the view update is posted
                    // to run on the UI thread.
                    imageview.post(new Runnable() {
                        public void run() {
                            if (bitmap != null) {
                                if (imageview != null) imageview.setImageBitmap(bitmap);
                                LruCacheUtils.getInstance().addBitmapToMemoryCache(url, bitmap);
                            }
                        }
                    });
                }
            };
            getBitmap4UrlCon(url, callback, context, index);
        } else {
            ShowLoginAnimDialog.OnGetBitmapCallBack callback = new ShowLoginAnimDialog.OnGetBitmapCallBack() {
                public void getBitmap(final Bitmap bitmap) {
                    if (imageview != null) imageview.post(new Runnable() {
                        public void run() {
                            if (bitmap != null) {
                                if (imageview != null) imageview.setImageBitmap(bitmap);
                                LruCacheUtils.getInstance().addBitmapToMemoryCache(url, bitmap);
                            }
                        }
                    });
                }
            };
            getBitmap4UrlCon(url, callback, context, index);
        }
    }

    public static void getBitmap4UrlCon(final String url, final ShowLoginAnimDialog.OnGetBitmapCallBack callBack, final Context context, final int index) {
        // A null or empty URL returns at once and the callback is never invoked.
        if (TextUtils.isEmpty(url)) return;
        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setUseCaches(true);
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    // The bitmap is handed to BitmapCache before the null check below, so a stream
                    // that fails to decode passes null here.
                    new BitmapCache().setBitmap2Local(url, bitmap, context, index);
                    is.close();
                    // The callback runs only for a decoded bitmap; an IOException is printed and
                    // the caller is never called back.
                    if (bitmap != null) {
                        callBack.getBitmap(bitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The connection is released after success or an IOException alike.
                    if (conn != null) conn.disconnect();
                }
            }
        }).start();
    }


    public interface OnGetBitmapCallBack {
        public void getBitmap(Bitmap bitmap);
    }
}
