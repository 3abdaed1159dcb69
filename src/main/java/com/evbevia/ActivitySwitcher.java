/*
 * Fades a view's whole content in or out over a fixed time with an AlphaAnimation. Both public
 * calls share one private builder, and only the fade-out reports its end through a callback.
 */
package com.evbevia;

import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * A screen's entry (fade in) and exit (fade out) animation on its root view.
 */
public class ActivitySwitcher {
	/**
	 * Length of each fade in milliseconds.
	 */
	private final static int DURATION = 300;

	public interface AnimationFinishedListener {
		void onAnimationFinished();
	}

	public static void animationIn(View container, WindowManager windowManager) {
		// Passes no listener, so nothing runs when the fade-in ends.
		animate(container, 0f, 1f, null);
	}

	/**
	 * The listener is called once the view has faded out.
	 */
	public static void animationOut(View container, WindowManager windowManager, AnimationFinishedListener listener) {
		animate(container, 1f, 0f, listener);
	}

	private static void animate(View container, float from, float to, final AnimationFinishedListener listener) {
		Animation animation = new AlphaAnimation(from, to);
		animation.setDuration(DURATION);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Null for a fade-in; the fade-out gets the caller's listener.
				if (listener != null) {
					listener.onAnimationFinished();
				}
			}
		});
		container.startAnimation(animation);
	}
}
