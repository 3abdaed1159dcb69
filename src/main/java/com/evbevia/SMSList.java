/*
 * Shows every message of one category in a list, with a banner ad, a pop-up navigation menu and
 * the category name as the title. onCreate reads the category id, language code and category name
 * from the launching intent and builds the menu. It then opens the database through
 * ConnectionMonitor and loads the category's messages into an OptimizeSMSList adapter. Tapping a
 * list item opens ViewSMS for that message, passing the same category, language and name plus the
 * item's position. The database connection opened in onCreate stays open until the activity
 * pauses, stops or is destroyed, and each of these closes it.
 */
package com.evbevia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class SMSList extends CategoryList {
	private List<SMS> val;
	int cat, type;
	String catn;

	ListView list;

	private ConnectionMonitor dbsource;

	private int lang_id;

	TextView txtview;

	private AdView adView;

	private static final int ID_HOME = 1;
	private static final int ID_ENG = 2;
	private static final int ID_HINDI = 4;
	private static final int ID_HING = 3;
	private static final int ID_FAV = 5;
	private static final int ID_RAND = 6;
	private static final int ID_SEARCH = 7;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate. getExtras() returns null when the intent
		// carries no extras, so this screen must be started with cat, lang and catname.
		cat = getIntent().getExtras().getInt("cat");

		type = getIntent().getExtras().getInt("lang");
		lang_id = type;
		catn = getIntent().getExtras().getString("catname");

		System.out.println("Category" + catn);
		super.onCreate(savedInstanceState);
		// On versions above Gingerbread the thread policy is set to permit all, so StrictMode does
		// not flag database or other blocking work on the main thread.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		setContentView(R.layout.smslist);
		// Look up the AdView as a resource and load a request.
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);

		txtview = (TextView) findViewById(R.id.title);

		ActionItem home = new ActionItem(ID_HOME, "Home",
				getResources().getDrawable(R.drawable.h));
		ActionItem english = new ActionItem(ID_ENG, "English",
				getResources().getDrawable(R.drawable.e));
		ActionItem hinglish = new ActionItem(ID_HING, "Hindi",
				getResources().getDrawable(R.drawable.hinglish_32x32));
		ActionItem hindi = new ActionItem(ID_HINDI, getResources()
				.getString(R.string.hindi_cat), getResources().getDrawable(
				R.drawable.hindi));
		ActionItem fav = new ActionItem(ID_FAV, "Favourite",
				getResources().getDrawable(R.drawable.f));

		ActionItem random = new ActionItem(ID_RAND, "Random", getResources()
				.getDrawable(R.drawable.random_32x32));

		ActionItem search = new ActionItem(ID_SEARCH, "Search", getResources()
				.getDrawable(R.drawable.search1_32x32));

		english.setSticky(true);
		home.setSticky(true);
		final QuickAction quickAction = new QuickAction(this, LinearLayout.VERTICAL);
		quickAction.addActionItem(home);
		quickAction.addActionItem(english);
		quickAction.addActionItem(hinglish);
		quickAction.addActionItem(hindi);
		quickAction.addActionItem(fav);
		quickAction.addActionItem(random);
		quickAction.addActionItem(search);
		// setup the action item click listener
		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						quickAction.getActionItem(pos);
						// Each menu id starts its own screen and shows a short toast naming it.
						// The three language entries reopen CategoryList with lang_id 3 for
						// English, 2 for the Hindi category item and 1 for the item labelled Hindi
						// under ID_HING.
						if (actionId == ID_ENG) {
							Intent englishIntent = new Intent(getBaseContext(),
									CategoryList.class);
							englishIntent.putExtra("lang_id", 3);
							startActivity(englishIntent);
							Toast.makeText(getApplicationContext(), "English",
									Toast.LENGTH_SHORT).show();
						} else if (actionId == ID_HOME) {
							Intent favIntent = new Intent(getBaseContext(),
									MainActivity.class);

							startActivity(favIntent);
							Toast.makeText(getApplicationContext(), "Home",
									Toast.LENGTH_SHORT).show();
						} else if (actionId == ID_FAV) {
							Intent favIntent = new Intent(getBaseContext(),
									FAVList.class);
							startActivity(favIntent);
							Toast.makeText(getApplicationContext(),
									"Favourite", Toast.LENGTH_SHORT).show();
						} else if (actionId == ID_RAND) {
							Intent favIntent = new Intent(getBaseContext(),
									ViewRandom.class);
							startActivity(favIntent);
							Toast.makeText(getApplicationContext(), "Random",
									Toast.LENGTH_SHORT).show();
						} else if (actionId == ID_HINDI) {
							Intent hindiIntent = new Intent(getBaseContext(),
									CategoryList.class);
							hindiIntent.putExtra("lang_id", 2);
							startActivity(hindiIntent);
							Toast.makeText(getApplicationContext(),
									"Hindi Category", Toast.LENGTH_SHORT)
									.show();
						} else if (actionId == ID_HING) {
							Intent hindi = new Intent(getBaseContext(),
									CategoryList.class);
							hindi.putExtra("lang_id", 1);
							startActivity(hindi);
							Toast.makeText(getApplicationContext(), "Hindi",
									Toast.LENGTH_SHORT).show();
						} else if (actionId == ID_SEARCH) {
							Intent searchinfo = new Intent(getApplication(),
									SearchInfo.class);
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
		// The pop-up menu is shown only from this button, anchored to the tapped view.
		final Button btn1 = (Button) findViewById(R.id.btn1);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quickAction.show(v);

			}
		});

		// Codes 1 and 3 both load ANTQUAI for the title, and other codes keep the layout's
		// typeface.
		if (lang_id == 1) {
			Typeface tf = Typeface.createFromAsset(getAssets(),
					"font/ANTQUAI.TTF");
			txtview.setTypeface(tf);
			System.out.println("lang_id" + lang_id);
		}
		if (lang_id == 2) {
			txtview.setText("हिंदी");
			System.out.println("lang_id" + lang_id);
		}
		if (lang_id == 3) {
			Typeface tf1 = Typeface.createFromAsset(getAssets(),
					"font/ANTQUAI.TTF");
			txtview.setTypeface(tf1);
			System.out.println("lang_id" + lang_id);
		}
		// The category name is set after the language branches, so it is the title shown for every
		// code.
		txtview.setText(catn);
		dbsource = new ConnectionMonitor(getApplicationContext());
		// The database is opened here and left open; onPause, onStop and onDestroy each close it.
		dbsource.openDatabse();
		val = dbsource.getAllSms(cat);
		list = (ListView) findViewById(R.id.listview);
		System.out.println("Size of val" + val.size());

		// The adapter receives the intent's language code, which it uses for every row's font. It
		// also receives the application context, which is why its own click handler adds
		// FLAG_ACTIVITY_NEW_TASK.
		ArrayAdapter<SMS> adapter = new OptimizeSMSList(getApplicationContext(), val,type);
	
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				// The item is read through the ListView, which returns the adapter's SMS at that
				// position.
				SMS s = (SMS) list.getItemAtPosition(position);

				int smsId = s.getSms_id();
				System.out.println(smsId);
				s.getLang_id();

				Intent quoteIntent = new Intent(getApplicationContext(),
						ViewSMS.class);
				quoteIntent.putExtra("qid", smsId);
				quoteIntent.putExtra("cat", cat);
				// The language and category come from this screen's intent, not from the tapped
				// SMS.
				quoteIntent.putExtra("lang", type);
				quoteIntent.putExtra("catname", catn);
				quoteIntent.putExtra("pos", position);
				System.out.println("Position send " + position);
				startActivityForResult(quoteIntent, 0);

			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The null checks cover an adView that was never found or assigned.
		if (adView != null) {
			adView.resume();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
		// The database is closed on pause so the connection is not held while the screen is in the
		// background; the same close also runs in onStop and onDestroy.
		dbsource.closeDatabse();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroy the AdView.
		if (adView != null) {
			adView.destroy();
		}
		dbsource.closeDatabse();
	}

	@Override
	protected void onStop() {
		super.onStop();
		dbsource.closeDatabse();
	}
}
