/*
 * Records the local finger's positions as marks and sends each one to an IThumbKissListener as
 * fractions of the view's size. Remote positions passed to receiverKiss become marks too. In
 * onDraw every mark fades over LIFE ms, expired marks are dropped, and the view keeps redrawing
 * while any remain. When the latest local mark and the latest remote mark are close in time and in
 * space, addMark adds a kiss mark midway between them and forgets both, so one meeting yields one
 * heart.
 */
package com.zenleren.qinglv.view.thumbkiss;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Thumb kiss pad: each touch of this side shows a fading pink ring where the finger is and is sent
 * to the listener as fractions of the view's size; the partner's touches, received the same way,
 * show as blue rings. When both fingers meet, a red heart pulses there.
 */
public class ThumbkissView extends View {

	/**
	 * Lifetime of every mark in ms; at 600 ms a mark has age 0.5 and alpha (int)(255·0.5) = 127.
	 */
	private static final long LIFE = 1200;
	/**
	 * Largest gap in uptime ms between the latest own mark and the latest partner mark that still
	 * counts as a meeting.
	 */
	private static final long MEET_WINDOW = 800;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<Mark> mMarks = new ArrayList<>();
	/**
	 * The meet radius, 60 dp in pixels; for example, 120 px at density 2. A quarter of it, 30 px
	 * there, is the least finger travel that makes a new own mark during a move.
	 */
	private final float mMeetDistance;
	private IThumbKissListener mListener;
	private Mark mLastOwn;
	private Mark mLastPartner;

	private static class Mark {
		final float x, y;
		final boolean own;
		final boolean kiss;
		final long time = SystemClock.uptimeMillis();

		Mark(float x, float y, boolean own, boolean kiss) {
			this.x = x;
			this.y = y;
			this.own = own;
			this.kiss = kiss;
		}
	}

	public ThumbkissView(Context context) {
		this(context, null);
	}

	public ThumbkissView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMeetDistance = 60 * context.getResources().getDisplayMetrics().density;
	}

	public void setIKissListener(IThumbKissListener listener) {
		mListener = listener;
	}

	/** Shows a touch of the partner, given as fractions of the width and height. */
	public void receiverKiss(float per_x, float per_y) {
		// Fractions are scaled by the current size, so a call made before layout, when the size is
		// 0, puts the mark at 0,0.
		mLastPartner = new Mark(per_x * getWidth(), per_y * getHeight(), false, false);
		addMark(mLastPartner);
	}

	private void addMark(Mark mark) {
		mMarks.add(mark);
		Mark own = mLastOwn, partner = mLastPartner;
		// Both latest marks must exist and be under MEET_WINDOW apart in time and under
		// mMeetDistance apart in space; at density 2 a 100 px gap meets but a 130 px gap does not.
		if (own != null && partner != null && Math.abs(own.time - partner.time) < MEET_WINDOW
				&& Math.hypot(own.x - partner.x, own.y - partner.y) < mMeetDistance) {
			mMarks.add(new Mark((own.x + partner.x) / 2, (own.y + partner.y) / 2, true, true));
			// Clearing both means the next heart needs a fresh mark from each side.
			mLastOwn = null;
			mLastPartner = null;
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// With a zero size the fractions sent below would divide by zero, so the touch is
			// consumed but ignored.
			if (getWidth() == 0 || getHeight() == 0) {
				return true;
			}
			float x = event.getX(), y = event.getY();
			// A move shorter than a quarter of the meet distance from the last own mark is
			// dropped, which thins both the marks drawn and the messages sent.
			if (action == MotionEvent.ACTION_MOVE && mLastOwn != null
					&& Math.hypot(x - mLastOwn.x, y - mLastOwn.y) < mMeetDistance / 4) {
				return true;
			}
			mLastOwn = new Mark(x, y, true, false);
			addMark(mLastOwn);
			if (mListener != null) {
				mListener.sendKiss(x / getWidth(), y / getHeight());
			}
		}
		// Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
		// this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long now = SystemClock.uptimeMillis();
		float dp = getResources().getDisplayMetrics().density;
		Iterator<Mark> it = mMarks.iterator();
		while (it.hasNext()) {
			Mark m = it.next();
			// age runs from 0 at creation to 1 at LIFE ms; as it grows, a ring widens from 20 to
			// 50 dp and a heart from 30 to 70 dp while alpha falls to 0.
			float age = (now - m.time) / (float) LIFE;
			if (age >= 1f) {
				it.remove();
				continue;
			}
			int alpha = (int) (255 * (1f - age));
			if (m.kiss) {
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(Color.RED);
				mPaint.setAlpha(alpha);
				drawHeart(canvas, m.x, m.y, (30 + 40 * age) * dp);
			} else {
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setStrokeWidth(4 * dp);
				mPaint.setColor(m.own ? 0xffff6699 : 0xff3399ff);
				mPaint.setAlpha(alpha);
				canvas.drawCircle(m.x, m.y, (20 + 30 * age) * dp, mPaint);
			}
		}
		if (!mMarks.isEmpty()) {
			// Another frame is requested only while marks remain, so the animation stops once
			// every mark has faded.
			postInvalidateOnAnimation();
		}
	}

	/**
	 * Draws two mirrored cubic curves from the bottom point at cy+0.35·size up to the top notch at
	 * cy−0.45·size, using mPaint's current fill colour and alpha.
	 */
	private void drawHeart(Canvas canvas, float cx, float cy, float size) {
		android.graphics.Path heart = new android.graphics.Path();
		heart.moveTo(cx, cy + size * 0.35f);
		heart.cubicTo(cx - size, cy - size * 0.3f, cx - size * 0.4f, cy - size, cx, cy - size * 0.45f);
		heart.cubicTo(cx + size * 0.4f, cy - size, cx + size, cy - size * 0.3f, cx, cy + size * 0.35f);
		canvas.drawPath(heart, mPaint);
	}
}
