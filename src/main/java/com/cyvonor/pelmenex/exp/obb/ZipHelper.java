/*
 * Extracts the entries of a zip archive into a folder and sends one OBBUNZIPING message to a
 * Handler after each file is written. upZipFile runs the loop, isWithinDir drops entries whose
 * path would end up outside the folder, and getRealFileName builds each destination and creates
 * its parent folders. progressCount is static: it is reset at the start of each call and shared by
 * all calls.
 */
package com.cyvonor.pelmenex.exp.obb;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipHelper {
	public static final String TAG = ZipHelper.class.getName();
	public static final int PROGRESS_MAX = 1000;
	private static int progressCount = 0;

	public static boolean upZipFile(String zipFile, String folderPath, Handler handler) {
		File desDir = new File(folderPath);
		desDir.mkdirs();
		progressCount = 0;
		ZipFile zfile = null;
		try {
			zfile = new ZipFile(zipFile);

			Enumeration<? extends ZipEntry> zList = zfile.entries();
			ZipEntry ze = null;
			// A single 1 KB buffer is reused to copy every entry.
			byte[] buf = new byte[1024];
			while (zList.hasMoreElements()) {
				ze = zList.nextElement();
				// Directory entries are also checked, so a directory path that leads outside the
				// folder is never created.
				if (!isWithinDir(desDir, ze.getName())) {
					Log.w(TAG, "Skipping entry outside output folder: " + ze.getName());
					continue;
				}
				if (ze.isDirectory()) {
					String dirstr = folderPath + ze.getName();
					dirstr.trim();
					File f = new File(dirstr);
					f.mkdirs();
					continue;
				}

				File realFile = getRealFileName(folderPath, ze.getName());
				// The output stream is opened before the try so that the finally block closes it
				// even if opening the entry's input fails.
				OutputStream os = new BufferedOutputStream(new FileOutputStream(realFile));
				InputStream is = null;
				try {
					is = new BufferedInputStream(zfile.getInputStream(ze));
					int readLen = 0;

					while ((readLen = is.read(buf, 0, 1024)) != -1) {
						os.write(buf, 0, readLen);
					}
				} finally {
					if (is != null)
						is.close();
					os.close();
				}
				progressCount++;
				// Progress in thousandths of the entry count.
				Message message = new Message();
				message.what = ObbHelper.OBBUNZIPING;
				// Uses integer division by the total entry count, directories included. For
				// example, 3 files written in an 8-entry archive gives 3*1000/8 = 375. Directory
				// entries and skipped entries are not counted, so the last value sent can be below
				// 1000.
				message.obj = progressCount * ZipHelper.PROGRESS_MAX / zfile.size();
				handler.sendMessage(message);
			}
			zfile.close();

			// Returns true even when some entries were skipped as outside the folder.
			return true;
		} catch (IOException e) {
			Log.w(TAG, e);
			try {
				if (zfile != null)
					zfile.close();
			} catch (IOException ignored) {
			}
			// Any IOException stops the extraction. Files written before the error stay on disk.
			return false;
		}
	}

	/**
	 * Compares canonical paths, so "..", symlinks and backslash separators are resolved first. For
	 * example, with base /cache/data the entry "../x" resolves to /cache/x, which does not start
	 * with "/cache/data/" and is rejected.
	 */
	private static boolean isWithinDir(File dir, String entryName) throws IOException {
		String base = dir.getCanonicalPath();
		String target = new File(dir, entryName.replace("\\", "/")).getCanonicalPath();
		return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	/**
	 * Splits on "/" after turning backslashes into slashes. For example, "a/b/c.txt" creates
	 * baseDir/a/b and returns baseDir/a/b/c.txt, while a bare "c.txt" returns baseDir/c.txt with
	 * no folders created.
	 */
	public static File getRealFileName(String baseDir, String absFileName) {
		absFileName = absFileName.replace("\\", "/");

		String[] dirs = absFileName.split("/");
		File ret = new File(baseDir);
		if (dirs.length > 1) {
			for (int i = 0; i < dirs.length - 1; i++) {
				String substr = dirs[i];
				ret = new File(ret, substr);
			}

			if (!ret.exists())
				ret.mkdirs();

			String substr = dirs[dirs.length - 1];
			ret = new File(ret, substr);
		} else
			ret = new File(ret, absFileName);
		return ret;
	}
}
