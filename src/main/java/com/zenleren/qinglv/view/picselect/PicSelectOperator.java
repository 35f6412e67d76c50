/*
 * Runs a single-picture pick from the gallery or camera, optionally through the system crop
 * activity, and hands the resulting file path to an OnSinglePicSelectedListener. Each select* call
 * stores the listener and crop size, then launches an activity for result from the Fragment if one
 * was given, otherwise from the Activity. The host must pass that result back to onActivityResult.
 * Camera shots and crop output go under dirPath with timestamped names held in mPicName and
 * cutFileName, which onActivityResult reads back. For that reason, the same instance must receive
 * the result of the launch it made.
 */
package com.zenleren.qinglv.view.picselect;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 单张照片选择器
 * */
public class PicSelectOperator implements PicSelectInterface {



	// 相机
	public static final int REQ_TO_CAMERA = 2010;
	// 相机裁剪
	public static final int REQ_TO_CAMERA_CUT = 2011;
	// 相册
	public static final int REQ_TO_PHOTOS = 2012;
	// 相册裁剪
	public static final int REQ_TO_PHOTOS_CUT = 2013;
	// 裁剪结果
	public static final int REQUEST_CODE_CUT = 2014;

	// 照片目录名称
	private String dirPath = Environment.getExternalStorageDirectory().getPath()
			+ "/download//cache/";

	/**
	 * Name of the last camera shot, set by chooseFromCamera and read when the camera result
	 * returns.
	 */
	public String mPicName = "";
	private String mPicPath = "";

	/**
	 * Crop aspect ratio and output size in pixels; both stay 1 until a crop select call sets them.
	 */
	private int mCutPicWidth = 1;
	private int mCutPicHeight = 1;
	/**
	 * Name of the crop output file, set by gotoPictureCutting and read back on REQUEST_CODE_CUT.
	 */
	private String cutFileName = "";

	private Activity mContext;
	/**
	 * When this is non-null, launches go through this Fragment, so results arrive at the
	 * Fragment's onActivityResult.
	 */
	private Fragment mfrag;

	private OnSinglePicSelectedListener mListener;

	/**
	 * Creates dirPath, including any missing parent directories, if it does not exist yet.
	 */
	public PicSelectOperator(Activity context) {
		mContext = context;
		if (!new File(dirPath).exists()) {
			new File(dirPath).mkdirs();
		}
	}

	public PicSelectOperator(Activity context, Fragment mFragment) {
		mContext = context;
		mfrag = mFragment;
		if (!new File(dirPath).exists()) {
			new File(dirPath).mkdirs();
		}
	}

	public void selectPicFromPhotots(OnSinglePicSelectedListener mListener) {
		this.mListener = mListener;
		chooseFromPhotos(REQ_TO_PHOTOS);
	}

	public void selectCropPicFromPhotos(
			OnSinglePicSelectedListener mListener, int picWidth, int picHeight) {
		this.mListener = mListener;
		this.mCutPicWidth = picWidth;
		this.mCutPicHeight = picHeight;
		chooseFromPhotos(REQ_TO_PHOTOS_CUT);
	}

	public void selectPicFromCamera(OnSinglePicSelectedListener mListener) {
		this.mListener = mListener;
		chooseFromCamera(REQ_TO_CAMERA);
	}

	public void selectCropPicFromCamera(
			OnSinglePicSelectedListener mListener, int picWidth, int picHeight) {
		this.mListener = mListener;
		this.mCutPicWidth = picWidth;
		this.mCutPicHeight = picHeight;
		chooseFromCamera(REQ_TO_CAMERA_CUT);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; cancelled results fall through without reaching the listener.
		if (resultCode == -1) {
			switch (requestCode) {
			case REQ_TO_CAMERA:
				try {
					// An empty name means this instance started no shot, so nothing is reported;
					// the listener is also skipped when the camera left no file.
					if (mPicName == null || "".equals(mPicName)) {
					} else {
						String filePath = dirPath + mPicName;
						File tempFile = new File(filePath);
						if (tempFile.exists()) {
							if (mListener != null) {
								mListener.chooseSelect(filePath);
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "设备原因未获取到图片!", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case REQ_TO_CAMERA_CUT:
				try {
					// The captured file becomes the crop source, and the final path returns later
					// under REQUEST_CODE_CUT.
					File tempFile = new File(new File(dirPath), mPicName);
					Uri originalUri = Uri.fromFile(tempFile);
					gotoPictureCutting(originalUri);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "设备原因未获取到图片!", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case REQ_TO_PHOTOS:
				if (data != null) {
					try {
						Uri thisUri = data.getData();
						// filtPath returns an empty string for non-image files, so the exists
						// check fails and the listener is not called.
						mPicPath = filtPath(thisUri);
						File file = new File(mPicPath);
						if (file.exists()) {
							if (mListener != null) {
								mListener.chooseSelect(mPicPath);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mContext, "设备原因未获取到图片!", Toast.LENGTH_SHORT)
								.show();
					}

				}
				break;
			case REQ_TO_PHOTOS_CUT:
				if (data != null) {
					// The gallery URI goes straight to the crop activity, with no path resolution
					// or type check.
					Uri url = data.getData();
					gotoPictureCutting(url);
				}
				break;
			case REQUEST_CODE_CUT:
				// Reports the crop output path built from cutFileName without checking that the
				// file exists.
				File f = new File(new File(dirPath), cutFileName);
				if (mListener != null) {
					mListener.chooseSelect(f.getPath());
				}

				break;
			default:
				break;
			}
		}
	}

	private void chooseFromPhotos(int reqType) {
		Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
		getAlbum.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		if (mfrag == null) {
			mContext.startActivityForResult(getAlbum, reqType);
		} else {
			mfrag.startActivityForResult(getAlbum, reqType);
		}
	}

	private void chooseFromCamera(int reqType) {
		try {
			SimpleDateFormat formatDateTime = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			// Launches only when external storage is mounted; otherwise a toast asks for an SD
			// card, and any exception during launch shows the camera-unavailable toast.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				creatSDDir(dirPath);
				// The name is a 14-digit timestamp to the second plus ".jpg", so two shots started
				// within one second share a name.
				mPicName = formatDateTime.format(new Date()) + ".jpg";
				
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT makes the camera write the full image to this file, which is why
				// the result is read from disk instead of from the returned Intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(dirPath, mPicName)));
				if (mfrag == null) {
					mContext.startActivityForResult(intent, reqType);
				} else {
					mfrag.startActivityForResult(intent, reqType);
				}
			} else {
				Toast.makeText(mContext, "请插入SD卡!", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(mContext, "相机不可用!", Toast.LENGTH_SHORT).show();
		}
	}

	private File creatSDDir(String dirName) {
		File dir = new File(dirName);
		if (!dir.exists()) {
			// mkdir creates only the last directory level, unlike the mkdirs call in the
			// constructors.
			dir.mkdir();
		}
		return dir;
	}

	/**
	 * Content URIs and other URIs go to different PicUtils helpers, with a MediaStore query as the
	 * fallback when they yield nothing; the path is then cleared, with a toast, unless MediaUtils
	 * classifies its extension as "photo".
	 */
	private String filtPath(Uri thisUri) {
		String thePath = "";
		if (thisUri.toString().startsWith("content://")) {
			thePath = PicUtils.getAbsoluteImagePathAPIabove19(
					thisUri, mContext);
		} else {
			thePath = PicUtils.getAbsolutePathFromNoStandardUri(thisUri);
		}

		if (TextUtils.isEmpty(thePath)) {
			thePath = getAbsoluteImagePath(thisUri, mContext);
		}
		
		
		String fileType = MediaUtils.getContentType(getFileFormat(thePath));
		if(!"photo".equals(fileType)){
			Toast.makeText(mContext, "请选择图片文件！", Toast.LENGTH_SHORT).show();
			thePath = "";
		}

		return thePath;
	}
	
	/**
	 * Returns the DATA column of the first row, or an empty string when the query gives no cursor
	 * or no rows.
	 */
	private String getAbsoluteImagePath(Uri uri, Activity activity) {
		String imagePath = "";
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.managedQuery(uri, proj, null, null, null);
		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				imagePath = cursor.getString(column_index);
			}
		}
		return imagePath;
	}

	private void gotoPictureCutting(Uri uri) {
		Log.d("crop_url", uri.toString());
		SimpleDateFormat formatDateTime = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		cutFileName = formatDateTime.format(new Date()) + ".jpg";
		// Aspect ratio and output size are both set to the crop width and height, so e.g. 300 by
		// 300 asks for a 300x300 square.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		
		intent.putExtra("crop", "true");
		
		intent.putExtra("aspectX", mCutPicWidth);
		intent.putExtra("aspectY", mCutPicHeight);
		intent.putExtra("outputX", mCutPicWidth);
		intent.putExtra("outputY", mCutPicHeight);
		intent.putExtra("scaleUpIfNeeded", true);
		// The crop result is written to dirPath under cutFileName, which is where REQUEST_CODE_CUT
		// looks for it.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(new File(dirPath), cutFileName)));
		if (mfrag == null) {
			mContext.startActivityForResult(intent, REQUEST_CODE_CUT);
		} else {
			mfrag.startActivityForResult(intent, REQUEST_CODE_CUT);
		}
	}

	/**
	 * Returns the text after the last dot, e.g. "a/b.jpg" gives "jpg"; with no dot, lastIndexOf
	 * gives -1 and the whole name is returned, and a null or empty name gives "".
	 */
	public static String getFileFormat(String fileName) {
		if (TextUtils.isEmpty(fileName))
			return "";
		int point = fileName.lastIndexOf('.');
		return fileName.substring(point + 1);
	}
}
