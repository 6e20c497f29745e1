/*
 * Copies a named resource into the cache directory and returns the copy's path. copyFiles creates
 * the target file and first tries copy_MATA_INF_DEX, which scans the installed APK as a zip for
 * entries whose name contains META-INF/ followed by markAssets. If nothing is copied, it copies
 * the first top-level asset whose name contains markAssets. It returns an empty string when
 * neither source matches, and copyFile does the stream-to-file transfer for both sources.
 */
package com.game.sdk.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LoadResKit {

    public static String copyFiles(Context context, String markAssets) throws Exception {
        // markAssets is used as a file name directly inside the cache directory.
        File file = new File(context.getCacheDir().getAbsolutePath() + File.separator + markAssets);

        // A failed create is only printed; FileOutputStream in copyFile creates the file itself
        // when the directory exists.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 先从安装包的META-INF中复制，找不到再从assets中复制
        if (copy_MATA_INF_DEX(context, markAssets, file))
            return file.getAbsolutePath();
        else {
            // list("") gives only top-level asset names, in the order the AssetManager returns
            // them.
            String[] assets = context.getAssets().list("");
            for (String asset : assets) {
                // The match is by substring, and the matched asset is the one copied.
                if (asset.contains(markAssets)) {
                    copyFile(file, context.getAssets().open(asset));
                    return file.getAbsolutePath();
                }
            }
        }
        // An empty string, not null, means no source matched; the empty target file created above
        // stays in the cache.
        return "";
    }

    /**
     * Always closes the given stream, so callers must not reuse it afterwards. A read or write
     * error is thrown on, so the copy is not taken as done.
     */
    public static void copyFile(File file, InputStream inputStream) throws IOException {
        OutputStream os = null;
        try {
            os = new FileOutputStream(file.getAbsolutePath());
            // Copies in 1024-byte chunks until read returns -1.
            byte[] b = new byte[1024];
            int count = 0;
            while ((count = inputStream.read(b)) != -1) {
                os.write(b, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Matching is by substring on the full entry name, so "a.dex" also matches
     * "META-INF/a.dex.bak". Every match is written to the same file, each overwriting the last, so
     * the file ends up holding the last matching entry.
     */
    public static boolean copy_MATA_INF_DEX(Context context, String markAssets, File file) {
        String entryPath = "META-INF/" + markAssets;
        // sourceDir is the path of the installed base APK.
        String apkPath = context.getApplicationInfo().sourceDir;
        boolean copied = false;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkPath);
            Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>)
                    zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String name = zipEntry.getName();
                if (name.contains(entryPath)) {
                    copyFile(file, zipFile.getInputStream(zipEntry));
                    copied = true;
                }

            }
        } catch (IOException e) {
            // An IOException stops the scan at that entry and the method reports false.
            e.printStackTrace();
            copied = false;
        } finally {

            // The zip is closed in every case; a close error is only printed and does not change
            // the result.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // True only if at least one entry matched and every copy succeeded.
        return copied;
    }
}
