/*
 * Stores and loads bitmaps as PNG files under a fixed directory on external storage, using the url
 * string as the file's relative path. Both directions first resolve that path and refuse any
 * result outside the cache directory, then check the matching storage permission before touching
 * the file. Saving writes the full bitmap and then replaces it with a copy scaled down by an
 * integer factor.
 */
package com.game.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCache {
	private final String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yxfimgcache/pics";
	/**
	 * 从缓存里获取bitmap
	 */
	public Bitmap getBitmapFromLocal(String url, Context context) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		// replaceURL returns the url as it is, so slashes in it become subdirectories; for example
		// "a/b.png" maps to FILE_PATH/a/b.png.
		String fileName = replaceURL(url);
		try {
			File file = new File(FILE_PATH, fileName);
			// A name such as "../x" has a canonical path outside FILE_PATH and is refused here. A
			// name that resolves to the directory itself is refused too, because the check needs
			// the base plus a separator as a prefix.
			if (!isInCacheDir(file)) {
				return null;
			}
			if (file.exists()) {
				if (canREAD_EXTERNAL(context)) {
					try (FileInputStream in = new FileInputStream(file)) {
						// decodeStream gives null when the file is not a decodable image, and
						// try-with-resources closes the stream in either case.
						return BitmapFactory.decodeStream(in);
					}
				}else {
					Log.e("","setBitmap2Local: 未获得读sd卡权限,请动态申请");
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private String replaceURL(String url) {
		return url;
	}

	private boolean isInCacheDir(File file) throws IOException {
		String base = new File(FILE_PATH).getCanonicalPath();
		return file.getCanonicalPath().startsWith(base + File.separator);
	}

	/**
	 * 把图片缓存到本地
	 */
	public void setBitmap2Local(String url, Bitmap bm, Context context, int swidth) {
		if (TextUtils.isEmpty(url))
			return;
		if (bm == null)
			return;
		String fileName = replaceURL(url);

		try {
			File file = new File(FILE_PATH, fileName);
			if (!isInCacheDir(file)) {
				return;
			}
			File dirFile = file.getParentFile();
			// The url may contain subdirectories, so the parent is created first. The result of
			// mkdirs is not checked, so a failure surfaces when the stream opens and is logged by
			// the catch below.
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			if (canWRITE_EXTERNAL(context)) {
				try (FileOutputStream out = new FileOutputStream(file)) {
					bm.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				// This runs after the full-size write and overwrites the same file, so the scaled
				// copy is what stays on disk. If scaling throws before the file is reopened, the
				// full-size PNG is left in place.
				sizeCompress(bm,file,swidth);
			}else {
				Log.e("","setBitmap2Local: 未获得写sd卡权限,请动态申请");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void sizeCompress(Bitmap image, File path, int swidth) {
		// Each side is divided by swidth using integer division, so a 300x200 bitmap with swidth 2
		// becomes 150x100. swidth 0 throws ArithmeticException, and a side that divides to 0 makes
		// createBitmap throw; both reach the caller's catch.
		Bitmap bitmap = Bitmap.createBitmap(image.getWidth() / swidth, image.getHeight() / swidth, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Rect dst = new Rect(0, 0, image.getWidth() / swidth, image.getHeight() / swidth);
		canvas.drawBitmap(image, null, dst, null);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

		try (FileOutputStream fos = new FileOutputStream(path)) {
			fos.write(baos.toByteArray());
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否添加读取sd卡权限
	 */
	public static boolean canREAD_EXTERNAL(Context context){
		if (context == null){

			return false;
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			return true;
		}
		if (!isTargetSdkAtLeastSix(context)){
			return true;
		}
		return context.checkSelfPermission( Manifest.permission.READ_EXTERNAL_STORAGE) ==
				PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 判断是否添加写sd卡权限
	 */
	public static boolean canWRITE_EXTERNAL(Context context){
		if (context == null){

			return false;
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			return true;
		}
		if (!isTargetSdkAtLeastSix(context)){
			return true;
		}
		return context.checkSelfPermission( Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
				PackageManager.PERMISSION_GRANTED;
	}

	private static boolean isTargetSdkAtLeastSix(Context context) {
		int sdkVersion = getTargetSdkVersion(context);
		return sdkVersion >= 6;
	}

	/**
	 * Returns 0 when the context, its package manager or its package name is missing, or when the
	 * lookup throws.
	 */
	private static int getTargetSdkVersion(Context context) {
		if (context == null){
			return 0;
		}
		try {
			if (context.getPackageManager() != null && !TextUtils.isEmpty(context.getPackageName())) {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				if (packageInfo != null && packageInfo.applicationInfo != null) {
					return packageInfo.applicationInfo.targetSdkVersion;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
