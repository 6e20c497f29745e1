package com.game.sdk.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.game.sdk.GameSDKApi;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Objects;
import java.util.UUID;

/**
 * 读取唯一识别码
 */
public class BffKit {

    private static final String TAG = "-----BffKit-----";
    private static String guestId;
    private static final String LINE_SEP = System.getProperty("line.separator");

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getGuestId() {
        // The id is cached for the life of the process after the first successful lookup; an empty
        // string also counts as cached.
        if (guestId != null) {
            return guestId;
        }
        boolean permission = ContextCompat.checkSelfPermission(GameSDKApi.getAcontext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // Without write permission only the app cache file is used, so the id may change if that
        // cache is cleared.
        if (!permission) {
            LogUtil.getInstance(TAG).business("读取 guest id 无权限");
            String cacheUUID = getCacheUUID();
            if (TextUtils.isEmpty(cacheUUID)) {
                LogUtil.getInstance(TAG).business("生成 guest id，写入缓存");
                setCacheUUID(UUID.randomUUID().toString());
                // Reads back what was written, so a failed write leaves guestId null rather than
                // the generated value.
                guestId = getCacheUUID();
            } else {
                LogUtil.getInstance(TAG).business("读取缓存 guest id");
                guestId = cacheUUID;
            }
        } else {
            // The shared-storage file lives outside the app's own directories, so it can outlast
            // the app and keep the same id across reinstalls.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.yuewan.yiyuan/", "init_uuid");
            if (isFileExists(file)) {
                LogUtil.getInstance(TAG).business("guest id 已存在，读取...");
                String uuid_content = readFile2String(file);
                if (!TextUtils.isEmpty(uuid_content)) {
                    guestId = uuid_content;
                } else {
                    // An empty shared file gets a new id, as a missing one does.
                    setSdcardUUID(UUID.randomUUID().toString());
                    guestId = readFile2String(file);
                }
            } else {
                LogUtil.getInstance(TAG).business("开始生成guest id...");
                // uuid文件
                setSdcardUUID(UUID.randomUUID().toString());
                // Null here if the write failed; null then equals a missing cache (getCacheUUID
                // returns null) and nothing is copied.
                guestId = readFile2String(file);
            }

        }
        // SD卡 guest id 存在而本地缓存不存在 || guest id 更新写入SD卡 存在SD卡缓存不一致 都写入到本地缓存
        if (!Objects.equals(guestId, getCacheUUID())) {  // guest id 更新
            setCacheUUID(guestId);
        }
        return guestId;
    }


    /**
     * 写入缓存中的 guest id
     */
    private static void setCacheUUID(String content) {
        File uuidFile;
        // Must pick the same directory as getCacheUUID, or the written id would never be found
        // again.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            uuidFile = new File(GameSDKApi.getAcontext().getExternalCacheDir(), "init_uuid");
        } else {
            uuidFile = new File(GameSDKApi.getAcontext().getCacheDir(), "init_uuid");
        }
        writeFileFromString(uuidFile, content, false);
    }

    /**
     * Returns null for a missing or empty file, never "", so callers can test with
     * TextUtils.isEmpty.
     */
    public static String getCacheUUID() {
        File uuidFile;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            uuidFile = new File(GameSDKApi.getAcontext().getExternalCacheDir(), "init_uuid");
        } else {
            uuidFile = new File(GameSDKApi.getAcontext().getCacheDir(), "init_uuid");
        }
        if (isFileExists(uuidFile)) {
            String uuid_content = readFile2String(uuidFile);
            if (!TextUtils.isEmpty(uuid_content)) {
                return uuid_content;
            }
        }
        return null;
    }

    private static void setSdcardUUID(String uuidContent) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.yuewan.yiyuan/", "init_uuid");
        writeFileFromString(file, uuidContent, false);
    }


    /**
     * Return whether the file exists.
     *
     * @param file The file.
     * @return {@code true}: yes<br>{@code false}: no
     */
    private static boolean isFileExists(final File file) {
        return file != null && file.exists();
    }


    /**
     * Return the lines in file.
     *
     * @param file The file.
     * @return the lines in file
     */
    private static String readFile2String(final File file) {
        return readFile2String(file, null);
    }

    /**
     * Return the lines in file.
     *
     * @param file     The file.
     * @param charsetName The name of charset.
     * @return the lines in file
     */
    private static String readFile2String(final File file, final String charsetName) {
        if (!isFileExists(file)) return null;
        BufferedReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            // A null or blank charset falls back to the platform default.
            if (isSpace(charsetName)) {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            } else {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName));
            }
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append(LINE_SEP);
            }
            // delete the last new line separator
            if (sb.length() > 0) {
                // Trims only the separator appended after the last line; a file without a trailing
                // newline reads back unchanged, e.g. "abc" stays "abc".
                sb.delete(sb.length() - LINE_SEP.length(), sb.length());
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeIO(reader);
        }
        // Reached only after an IOException, so a read failure and a missing file both give null.
        return null;
    }


    /**
     * Close io.
     *
     * @param closeables closeables
     */
    private static void closeIO(final Closeable... closeables) {
        if (closeables == null) return;
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Return whether string is null or white space.
     *
     * @param s The string.
     * @return {@code true}: yes<br>{@code false}: no
     */
    private static boolean isSpace(final String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }


    /**
     * Write the string to file.
     *
     * @param file    The file.
     * @param content The string of content.
     * @param append  True to append, false otherwise.
     * @return {@code true}: success<br>{@code false}: fail
     */
    private static boolean writeFileFromString(final File file, final String content, final boolean append) {
        if (file == null || content == null) return false;
        if (!createOrExistsFile(file)) return false;
        BufferedWriter bw = null;
        try {
            // append is false at every call here, so each write replaces the whole file.
            bw = new BufferedWriter(new FileWriter(file, append));
            bw.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeIO(bw);
        }
        return false;
    }

    /**
     * Create a file if it doesn't exist, otherwise do nothing.
     *
     * @param file The file.
     * @return {@code true}: exists or creates successfully<br>{@code false}: otherwise
     */
    private static boolean createOrExistsFile(final File file) {
        if (file == null) return false;
        // An existing directory with the same name makes this fail instead of being replaced.
        if (file.exists()) return file.isFile();
        if (!createOrExistsDir(file.getParentFile())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Create a directory if it doesn't exist, otherwise do nothing.
     *
     * @param file The file.
     * @return {@code true}: exists or creates successfully<br>{@code false}: otherwise
     */
    private static boolean createOrExistsDir(final File file) {
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

}
