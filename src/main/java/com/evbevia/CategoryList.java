/*
 * Lists the categories of one language in a ListView, with the language taken from the lang_id
 * intent extra. onCreate opens the ConnectionMonitor database, loads that language's categories
 * into val and passes them to an OptimizeCategory adapter. Clicking a row starts SMSList with the
 * category id, name and language. A button opens a vertical QuickAction menu whose Home and
 * English items start MainActivity or another CategoryList. The banner ad and the database follow
 * the activity lifecycle: the ad is resumed, paused and destroyed with it, and the database is
 * closed in onPause, onStop and onDestroy.
 */
package com.evbevia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

@SuppressLint("NewApi")
public class CategoryList extends Activity {
	ListView list;
	
	

	/**
	 * Created and opened in onCreate before the category query, then closed from onPause, onStop
	 * and onDestroy.
	 */
	private ConnectionMonitor dbsource;
	private List<Category> val;
	/**
	 * Read from the starting intent. It picks the title and the categories loaded, and it is
	 * passed on to the adapter and to SMSList.
	 */
	public int  lang_id;
	private final String kLogTag = "Flurry_stats";
	
	private AdView adView;
	private ImageView adImageView; // ad image
	public static String apiKey;

	private static final int ID_ENG = 1;
	private static final int ID_HOME = 2;
	private static final int ID_HINDI = 3;
	private static final int ID_FAV = 4;
	private static final int ID_ERASE = 5;
	private static final int ID_RAND = 6;
	private static final int ID_VIEWMYSHAYARI = 7;
	private static final int ID_SEARCH = 8;
	private static final int ID_HING = 9;

	

	/** Called when the activity is first created. */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.catlist);
		
		 // Ad mob code starts here
       //Get banner ad object.
     adView = (AdView) findViewById(R.id.adView);
     // Fetch and render banner ad.
     AdRequest adRequest = new AdRequest.Builder().build();

     // The request is built with no extra options. Loading starts here, and the view is later
     // paused, resumed and destroyed along with the activity.
     adView.loadAd(adRequest);
           
     // Above Gingerbread, the thread policy permits everything, so StrictMode flags no disk or
     // network work on the main thread.
     if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD){  
       	  StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
       	  StrictMode.setThreadPolicy(policy);
     }
		
		// getExtras() returns null when the intent carries no bundle, so callers must supply one.
		// A missing lang_id key reads as 0, which matches none of the title branches below.
		lang_id = getIntent().getExtras().getInt("lang_id");
		
	      TextView txt =(TextView) findViewById(R.id.title);
	     
	      // Ids 1 and 3 set literal titles ("Hindi" and "English") in the ANTQUAI asset font. Id 2
	      // uses the hindi_cat string resource in the default typeface.
	      if(lang_id==1){
	      Typeface font = Typeface.createFromAsset(getAssets(), "font/ANTQUAI.TTF"); 
	      txt.setText("Hindi");	 
	      txt.setTypeface(font);
	      }
	      if(lang_id==2)
	      txt.setText(R.string.hindi_cat);
	      if(lang_id==3){
		      Typeface font = Typeface.createFromAsset(getAssets(), "font/ANTQUAI.TTF"); 
		      txt.setText("English");	 
		      txt.setTypeface(font);
		      }
	     
		// openDatabse runs before getAllCategory, which fills val with the categories for lang_id.
		dbsource = new ConnectionMonitor(getApplicationContext());
		dbsource.openDatabse();
		

		val = dbsource.getAllCategory(lang_id);
		
		final ArrayAdapter adapter;

		list = (ListView) findViewById(R.id.listview);
		// Each item pairs an action id with a label and a drawable. The item labelled "Hindi"
		// carries ID_HING, while the hindi_cat item carries ID_HINDI.
		final ActionItem home = new ActionItem(ID_HOME, "Home", getResources().getDrawable(
				R.drawable.h));
		final ActionItem english = new ActionItem(ID_ENG, "English", getResources().getDrawable(
				R.drawable.e));
		final ActionItem hinglish = new ActionItem(ID_HING, "Hindi", getResources().getDrawable(
				R.drawable.hinglish_32x32));
		final ActionItem hindi = new ActionItem(ID_HINDI, getResources().getString(R.string.hindi_cat),
				getResources().getDrawable(R.drawable.hindi));

	
		final ActionItem fav = new ActionItem(ID_FAV, "Favourite", getResources().getDrawable(
				R.drawable.f));
		final ActionItem random = new ActionItem(ID_RAND, "Random", getResources().getDrawable(
				R.drawable.random_32x32));

		
		english.setSticky(true);
		home.setSticky(true);

		

		// use setSticky(true) to disable QuickAction dialog being dismissed
		// after an item is clicked

		// create QuickAction; the second param defines the layout
		// orientation
		final QuickAction quickAction = new QuickAction(CategoryList.this,
				LinearLayout.VERTICAL);

		// add action items into QuickAction
		quickAction.addActionItem(home);
		quickAction.addActionItem(english);
		quickAction.addActionItem(hinglish);
		quickAction.addActionItem(hindi);
		
		quickAction.addActionItem(fav);
		quickAction.addActionItem(random);
		

		// Set listener for action item clicked
		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						// pos follows add order: 0 Home, 1 English, 2 Hindi, 3 hindi_cat text, 4
						// Favourite, 5 Random.
						// here we can filter which action item was clicked with
						// pos or actionId parameter
						if (actionId == ID_ENG) {
							// English: a new CategoryList with lang_id 3 is pushed on top of this
							// one.
							Intent certain = new Intent(
									CategoryList.this.getBaseContext(),
									CategoryList.class);
							// This key matches the one onCreate reads, so by the mapping above the
							// new instance titles itself "English".
							certain.putExtra("lang_id", 3);	
							
							startActivity(certain);
							Toast.makeText(
									getApplicationContext(),
									"English",
									Toast.LENGTH_SHORT).show();

						}  
						else if (actionId == ID_HOME) {
							// Home: MainActivity starts with no extras.
							Intent certain = new Intent(
									CategoryList.this.getBaseContext(),
									MainActivity.class);
							startActivity(certain);
							Toast.makeText(getApplicationContext(),
									"Home",
									Toast.LENGTH_SHORT).show();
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

		

		// The adapter gets the list that was just queried, plus lang_id.
		adapter = new OptimizeCategory(this, val,lang_id);

	

		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The cast relies on the adapter returning the Category objects from val.
				Category c = (Category) list.getItemAtPosition(position);
				
				int catId = c.getCat_id();
				String catn = c.getCategory();
				
				
				
				Intent certain = new Intent(getApplicationContext(),
						SMSList.class);
				// The language goes out under the key "lang", not the "lang_id" key this activity
				// reads.
				certain.putExtra("lang", lang_id);
				certain.putExtra("cat", catId);
				certain.putExtra("catname", catn);
				startActivityForResult(certain, 0);
			}

		});
		
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	 @Override
		protected void onResume() {
			super.onResume();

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
			// The database is closed on every pause, and onStop and onDestroy close it again. The
			// list keeps showing the rows already loaded in onCreate.
			dbsource.closeDatabse();
	 }
    /** Called before the activity is destroyed. */
	@Override
	protected void onDestroy() {

		super.onDestroy();
		

		// Destroy the ad view.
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
