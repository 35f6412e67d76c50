/*
 * Decodes a screenshot from the intent, lets the user frame part of it in CropView, and on OK
 * saves that part as a JPEG and returns its path. CropView keeps two rectangles in view pixels:
 * imageRect, where the bitmap is drawn fitted and centred, and frame, the selection. Touch
 * handling keeps frame inside imageRect and at least MIN_SIZE on each side. Both rectangles are
 * worked out in layoutImage, called from onDraw and getCroppedBitmap. The frame is emptied
 * whenever the bitmap or view size changes, so the next layout places a fresh one.
 */
package com.zenleren.qinglv.activity.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.util.FileConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截图裁剪: shows the chat screenshot of the "crop_image" extra (PNG bytes) with a frame the user
 * moves (drag inside) and sizes (drag a corner). OK writes the framed part to a JPEG file and
 * returns its path as "crop_path" with RESULT_OK.
 */
public class CropScreenActivity extends Activity {

	private CropView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_screen);
		byte[] data = getIntent().getByteArrayExtra("crop_image");
		// A missing extra and bytes that do not decode both leave bitmap null, closing the screen
		// without setting a result.
		Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null) {
			finish();
			return;
		}
		cropView = (CropView) findViewById(R.id.crop_view);
		cropView.setBitmap(bitmap);
		findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.crop_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		Bitmap cropped = cropView.getCroppedBitmap();
		// With no SD path, the folder is made under app-private storage instead.
		File dir = TextUtils.isEmpty(FileConstant.SD_PATH) ? new File(getFilesDir(), FileConstant.UPLOAD_PHOTO_PATH)
				: new File(FileConstant.SD_PATH + FileConstant.UPLOAD_PHOTO_PATH);
		// mkdirs also returns quietly when the folder exists; if it cannot be made, opening the
		// stream below throws an IOException, which shows the toast.
		dir.mkdirs();
		// The millisecond timestamp gives each save a new name.
		File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// JPEG at quality 90 of 100.
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			Toast.makeText(this, "截图保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("crop_path", file.getAbsolutePath()));
		finish();
	}

	/** The picture fitted to the view, and the crop frame over it. */
	public static class CropView extends View {
		/**
		 * Smallest frame side, in view pixels rather than dp.
		 */
		private static final int MIN_SIZE = 60;
		private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint shadePaint = new Paint();
		private final RectF imageRect = new RectF();
		private final RectF frame = new RectF();
		private Bitmap bitmap;
		/** 0 none, 1 move, 2..5 the corner dragged: left-top, right-top, left-bottom, right-bottom. */
		private int dragMode;
		private float lastX, lastY;
		private float touchSlop;

		public CropView(Context context, AttributeSet attrs) {
			super(context, attrs);
			framePaint.setColor(Color.WHITE);
			framePaint.setStyle(Paint.Style.STROKE);
			framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
			// Semi-transparent black that dims the picture outside the frame.
			shadePaint.setColor(0x99000000);
			// Corner grab radius: 24 dp converted to pixels.
			touchSlop = 24 * getResources().getDisplayMetrics().density;
		}

		void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
			// An empty frame tells layoutImage to place a fresh default frame.
			frame.setEmpty();
			requestLayout();
			invalidate();
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// The frame's view coordinates belong to the old size, so it is rebuilt from the new
			// imageRect.
			frame.setEmpty();
		}

		private void layoutImage() {
			if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
				return;
			}
			// Fit-inside scale: a 1080×1920 bitmap in a 720×1000 view gives min(0.667, 0.521) =
			// 0.521, so it is drawn 562.5×1000, with 78.75 px left and right.
			float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
			float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
			imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
			if (frame.isEmpty()) {
				frame.set(imageRect);
				// The default frame is inset by an eighth of each side, covering the middle three
				// quarters of the picture both ways.
				frame.inset(w / 8, h / 8);
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (bitmap == null) {
				return;
			}
			layoutImage();
			canvas.drawBitmap(bitmap, null, imageRect, null);
			// Four strips shade imageRect around the frame: full width above and below it, then
			// left and right of it between its top and bottom, so no area is dimmed twice.
			canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, shadePaint);
			canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, shadePaint);
			canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, shadePaint);
			canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, shadePaint);
			canvas.drawRect(frame, framePaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX(), y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Corners are tested before the inside, so a touch within touchSlop of a corner
				// resizes even inside the frame. A touch that hits neither returns false, and the
				// rest of that gesture is not delivered.
				dragMode = near(x, frame.left) && near(y, frame.top) ? 2
						: near(x, frame.right) && near(y, frame.top) ? 3
						: near(x, frame.left) && near(y, frame.bottom) ? 4
						: near(x, frame.right) && near(y, frame.bottom) ? 5
						: frame.contains(x, y) ? 1 : 0;
				lastX = x;
				lastY = y;
				return dragMode != 0;
			case MotionEvent.ACTION_MOVE:
				float dx = x - lastX, dy = y - lastY;
				lastX = x;
				lastY = y;
				if (dragMode == 1) {
					// The step is clamped so no edge passes imageRect's: with 10 px free to the
					// left of the frame, a drag of -25 moves it only -10.
					dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, dx));
					dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, dy));
					frame.offset(dx, dy);
				} else if (dragMode >= 2) {
					if (dragMode == 2 || dragMode == 4) {
						// Each dragged edge stays inside imageRect and at least MIN_SIZE from the
						// opposite edge; right and bottom use the mirror of this max-of-min clamp.
						frame.left = Math.max(imageRect.left, Math.min(frame.right - MIN_SIZE, frame.left + dx));
					} else {
						frame.right = Math.min(imageRect.right, Math.max(frame.left + MIN_SIZE, frame.right + dx));
					}
					if (dragMode == 2 || dragMode == 3) {
						frame.top = Math.max(imageRect.top, Math.min(frame.bottom - MIN_SIZE, frame.top + dy));
					} else {
						frame.bottom = Math.min(imageRect.bottom, Math.max(frame.top + MIN_SIZE, frame.bottom + dy));
					}
				}
				invalidate();
				return true;
			// Up, cancel and any other action end the drag.
			default:
				dragMode = 0;
				return true;
			}
		}

		private boolean near(float a, float b) {
			return Math.abs(a - b) <= touchSlop;
		}

		/** The framed part of the picture, in the picture's own pixels. */
		Bitmap getCroppedBitmap() {
			layoutImage();
			if (imageRect.isEmpty()) {
				// Before the view has a size there is no image rectangle, so the whole picture is
				// returned.
				return bitmap;
			}
			// One factor serves both axes because the fit keeps the aspect ratio; it maps view
			// pixels back to bitmap pixels, e.g. 1080 / 562.5 = 1.92.
			float scale = bitmap.getWidth() / imageRect.width();
			Rect r = new Rect(Math.round((frame.left - imageRect.left) * scale), Math.round((frame.top - imageRect.top) * scale),
					Math.round((frame.right - imageRect.left) * scale), Math.round((frame.bottom - imageRect.top) * scale));
			// intersect clips the rounded rectangle to the bitmap; if nothing is left, the whole
			// picture is returned instead.
			if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || r.isEmpty()) {
				return bitmap;
			}
			return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
		}
	}
}
