package com.evbevia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Pager page "Picture SMS": a tap anywhere on it opens ImageHome.
 */
public class FragmentPic extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextView page = (TextView) inflater.inflate(R.layout.page, container,
				false);
		page.setText("Picture SMS");
		page.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ImageHome.class);
				startActivity(intent);
			}
		});
		return page;
	}
}
