/*
 * List adapter for Category rows. Each row is styled by position and language and gets an
 * indicator when the category id is above the stored "lastcat" value or the category is flagged
 * on_top. showMessage asks for confirmation and then calls delete. delete removes the category
 * through ConnectionMonitor and, only on success, reopens CategoryList for the given language.
 */
package com.evbevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class OptimizeCategory extends ArrayAdapter<Category> {

	private final Activity context;
	private List<Category> categories;
	int lastcat;
	SharedPreferences preferences;
	Typeface tf1, tf2, tf3;
	

	public OptimizeCategory(Activity context, List<Category> categories, int lang) {

		super(context, R.layout.item_layout, categories);
		this.context = context;
		this.categories = categories;
		// find the id of last category from the sharedprefernce file
		preferences = context.getSharedPreferences("pref",
				Context.MODE_PRIVATE);
		
		// Read once here, with 130 as the default when the key is absent; later preference changes
		// are not seen by this adapter.
		lastcat = preferences.getInt("lastcat", 130);

		// Fonts are loaded once per adapter rather than per row; tf1 and tf3 come from the same
		// asset.
		tf1 = Typeface.createFromAsset(context.getAssets(),
				"font/bradhitc.ttf");
		tf2 = Typeface.createFromAsset(context.getAssets(),
				"font/DroidHindi.ttf");
		tf3 = Typeface.createFromAsset(context.getAssets(),
				"font/bradhitc.ttf");
		
	
	}

	@Override
	public View getView(final int pos, View convertView, final ViewGroup parent) {
		// base code starts
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and convertView is ignored, so rows are never
		// recycled.
		View rowView = inflater.inflate(R.layout.cat_layout, parent, false);

		RelativeLayout rel = (RelativeLayout) rowView.findViewById(R.id.rellist);// relative
																					// layout
																					// for
																					// alternate
																					// color

		if (pos % 2 == 0) {

			// Even positions get border and odd positions get border1, so rows 0 and 2 share a
			// background.
			rel.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.border));
		} else {

			rel.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.border1));
		}

		TextView txt = (TextView) rowView.findViewById(R.id.item_id);

		int lang = categories.get(pos).getLang_id();
		// Only lang ids 1, 2 and 3 set a font; any other value leaves the layout's default
		// typeface.
		if (lang == 1) {
			txt.setTypeface(tf1, Typeface.BOLD_ITALIC);
		} else if (lang == 2) {
			txt.setTypeface(tf2, Typeface.BOLD_ITALIC);
		} else if (lang == 3) {
			txt.setTypeface(tf3, Typeface.BOLD_ITALIC);
		}
		txt.setText(categories.get(pos).getCategory());
		// base code ends

		// Optimize Category code starts
		ImageView upicon = (ImageView) rowView.findViewById(R.id.upimg);
		// Hidden by default and shown if either test below passes; both may apply without
		// conflict.
		upicon.setVisibility(View.GONE);
		int id = categories.get(pos).getCat_id();
		int on_top = categories.get(pos).getOn_top();
		// A stored value of 0 switches this rule off. With lastcat 130, id 131 shows the icon and
		// id 130 does not.
		if (id > lastcat && lastcat != 0) {
			upicon.setVisibility(View.VISIBLE);
		}
		if (on_top == 1) {
			upicon.setVisibility(View.VISIBLE);
		}
		return rowView;
	}

	void delete(int cat_id, int lang) {

		// A new connection is opened per delete and closed before any navigation.
		ConnectionMonitor dbsource = new ConnectionMonitor(
				context.getApplicationContext());
		dbsource.openDatabse();
		boolean deleted = dbsource.deleteCategory(cat_id);
		dbsource.closeDatabse();

		if (deleted) {
					Intent myIntent = new Intent(
					context.getApplicationContext(),
					com.evbevia.CategoryList.class);
			myIntent.putExtra("lang_id", lang);

			// Started with request code 0 only when deleteCategory reports success; a failed
			// delete does nothing visible.
			context.startActivityForResult(myIntent, 0);

		}
	}

	/**
	 * The dialog cannot be cancelled by back or an outside touch, so only OK, which calls delete,
	 * or Cancel, which just closes it, dismisses it.
	 */
	void showMessage(String catname, final int cat_id, final int lang) {

		AlertDialog.Builder aDialog = new AlertDialog.Builder(context);
		aDialog.setMessage("Do you want to delete " + catname + " category");
		aDialog.setTitle("India SMS");
		aDialog.setCancelable(false);

		aDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

				delete(cat_id, lang);
			}
		});

		aDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});

		AlertDialog alertDialog = aDialog.create();

		alertDialog.show();

	}

	static class ViewHolder {

		public TextView txtview;
		public ImageButton delete;
	}

}
