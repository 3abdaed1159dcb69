package com.evbevia;

import android.content.Context;
import android.view.View;

// SKELETON (issue 3 fills it)
public class QuickAction {
	public QuickAction(Context context, int orientation) {
	}

	public void addActionItem(ActionItem action) {
	}

	public ActionItem getActionItem(int index) {
		return null;
	}

	public void show(View anchor) {
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
	}

	public void setOnDismissListener(OnDismissListener listener) {
	}

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}
}
