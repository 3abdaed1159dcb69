package com.evbevia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A pager page showing its title's word: a tap anywhere on it opens its screen, passing "lang_id"
 * when the page has one (1 to 3; 0 passes none).
 */
abstract class PageFragment extends Fragment {
	private final String title;
	private final Class<?> screen;
	private final int lang_id;

	PageFragment(String title, Class<?> screen, int lang_id) {
		this.title = title;
		this.screen = screen;
		this.lang_id = lang_id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextView page = (TextView) inflater.inflate(R.layout.page, container,
				false);
		page.setText(title);
		page.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), screen);
				if (lang_id != 0) {
					intent.putExtra("lang_id", lang_id);
				}
				startActivity(intent);
			}
		});
		return page;
	}
}
