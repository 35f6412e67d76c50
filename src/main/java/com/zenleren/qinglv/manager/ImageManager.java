/*
 * Hands out bitmaps by URL from one of two in-memory caches, falling back to image files on disk
 * and then to a network download. initType must run before the first getInstance, because the
 * constructor reads the static type once to create either a SoftReference map for
 * SOFTREFERENCE_TYPE or a LimitedMemoryCache for any other value. getBitmap returns a bitmap
 * synchronously when memory or disk has it; otherwise it returns null, starts a Request and, when
 * the Handler receives the result, stores it with addBitmap and calls the caller's ImageCallback.
 * The public cache methods are serialized on the static lock object.
 */
package com.zenleren.qinglv.manager;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.zenleren.qinglv.request.Request;
import com.zenleren.qinglv.util.FileConstant;
import com.zenleren.qinglv.util.ImageDisk;
import com.zenleren.qinglv.util.Util;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 图片管理类
 */
public class ImageManager {
	
	/**
	 * 软连接 0
	 */
	public static final int SOFTREFERENCE_TYPE = 0;
	/**
	 * 先进先出 1
	 */
	public static final int FIFO_TYPE = 1;
	/**
	 * Value 2; like every value other than SOFTREFERENCE_TYPE it selects the size-limited cache,
	 * whose removeNext only takes out an entry when the type is FIFO_TYPE.
	 */
	public static final int LIMIT_TIME_TYPE = 2;
	/**
	 * 使用频率 3
	 */
	public static final int USER_FREQ_TYPE = 3;
	/**
	 * 限定空间 4
	 */
	public static final int SIZE_TYPE = 4;
	
	/**
	 * Static settings written by initType and read by the constructor and on every call;
	 * size_Limit is compared against sizes from getBitmapSize, which are in bytes.
	 */
	static int type;
	static int size_Limit;
	private static ImageManager instance;
	//SoftReference处理
	private HashMap<String, SoftReference<Bitmap>> imageCache;
	//限定空间处理
	private LimitedMemoryCache limitedImageCache;
	/**
	 * Zero-length array used only as a shared monitor for getBitmap, getBitmapExists and
	 * addBitmap.
	 */
	private static byte[] lock = new byte[0];
	public interface ImageCallback {
		void imageLoaded(Bitmap bitmap, String imageUrl);
	}
	private ImageManager() {
		if (type == SOFTREFERENCE_TYPE) {
			imageCache = new HashMap<String, SoftReference<Bitmap>>();
		} else {
			limitedImageCache = new LimitedMemoryCache(size_Limit);
		}
		
	}
	
	/**
	 * 实例化图片处理器
	 * 
	 * @return
	 */
	public static ImageManager getInstance() {
		// Creates the instance with whatever type is set at that moment; a later initType changes
		// type but not which cache was created.
		if (instance == null) {
			instance = new ImageManager();
		}
		return instance;
	}

	/**
	 * 初始化图片manager类型
	 * 
	 * @param use_type int 类型
	 * @param sizeLimit int 图片cache内存空间限制(非SOFTREFERENCE_TYPE时)
	 */
	public static void initType(int use_type, int sizeLimit) {
		type = use_type;
		size_Limit = sizeLimit;
	}
	
	/**
	 * 获取图片
	 * 
	 * @param url 图片的链接地址
	 * @param imageCallback 图片回调接口
	 * @return 已缓存的图片，没有时为null（此时开始下载，完成后回调）
	 */
	public Bitmap getBitmap(final String url, final ImageCallback imageCallback) {
		synchronized (lock) {
			if (type == SOFTREFERENCE_TYPE) {
				Bitmap bitmap = null;
				if (imageCache.containsKey(url)) {
					SoftReference<Bitmap> softReference = imageCache.get(url);
					bitmap = softReference.get();
					// The soft reference was cleared by the garbage collector, so the file is
					// reread from the SD card or app path; the result is returned but not put back
					// into the map.
					if (bitmap == null) {
						String md5_name = Util.getImgFileName(url);
						if (FileConstant.sdCardIsExist) {
							bitmap = ImageDisk.getIntance().getBitmap(FileConstant.SD_PATH + FileConstant.IMG_PATH + md5_name);
						} else {
							bitmap = ImageDisk.getIntance().getBitmap(FileConstant.IMG_APP_PATH + md5_name);
						}
					}
				} else {//cache中不存在该url
					String md5_name = Util.getImgFileName(url);
					// A disk hit is cached and returned at once, so no download starts for files
					// already saved.
					if (ImageDisk.getIntance().contains(md5_name)) {
						if (FileConstant.sdCardIsExist) {
							bitmap = ImageDisk.getIntance().getBitmap(FileConstant.SD_PATH + FileConstant.IMG_PATH + md5_name);
						} else {
							bitmap = ImageDisk.getIntance().getBitmap(FileConstant.IMG_APP_PATH + md5_name);
						}
						addBitmap(url, bitmap);
						return bitmap;
					}
					if (url == null) {
						return null;
					}
					//开始下载
					Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							switch (msg.what) {
							// Only message code 301 is handled, with the downloaded Bitmap in obj;
							// any other code leaves the callback uncalled.
							case 301: {// 获取图片成功
								Bitmap net_bitmap = (Bitmap)msg.obj;
								addBitmap(url, net_bitmap);
								imageCallback.imageLoaded(net_bitmap, url);
							}
								break;
							}
						}
					};
					Request request = new Request(url);
					request.setHandler(handler);
					request.sendPicRequest();
				}
				return bitmap;
			} else {
				Bitmap bitmap = null;
				// Same lookup order as the soft branch: memory map, then disk file, then download.
				if (limitedImageCache.isMapExist(url)) {
					bitmap = limitedImageCache.getBitmap(url);
					if (bitmap == null) {
						String md5_name = Util.getImgFileName(url);
						if (FileConstant.sdCardIsExist) {
							bitmap = ImageDisk.getIntance().getBitmap(FileConstant.SD_PATH + FileConstant.IMG_PATH + md5_name);
						} else {
							bitmap = ImageDisk.getIntance().getBitmap(FileConstant.IMG_APP_PATH + md5_name);
						}
					}
				} else {//cache中不存在该url
					String md5_name = Util.getImgFileName(url);
					if (ImageDisk.getIntance().contains(md5_name)) {
						if (FileConstant.sdCardIsExist) {
							bitmap = ImageDisk.getIntance().getBitmap(FileConstant.SD_PATH + FileConstant.IMG_PATH + md5_name);
						} else {
							bitmap = ImageDisk.getIntance().getBitmap(FileConstant.IMG_APP_PATH + md5_name);
						}
						addBitmap(url, bitmap);
						return bitmap;
					}
					if (url == null) {
						return null;
					}
					//开始下载
					Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							
							switch (msg.what) {
							case 301: {// 获取图片成功
								Bitmap net_bitmap = (Bitmap)msg.obj;
								addBitmap(url, net_bitmap);
								imageCallback.imageLoaded(net_bitmap, url);
							}
								break;
							}
						}
					};
					Request request = new Request(url);
					request.setHandler(handler);
					request.sendPicRequest();
				}
				return bitmap;
			}
		}
	}
	
	/**
	 * Returns true when the bitmap is missing, the opposite of what the name suggests. Looks in
	 * the cache of the manager's type, then on disk.
	 */
	public boolean getBitmapExists(String url) {
		synchronized (lock) {
			Bitmap bitmap = null;
			if (type != SOFTREFERENCE_TYPE && limitedImageCache.isMapExist(url)) {
				bitmap = limitedImageCache.getBitmap(url);
			} else if (type == SOFTREFERENCE_TYPE && imageCache.containsKey(url)) {
				SoftReference<Bitmap> softReference = imageCache.get(url);
				bitmap = softReference.get();
			} else {//cache中不存在该url
				String md5_name = Util.getImgFileName(url);
				if (ImageDisk.getIntance().contains(md5_name)) {
					if (FileConstant.sdCardIsExist) {
						bitmap = ImageDisk.getIntance().getBitmap(FileConstant.SD_PATH + FileConstant.IMG_PATH + md5_name);
					} else {
						bitmap = ImageDisk.getIntance().getBitmap(FileConstant.IMG_APP_PATH + md5_name);
					}
				}
			}
			return bitmap == null;
		}
	}
	
	/**
	 * 添加一张图片到缓存
	 * 
	 * @param url 图片的URL链接
	 * @param bitmap 图片的Bitmap
	 */
	public void addBitmap(String url, Bitmap bitmap) {
		synchronized (lock) {
			if (type == SOFTREFERENCE_TYPE) {
				SoftReference<Bitmap> temp;
				// Wraps the bitmap so the garbage collector may reclaim it under memory pressure,
				// after which getBitmap reloads it from disk.
				temp = new SoftReference<Bitmap>(bitmap);
				imageCache.put(url, temp);
			} else {
				limitedImageCache.addBitmap(url, bitmap);
			}
		}
	}
	
	/**
	 * 限定内存空间的缓存
	 * @description 提供添加 获取 删除等操作
	 */
	private class LimitedMemoryCache {
		private HashMap<String, Bitmap> cache;
		private AtomicInteger cacheSize;// 可线程安全 不必同步
		private int sizeLimit;
		
		public LimitedMemoryCache(int sizeLimit) {
			cache = new HashMap<String, Bitmap>();
			cacheSize = new AtomicInteger();
			this.sizeLimit = sizeLimit;
		}
		
		public int getBitmapSize(Bitmap bitmap) {
			// Bytes per row times rows, e.g. a 100x100 ARGB_8888 bitmap has 400 bytes per row and
			// counts as 40000.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
		public boolean isMapExist(String url) {
			if (cache.containsKey(url)) {
				return true;
			}
			return false;
		}
		
		public Bitmap removeNext() {
			Bitmap res = null;
			switch (type) {
			case FIFO_TYPE:
				// Evicts whichever key the map's iterator yields first; for any type other than
				// FIFO_TYPE nothing is removed and null is returned.
				String key = cache.keySet().iterator().next();
				res = cache.remove(key);
				break;
			}
			return res;
		}
		
		public Bitmap getBitmap(String url) {
			return cache.get(url);
		}
		
		public void addBitmap(String url, Bitmap bm) {
			int valueSize = getBitmapSize(bm);
			final int sizeLimit = this.sizeLimit;
			
			int curCacheSize = cacheSize.get();
			// A bitmap at or above the limit is not cached at all, and the call returns without
			// any signal.
			if (valueSize < sizeLimit) {
				Bitmap oldValue = cache.remove(url);
				if (oldValue != null) {
					curCacheSize = cacheSize.addAndGet(-getBitmapSize(oldValue));
				}
				// 旧元素
				while (curCacheSize + valueSize > sizeLimit) {
					Bitmap removedValue = removeNext();
					curCacheSize = cacheSize.addAndGet(-getBitmapSize(removedValue));
				}
				// 添加新元素
				cacheSize.addAndGet(valueSize);
				// Re-adding an existing URL first removes the old entry and subtracts its size.
				cache.put(url, bm);
			}
		}
	}
}
