package com.solrenor.notboringactionbar.kenburnsview;

import android.content.Context;
import android.widget.ImageView;

// SKELETON (issue 6 fills it)
public class KenBurnsView extends ImageView {
	public KenBurnsView(Context context) {
		super(context);
	}

	public void setTransitionGenerator(TransitionGenerator generator) {
	}

	public void setTransitionListener(TransitionListener listener) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void setCurrentTranslation(int currentTranslation) {
	}

	public interface TransitionListener {
		void onTransitionStart(Transition transition);

		void onTransitionEnd(Transition transition);
	}
}
