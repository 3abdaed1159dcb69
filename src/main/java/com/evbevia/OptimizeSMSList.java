/*
 * Renders a category's messages as list rows and opens ViewSMS when a row's text is tapped. The
 * constructor reads a stored "previndex" id from the "pref" preferences and a language code that
 * applies to the whole screen. getView gives every row the same font from that code, alternates
 * row backgrounds by position, marks bookmarked rows, and shows an update icon for messages newer
 * than previndex. The click listener looks up the category name only when a row is tapped, opening
 * and closing the database around that one query.
 */
package com.evbevia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class OptimizeSMSList extends ArrayAdapter<SMS> {
	private final Context context;
	private List<SMS> smsList;
	SharedPreferences preferences;
	Typeface tf1;
	Typeface tf3;
	Typeface tf2;

	int previndex = 0;
	public OptimizeSMSList(Context context, List<SMS> smsList ,int lang_id) {
		super(context, R.layout.item_layout, smsList);
		this.context = context;
		this.smsList = smsList;
		preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
		previndex = preferences.getInt("previndex", 0);
		this.lang_id = lang_id;
		tf1 = Typeface
				.createFromAsset(context.getAssets(), "font/ANTQUAI.TTF");
		tf3 = Typeface
				.createFromAsset(context.getAssets(), "font/ANTQUAI.TTF");
		tf2 = Typeface.createFromAsset(context.getAssets(),
				"font/DroidHindi.ttf");

	}

	static class ViewHolder {
		public TextView txtview;

	}
	int lang_id;

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.item_layout, parent, false);
		TextView txt = (TextView) rowView.findViewById(R.id.item_id);
		txt.setTextSize(18);
		smsList.get(pos).getLang_id();
		// The font follows the constructor's language code, not the row's own code; codes 1 and 3
		// both use the ANTQUAI font.
		if (this.lang_id== 1) {
			txt.setTypeface(tf3, Typeface.NORMAL);
		}
		if (this.lang_id == 2) {
			txt.setTypeface(tf2, Typeface.NORMAL);
		} else if (this.lang_id == 3) {
			txt.setTypeface(tf3, Typeface.NORMAL);
		}
		final ConnectionMonitor dbsource = new ConnectionMonitor(context);
		RelativeLayout rel =(RelativeLayout) rowView.findViewById(R.id.rellist);
		// Even positions get the yellow strip and odd ones the pale strip, so rows alternate: 0
		// yellow, 1 pale, 2 yellow.
		if(pos%2==0){
			rel.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yellow_smsstrip_300x40));
		}else{
			rel.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yellowpale_smsstrip_300x40));
		}
		
		String sms = smsList.get(pos).getSms();
		
		int book= smsList.get(pos).getBookmark();
		System.out.println();
		if (book== 1) {
			txt.setBackgroundColor(context.getResources().getColor(R.color.brown));
		}
		
		txt.setText(sms);
		ImageView upicon = (ImageView) rowView.findViewById(R.id.updimg);
		upicon.setVisibility(View.GONE);
		final int id= smsList.get(pos).getSms_id();
		// The icon appears only for ids above the stored mark. With previndex 120, id 125 shows it
		// and id 118 does not, and a stored 0 hides it on every row.
		if(id>previndex&&previndex!=0){
			upicon.setVisibility(View.VISIBLE);
		}
		final int index=pos;
		txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int qid=smsList.get(index).getSms_id();
				int cat=smsList.get(index).getCat_id();
				int lang=smsList.get(index).getLang_id();
			
				dbsource.openDatabse();
				String catname =dbsource.getCat(cat);
				Intent viewsms = new Intent(v.getContext(),
						ViewSMS.class);
				viewsms.putExtra("qid", qid);
				viewsms.putExtra("cat", cat);
				viewsms.putExtra("lang", lang);
				viewsms.putExtra("catname", catname);
				viewsms.putExtra("pos",pos);
				dbsource.closeDatabse();
				// The context can be the application context, and starting an activity from a
				// non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
				viewsms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(viewsms);
				
			}
		});
		return rowView;

	}
}
