/*
 * Contract for picking one picture from the gallery or camera, optionally cropped to a given size;
 * the host forwards its activity results to onActivityResult.
 */
package com.zenleren.qinglv.view.picselect;

import android.content.Intent;

public interface PicSelectInterface {

	public void selectPicFromPhotots(OnSinglePicSelectedListener mListener);

	public void selectCropPicFromPhotos(OnSinglePicSelectedListener mListener,
			int picWidth, int picHeight);

	public void selectPicFromCamera(OnSinglePicSelectedListener mListener);

	public void selectCropPicFromCamera(OnSinglePicSelectedListener mListener,
			int picWidth, int picHeight);

	public void onActivityResult(int requestCode, int resultCode, Intent data);

}
