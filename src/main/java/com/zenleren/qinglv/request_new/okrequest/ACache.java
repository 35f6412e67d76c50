package com.zenleren.qinglv.request_new.okrequest;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small disk cache of strings under the app's cache dir, one file per key. Each file holds the
 * expiry time in milliseconds, a newline, then the value.
 */
public class ACache {

	private static ACache instance;
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		// The result is ignored; if the directory is missing, put's IOException is caught.
		dir.mkdirs();
	}

	public static synchronized ACache get(Context context) {
		if (instance == null) {
			instance = new ACache(new File(context.getCacheDir(), "ACache"));
		}
		return instance;
	}

	/** Keeps value under key for saveTime seconds. */
	public void put(String key, String value, int saveTime) {
		// The long multiply keeps large saveTime from overflowing: int milliseconds wrap after
		// about 24.8 days (2147483647 ms).
		long expiry = System.currentTimeMillis() + saveTime * 1000L;
		OutputStream out = null;
		try {
			// Overwrites any earlier value under the same key.
			out = new FileOutputStream(fileOf(key));
			out.write((expiry + "\n" + value).getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/** The value under key, or null when there is none or it has expired (then it is removed). */
	public String getAsString(String key) {
		File file = fileOf(key);
		if (!file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			// Loops because read may return fewer bytes than asked.
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0)
					break;
				read += n;
			}
			String text = new String(data, 0, read, "UTF-8");
			int nl = text.indexOf('\n');
			// The expiry line must be non-empty digits. A missing or bad expiry, or one already
			// passed, falls through to the delete.
			if (nl > 0 && System.currentTimeMillis() < Long.parseLong(text.substring(0, nl))) {
				return text.substring(nl + 1);
			}
		} catch (IOException | NumberFormatException e) {
			e.printStackTrace();
		} finally {
			close(in);
		}
		// Reached on expiry, a bad file or a read error; the file is removed.
		file.delete();
		return null;
	}

	private File fileOf(String key) {
		// Files are named by hashCode, so two keys with the same hash share one file, and the last
		// put wins.
		return new File(dir, String.valueOf(key.hashCode()));
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
