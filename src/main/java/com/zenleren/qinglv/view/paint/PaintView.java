/*
 * Finger-drawing view that keeps two strokes at once: a local one built from touch events, and a
 * second one built from proportional coordinates passed to the receiverPaint_* methods. Each
 * stroke is smoothed into a Path with quadratic curves. onDraw shows each stroke live on top of an
 * offscreen bitmap, and the stroke is committed into that bitmap when it ends. Local touch events
 * are also reported to an optional PaintListener. Move points are divided by the application's
 * screen width and height, the same scale that receiverPaint_* multiplies by.
 */
package com.zenleren.qinglv.view.paint;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.zenleren.qinglv.LoveApplication;

public class PaintView extends View {

	// --------颜色属性
	private String curColor = "#000000";
	/**
	 * Color string for the second stroke; onDraw passes it to Color.parseColor on every frame, so
	 * it must be a parseable form such as "#RRGGBB".
	 */
	private String curColor_l = "#FF0000";
	/**
	 * Sent to the listener as text with each move; drawing itself never reads it.
	 */
	private int model = 1;
	private int strokeWidth = 5;
	private int model_love = 1;
	private int strokeWidth_l = 5;
	private PaintListener paintListener;

	/**
	 * Offscreen RGB_565 bitmap holding finished strokes; onDraw paints it first and then the
	 * strokes in progress.
	 */
	private Bitmap mBitmap;
	private Canvas mCanvas;
	private Path mPath;
	private Path mlovePath;
	private Paint mPaint;
	private Paint mlovePaint;
	private Paint mBitmapPaint;// 画布的画笔

	class DrawPath {
		Path path;// 路径
		Paint paint;// 画笔
	}

	private float mX, mY; // 临时点坐标
	/**
	 * A move shorter than this many pixels on both axes is skipped and does not advance the last
	 * point.
	 */
	private static final float TOUCH_TOLERANCE = 4;// 移动最小距离
	private float mloveX, mloveY; // 临时点坐标

	private int bitmapWidth;
	private int bitmapHeight;

	public String getCurColor_l() {
		return curColor_l;
	}

	public void setCurColor_l(String curColor_l) {
		this.curColor_l = curColor_l;
	}

	public String getCurColor() {
		return curColor;
	}

	/**
	 * Like curColor_l, this must be a string Color.parseColor accepts, because onDraw parses it on
	 * every redraw.
	 */
	public void setCurColor(String curColor) {
		this.curColor = curColor;
	}

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public int getStrokeWidth() {
		return strokeWidth;
	}

	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	

	public int getModel_love() {
		return model_love;
	}

	public void setModel_love(int model_love) {
		this.model_love = model_love;
	}

	public int getStrokeWidth_l() {
		return strokeWidth_l;
	}

	public void setStrokeWidth_l(int strokeWidth_l) {
		this.strokeWidth_l = strokeWidth_l;
	}
	
	public void setPaintListener(PaintListener paintListener) {
		this.paintListener = paintListener;
	}

	/**
	 * The context must be an Activity because the display metrics come from its window manager;
	 * the bitmap is fixed at construction to the screen width by the screen height minus 90
	 * pixels.
	 */
	public PaintView(Context context) {
		super(context);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		bitmapWidth = dm.widthPixels;
		bitmapHeight = dm.heightPixels - 90;
		initCanvas();
	}

	/**
	 * Uses the same sizing as the one-argument constructor, so inflating from XML also needs an
	 * Activity context.
	 */
	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		bitmapWidth = dm.widthPixels;
		bitmapHeight = dm.heightPixels - 90;
		initCanvas();
	}

	// -----画布初始化
	public void initCanvas() {
		// The blue and red colors and width 5 are only starting values; onDraw overwrites color
		// and width from the fields before every draw.
		mPaint = new Paint();
		mPaint.setAntiAlias(true);// 设置抗锯齿
		mPaint.setDither(true);// 防抖动
		mPaint.setColor(Color.BLUE);// 画笔颜色
		mPaint.setStyle(Paint.Style.STROKE);// 防空心还是实心
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(5);

		mlovePaint = new Paint();
		mlovePaint.setAntiAlias(true);// 设置抗锯齿
		mlovePaint.setDither(true);// 防抖动
		mlovePaint.setColor(Color.RED);// 画笔颜色
		mlovePaint.setStyle(Paint.Style.STROKE);// 防空心还是实心
		mlovePaint.setStrokeJoin(Paint.Join.ROUND);
		mlovePaint.setStrokeCap(Paint.Cap.ROUND);
		mlovePaint.setStrokeWidth(5);

		mBitmapPaint = new Paint(Paint.DITHER_FLAG);

		// RGB_565 has no alpha channel, so the bitmap is filled white right after creation as the
		// drawing background.
		mBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
				Bitmap.Config.RGB_565);
		mCanvas = new Canvas(mBitmap);

		mCanvas.drawColor(Color.WHITE);

		mPath = new Path();
		mlovePath = new Path();

		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);// 显示旧画布

		if (mPath != null) {
			// Reapplying color and width on each frame makes setter changes appear on the next
			// redraw; the same paint later commits the stroke with whatever values were applied
			// here last.
			mPaint.setColor(Color.parseColor(this.getCurColor()));
			mPaint.setStrokeWidth(strokeWidth);
			canvas.drawPath(mPath, mPaint);// 画出当前笔迹
		}

		if (mlovePath != null) {
			mlovePaint.setColor(Color.parseColor(this.getCurColor_l()));
			mlovePaint.setStrokeWidth(strokeWidth_l);
			canvas.drawPath(mlovePath, mlovePaint);// 画出当前笔迹
		}

	}

	/**
	 * Starts the second stroke; per_x and per_y are proportions multiplied by the application's
	 * screen size, e.g. 0.5 on a screen 1080 wide gives x = 540.
	 */
	public void receiverPaint_start(float per_x, float per_y) {
		float center_x= per_x * LoveApplication.getInstance().screenWidth;
		float center_y= per_y * LoveApplication.getInstance().screenHeight;
		mloveX = center_x;
		mloveY = center_y;
		// Reset drops the previous second-stroke path, which survives only if receiverPaint_up
		// already drew it into the bitmap.
		mlovePath.reset();
		mlovePath.moveTo(center_x, center_y);
		// postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
		postInvalidate();
	}

	private void touch_start(float x, float y) {

		if (paintListener != null) {
			paintListener.sendPaint(0);
		}

		mPath.reset(); // 清除上一个path
		mPath.moveTo(x, y); // path移动到（x，y）
		mX = x;
		mY = y;
	}

	public void receiverPaint_move(float per_x, float per_y) {

		float center_x= per_x * LoveApplication.getInstance().screenWidth;
		float center_y= per_y * LoveApplication.getInstance().screenHeight;
		float dx = Math.abs(center_x - mloveX);
		float dy = Math.abs(center_y - mloveY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// Each accepted point uses the previous point as the control and ends the curve
			// halfway to the new point, e.g. going from (10,10) to (20,10) adds
			// quadTo(10,10,15,10); a move to (12,11) is under the tolerance and is ignored.
			mlovePath.quadTo(mloveX, mloveY, (mloveX + center_x) / 2,
					(mloveY + center_y) / 2);
			mloveX = center_x;
			mloveY = center_y;
		}
		postInvalidate();
	}

	private void touch_move(float x, float y) {

		if (paintListener != null) {
			
			// Every move event is reported, including those that the tolerance check below leaves
			// out of the local path.
			paintListener.sendPaint(1, ""+this.model, ""+this.strokeWidth, this.curColor, x/LoveApplication.getInstance().screenWidth, y/LoveApplication.getInstance().screenHeight);
		}

		float dx = Math.abs(x - mX);// 移动的间距
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mPath.quadTo(mX, mY, (mX + x) / 2, (mY + y) / 2);// 贝塞尔曲线
			mX = x;
			mY = y;
		}
	}

	public void receiverPaint_up() {
		// Closes the path to the last accepted point and commits it into the bitmap with
		// mlovePaint's current color and width.
		mlovePath.lineTo(mloveX, mloveY);
		mCanvas.drawPath(mlovePath, mlovePaint);
	}

	private void touch_up() {
		// mPath is not reset here, so onDraw keeps drawing it over the bitmap until the next
		// touch_start clears it.
		mPath.lineTo(mX, mY);
		mCanvas.drawPath(mPath, mPaint);

		if (paintListener != null) {
			paintListener.sendPaint(2);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		// Other actions, such as cancel, change no stroke but still trigger a redraw.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touch_start(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move(x, y);
			break;
		case MotionEvent.ACTION_UP:
			touch_up();
			break;
		}
		invalidate();
		// Returning true consumes ACTION_DOWN, which is needed to receive the move and up events
		// that follow.
		return true;
	}

}
