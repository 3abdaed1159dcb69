package com.evbevia;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup menu shown at an anchor view: one row (icon and title) per added ActionItem, in the order
 * added. A click reports the row's position and action id and closes the popup unless the item is
 * sticky; closing reports to the dismiss listener.
 */
public class QuickAction implements PopupWindow.OnDismissListener {
	private Context mContext;
	private PopupWindow mWindow;
	private LinearLayout mTrack;
	private List<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener mItemClickListener;
	private OnDismissListener mDismissListener;

	/**
	 * orientation is the LinearLayout orientation of the rows, such as LinearLayout.VERTICAL.
	 */
	public QuickAction(Context context, int orientation) {
		mContext = context;
		mTrack = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.quickaction, null);
		mTrack.setOrientation(orientation);
		mWindow = new PopupWindow(mTrack, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// a background lets a touch outside the popup close it
		mWindow.setBackgroundDrawable(new ColorDrawable());
		mWindow.setOnDismissListener(this);
	}

	public void addActionItem(ActionItem action) {
		actionItems.add(action);
		final int pos = actionItems.size() - 1;
		final ActionItem item = action;
		TextView row = (TextView) LayoutInflater.from(mContext).inflate(
				R.layout.action_item, mTrack, false);
		row.setText(action.getTitle());
		row.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null,
				null, null);
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mItemClickListener.onItemClick(QuickAction.this, pos,
						item.getActionId());
				if (!item.isSticky()) {
					mWindow.dismiss();
				}
			}
		});
		mTrack.addView(row);
	}

	public ActionItem getActionItem(int index) {
		return actionItems.get(index);
	}

	public void show(View anchor) {
		mWindow.showAsDropDown(anchor);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		mDismissListener = listener;
	}

	@Override
	public void onDismiss() {
		mDismissListener.onDismiss();
	}

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}
}
