/*
 * Performs blocking form POSTs and asynchronous file downloads with OkHttp, reporting results
 * through BaseRequest callbacks or Handler messages. The main post overload reads a stored token
 * and builds a form body from the non-empty parameters. It then runs the call on the calling
 * thread with a fresh client whose cookie jar uses the static cookieStore, so cookies carry across
 * calls in the process. With cache on, a successful non-empty body is kept in ACache for a week
 * and returned instead when the call throws. downloadFile streams a response into a file under
 * external storage and posts progress, completion and error messages to a Handler.
 */
package com.zenleren.qinglv.request_new.okrequest;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioTrack;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.StringTools;
import com.zenleren.qinglv.request_new.BaseRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
	/**
	 * Connect timeout in milliseconds (10 000, ten seconds) used by every post overload that takes
	 * no explicit timeout.
	 */
	public static final int DEFAULT_TIME_OUT = 10 * 1000;

	/**
	 * Name of the private SharedPreferences file from which post reads the "token" entry on each
	 * call.
	 */
	public final static String COOKIE_PREFS = "CookiePrefsFile";
	/**
	 * Fetched only when a post runs with cache on; the exception fallback reads from this same
	 * instance.
	 */
	private static ACache aCache;
	/**
	 * Overwritten on each post with the stored "token" value, or null when none is stored.
	 */
	public static String token = null;

	/**
	 * These overloads funnel into the five-argument post, filling in an empty parameter set, the
	 * default timeout and cache off where not given.
	 */
	public static String post(String url, BaseRequest baseRequset) {
		return post(url, new AbRequestParams(), baseRequset);
	}

	public static String post(String url, boolean cache, BaseRequest baseRequset) {
		return post(url, new AbRequestParams(), cache, baseRequset);
	}

	public static String post(String url, AbRequestParams list, BaseRequest baseRequset) {
		return post(url, list, DEFAULT_TIME_OUT, false, baseRequset);
	}

	public static String post(String url, AbRequestParams list, boolean cache, BaseRequest baseRequset) {
		return post(url, list, DEFAULT_TIME_OUT, cache, baseRequset);
	}

	/**
	 * Blocks until the response arrives, and Android rejects network calls on the main thread.
	 * Returns the body on success and null on a non-success status. On an exception it returns the
	 * cached body when cache is on, otherwise null. The baseRequset callbacks run on this thread
	 * before the return.
	 */
	public static String post(String url, AbRequestParams list, int timeOutMilliseconds, boolean cache, BaseRequest baseRequset) {
		SharedPreferences preferences = LoveApplication.getInstance().getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
		token = preferences.getString("token", null);

		FormBody.Builder formBodyBuilder = new FormBody.Builder();
		// Values that StringTools.isEmp reports empty are skipped, so a blank value never reaches
		// the server as an empty field.
		for (String name : list.getUrlParams().keySet()) {
			String value = list.getUrlParams().get(name);
			if (StringTools.isEmp(value))
				continue;
			formBodyBuilder.add(name, value);
		}
		if (cache)
			aCache = ACache.get(LoveApplication.getInstance());
		Request request = new Request.Builder().url(url).post(formBodyBuilder.build()).build();

		// A new client is built per call, but its cookie jar reads and writes the static
		// cookieStore keyed by host, so a cookie set by one response goes out on later requests to
		// that host.
		OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(timeOutMilliseconds, TimeUnit.MILLISECONDS).cookieJar(new CookieJar() {
			@Override
			public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
				cookieStore.put(url.host(), cookies);
			}

			@Override
			public List<Cookie> loadForRequest(HttpUrl url) {
				List<Cookie> cookies = cookieStore.get(url.host());
				// Hosts with no stored cookies get an empty list rather than null.
				return cookies != null ? cookies : new ArrayList<Cookie>();
			}
		}).build();
		String string = null;
		try {
			Response response = okHttpClient.newCall(request).execute();
			int code = response.code();
			// The body is read before the status is checked, so error bodies also reach
			// onHttpFail.
			string = response.body().string();
			if (response.isSuccessful()) {
				// Caches only when cache is on, the body is non-empty and a session id exists. The
				// session id in the key keeps users' entries apart. The lifetime 24*7*60*60 is 604
				// 800 seconds, one week.
				if ((cache) && (!StringTools.isEmp(string)) && (!StringTools.isEmp(LoveApplication.getInstance().getUserInfo().getAppSessionId())))
					aCache.put(url + url.hashCode() + LoveApplication.getInstance().getUserInfo().getAppSessionId(), string, 24 * 7 * 60 * 60);
				if (baseRequset != null)
					baseRequset.onHttpSuccess(code, string);
			} else {
				if (baseRequset != null) {
					baseRequset.onHttpFail(code, string, new Throwable("server" + code));
				}
				// A non-success status returns null even though the body was passed to onHttpFail.
				string = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (baseRequset != null)
				baseRequset.onFailure(0, "", new Throwable(e));
			if (cache) {
				// The fallback lookup uses the key the success path stores under.
				cache_string = aCache.getAsString(url + url.hashCode() + LoveApplication.getInstance().getUserInfo().getAppSessionId());
				string = StringTools.isEmp(cache_string) ? null : cache_string;
			} else {
				string = null;
			}
		}
		return string;
	}

	private static AudioTrack audioTrack;
	private static int bufferSize;

	/**
	 * Shared by all post calls in the process; each response replaces the whole list stored for
	 * its host.
	 */
	static HashMap<String, List<Cookie>> cookieStore = new HashMap<String, List<Cookie>>();
	private static String cache_string;

	/**
	 * 不加ua头的下载
	 * 
	 * @param path
	 *            下载地址
	 * @param fileName
	 *            保存名称
	 * @param mHandler
	 *            下载完以后处理的handler
	 */
	public static void downloadFile(String path, final String fileName, final Handler mHandler) {

		// The call is enqueued, so this method returns at once; the body is written on OkHttp's
		// callback thread and every result arrives as a Handler message.
		Request request = new Request.Builder().url(path).build();
		OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(10 * 1000, TimeUnit.MILLISECONDS).build();

		try {
			okHttpClient.newCall(request).enqueue(new Callback() {

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					InputStream is = null;
					byte[] buf = new byte[2048];
					int len = 0;
					FileOutputStream fos = null;
					// 储存下载文件的目录
					String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qinaide/";
					try {
						is = response.body().byteStream();
						if (!response.isSuccessful())
							throw new IOException("server" + response.code());
						long total = response.body().contentLength();
						// The directory is not created here, so FileOutputStream throws if it is
						// missing, which ends in message 1111.
						File file = new File(savePath, fileName);
						fos = new FileOutputStream(file);
						long sum = 0;
						while ((len = is.read(buf)) != -1) {
							Message msg = mHandler.obtainMessage();
							fos.write(buf, 0, len);
							sum += len;
							// Percent of contentLength: 1 024 000 of 2 048 000 bytes gives 50. One
							// 1116 message is sent per chunk of at most 2048 bytes.
							int progress = (int) (sum * 1.0f / total * 100);
							// 下载中
							msg.what = 1116;
							msg.arg1 = progress;
							mHandler.sendMessage(msg);
						}
						fos.flush();
						// 下载完成
						Message msg = mHandler.obtainMessage();
						msg.what = 1114;
						// obj carries the full path, savePath followed by fileName.
						msg.obj = savePath + fileName;
						mHandler.sendMessage(msg);

					} catch (Exception e) {
						// Any failure while reading or writing, including a non-success status,
						// sends 1111.
						mHandler.sendEmptyMessage(1111);
					} finally {
						try {
							if (is != null)
								is.close();
						} catch (IOException e) {
							mHandler.sendEmptyMessage(1111);
						}
						try {
							if (fos != null)
								fos.close();
						} catch (IOException e) {
							mHandler.sendEmptyMessage(1111);
						}
					}
				}

				@Override
				public void onFailure(Call call, IOException e) {
					// Sent when the call fails before any response, kept apart from the 1111 sent
					// for body or file errors.
					mHandler.sendEmptyMessage(1115);
				}
			});
		} catch (Exception e) {
			mHandler.sendEmptyMessage(1111);
		}
	}



	static long count = 0L;
	static InputStream dis = null;

}
