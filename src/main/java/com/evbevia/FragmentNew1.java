/*
 * Reads every category once from the database when the page's view is built, then shows them in a
 * plain ListView. A click opens SecondActivity with the chosen category's name and id.
 */
package com.evbevia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

/**
 * Pager page "New": the categories above id 130, pinned first; a tap opens SecondActivity for
 * that category.
 */
public class FragmentNew1 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ConnectionMonitor dbsource = new ConnectionMonitor(getActivity()
				.getApplicationContext());
		// The connection is closed right after the read; the list keeps the loaded objects.
		dbsource.openDatabse();
		final List<Category> cats = dbsource.getCategories();
		dbsource.closeDatabse();

		ListView list = new ListView(getActivity());
		list.setAdapter(new OptimizeCategoryList(getActivity(), cats));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the same list the adapter was given, so row and category
				// line up.
				Category c = cats.get(position);
				Intent intent = new Intent(getActivity(), SecondActivity.class);
				intent.putExtra("cat_name", c.getCategory());
				// The id travels as a String, not an int.
				intent.putExtra("cat_id", String.valueOf(c.getCat_id()));
				startActivity(intent);
			}
		});
		return list;
	}
}
