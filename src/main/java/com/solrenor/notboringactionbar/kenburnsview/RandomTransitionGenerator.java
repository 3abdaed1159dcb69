/*
 * Builds each Ken Burns transition from two independent random rectangles inside the image. Both
 * are shaped like the viewport, so the pan never distorts, and they share one duration (10 s
 * unless set) and one ease-in-out interpolator.
 */
package com.solrenor.notboringactionbar.kenburnsview;

import java.util.Random;

import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class RandomTransitionGenerator implements TransitionGenerator {

	private static final float MIN_RECT_FACTOR = 0.75f; //The smallest rect is 75% of the largest one
	private final Random mRandom = new Random();
	private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
	private long mTransitionDuration = 10000;

	public void setTransitionDuration(long duration) {
		mTransitionDuration = duration;
	}

	@Override
	public Transition generateNextTransition(RectF drawableBounds, RectF viewport) {
		return new Transition(generateRandomRect(drawableBounds, viewport),
				generateRandomRect(drawableBounds, viewport), mTransitionDuration, mInterpolator);
	}

	/**
	 * A random rect inside drawableBounds with the viewport's ratio, 75% to 100% of the largest one.
	 */
	private RectF generateRandomRect(RectF drawableBounds, RectF viewport) {
		float viewportRatio = MathUtils.getRectRatio(viewport);
		float width = drawableBounds.width();
		float height = drawableBounds.height();
		// Ratios are cut to three decimals, so near-equal shapes take the full-width branch.
		// Example: a 400x300 image (1.333) in a 320x80 view (4.0) keeps width 400 and gets height
		// 100.
		if (MathUtils.truncate(MathUtils.getRectRatio(drawableBounds), 3) > MathUtils.truncate(viewportRatio, 3)) {
			width = height * viewportRatio;
		} else {
			height = width / viewportRatio;
		}
		// nextFloat is in [0,1), so factor runs from 0.75 up to just under 1; at 0.75 the 400x100
		// rect becomes 300x75.
		float factor = MIN_RECT_FACTOR + (1 - MIN_RECT_FACTOR) * mRandom.nextFloat();
		width *= factor;
		height *= factor;
		// Left lands anywhere in the slack, here 0 to 100, so the rect stays inside.
		float left = drawableBounds.left + mRandom.nextFloat() * (drawableBounds.width() - width);
		float top = drawableBounds.top + mRandom.nextFloat() * (drawableBounds.height() - height);
		return new RectF(left, top, left + width, top + height);
	}
}
