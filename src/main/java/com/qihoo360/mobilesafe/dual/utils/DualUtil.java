package com.qihoo360.mobilesafe.dual.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.qihoo360.bobao.util.ConvertUtils;
import com.qihoo360.mobilesafe.dual.DualMainEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * File, signature and digest helpers for DualDexLoader.
 */
public class DualUtil {

	/** The signers of an archive, or null when it is unsigned or unreadable. */
	public static Signature[] collectCertificates(String path) {
		PackageInfo info = DualMainEntry.getAppContext().getPackageManager()
				.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
		return info == null ? null : info.signatures;
	}

	/** Lower-case hex MD5 of the bytes. */
	public static String getMD5(byte[] data) {
		try {
			return ConvertUtils.bytesToHexString(MessageDigest.getInstance("MD5").digest(data));
		} catch (Exception e) {
			return "";
		}
	}

	/** True when the copy of the asset in the files dir was made after the app's last install or update. */
	public static boolean isFileUpdated(Context context, String asset) {
		File file = context.getFileStreamPath(asset);
		try {
			long updated = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
			return file.exists() && file.lastModified() >= updated;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Copies the asset to the file; false when the asset can't be read or the file exists and overwrite is false. */
	public static boolean copyAssetToFile(Context context, String asset, File file, boolean overwrite) {
		if (file.exists() && !overwrite) {
			return false;
		}
		try (InputStream in = context.getAssets().open(asset);
				OutputStream out = new FileOutputStream(file)) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
