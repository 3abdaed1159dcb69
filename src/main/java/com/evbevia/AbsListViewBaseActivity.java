package com.evbevia;

import android.widget.AbsListView;

/**
 * A BaseActivity whose subclass fills listView with its list or grid.
 */
public abstract class AbsListViewBaseActivity extends BaseActivity {

	protected AbsListView listView;
}
