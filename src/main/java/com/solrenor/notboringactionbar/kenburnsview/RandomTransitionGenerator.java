package com.solrenor.notboringactionbar.kenburnsview;

import android.graphics.RectF;

// SKELETON (issue 6 fills it)
public class RandomTransitionGenerator implements TransitionGenerator {
	public void setTransitionDuration(long duration) {
	}

	@Override
	public Transition generateNextTransition(RectF drawableBounds, RectF viewport) {
		return null;
	}
}
