/*
 * Produces the next Transition from the drawable bounds and the viewport rectangle.
 */
package com.solrenor.notboringactionbar.kenburnsview;

import android.graphics.RectF;

public interface TransitionGenerator {

	public Transition generateNextTransition(RectF drawableBounds, RectF viewport);
}
