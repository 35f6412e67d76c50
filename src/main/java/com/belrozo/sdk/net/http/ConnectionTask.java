/*
 * Runs one network request as a TaskObject. runTask dispatches through connetionProcess to one of
 * three paths: a SOAP call, an HttpURLConnection path for downloads and bitmaps, or an Apache
 * HttpClient path for JSON and form posts. Callers set the URL, body, headers, breakpoint,
 * listener and handler through the constructors and setters before the task runs. Decoded JSON or
 * bitmaps reach the caller as Handler messages. The canceled and paused flags are checked between
 * I/O steps and raised as InterruptedException, which runTask routes to the cancel or pause
 * callbacks. clearNet in runTask's finally block releases the stream, connection, file and client
 * after each run.
 */
package com.belrozo.sdk.net.http;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.belrozo.sdk.exception.SDNotEnouchSpaceException;
import com.belrozo.sdk.exception.SDUnavailableException;
import com.belrozo.sdk.net.threadpool.TaskObject;
import com.belrozo.sdk.util.DES;
import com.zenleren.qinglv.util.FileConstant;
import com.zenleren.qinglv.util.FileHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.zenleren.qinglv.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ConnectionTask implements TaskObject {
	
	/**
	 * Read buffer of 51200 bytes, used for JSON response bodies and for download chunks.
	 */
	private static final int DATA_BUFFER_LEN = 50*1024;
	/**
	 * A downloaded image whose raw byte count is over 10240 is flagged for compression when it is
	 * re-encoded for the cache.
	 */
	private static final int DATA_IMG_LEN = 10*1024;
	
	/**
	 * connectType picks the transport in connetionProcess: DOWNLOAD and BITMAP use
	 * HttpURLConnection, while JSON and FORM use HttpClient.
	 */
	public static final int CONNECT_TYPE_JSON 		= 0;
	public static final int CONNECT_TYPE_DOWNLOAD 	= 1;
	public static final int CONNECT_TYPE_BITMAP		= 2;
	public static final int CONNECT_TYPE_FORM		= 3;
	/**
	 * useUrlConnection sends any requestType other than POST as a GET.
	 */
	public static final int POST = 0;
	public static final int GET = 1;
	
	private IStatusListener statusListener;
	
	private String httpUrl;
	private boolean isDownloadRes;
	/**
	 * Copied into arg1 of every JSON result message, so the receiver can match a response to its
	 * request.
	 */
	private int arg1;
	private Handler handler;
    private Application application;
    private HttpClient client;
    /**
     * When non-null, the JSON response text is DES-decrypted with this key before it is parsed.
     */
    String des_key;
    // web service
    private boolean isWebService;
    /**
     * The SOAP constructor fills soap_action, ws_url and ws_ns. setWebServiceParameter fills
     * ws_return_name (the method name plus "Return") and envelope.
     */
    private String soap_action;
    private String ws_url;
    private String ws_ns;
    private String ws_return_name;
    private SoapSerializationEnvelope envelope;
	
	private HttpURLConnection conn;
	/**
	 * These flags are only ever set to true in this class and are never cleared, so a canceled or
	 * paused task stays that way.
	 */
	private boolean canceled = false;
	private boolean paused = false;
	private int requestType = POST;
	/**
	 * Timeouts are in milliseconds. The no-arg constructor keeps these defaults of 5 s to connect
	 * and 10 s to read.
	 */
	private int connect_timeout = 5000;
	private int read_timeout = 10000;

	/**
	 * For a JSON POST through HttpClient, this is decoded as UTF-8 text to form the body.
	 * useUrlConnection writes it only when it is non-null.
	 */
	private byte[] dataBuf = null;

	private InputStream is = null;
	private RandomAccessFile file;
	private int connectType = CONNECT_TYPE_JSON;
	private int responseCode;
	/**
	 * useUrlConnection reads only the RANGE entry from this table.
	 */
	private Hashtable<String, String> sendHead = null;

	/**
	 * Byte offset that a download resumes from. It is added to every progress value, so progress
	 * covers the whole file.
	 */
	private long breakpoint = 0;
	private boolean isDownloadSuccess = false;
	/**
	 * Lock held by clearNet while it closes and nulls the shared stream, connection and file.
	 */
	private Object sdSyn=new Object(); 

	public ConnectionTask(){
		
	}
	
	/**
	 * netType becomes connectType. isGet true selects GET; otherwise the POST default stays.
	 */
	public ConnectionTask(IStatusListener statusListener,int connect_timeout,
			int read_timeout,Handler handler,int netType,boolean isGet){
		this.statusListener = statusListener;
		this.connect_timeout = connect_timeout;
		this.read_timeout = read_timeout;
		this.handler = handler;
		connectType = netType;
		if(isGet){
			requestType = GET;
		}
	}
	
	/**
	 * Marks the task as a SOAP call. connetionProcess then ignores connectType and takes the web
	 * service path.
	 */
	public ConnectionTask(IStatusListener statusListener, int connect_timeout, 
			int read_timeout,Handler handler,String nameSpace,
			String url,String soap_action){
		this.statusListener = statusListener;
		this.connect_timeout = connect_timeout;
		this.read_timeout = read_timeout;
		this.handler = handler;
		isWebService = true;
		this.ws_ns = nameSpace;
		this.ws_url = com.zenleren.qinglv.EvnConfig.host(url);
		this.soap_action = soap_action;
	}
	
	public void setCallBackTag(int arg1){
		this.arg1 = arg1;
	}
	
	/**
	 * Must run before a SOAP task executes, because useWebserviceConnection sends envelope.
	 * Properties are added in HashMap key order, so their order in the request is not fixed.
	 */
	public void setWebServiceParameter(String method_name,HashMap<String,String> params){
		ws_return_name = method_name + "Return";
		SoapObject rpc = new SoapObject(ws_ns,method_name);
		if(params != null){
			Set<String> keys = params.keySet();
			for(String key : keys){
				rpc.addProperty(key, params.get(key));
			}
		}
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = rpc;// 设置调用的方法
		envelope.dotNet = false;
		envelope.setOutputSoapObject(rpc);
	}
	
	public void setDesKey(String key){
		des_key = key;
	}
	
	public void setApplication(Application application){
		this.application = application;
	}
	
	public void setDownloadType(boolean isDownloadRes){
		this.isDownloadRes = isDownloadRes;
	}
	
	public void setBreakPoint(long breakpoint){
		this.breakpoint = breakpoint;
	}

	public long getBreakPoint(){
		return this.breakpoint;
	}

	/**
	 * Adds a RANGE header that resumes from the current breakpoint.
	 */
	public void setBreakPointHeader(){
		if(sendHead == null){
			sendHead = new Hashtable<String, String>();
		}
		
		// The header captures breakpoint at call time, so call setBreakPoint first. For example,
		// breakpoint 2048 gives "bytes=2048-", an open-ended range to the end of the resource.
		StringBuffer breakPointStr = new StringBuffer("bytes=");
		breakPointStr.append(breakpoint);
		breakPointStr.append("-");
		sendHead.put("RANGE", breakPointStr.toString());
	}
   
	/**
	 * cancel the connection task.
	 */
	public void cancelConnect(){
		canceled = true;
	}
	
	public boolean isCanceled(){
		return canceled;
	}
	
	/**
	 * pause the connection task.
	 */
	public void pausedConnect(){
		paused = true;
	}
	
	public boolean isPaused(){
		return paused;
	}

	/**
	 * Download tasks fire the start callback first and the success callback only if
	 * readDownloadData got to its end. For interrupts, canceled is checked before paused.
	 */
	public void runTask() {
			try{
				if(connectType == CONNECT_TYPE_DOWNLOAD){
					isDownloadSuccess = false;
					startDownloadCallback();
				}
				
				connetionProcess();
				
				if(connectType == CONNECT_TYPE_DOWNLOAD){
					if(isDownloadSuccess){
						successDownloadCallback();
					}
				}			
			}catch (java.lang.SecurityException se) {
				this.hanlderException(se);
			}catch (InterruptedIOException e) {
				if(canceled){
					canceledCallback();
				}else if(paused){
					pausedCallback();
				}else{
					this.hanlderException(e);
				}
			}catch (InterruptedException e) {
				if (canceled) {
					canceledCallback();
				}else if(paused){
					pausedCallback();
				} else {
					this.hanlderException(e);
				}
			}catch(SocketException e){
				this.hanlderException(e);
			}catch (UnsupportedEncodingException e) {
				// These two handlers call setConnError directly, so encoding and JSON failures
				// reach the listener even for download tasks.
				setConnError(responseCode, e.getMessage());
			}catch (JSONException e) {
				setConnError(responseCode, e.getMessage());
			}catch(IOException e){
				e.printStackTrace();
				this.hanlderException(e);
			}catch (Exception e) {
				e.printStackTrace();
				this.hanlderException(e);
			}catch(Error e){				
				// Errors such as OutOfMemoryError are reported only for non-download tasks.
				if(connectType != CONNECT_TYPE_DOWNLOAD){
					setConnError(responseCode, e.toString());	
				}
			}finally{
				clearNet();
			}
	}
	
	/**
	 * Download failures go to setError. Other failures go to the listener with
	 * exception.toString(), which includes the exception class name.
	 */
	private void hanlderException(Exception exception){
		if(connectType == CONNECT_TYPE_DOWNLOAD){
			setError(responseCode, exception.toString());
		}else {
			setConnError(responseCode, exception.toString());
		}	
	}
	
	private void connetionProcess() throws Exception,Error{
		// A paused task fails at once, before any connection is opened.
		if(paused){
			throw new InterruptedException();
		}
		
		if(isWebService){
			useWebserviceConnection();
		}else{
			if(connectType == CONNECT_TYPE_DOWNLOAD || connectType == CONNECT_TYPE_BITMAP){
				useUrlConnection();
			}else{
				useHttpClientConnection();
			}
		}
	}
	
	private void useUrlConnection() throws Exception,Error{
		URL url = new URL(httpUrl);
		// A non-empty value is used as an HTTP proxy host on fixed port 80; an empty value means a
		// direct connection.
		String proxy_value = Util.getProxy(application);
		if(!proxy_value.equals("")){
			Proxy proxy = new Proxy(Proxy.Type.HTTP,
					new InetSocketAddress(proxy_value, 80));
			conn = (HttpURLConnection) url.openConnection(proxy);
		}else{
			conn = (HttpURLConnection) url.openConnection();
		}
		conn.setConnectTimeout(connect_timeout);
		conn.setReadTimeout(read_timeout);
		conn.setUseCaches(false);
		
		if(requestType == POST){
			conn.setRequestMethod("POST");
		}else{
			conn.setRequestMethod("GET");
		}
		
		// Only RANGE is forwarded, so resuming needs setBreakPointHeader before the run.
		if(sendHead != null && sendHead.containsKey("RANGE")){
			conn.addRequestProperty("RANGE", sendHead.get("RANGE"));
		}
		
		if (requestType == POST) {
			if (dataBuf != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("Content-Length",
						String.valueOf(dataBuf.length));
				DataOutputStream outStream = new DataOutputStream(conn
						.getOutputStream());
				outStream.write(dataBuf);
				outStream.flush();
				outStream.close();
				// Checking the flags after the upload stops a task canceled during the upload
				// before its response is read.
				if (canceled || paused) {
					throw new InterruptedException();
				}
			}
		}

		// Status 200 and 206 (the reply to a RANGE request) are accepted. Any other status, such
		// as 404, becomes an IOException that runTask reports.
		responseCode = conn.getResponseCode();
		switch (responseCode) {
		case HttpURLConnection.HTTP_OK:
		case HttpStatus.SC_PARTIAL_CONTENT:
			if (canceled || paused) {
				throw new InterruptedException();
			}
			readData();
			break;
		default:
			throw new IOException("Connection response status not OK:" + responseCode);
		}
	}
	
	/**
	 * Each run builds a new DefaultHttpClient and keeps it in client so clearNet can shut down its
	 * connection manager. A JSON POST sends dataBuf as UTF-8 text. Other POST types send the
	 * MultipartEntity from setFormData, and GET sends no body.
	 */
	private void useHttpClientConnection() throws Exception, Error{
		BasicHttpParams httpParams = new BasicHttpParams(); 
		HttpConnectionParams.setConnectionTimeout(httpParams, connect_timeout); 
		HttpConnectionParams.setSoTimeout(httpParams, read_timeout); 
		 
		client = new DefaultHttpClient(httpParams);
        String proxy_value = Util.getProxy(application);
        if(!proxy_value.equals("")){
        	HttpHost httpHost = new HttpHost(proxy_value,80);
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,httpHost);
        }
            
        HttpResponse httpResponse;
        if(requestType == POST){
            HttpPost httpRequest = new HttpPost(httpUrl);
            Object o;
            if(connectType == CONNECT_TYPE_JSON){
        		httpRequest.setHeader("Content-Type","application/x-www-form-urlencoded");
				o = new StringEntity(new String(dataBuf,"UTF-8"),"UTF-8");
			}else{
				o = form_entity;		
			}
            httpRequest.setEntity((HttpEntity) o);            
        	httpResponse = client.execute(httpRequest); 
        }else{
            HttpGet httpRequest = new HttpGet(httpUrl);
        	httpResponse = client.execute(httpRequest); 
        }
        responseCode = httpResponse.getStatusLine().getStatusCode();
        switch (responseCode) {
		case HttpURLConnection.HTTP_OK:
		case HttpStatus.SC_PARTIAL_CONTENT:
			readJsonData(httpResponse);
			break;
		default:
			throw new IOException("Connection response status not OK:" + responseCode);
        }
	}

	private void useWebserviceConnection() throws Exception, Error{
		// The call sends the envelope built by setWebServiceParameter under soap_action, then
		// reads the property named ws_return_name from the response body.
		HttpTransportSE http_se = getHttpTransportSE();
		http_se.call(soap_action, envelope);
		SoapObject sb = (SoapObject)envelope.bodyIn;
		String property = (String) sb.getProperty(ws_return_name);
	}

	/**
	 * read_timeout is the only timeout passed to the transport; connect_timeout is not used on
	 * this path.
	 */
	private HttpTransportSE getHttpTransportSE() {
		HttpTransportSE ht;
		String proxy_value = Util.getProxy(application);
		if (!proxy_value.equals("")) {
			Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy_value, 80));
			ht = new HttpTransportSE(proxy,ws_url,read_timeout);
		} else {
			ht = new HttpTransportSE(ws_url,read_timeout);
		}
		return ht;
	}
	
	private void readData() throws Exception,IOException,InterruptedException,UnsupportedEncodingException,JSONException{
		// getContentLength gives -1 when the length is unknown. readDownloadData then picks a
		// larger estimate from the headers.
		long fileLenght = conn.getContentLength();
		is = conn.getInputStream();
		switch (connectType) {
		case CONNECT_TYPE_DOWNLOAD:
			readDownloadData(fileLenght);
			break;
		case CONNECT_TYPE_BITMAP:
			readBitmapData();
			break;
		// Other connect types read nothing on this path.
		default:
	
			break;
		}
	}
	
	/**
	 * The first decode only measures the image (inJustDecodeBounds). The real decode then
	 * downsamples by width: over 1600 px uses inSampleSize 4, so a 2000 px image becomes about 500
	 * px wide; over 800 px uses 2; anything else is decoded at full size. The bitmap is
	 * re-encoded, written to the image cache, and sent to the handler as message 301.
	 */
	private void readBitmapData(){
		Bitmap bitmap = null;
		boolean needCompress = false;
		if(is != null){
			try {
				byte[] bt = getBytes(is);
				BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
				bmpFactoryOptions.inJustDecodeBounds = true;
				bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length, bmpFactoryOptions);
				int w = bmpFactoryOptions.outWidth;
				bmpFactoryOptions.inJustDecodeBounds = false;
				
				if (w > 1600) {
					bmpFactoryOptions.inSampleSize = 4;
					bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length, bmpFactoryOptions);
				}else if(w > 800){
					bmpFactoryOptions.inSampleSize = 2;
					bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length, bmpFactoryOptions);
				}else{
					bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length, bmpFactoryOptions);
				}
				

				// The flag depends on the downloaded byte count, not the decoded size. For
				// example, 12000 bytes is over 10240, so the image is compressed.
				if(bt.length > DATA_IMG_LEN) needCompress = true;
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			String tempPath;
			String md5_name = Util.getImgFileName(httpUrl);
			
			// The cache goes on the SD card when one is present and in the app directory
			// otherwise. Either way the file name comes from the URL.
			if(FileConstant.sdCardIsExist){
				tempPath = FileConstant.SD_PATH + FileConstant.IMG_PATH + md5_name;
			}else{
				tempPath = FileConstant.IMG_APP_PATH + md5_name;
			}
			
			boolean isJpeg = Util.isJpeg(is);
			byte[] data = Util.bitmapToBytes(bitmap, needCompress,isJpeg);
	
			FileHelper.writeImageCache(data, tempPath);
			
			if(is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			handler.sendMessage(handler.obtainMessage(301, 0, 0, bitmap));
		}
	}
	
	/**
	 * Reads the whole stream into memory 1024 bytes at a time until read returns -1. The stream is
	 * not closed here.
	 */
	private byte[] getBytes(InputStream is) throws IOException {  
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		int len;  
		byte[] b = new byte[1024];  
		while ((len = is.read(b, 0, 1024)) != -1) {  
			baos.write(b, 0, len);  
			baos.flush();  
		}  
		byte[] bytes = baos.toByteArray();  
		return bytes;  
	}  
	
	/**
	 * Buffers the whole entity in memory and checks canceled after each chunk, so a cancel
	 * mid-read throws InterruptedException before any parsing.
	 */
	private void readJsonData(HttpResponse httpResponse) throws Exception,InterruptedException,UnsupportedEncodingException, JSONException{
		HttpEntity httpEntity = httpResponse.getEntity();
		InputStream is = httpEntity.getContent();
		ByteArrayOutputStream bos = null;
		try{
			bos = new ByteArrayOutputStream();
			byte d[] = new byte[DATA_BUFFER_LEN];
			int ch;
			do {
				ch = is.read(d);
				if(ch == -1)break;
				if (canceled) {
					bos.toByteArray();
					bos.close();
					throw new InterruptedException();
				}
				bos.write(d, 0, ch);
				
			} while (!canceled);
			
			// the loop ended by cancellation rather than end of stream
			if(ch != -1){
				bos.toByteArray();
				bos.close();
				throw new InterruptedException();
			}
			
			byte[] data = bos.toByteArray();
			JSONObject json = null;
			JSONArray jarray = null;
			// The text is decoded as UTF-8 before the optional DES step. A leading U+FEFF
			// byte-order mark is then stripped so the parser sees "[" or "{".
			String str = new String(data,"UTF-8");
			if(des_key != null){
				str = DES.decryptDES(str, des_key);				
			}Log.d("net data-->", "received " + data.length + " bytes");
			if(str != null && str.startsWith("\ufeff")){
				str = str.substring(1);
			}
			
			// GET and POST parse and dispatch the same way. Text starting with "[" is sent as a
			// JSONArray in message 303, and anything else is parsed as a JSONObject and sent as
			// message 300. Text that is neither throws JSONException, which runTask passes to
			// setConnError.
			if(requestType == GET){
				if(str.startsWith("[")){
					jarray = new JSONArray(str);
				}else{
					json = new JSONObject(str);
				}
				if(handler != null){
					if(jarray != null){
						handler.sendMessage(handler.obtainMessage(303, arg1, 0, jarray));
					}else{
						handler.sendMessage(handler.obtainMessage(300, arg1, 0, json));	
					}
				}
				return;
			}
			
			if(str.startsWith("[")){
				jarray = new JSONArray(str);
			}else{
				json = new JSONObject(str);
			}
			if(handler != null){
				if(jarray != null){
					handler.sendMessage(handler.obtainMessage(303, arg1, 0, jarray));
				}else{
					handler.sendMessage(handler.obtainMessage(300, arg1, 0, json));	
				}
			}
		}finally{
			if(bos != null) bos.close();
			if(is != null)is.close();			
		}
		
	}
	
	/**
	 * The expected length is the largest of getContentLength, the Content-Length header (or,
	 * without it, the content-range total minus breakpoint) and is.available(). For example,
	 * resuming at 1000 with a range total of 5000 and no Content-Length gives contentLen 4000, so
	 * progress runs from 1000 to 5000.
	 */
	private void readDownloadData(long dataLen) throws IOException,InterruptedException {
		long contentLen = 0;
		String contentLength = conn.getHeaderField("Content-Length");
		try {
			if (contentLength != null && contentLength.length() > 0) {
				try {
					contentLen = Long.parseLong(contentLength.trim());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				String contentRange = conn.getHeaderField("content-range");
				if(contentRange != null){
					String[] contentRangePart = Util.split2(contentRange, "/");
					long rangeLength = Long.parseLong(contentRangePart[1]);
					contentLen = rangeLength - breakpoint;
				}
			}
			
			long getLen = 0;
			long isLen = is.available();
			
			if (dataLen < contentLen) {
				dataLen = contentLen;
			}
			
			if (dataLen < isLen) {
				dataLen = isLen;
			}
			
			// The first progress report goes out before any bytes are written.
			setDataLength(breakpoint, breakpoint + dataLen);
			
			byte[] buff = new byte[DATA_BUFFER_LEN];
			
			int buffLen;
			
			createFile();
			
			while (true) {
				buffLen = is.read(buff);
				if (buffLen == -1)
					break;
				if (canceled || paused) {
					throw new InterruptedException();
				}
				if (buffLen > 0) {
					// Each chunk aborts with InterruptedException if the SD card flag is off or if
					// FileHelper.writeFile returns -1. Only the bytes actually written are added
					// to getLen.
					if(!FileConstant.sdCardIsExist){
						throw new InterruptedException();							
					}
					
					byte[] tempBuff = new byte[buffLen];
					System.arraycopy(buff, 0, tempBuff, 0, buffLen);
					
					int len = FileHelper.writeFile(file, tempBuff);
					if(len == -1){
						throw new InterruptedException();
					}else{
						getLen += len;
					}
					
					setDataLength(breakpoint + getLen, breakpoint + dataLen);
					if (canceled || paused) {
						throw new InterruptedException();							
					}
				}
			}
			// When the server sent a different byte count than expected, the total is reset to the
			// count received, so the last report shows done against done.
			if (dataLen != getLen) {
				dataLen = getLen;
				setDataLength(breakpoint + getLen, breakpoint + dataLen);
			}
			if(paused || canceled){
				throw new InterruptedException();
			}
			
			isDownloadSuccess = true;
		} catch (IOException e) {
			throw new IOException();
		} catch (SDUnavailableException e){
			throw new InterruptedException(e.getMessage());
		} catch(SDNotEnouchSpaceException e){
			throw new InterruptedException(e.getMessage());
		}
	}
	
	/**
	 * Exceptions from closing are swallowed, and one that is thrown skips the remaining closes.
	 * The finally block still nulls file, is and conn, so a repeated call skips them.
	 */
	public void clearNet(){
		synchronized (sdSyn) {
			try {
				if (is != null)
					is.close();
				if (conn != null)
					conn.disconnect();
				if (file != null)
					file.close();
				if(client != null)
					client.getConnectionManager().shutdown();
			} catch (Exception e) {
				
			}finally{
				file = null;
				is = null;
				conn = null;				
			}
		}
	
	}
	
	/**
	 * With no listener set, connection errors are dropped.
	 */
	private void setConnError(int responseCode,String exception){
		if(statusListener != null){
			statusListener.onConnError(responseCode, exception);
		}
	}
	
	private void setError(int responseCode,String exception){
		
	}
	
	private void canceledCallback(){
		
	}
	
	private void pausedCallback(){
		
	}
	
	private void startDownloadCallback(){
		
	}
	
	private void successDownloadCallback(){
		
	}
	
	/**
	 * Both values include the breakpoint offset: bytes so far and expected end.
	 */
	public void setDataLength(long getLength, long totalLength){
		
	}

	/**
	 * The array is kept as given, not copied, so changing it before the run changes the body.
	 */
	public void setDataBuf(byte[] dataBuf) {
		this.dataBuf = dataBuf;
	}
	
	/**
	 * Used as the POST body for every connect type other than JSON on the HttpClient path.
	 */
	private MultipartEntity form_entity ;
	public void setFormData(MultipartEntity entity){
		this.form_entity = entity;
	}
	
	public void setHttpUrl(String httpUrl){
		// The URL passes through EvnConfig.host before it is stored, so getHttpUrl returns the
		// mapped value.
		this.httpUrl = com.zenleren.qinglv.EvnConfig.host(httpUrl);
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	/**
	 * Has the same effect as cancelConnect.
	 */
	public void onCancelTask() {
		canceled = true;
	}

	public String getHttpUrl() {
		return httpUrl;
	}

	public void onTaskResponse(int code) {

	}

	/**
	 * For resource downloads, the file is named from the URL, or "map.zip" when none can be
	 * derived. If the file cannot be opened, the error is ignored and file stays null.
	 */
	private void createFile(){
		File tempFile = null;
		if(isDownloadRes){
			if(Util.getHttpFileName(httpUrl) == null){
				tempFile = FileHelper.createResFile("map.zip");
			}else{
				tempFile = FileHelper.createResFile(Util.getHttpFileName(httpUrl));
			}
		}
		
		try {
			file = new RandomAccessFile(tempFile, "rw");
		} catch (IOException e) {
			
		}
	}
}
