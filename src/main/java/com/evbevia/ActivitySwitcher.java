package com.evbevia;

import android.view.View;
import android.view.WindowManager;

// SKELETON (issue 4 fills it)
public class ActivitySwitcher {
	public interface AnimationFinishedListener {
		void onAnimationFinished();
	}

	public static void animationIn(View container, WindowManager windowManager) {
	}

	public static void animationOut(View container, WindowManager windowManager, AnimationFinishedListener listener) {
	}
}
