package com.solrenor.notboringactionbar.kenburnsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.ImageView;

/**
 * An ImageView that slowly pans and zooms its image: each frame it draws the rect of the current
 * Transition at the time elapsed, scaled to fill the view. When a transition ends it asks its
 * TransitionGenerator for the next one.
 */
public class KenBurnsView extends ImageView {

	private final Matrix mMatrix = new Matrix();
	private final RectF mViewportRect = new RectF();
	private final RectF mDrawableRect = new RectF();
	private TransitionGenerator mTransGen = new RandomTransitionGenerator();
	private TransitionListener mTransitionListener;
	private Transition mCurrentTrans; //null until the next draw starts one
	private long mElapsedTime;
	private long mLastFrameTime;
	private boolean mPaused;
	private int mCurrentTranslation;

	public KenBurnsView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public void setTransitionGenerator(TransitionGenerator generator) {
		mTransGen = generator;
		mCurrentTrans = null;
	}

	public void setTransitionListener(TransitionListener listener) {
		mTransitionListener = listener;
	}

	/**
	 * setImageBitmap and setImageResource end up here too; a new image starts a new transition.
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		mCurrentTrans = null;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mViewportRect.set(0, 0, w, h);
		mCurrentTrans = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		if (!mPaused && d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0
				&& !mViewportRect.isEmpty()) {
			long now = SystemClock.uptimeMillis();
			if (mCurrentTrans == null) {
				startNewTransition(d);
			} else {
				mElapsedTime += now - mLastFrameTime;
			}
			mLastFrameTime = now;

			//Map the rect of this moment to the whole view
			RectF currentRect = mCurrentTrans.getInterpolatedRect(mElapsedTime);
			float scale = Math.max(mViewportRect.width() / currentRect.width(),
					mViewportRect.height() / currentRect.height());
			mMatrix.setTranslate(-currentRect.left, -currentRect.top);
			mMatrix.postScale(scale, scale);
			mMatrix.postTranslate(0, mCurrentTranslation);
			setImageMatrix(mMatrix);

			if (mElapsedTime >= mCurrentTrans.getDuration()) {
				//The next draw that is not paused starts the next transition
				Transition ended = mCurrentTrans;
				mCurrentTrans = null;
				if (mTransitionListener != null) {
					mTransitionListener.onTransitionEnd(ended);
				}
			}
			//Draw the next frame
			postInvalidateOnAnimation();
		}
		super.onDraw(canvas);
	}

	private void startNewTransition(Drawable d) {
		mDrawableRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mCurrentTrans = mTransGen.generateNextTransition(mDrawableRect, mViewportRect);
		mElapsedTime = 0;
		if (mTransitionListener != null) {
			mTransitionListener.onTransitionStart(mCurrentTrans);
		}
	}

	/**
	 * Stops the motion where it is; resume goes on from there.
	 */
	public void pause() {
		mPaused = true;
	}

	public void resume() {
		mPaused = false;
		mLastFrameTime = SystemClock.uptimeMillis();
		invalidate();
	}

	/**
	 * Shifts the drawn image down by currentTranslation pixels (up if negative).
	 */
	public void setCurrentTranslation(int currentTranslation) {
		mCurrentTranslation = currentTranslation;
		invalidate();
	}

	public interface TransitionListener {
		void onTransitionStart(Transition transition);

		void onTransitionEnd(Transition transition);
	}
}
