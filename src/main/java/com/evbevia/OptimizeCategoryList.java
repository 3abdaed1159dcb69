/*
 * List adapter for Category rows that draws each trimmed name in one asset font and shows the
 * updimg icon for categories marked as new. It uses the same two tests as OptimizeCategory: an id
 * above the "lastcat" preference, or on_top equal to 1.
 */
package com.evbevia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class OptimizeCategoryList extends ArrayAdapter<Category> {

	private final Activity context;
	private List<Category> categories;
	SharedPreferences preferences;
	int previndex = 0;
	Typeface tf;

	public OptimizeCategoryList(Activity context, List<Category> categories) {

		super(context, R.layout.item_layout, categories);
		this.context = context;
		this.categories = categories;
		preferences = context.getSharedPreferences("pref",
				Context.MODE_PRIVATE);
		// categories with a higher id than this are marked as new
		previndex = preferences.getInt("lastcat", 130);
		tf = Typeface.createFromAsset(context.getAssets(),
				"font/DroidHindi.ttf");


	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated fresh for every row; convertView is not reused.
		View rowView = inflater.inflate(R.layout.cat_layout, parent, false);

		TextView txt = (TextView) rowView.findViewById(R.id.item_id);
		// getCategory must not return null here, because trim is called on it directly.
		String catname = categories.get(pos).getCategory().trim();

		txt.setText(catname);
		txt.setTypeface(tf);

		ImageView upicon = (ImageView) rowView.findViewById(R.id.updimg);
		upicon.setVisibility(View.GONE);
		int id = categories.get(pos).getCat_id();
		int on_top = categories.get(pos).getOn_top();
		if (id > previndex && previndex != 0) {
			upicon.setVisibility(View.VISIBLE);
		}
		// on_top 1 forces the icon regardless of the id test.
		if (on_top == 1) {
			upicon.setVisibility(View.VISIBLE);
		}
		return rowView;
	}

	static class ViewHolder {

		public TextView txtview;
	}
}
