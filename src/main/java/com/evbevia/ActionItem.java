package com.evbevia;

import android.graphics.drawable.Drawable;

// SKELETON (issue 3 fills it)
public class ActionItem {
	public ActionItem(int actionId, String title, Drawable icon) {
	}

	public void setSticky(boolean sticky) {
	}
}
