/*
 * Shows saved favourites in a list and offers a pop-up QuickAction menu for moving to other
 * screens. onCreate relaxes StrictMode, builds the menu items, makes btn1 open the menu, then
 * opens ConnectionMonitor, loads all favourites once and binds them through OptimizeFavList. The
 * connection is closed in onPause, onStop and onDestroy. onResume only redraws the list, so the
 * rows shown stay the ones loaded in onCreate.
 */
package com.evbevia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class FAVList extends Activity {

	/**
	 * Action ids compared in the click listener; no ActionItem is built here for ERASE,
	 * VIEWMYSHAYARI or SEARCH.
	 */
	private static final int ID_ENG = 1;
	private static final int ID_HOME = 2;
	private static final int ID_HINDI = 3;
	private static final int ID_FAV = 4;
	private static final int ID_ERASE = 5;
	private static final int ID_RAND = 6;
	private static final int ID_VIEWMYSHAYARI = 7;
	private static final int ID_SEARCH = 8;
	private static final int ID_HING = 9;

	int cat, type;
	String catn;

	ListView list;
	TextView txtview;
	private List<Favourites> val;
	private ConnectionMonitor dbsource;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Above API 9, permitAll turns off every StrictMode thread check, so disk work on the main
		// thread, such as the database read below, is not flagged.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		setContentView(R.layout.favlist);

		ActionItem home = new ActionItem(ID_HOME, "Home", getResources()
				.getDrawable(R.drawable.h));

		ActionItem english = new ActionItem(ID_ENG, "English", getResources()
				.getDrawable(R.drawable.e));

		ActionItem hindi = new ActionItem(ID_HINDI,
				getResources().getString(R.string.hindi_cat), getResources()
						.getDrawable(R.drawable.hindi));

		ActionItem fav = new ActionItem(ID_FAV, "Favourite", getResources()
				.getDrawable(R.drawable.f));
		ActionItem random = new ActionItem(ID_RAND, "Random", getResources()
				.getDrawable(R.drawable.random_32x32));

		ActionItem hinglish = new ActionItem(ID_HING, "Hindi", getResources().getDrawable(
				R.drawable.hinglish_32x32));

		english.setSticky(true);
		home.setSticky(true);

		// Declared final so the button listener below can capture it; items are added in the order
		// listed.
		final QuickAction quickAction = new QuickAction(this, LinearLayout.VERTICAL);

		quickAction.addActionItem(home);
		quickAction.addActionItem(english);
		quickAction.addActionItem(hinglish);
		quickAction.addActionItem(hindi);
		quickAction.addActionItem(fav);
		quickAction.addActionItem(random);

		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {

				// Each language choice opens CategoryList with a lang_id: English passes 3, the
				// Hindi category 2 and the item labelled Hindi 1.
				if (actionId == ID_ENG) {
					Intent oo = new Intent(getBaseContext(),
							CategoryList.class);
					oo.putExtra("lang_id", 3);
					startActivity(oo);
					Toast.makeText(getApplicationContext(), "English",
							Toast.LENGTH_SHORT).show();
				} else if (actionId == ID_HOME) {
					Intent oo = new Intent(getBaseContext(), MainActivity.class);
					startActivity(oo);
					Toast.makeText(getApplicationContext(), "Home",
							Toast.LENGTH_SHORT).show();
				} else if (actionId == ID_FAV) {
					Intent oo = new Intent(getBaseContext(), FAVList.class);
					startActivity(oo);
					Toast.makeText(getApplicationContext(), "Favourite",
							Toast.LENGTH_SHORT).show();
				} else if (actionId == ID_RAND) {
					Intent oo = new Intent(getBaseContext(),
							ViewRandom.class);
					startActivity(oo);
					Toast.makeText(getApplicationContext(), "Random",
							Toast.LENGTH_SHORT).show();
				} else if (actionId == ID_HINDI) {
					Intent i40 = new Intent(getBaseContext(), CategoryList.class);
					i40.putExtra("lang_id",2);
					startActivity(i40);
					Toast.makeText(getApplicationContext(), "Hindi Category",
							Toast.LENGTH_SHORT).show();
				}
				else if (actionId == ID_HING) {
					Intent i40 = new Intent(getBaseContext(), CategoryList.class);
					i40.putExtra("lang_id", 1);
					startActivity(i40);
					Toast.makeText(getApplicationContext(), "Hindi",
							Toast.LENGTH_SHORT).show();
				}else if (actionId == ID_SEARCH) {
					 Intent searchinfo = new Intent(getApplication(), SearchInfo.class);
						startActivity(searchinfo);
					Toast.makeText(getApplicationContext(), "Search",
							2).show();
				} 
			}
		});
		
		quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		
		Button btn1 = (Button) findViewById(R.id.btn1);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quickAction.show(v);
			}
		});

		dbsource = new ConnectionMonitor(getApplicationContext());
		// Must run before getAllFavourites; the returned list is read once here and kept in val
		// for the adapter.
		dbsource.openDatabse();
		val = dbsource.getAllFavourites();
		list = (ListView) findViewById(R.id.listview);
		System.out.println("Size of val" + val.size());
		ArrayAdapter<Favourites> adapter = new OptimizeFavList(this, val);
		list.setAdapter(adapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// invalidateViews redraws the visible rows from the same val list; no new query is made.
		list.invalidate();
		list.invalidateViews();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closed here and again in onStop and onDestroy; nothing reopens it when the activity
		// resumes.
		dbsource.closeDatabse();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbsource.closeDatabse();

	}

	@Override
	protected void onStop() {
	
		super.onStop();
		dbsource.closeDatabse();
	}
}
