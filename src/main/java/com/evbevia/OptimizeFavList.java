/*
 * Shows favourite messages in a list, one row per Favourites entry, with a way to open or delete
 * each one. The hosting Activity is kept because it inflates rows, starts screens and finishes
 * itself after a delete. getView builds each row, picks a font from the entry's language code, and
 * attaches two listeners. Tapping the text opens ViewSMS with the entry's message id, category,
 * language and category name, and tapping the delete button calls deteleFav.
 */
package com.evbevia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

public class OptimizeFavList extends ArrayAdapter<Favourites> {
	private final Activity context;
	private List<Favourites> favList;
	SharedPreferences preferences;
	int previndex = 0;
	
	Typeface tf1, tf2, tf3;

	public OptimizeFavList(Activity context, List<Favourites> favList) {
		
		super(context, R.layout.item_layout, favList);
		this.context = context;
		this.favList = favList;
		// Fonts are loaded once per adapter rather than once per row; language codes 1 and 3 use
		// the same font file.
		tf1 = Typeface
				.createFromAsset(context.getAssets(), "font/Papyrus.TTF");
		tf2 = Typeface.createFromAsset(context.getAssets(),
				"font/DroidHindi.ttf");
		tf3 = Typeface
				.createFromAsset(context.getAssets(), "font/Papyrus.TTF");

	}

	static class ViewHolder {
		public TextView txtview;

	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Rows come from fav_layout, not the item_layout passed to the super constructor, because
		// this override does its own inflation.
		View rowView = inflater.inflate(R.layout.fav_layout, parent, false);
		final TextView txt = (TextView) rowView.findViewById(R.id.item_id);
		txt.setTextSize(15);

		int lang = favList.get(pos).getLang();

		// Codes other than 1, 2 or 3 leave the layout's default typeface.
		if (lang == 1) {
			txt.setTypeface(tf1);
		} else if (lang == 2) {
			txt.setTypeface(tf2);

		} else if (lang == 3) {
			txt.setTypeface(tf3);

		}

		String sms = favList.get(pos).getFav_sms();
		// These values are held in finals so that the anonymous listeners below can still read
		// this row's entry after getView returns.
		final int delid = favList.get(pos).getFav_id();

		final int smsId = favList.get(pos).getSms_id();
		final int cat = favList.get(pos).getCat_id();
		final int lang_id = favList.get(pos).getLang();
		final String catn = favList.get(pos).getCategory();

		txt.setText(sms);

		txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent quoteIntent = new Intent(context
						.getApplicationContext(), ViewSMS.class);
				quoteIntent.putExtra("qid", smsId);
				quoteIntent.putExtra("cat", cat);
				quoteIntent.putExtra("lang", lang_id);
				quoteIntent.putExtra("catname", catn);
				quoteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(quoteIntent);
			}
		});

		ImageButton del = (ImageButton) rowView.findViewById(R.id.delete);
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deteleFav(delid);
			}
		});
		return rowView;

	}

	/**
	 * Opens the database, deletes by favourite id and closes it before acting on the result, so
	 * nothing on screen changes when the delete fails. On success the favourites screen is started
	 * again and this one is finished, which reloads the list from the database instead of editing
	 * the adapter's list in place.
	 */
	void deteleFav(int delid) {

		ConnectionMonitor dbsource = new ConnectionMonitor(context);
		dbsource.openDatabse();
		boolean flag = dbsource.deleteFavourite(delid);
		dbsource.closeDatabse();
		if (flag) {
			this.setNotifyOnChange(true);
			Intent favIntent = new Intent(context, FAVList.class);
			favIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(favIntent);
			context.finish();
		}
	}
}
