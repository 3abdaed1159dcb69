/*
 * Small float helpers: rounding to a number of decimal places, and the width-to-height ratio of a
 * rectangle.
 */
package com.solrenor.notboringactionbar.kenburnsview;

import android.graphics.RectF;

public final class MathUtils {

	/**
	 * Rounds to the nearest value: truncate(3.146f, 2) scales by 100 to 314.6, rounds to 315 and
	 * returns 3.15.
	 */
	protected static float truncate(float f, int decimales) {
		float scale = (float) Math.pow(10, decimales);
		return (float) Math.round(f * scale) / scale;
	}

	/**
	 * A 200x100 rect gives 2.0; a zero height gives an infinite or NaN result.
	 */
	protected static float getRectRatio(RectF r) {
		return r.width() / r.height();
	}

}
