/*
 * Runs a search screen over a local database of SMS texts, with a banner ad across the top. The
 * search button passes the typed text to ConnectionMonitor.getSearch and shows the returned SMS
 * objects through OptimizeSMSList. Tapping a result looks up its category name in the same
 * database and opens ViewSMS with the message, category and language ids. A button pops up a
 * vertical QuickAction menu whose handled items open CategoryList for a language or open this
 * screen again. The database is opened in onCreate before any query and closed in onDestroy, so
 * the search and the item-click lookup share one connection for the activity's whole life.
 */
package com.evbevia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class SearchInfo extends Activity {
	private AdView adView;
	ListView list;
	/**
	 * Passed to every OptimizeSMSList built in getList; nothing in this class assigns it, so it
	 * holds Java's default of 0.
	 */
	int lang_id;
	/**
	 * Replaced wholesale by each search result; getList reads whatever list is current.
	 */
	List<SMS> smslist;
	ConnectionMonitor dbsource;
	/**
	 * QuickAction item ids, matched against actionId in the menu listener; only ID_ENG, ID_HINDI,
	 * ID_HING and ID_SEARCH have branches there.
	 */
	private static final int ID_HINDI = 3;
	private static final int ID_FAV = 4;
	private static final int ID_HOME = 2;
	private static final int ID_ENG = 1;
	private static final int ID_HING = 9;
	private static final int ID_RAND= 6;
	private static final int ID_VIEWMYSHAYARI= 7;
	private static final int ID_ERASE= 5;
	private static final int ID_SEARCH= 8;
	  
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchlayout1);
		// The banner is created in code and appended to the linearLayoutadd container, so
		// searchlayout1 must contain that LinearLayout.
		String AD_UNIT = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
		adView = new AdView(getApplicationContext());
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT);
		AdRequest adRequest = new AdRequest.Builder().build();
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayoutadd);
		layout.addView(adView);
		adView.loadAd(adRequest);

		smslist = new ArrayList<SMS>();
		// Opened here before any listener can run a query; the matching closeDatabse call is in
		// onDestroy.
		dbsource = new ConnectionMonitor(getApplicationContext());
		dbsource.openDatabse();
		list = (ListView) findViewById(R.id.listview);

		final EditText sText = (EditText) findViewById(R.id.appname);

		// Touching the field hides the soft keyboard; returning false leaves the touch unconsumed,
		// so the EditText still handles it normally.
		sText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});

		ImageButton srchButton = (ImageButton) findViewById(R.id.searchbutton);
		srchButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Focus is cleared and the keyboard hidden before querying, so the results list is
				// not covered by the keyboard.
				sText.clearFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				String srchString = sText.getText().toString();
				// Each tap swaps in a fresh result list, and getList then builds a new adapter
				// over it instead of updating the old one.
				smslist = dbsource.getSearch(srchString);
				getList();

			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// The adapter holds SMS objects, so the clicked row's message, language and
				// category ids come straight from the result; only the category name needs a
				// database lookup.
				SMS c = (SMS) list.getItemAtPosition(position);
				int smsid = c.getSms_id();
				int lang = c.getLang_id();
				int cat = c.getCat_id();
				String catname = dbsource.getCat(cat);
				Intent quoteIntent = new Intent(getApplicationContext(),
						ViewSMS.class);
				quoteIntent.putExtra("qid", smsid);
				quoteIntent.putExtra("cat", cat);
				quoteIntent.putExtra("lang", lang);
				quoteIntent.putExtra("catname", catname);
				startActivityForResult(quoteIntent, 0);
			}
		});

		ActionItem home = new ActionItem(ID_HOME, "Home",
				getResources().getDrawable(R.drawable.h));
		ActionItem english = new ActionItem(ID_ENG, "English", getResources()
				.getDrawable(R.drawable.e));
		final ActionItem hindi = new ActionItem(ID_HINDI,
				getResources().getString(R.string.hindi_cat), getResources().getDrawable(
						R.drawable.hindi));
		ActionItem fav = new ActionItem(ID_FAV, "Favourite", getResources()
				.getDrawable(R.drawable.f));
		ActionItem random = new ActionItem(ID_RAND, "Random", getResources()
				.getDrawable(R.drawable.random_32x32));
		final ActionItem search = new ActionItem(ID_SEARCH, "Search",
				getResources().getDrawable(R.drawable.search1_32x32));
		ActionItem hinglish = new ActionItem(ID_HING, "Hindi", getResources()
				.getDrawable(R.drawable.hinglish_32x32));

		// use setSticky to keep QuickAction dialog open
		english.setSticky(true);
		home.setSticky(true);
		// create QuickAction; the second parameter defines the layout
		// orientation
		final QuickAction quickAction = new QuickAction(this, LinearLayout.VERTICAL);
		// add action items into QuickAction
		quickAction.addActionItem(home);
		quickAction.addActionItem(english);
		quickAction.addActionItem(hinglish);
		quickAction.addActionItem(hindi);
		quickAction.addActionItem(fav);
		quickAction.addActionItem(random);
		quickAction.addActionItem(search);

		// Set listener for action item clicked
		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						quickAction.getActionItem(pos);

						// here we can filter which action item was clicked with
						// pos or actionId parameter
						if (actionId == ID_ENG) {
							Intent english = new Intent(getBaseContext(), CategoryList.class);
							english.putExtra("lang_id", 3);
							startActivity(english);
							Toast.makeText(getApplicationContext(),
									"English", Toast.LENGTH_SHORT).show();
						}
						else if(actionId == ID_HINDI){
							Intent hindi = new Intent(getBaseContext(), CategoryList.class);
							hindi.putExtra("lang_id", 2);
							startActivity(hindi);
							Toast.makeText(getApplicationContext(),
									"Hindi Category", Toast.LENGTH_SHORT).show();
						}else if(actionId == ID_HING){
							Intent hindi = new Intent(getBaseContext(), CategoryList.class);
							hindi.putExtra("lang_id", 1);
							startActivity(hindi);
							Toast.makeText(getApplicationContext(),
									"Hindi", Toast.LENGTH_SHORT).show();
						} 
						else if (actionId == ID_SEARCH) {
							  
							// Starts a new SearchInfo on top of this one rather than reusing the
							// current screen.
							Intent searchinfo = new Intent(getApplication(),SearchInfo.class);
							startActivity(searchinfo);
							Toast.makeText(getApplicationContext(),
									"Search", 2).show();
							}

					}
				});

		// set listnener for on dismiss event, this listener will be called only
		// if QuickAction dialog was dismissed
		// by clicking the area outside the dialog.
		quickAction
				.setOnDismissListener(new QuickAction.OnDismissListener() {
					public void onDismiss() {

					}
				});

		Button btn1 = (Button) findViewById(R.id.btn1);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu is anchored to the tapped button.
				quickAction.show(v);
			}
		});
	}

	// Display the custom layout in ListView
	private void getList() {
		// Builds a new adapter from the current smslist and lang_id on each call and replaces the
		// list's adapter.
		ArrayAdapter<SMS> adapter = new OptimizeSMSList(this, smslist,
				lang_id);
		list.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		// The entry animation on the root view is started before the superclass resume.
		ActivitySwitcher.animationIn(findViewById(R.id.root),
				getWindowManager());
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the connection opened in onCreate; no database call may happen after this.
		dbsource.closeDatabse();
	}

	/**
	 * Turns off the system transition, plays the ActivitySwitcher exit animation on the root view,
	 * and starts the intent only when that animation reports it has finished.
	 */
	private void animatedStartActivity(final Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		ActivitySwitcher.animationOut(findViewById(R.id.root),
				getWindowManager(),
				new ActivitySwitcher.AnimationFinishedListener() {
					@Override
					public void onAnimationFinished() {
						startActivity(intent);
					}
				});
	}

}
