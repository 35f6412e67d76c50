/*
 * Builds request bodies as URL-encoded form strings, JSON strings or multipart entities, then
 * wraps each in a ConnectionTask and queues it on the shared ConnectionLogic. Every builder calls
 * setUrl, so interfaceUrl holds whichever address was built last, and the send methods read it.
 * Callers must call setHandler before sending, because each send method does nothing without a
 * handler. Connection errors and timeouts come back through the IStatusListener callbacks and are
 * forwarded to the same handler as messages.
 */
package com.zenleren.qinglv.request;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.util.BitmapUtil;
import com.zenleren.qinglv.util.Log;
import com.belrozo.sdk.net.http.ConnectionLogic;
import com.belrozo.sdk.net.http.ConnectionTask;
import com.belrozo.sdk.net.http.IStatusListener;
import com.zenleren.qinglv.util.FileHelper;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 访问网络接口
 */
public class Request implements IStatusListener {

	// 测试标签
	private static final String TAG = "Request";

	/**
	 * Receives the results of queued tasks and the error messages; while it is null, no request is
	 * sent and no error is reported.
	 */
	private Handler handler;

	/**
	 * Written by setUrl, which every builder calls, and read by the send methods when they create
	 * a task.
	 */
	public String interfaceUrl;
	protected String requestParams;

	protected final int LIMIT = 20;
	/**
	 * Separator placed between form pairs, and before the appended session id.
	 */
	protected String and = "&";
	protected String equal = "=";

	public Request() {

	}

	/**
	 * 请求访问服务器
	 * 
	 * @param url
	 */
	public Request(String url) {
		interfaceUrl = url;
	}

	/**
	 * 访问的接口地址
	 * 
	 * @param url
	 */
	public void setUrl(String url) {
		interfaceUrl = url;
		Log.d(TAG, "interfaceUrl : " + interfaceUrl);
	}

	public void createGetParams(Object... params) {
		this.setUrl(params.toString());
	}

	/**
	 * Any exception from building or queuing is printed and swallowed, so the caller gets no
	 * failure signal.
	 */
	public void getJSONResponse(Object... params) {
		try {
			this.createGetParams(params);
			this.sendGetRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 批量投资json数据包
	 * 
	 * @param url
	 * @param elements
	 * @return
	 */
	protected String createPostBidData(String url,
			HashMap<String, String> elements) {
		setUrl(url);

		// Produces a flat JSON object of the elements with no wrapper; a JSONException is only
		// printed, so a partly filled object can still be returned.
		JSONObject params_jsondata_child = new JSONObject();
		try {

			Set<String> keys = elements.keySet();
			for (String key : keys) {
				params_jsondata_child.put(key, elements.get(key));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.d(TAG, "request params<< %%%%%%%%% :  "
				+ params_jsondata_child.toString() + " >> .");
		return params_jsondata_child.toString();
	}

	protected String createPostData(String url, Map<String, String> elements) {
		setUrl(url);

		Log.d(TAG, "request url : " + url);

		// Builds key=value pairs joined by "&" with URL-encoded values. Order follows HashMap
		// iteration, not insertion.
		StringBuffer params = new StringBuffer();
		Set<String> keys = elements.keySet();
		int len = keys.size();
		int i = 0;
		for (String key : keys) {
			// The last pair gets no trailing separator; for example a=1 and b="x y" give
			// a=1&b=x+y, because URLEncoder turns a space into '+'.
			if (i == len - 1) {
				params.append(key).append("=").append(encodeValue(elements.get(key)));
			} else {
				params.append(key).append("=").append(encodeValue(elements.get(key)))
						.append(and);
			}

			i++;
		}
		Log.d(TAG, "request param : " + params.toString());

		return params.toString();
	}

	/**
	 * Encodes a value as UTF-8 URL form text; a null value stays null, which StringBuffer.append
	 * writes as the text "null".
	 */
	private static String encodeValue(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the raw value only if the UTF-8 charset is reported as unsupported.
			return value;
		}
	}

	/**
	 * Same pairing as createPostData, followed by the session id of the current user when one is
	 * stored.
	 */
	protected String createPostDataAppendSessionID(String url,
			Map<String, String> elements) {
		setUrl(url);

		Log.d(TAG, "request url : " + url);

		StringBuffer params = new StringBuffer();
		Set<String> keys = elements.keySet();
		int len = keys.size();
		int i = 0;
		for (String key : keys) {
			if (i == len - 1) {
				params.append(key).append("=").append(encodeValue(elements.get(key)));
			} else {
				params.append(key).append("=").append(encodeValue(elements.get(key)))
						.append(and);
			}

			i++;
		}

		// With no stored user info, the session pair is left out entirely rather than sent empty.
		if (LoveApplication.getInstance().userInfo != null) {
			params.append(and)
					.append("appSessionId")
					.append("=")
					.append(LoveApplication.getInstance().userInfo.appSessionId);
		}

		Log.d(TAG, "request param : " + params.toString());

		return params.toString();
	}

	protected String createPostData(String cmd, String url,
			HashMap<String, String> elements) {
		setUrl(url);

		// Wraps the elements as {"reqCode": cmd, "data": {...}}, so the server sees the command
		// next to its data object.
		JSONObject params_jsondata = new JSONObject();
		JSONObject params_jsondata_child = new JSONObject();
		try {
			params_jsondata.put("reqCode", cmd);

			Set<String> keys = elements.keySet();
			for (String key : keys) {
				params_jsondata_child.put(key, elements.get(key));
			}

			params_jsondata.put("data", params_jsondata_child);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.d(TAG, "request params<< %%%%%%%%% :  "
				+ params_jsondata.toString() + " >> .");
		return params_jsondata.toString();
	}

	protected MultipartEntity createUploadImagesFormData(
			String url,
			MultipartEntity entity,
			org.json.JSONObject data, 
			String buff_key, 
			String upload_image_path) {

		setUrl(url);

		Charset UTF_8 = Charset.forName("UTF-8");

		try {
			
			Log.d(TAG, "data.toString() %%%%%%%%% :  " + data.toString());
			
			entity.addPart("json", new StringBody(data.toString(), UTF_8));

			// An empty path, or one that is already a remote http address, still sends an "upload"
			// part, but with zero bytes, so the part is present on every request.
			if (upload_image_path == null || "".equals(upload_image_path)
					|| upload_image_path.startsWith("http://")) {
				entity.addPart("upload", new ByteArrayBody(new byte[0],
						"tt.jpg"));
			} else {
				byte[] file_buff = FileHelper.getFileByte(upload_image_path);
				entity.addPart("upload", new ByteArrayBody(file_buff, "tt.jpg"));
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return entity;
	}

	/**
	 * 上传图片
	 * 
	 * @param url
	 * @param entity
	 * @param elements
	 * @param mediaType
	 * @param bitmap
	 * @return
	 */
	protected MultipartEntity createUploadMediaFormData(String url,
			MultipartEntity entity, HashMap<String, String> elements,
			int mediaType, Bitmap bitmap) {

		setUrl(url);

		Charset UTF_8 = Charset.forName("UTF-8");

		try {
			Set<String> keys = elements.keySet();
			for (String key : keys) {
				entity.addPart(key, new StringBody(elements.get(key), UTF_8));
			}

			// Only mediaType 0 with a non-null bitmap attaches a compressed "image" part; every
			// other case sends just the text fields.
			switch (mediaType) {
			case 0:
				// 0 图片
				if (bitmap != null) {
					byte[] buf = BitmapUtil.compressImage(bitmap);
					entity.addPart("image", new ByteArrayBody(buf, "image.jpg"));
				}
				break;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return entity;
	}

	/**
	 * 上传图片、视频或音频文件
	 * 
	 * @param url
	 * @param entity
	 * @param elements
	 * @param mediaType
	 * @param file
	 * @return
	 */
	protected MultipartEntity createUploadMediaFormData(String url,
			MultipartEntity entity, HashMap<String, String> elements,
			int mediaType, String file) {

		setUrl(url);

		Charset UTF_8 = Charset.forName("UTF-8");

		try {
			Set<String> keys = elements.keySet();
			for (String key : keys) {
				entity.addPart(key, new StringBody(elements.get(key), UTF_8));
			}

			// Picks the part by mediaType: 0 reads image bytes, 1 streams the file as "video", and
			// 2 reads it as "audio"; any other value sends text fields only.
			switch (mediaType) {
			
			case 0:
				// 0 图片
				byte[] buf = BitmapUtil.getBytes(file);
				entity.addPart("image", new ByteArrayBody(buf, "image.jpg"));
				break;

			case 1:
				// 1 视频
				Log.d(TAG, "Upload video file : " + file);
				
				// The video is streamed from the file rather than read into memory; if the file is
				// missing, the exception is printed and the entity goes back with only its text
				// parts.
				InputStream in = new FileInputStream(new File(file));
				InputStreamBody isb = new InputStreamBody(in, "video.mp4");
				entity.addPart("video", isb);
				break;

			case 2:
				// 2 音频
				byte[] audio_buf = FileHelper.getFileByte(file);
				entity.addPart("audio", new ByteArrayBody(audio_buf, "audio.aac"));
				break;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return entity;
	}

	protected MultipartEntity createUploadImagesFormData(String url,
			MultipartEntity entity, HashMap<String, String> elements,
			List<String> image_lists, List<String> video_lists) {

		setUrl(url);

		Charset UTF_8 = Charset.forName("UTF-8");

		try {
			Set<String> keys = elements.keySet();
			for (String key : keys) {
				entity.addPart(key, new StringBody(elements.get(key), UTF_8));
			}

			// Both lists must be non-null, since isEmpty is called on each of them.
			if (!image_lists.isEmpty()) {
				int j = 0;
				for (String img : image_lists) {
					// The counter is raised before use, so parts are named from 1: two images give
					// image1 and image2.
					j++;
					byte[] buf = BitmapUtil.getBytes(img);
					entity.addPart("image" + j, new ByteArrayBody(buf,
							"image.jpg"));
				}
			}

			if (!video_lists.isEmpty()) {
				int k = 0;
				for (String video : video_lists) {
					k++;
					byte[] buf = FileHelper.getFileByte(video);
					entity.addPart("video" + k,
							new ByteArrayBody(buf, "sample.mov"));
				}
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return entity;
	}

	protected MultipartEntity createFormData(String url,
			MultipartEntity entity, HashMap<String, String> elements,
			String img_buff_key, byte[] img_buff_data, String video_buff_key,
			byte[] video_buff_data) {

		setUrl(url);

		Charset UTF_8 = Charset.forName("UTF-8");

		try {
			Set<String> keys = elements.keySet();
			for (String key : keys) {
				entity.addPart(key, new StringBody(elements.get(key), UTF_8));
			}

			// A null buffer still adds the key with an empty body and an empty filename, so both
			// keys are always present in the form.
			if (img_buff_data != null) {
				entity.addPart(img_buff_key, new ByteArrayBody(img_buff_data,
						"head.jpg"));
			} else {
				entity.addPart(img_buff_key, new ByteArrayBody(new byte[0], ""));
			}

			if (video_buff_data != null) {
				entity.addPart(video_buff_key, new ByteArrayBody(
						video_buff_data, "record.mp4"));
			} else {
				entity.addPart(video_buff_key, new ByteArrayBody(new byte[0], ""));
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return entity;
	}

	protected MultipartEntity createFormData(String url,
			MultipartEntity entity, HashMap<String, String> elements,
			String file_buff_key, String file, String file_voice_key,
			String voice_file) {

		setUrl(url);

		Charset UTF_8 = Charset.forName("UTF-8");

		try {
			Set<String> keys = elements.keySet();
			for (String key : keys) {
				entity.addPart(key, new StringBody(elements.get(key), UTF_8));
			}

			// 文件
			ContentBody cbFile;
			// If the path names an existing regular file, the file itself is sent; otherwise the
			// path string is sent as a text field under the same key.
			File itemFile = new File(file);
			if (itemFile.isFile()) {
				cbFile = new FileBody(itemFile);
			} else {
				cbFile = new StringBody(file, UTF_8);
			}

			entity.addPart(file_buff_key, cbFile);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}

	public void sendGetRequest() {
		// Without a handler, no task is created and nothing is reported back.
		if (null != handler) {
			ConnectionTask task = new ConnectionTask(this, 10000,
					10000, handler,
					0, true);
			task.setHttpUrl(interfaceUrl);
			task.setApplication(LoveApplication.getInstance());
			ConnectionLogic.getInstance().addRequest(task);
		}

	}

	public ConnectionTask sendPostRequest(String requestParams) {

		ConnectionTask task = null;
		// Returns null when no handler is set, so callers must check the return value before using
		// the task.
		if (null == handler) {
			return task;
		}

		task = new ConnectionTask(this, 10000,
				10000, handler,
				0, false);
		task.setHttpUrl(interfaceUrl);
		task.setApplication(LoveApplication.getInstance());

		try {
			// If UTF-8 encoding failed, the error would only be logged, and the task would still
			// be queued without a body.
			byte[] dataBuf = requestParams.getBytes("utf-8");
			task.setDataBuf(dataBuf);
		} catch (UnsupportedEncodingException e) {
			Log.d(TAG, "UnsupportedEncodingException " + e);
		}

		ConnectionLogic.getInstance().addRequest(task);

		return task;
	}

	/**
	 * Builds and queues the task exactly as sendPostRequest does.
	 */
	public ConnectionTask sendPostBidRequest(String requestParams) {

		ConnectionTask task = null;
		if (null == handler) {
			return task;
		}

		task = new ConnectionTask(this, 10000,
				10000, handler,
				0, false);
		task.setHttpUrl(interfaceUrl);
		task.setApplication(LoveApplication.getInstance());

		try {
			byte[] dataBuf = requestParams.getBytes("utf-8");
			task.setDataBuf(dataBuf);
		} catch (UnsupportedEncodingException e) {
			Log.d(TAG, "UnsupportedEncodingException " + e);
		}

		ConnectionLogic.getInstance().addRequest(task);

		return task;
	}

	public ConnectionTask sendFormPostRequest(MultipartEntity entity) {
		ConnectionTask task = null;
		if (null == handler) {
			return task;
		}

		// Uses larger constructor values than the plain POST and carries the multipart entity in
		// place of a byte body.
		task = new ConnectionTask(this, 30000, 30000, handler,
				3, false);
		Log.d(TAG, "@@@@@@@@@@interfaceUrl : " + interfaceUrl);
		task.setHttpUrl(interfaceUrl);
		task.setApplication(LoveApplication.getInstance());
		task.setFormData(entity);

		ConnectionLogic.getInstance().addRequest(task);

		return task;
	}

	/**
	 * Same as sendGetRequest except for the type value 2 passed to the task.
	 */
	public void sendPicRequest() {
		if (null != handler) {
			ConnectionTask task = new ConnectionTask(this,
					10000,
					10000, handler,
					2, true);
			task.setHttpUrl(interfaceUrl);
			task.setApplication(LoveApplication.getInstance());
			ConnectionLogic.getInstance().addRequest(task);
		}
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onConnError(int cmd, String error) {
		if (null != handler) {
			// Posts what=500 with the error string as obj; arg1 and arg2 are unused.
			Message msg = handler.obtainMessage(500, 0, 0,
					error);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onTimeOut(int cmd, String error) {
		if (null != handler) {
			// Timeouts use what=520, so the handler can tell them apart from the connection errors
			// sent as 500.
			Message msg = handler.obtainMessage(520, 0, 0,
					error);
			handler.sendMessage(msg);
		}
	}
}
