package com.solrenor.notboringactionbar.kenburnsview;

import android.graphics.RectF;
import android.view.animation.Interpolator;

public class Transition {

	private final RectF mSrcRect;
	private final RectF mDstRect;
	private final RectF mCurrentRect = new RectF();
	private final long mDuration;
	private final Interpolator mInterpolator;

	public Transition(RectF srcRect, RectF dstRect, long duration, Interpolator interpolator) {
		mSrcRect = srcRect;
		mDstRect = dstRect;
		mDuration = duration;
		mInterpolator = interpolator;
	}

	public long getDuration() {
		return mDuration;
	}

	/**
	 * The rectangle shown after elapsedTime ms: the source rectangle at 0, the destination one
	 * from the duration on. Both share one ratio, so every rectangle between them has it too.
	 */
	public RectF getInterpolatedRect(long elapsedTime) {
		float t = mInterpolator.getInterpolation(Math.min((float) elapsedTime / mDuration, 1));
		mCurrentRect.set(mSrcRect.left + t * (mDstRect.left - mSrcRect.left),
				mSrcRect.top + t * (mDstRect.top - mSrcRect.top),
				mSrcRect.right + t * (mDstRect.right - mSrcRect.right),
				mSrcRect.bottom + t * (mDstRect.bottom - mSrcRect.bottom));
		return mCurrentRect;
	}
}
