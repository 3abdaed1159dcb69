/*
 * Shows one category's SMS messages as swipeable pages and offers actions on the page in view.
 * onCreate reads the intent extras (position, message id, category, language, category name),
 * picks a typeface by language and starts the Content task. That task loads the category's
 * messages from ConnectionMonitor into the shared val list on a background thread, then installs
 * QuoteAdapter and jumps to the page holding the requested id. The arrow, SMS, share, copy and
 * social buttons all read val at pager.getCurrentItem(), so they work on the list the task fills.
 * The lifecycle callbacks open the database on resume and restart, and close it on pause, stop and
 * destroy.
 */
package com.evbevia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

/**
 * Activity that keeps the loaded message list, the pager and the per-screen settings in fields, so
 * the buttons, the popup handlers and the adapter all share one state.
 */
@SuppressLint("NewApi")
public class ViewSMS extends Activity {

	/**
	 * Action ids passed to ActionItem and matched in the QuickAction click listener; they only
	 * need to differ from one another.
	 */
	private static final int ID_ENG = 2;
	private static final int ID_FAV = 5;
	private static final int ID_HINDI = 4;
	private static final int ID_HING = 3;
	private static final int ID_HOME = 1;
	private static final int ID_RAND = 6;
	private static final int ID_SEARCH = 7;
	private static final int SWIPE_MIN_DISTANCE = 10;
	private static final int SWIPE_THRESHOLD_VELOCITY = 5;
	private ViewPager pager;
	private ConnectionMonitor dbsource;
	/**
	 * Messages of the current category; getFirst replaces it on the background thread, and the
	 * adapter and every share or copy button index it by pager position.
	 */
	private List<SMS>val;
	SharedPreferences.Editor pref_editor;

	int cat_id;
	private int listsize = 0;
	private RelativeLayout sliderLayout;
	int sms_id;
	/**
	 * Start page, taken from the "pos" extra and then overwritten in onPostExecute when a loaded
	 * message matches qid.
	 */
	int postion;
	/**
	 * Scratch value for the arrow buttons, recomputed from the pager on every click.
	 */
	private int index = 0;
	private BufferedReader reader;
	private InputStream ins = null;
	private StringBuilder sb = null;
	private Favourites fav1;
	private LayoutInflater inflater;
	private LayoutInflater inflater2;
	Bundle extras;
	private SMS s;
	private int auth_id;
	private TextView author;
	private String authorstr;
	private int lang_id;
	ScrollView srcview;
	RelativeLayout rel1;
	String result;
	private String sms;
	private StringBuilder message;
	private PopupWindow pw;
	private View popupView;
	private int imgid;
	private int[] images;
	private int indeximg;
	private int imglen;
	private Random r;
	private PopupWindow pw2;
	private View popupView2;
	private SharedPreferences prefs;
	private int qid;
	private TextView txtview;
	private int image;
	private String quote;
	private int type;
	private int cat;
	/**
	 * Chosen in onCreate from lang_id; it stays null when lang is not 1, 2 or 3, and the adapter
	 * applies it to every page's text.
	 */
	Typeface tf2;
	ProgressDialog pDialog;
	private SMS q;
	SharedPreferences.Editor edit;
	private String catname;

	private SharedPreferences fav;
	
	private static SharedPreferences mSharedPreferences;
	private DetectConnection1 cd;
	AlertDialogManager alert= new AlertDialogManager();
	private AdView adView;
	private float startY;

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or those lookups return null.
		setContentView(R.layout.smspager);
		
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);
		
		sliderLayout = (RelativeLayout) findViewById(R.id.slider);
		// The slider panel starts GONE and is shown only by the handler button.
		sliderLayout.setVisibility(View.GONE);
		
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		extras = getIntent().getExtras();

		// On API levels above Gingerbread this sets a thread policy that permits everything, so
		// StrictMode reports nothing for this thread.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		ActionItem home = new ActionItem(ID_HOME, "Home", getResources()
				.getDrawable(R.drawable.h));
		ActionItem english = new ActionItem(ID_ENG, "English", getResources()
				.getDrawable(R.drawable.e));
		ActionItem hinglish = new ActionItem(ID_HING, "Hindi", getResources()
				.getDrawable(R.drawable.hinglish_32x32));
		ActionItem hindi = new ActionItem(ID_HINDI, getResources().getString(R.string.hindi_cat),
				getResources().getDrawable(R.drawable.hindi));
		ActionItem fav = new ActionItem(ID_FAV, "Favourite", getResources()
				.getDrawable(R.drawable.f));

		ActionItem random = new ActionItem(ID_RAND, "Random", getResources()
				.getDrawable(R.drawable.random_32x32));

		ActionItem search = new ActionItem(ID_SEARCH, "Search", getResources()
				.getDrawable(R.drawable.search1_32x32));

		english.setSticky(true);
		home.setSticky(true);

		// Vertical popup menu; it is opened from btn1 and each item starts another screen, passing
		// a lang_id where the target is CategoryList.
		final QuickAction quickAction = new QuickAction(this, LinearLayout.VERTICAL);

		quickAction.addActionItem(home);
		quickAction.addActionItem(english);
		quickAction.addActionItem(hinglish);
		quickAction.addActionItem(hindi);
		quickAction.addActionItem(fav);
		quickAction.addActionItem(random);
		quickAction.addActionItem(search);

		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {

						// English opens CategoryList with lang_id 3, the Hindi category with
						// lang_id 2, and Hindi with lang_id 1.
						if (actionId == ID_ENG) {

							Intent f1 = new Intent(getBaseContext(),
									CategoryList.class);
							f1.putExtra("lang_id", 3);
							startActivity(f1);
							Toast.makeText(getApplicationContext(), "English",
									Toast.LENGTH_SHORT).show();

						} else if (actionId == ID_HOME) {

							Intent f1 = new Intent(getBaseContext(),
									MainActivity.class);
							startActivity(f1);
							Toast.makeText(getApplicationContext(), "Home",
									Toast.LENGTH_SHORT).show();

						} else if (actionId == ID_FAV) {

							Intent f1 = new Intent(getBaseContext(),
									FAVList.class);
							startActivity(f1);
							Toast.makeText(getApplicationContext(), "Favourite",
									Toast.LENGTH_SHORT).show();

						} else if (actionId == ID_RAND) {

							Intent f1 = new Intent(getBaseContext(),
									ViewRandom.class);
							startActivity(f1);
							Toast.makeText(getApplicationContext(), "Random",
									Toast.LENGTH_SHORT).show();

						} else if (actionId == ID_HINDI) {

							Intent f1 = new Intent(getBaseContext(),
									CategoryList.class);
							f1.putExtra("lang_id", 2);
							startActivity(f1);
							Toast.makeText(getApplicationContext(),
									"Hindi Category", Toast.LENGTH_SHORT).show();

						} else if (actionId == ID_HING) {

							Intent hindi = new Intent(getBaseContext(),
									CategoryList.class);
							hindi.putExtra("lang_id", 1);
							startActivity(hindi);
							Toast.makeText(getApplicationContext(), "Hindi",
									Toast.LENGTH_SHORT).show();
						}

						else if (actionId == ID_SEARCH) {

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

		
		
		final ImageButton btn1 = (ImageButton) findViewById(R.id.btn1);
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				quickAction.show(v);

			}
		});
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// -1 is the default when no background was saved, so only a stored non-negative resource
		// id replaces the layout background.
		imgid = prefs.getInt("ImageId", -1);
		RelativeLayout viewlayout = (RelativeLayout) findViewById(R.id.viewlayout);
		if (imgid > -1)
			viewlayout.setBackgroundResource(imgid);

		mSharedPreferences=getApplicationContext().getSharedPreferences("MyPref",
				MODE_PRIVATE);

		// getExtras must not be null here. A missing key reads as 0 through Bundle.getInt, so a
		// caller that sends no "pos" starts at page 0 until qid is matched.
		postion = getIntent().getExtras().getInt("pos");
		sms_id = getIntent().getExtras().getInt("qid");
		cat = getIntent().getExtras().getInt("cat");
		lang_id = getIntent().getExtras().getInt("lang");
		catname = getIntent().getExtras().getString("catname");

		dbsource = new ConnectionMonitor(getApplicationContext());
		// Same extra as sms_id; onPostExecute compares it with each loaded message id to pick the
		// start page.
		qid = getIntent().getExtras().getInt("qid");
		pager = (ViewPager) findViewById(R.id.pager);

		System.out.println("Position feteched  " + postion);

		// Language 1 and 3 use one asset font and language 2 another; any other value leaves tf2
		// unset.
		if (lang_id == 1) {
			tf2 = Typeface.createFromAsset(getAssets(), "font/Papyrus.TTF");
			System.out.println("lang" + lang_id);
		} else if (lang_id == 2) {
			tf2 = Typeface.createFromAsset(getAssets(), "font/mangal.ttf");
			System.out.println("lang" + lang_id);
		} else if (lang_id == 3) {
			tf2 = Typeface.createFromAsset(getAssets(), "font/Papyrus.TTF");
			System.out.println("lang" + lang_id);
		}

		// Loads the list in the background; the pager gets its adapter only in onPostExecute,
		// after val is filled.
		new Content().execute();

		ImageButton al = (ImageButton) findViewById(R.id.la);
		al.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Left arrow clamps at the first page: from page 0 the index becomes -1, is reset
				// to 0, and the pager stays put.
				index = pager.getCurrentItem();
				index = index - 1;
				if (index < 0) {
					index = 0;
				}
				pager.setCurrentItem(index, true);
			}
		});

		ImageButton ar = (ImageButton) findViewById(R.id.ra);
		ar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Right arrow wraps around: with 5 messages, page 4 gives index 5, which is above
				// 4, so the pager returns to page 0.
				index = pager.getCurrentItem();
				index = index + 1;
				if (index > val.size() - 1) {
					index = 0;
				}
				pager.setCurrentItem(index, true);
			}
		});

		ImageButton fb = (ImageButton) findViewById(R.id.facebookbt);
		fb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				ConnectivityManager cm = (ConnectivityManager) ViewSMS.this
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo ni = cm.getActiveNetworkInfo();
				
				
				// A null active network means no connection, so only a toast is shown; otherwise
				// FBActivity receives the current message text under "sms".
				if (ni == null) {
					Toast.makeText(ViewSMS.this,
							"The device is not connected to internet",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent fblogin = new Intent(ViewSMS.this,
							FBActivity.class);
					fblogin.putExtra("sms", val.get(pager.getCurrentItem()).getSms());
					startActivity(fblogin);
				}
			}
		});

		ImageButton bt1 = (ImageButton) findViewById(R.id.imageButton1);
		bt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An "sms:" URI with the sms_body extra opens the messaging app with the current
				// page's text filled in.
				Intent intent_sms = new Intent(Intent.ACTION_VIEW);
				intent_sms.setData(Uri.parse("sms:"));
				intent_sms.putExtra("sms_body", val.get(pager.getCurrentItem()).getSms());
				startActivity(intent_sms);
				Toast.makeText(getBaseContext(), "You have selected SMS",
						Toast.LENGTH_SHORT).show();

			}
		});

		ImageButton handler = (ImageButton) findViewById(R.id.handler);
		handler.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				sliderLayout.setVisibility(View.VISIBLE);
				
			}
		});

		ImageButton close = (ImageButton) findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Closing sets INVISIBLE rather than the GONE used in onCreate, so the panel keeps
				// its space in the layout after the first open.
				sliderLayout.setVisibility(View.INVISIBLE);
				
			}
		});

		ImageButton share = (ImageButton) findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				// Plain-text send of the current page; the system lets the user pick the receiving
				// app.
				i.putExtra(Intent.EXTRA_TEXT, val.get(pager.getCurrentItem()).getSms());
				startActivityForResult(i, 0);

			}
		});

		
		
		ImageButton copynPaste = (ImageButton) findViewById(R.id.copy);
		// The deprecated text ClipboardManager is fetched once and captured by the listener below.
		@SuppressWarnings("deprecation")
		final ClipboardManager clipBoard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		copynPaste.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				 clipBoard.setText(val.get(pager.getCurrentItem()).getSms());
				 Toast.makeText(ViewSMS.this, "Copied", Toast.LENGTH_SHORT).show();
			}
		});
		
		ImageButton wats = (ImageButton) findViewById(R.id.whtasApp);
		wats.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareWats();
			}
		});

	}

	/**
	 * Builds a plain-text send intent limited to the com.whatsapp package, puts the current page's
	 * text in it and shows it through a chooser titled "Share with".
	 */
	protected void shareWats() {
		Intent watsappIntent = new Intent(Intent.ACTION_SEND);
		watsappIntent.setType("text/plain");
		watsappIntent.setPackage("com.whatsapp");
		if(watsappIntent!=null)
		{
		watsappIntent.putExtra(Intent.EXTRA_TEXT, val.get(pager.getCurrentItem()).getSms() );
		startActivity(Intent.createChooser(watsappIntent, "Share with"));
			}		
		else{
			Toast.makeText(getApplicationContext(), "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
			}

	}

	/**
	 * Creates a new popup on each call with popupView as its content. The touch interceptor
	 * dismisses it on an outside touch and consumes that event. It is placed at the bottom of the
	 * window, 50 pixels up.
	 */
	public void showPopup(View view) {

		
		
		pw = new PopupWindow(getApplicationContext());
		pw.setTouchable(true);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					pw.dismiss();
					return true;
				}
				return false;
			}
		});

		pw.setBackgroundDrawable(null);
		pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setOutsideTouchable(false);
		pw.setContentView(popupView);
		pw.showAtLocation(view, Gravity.BOTTOM, 0, 50);
	}

	/**
	 * Handler for the first popup item; it needs showPopup to have run first, since it dismisses
	 * pw before sending message as an SMS body through the mms-sms type.
	 */
	public void clickOne(View view) {
		pw.dismiss();

		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.putExtra("sms_body", message.toString());
		sendIntent.setType("vnd.android-dir/mms-sms");
		startActivity(sendIntent);
		Toast.makeText(getBaseContext(), "You have selected SMS",
				Toast.LENGTH_SHORT).show();

	}

	/**
	 * Copies message to the clipboard after closing the popup, then shows two toasts one after the
	 * other.
	 */
	@SuppressWarnings("deprecation")
	public void clickTwo(View view) {

		ClipboardManager clipBoard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		pw.dismiss();
		clipBoard.setText(message.toString());

		Toast.makeText(this, "Copied", Toast.LENGTH_SHORT).show();
		Toast.makeText(getBaseContext(), "You have selected Copy",
				Toast.LENGTH_SHORT).show();

	}

	/**
	 * Closes the popup, then offers message to any app that accepts plain text.
	 */
	public void clickThree(View view) {
		pw.dismiss();
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_TEXT, message.toString()); // message would be
															// the string to
															// share.
		startActivityForResult(i, 0);
		Toast.makeText(getBaseContext(), "You have selected sharing",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Closes the popup and checks connectivity; its only output is the toasts, the offline one
	 * first when there is no active network.
	 */
	public void clickFour(View view) {
		pw.dismiss();
		
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			Toast.makeText(ViewSMS.this,
					"The device is not connected to internet",
					Toast.LENGTH_SHORT).show();
		}
		Toast.makeText(getBaseContext(), "You have selected Facebook",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Second popup built like showPopup, with the same outside-touch dismissal, showing popupView2
	 * and keeping the default popup background.
	 */
	public void showPopup2(View view) {

		pw2 = new PopupWindow(getApplicationContext());
		pw2.setTouchable(true);
		pw2.setFocusable(true);
		pw2.setOutsideTouchable(true);
		pw2.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					pw2.dismiss();
					return true;
				}
				return false;
			}
		});

		pw2.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw2.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw2.setOutsideTouchable(false);
		pw2.setContentView(popupView2);
		pw2.showAtLocation(view, -10, 30, 40);
	}

	/**
	 * Pager adapter with one page per entry in val; each page shows the message in tf2 and has its
	 * own add-to-favourites button.
	 */
	class QuoteAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return val.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			View v = getLayoutInflater().inflate(R.layout.smsitem, container,
					false);

			TextView smstxt = (TextView) v.findViewById(R.id.textView1);
			smstxt.setTypeface(tf2);
			smstxt.setText(val.get(position).getSms());
			ImageButton adfav = (ImageButton) v.findViewById(R.id.adfav);

			// Each click opens the database, stores this page's message with its ids and the
			// category name from the intent, then closes it again; the position is captured when
			// the page is built.
			adfav.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					dbsource.openDatabse();
					dbsource.addtoFavourites(val.get(position).getSms(), val.get(position).getSms_id(), val.get(position).getLang_id(),
							val.get(position).getCat_id(), catname);
					Toast.makeText(getApplicationContext(), "Added to favourites",
							Toast.LENGTH_SHORT).show();
					dbsource.closeDatabse();
				}
			});

			// The inflated view is both added to the container and returned, so it is the key
			// object the pager later passes back to destroyItem and isViewFromObject.
			container.addView(v, 0);

			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page matches its key because instantiateItem returns the page view itself.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * No pager state is saved; pages are rebuilt from val on demand.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

	};

	/**
	 * Runs on the AsyncTask's worker thread, replacing val with every message of cat and closing
	 * the database afterwards.
	 */
	public void getFirst() {
		dbsource.openDatabse();
		val = dbsource.getAllSms(cat);
		dbsource.closeDatabse();
	}
	
	
	

	/**
	 * Background loader: shows a blocking dialog, fills val through getFirst, then sets up the
	 * pager on the UI thread.
	 */
	class Content extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(ViewSMS.this);
			pDialog.setMessage("Loading SMS...");
			pDialog.setIndeterminate(false);
			// The dialog cannot be cancelled by the user; it is closed in onPostExecute or, if the
			// activity pauses first, in onPause.
			pDialog.setCancelable(false);
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {

			getFirst();

			return null;

		}

		/**
		 * Dismisses the progress dialog and shows the loaded SMS list in the pager.
		 **/
		@Override
		protected void onPostExecute(String result) {
			pDialog.dismiss();
			System.out.println("Position " + postion);
			pager.setAdapter(new QuoteAdapter());
			// The page is the one holding the "qid" message; callers that send no "pos"
			// (favourites, search) rely on it.
			for (int i = 0; i < val.size(); i++)
				if (val.get(i).getSms_id() == qid)
					postion = i;
			// Must follow setAdapter, since the pager has no pages to select before an adapter is
			// set.
			pager.setCurrentItem(postion);
			super.onPostExecute(result);
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		
		// Opens the database whenever the activity comes to the foreground, because onPause closes
		// it.
		dbsource.openDatabse();
	}
	
	
	@Override
	protected void onRestart() {
	  super.onRestart();
	  // After a stop, onRestart and then onResume both open the database again.
	  dbsource.openDatabse();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
		// pDialog is null until Content starts, hence the check; dismissing here keeps the loading
		// dialog from staying on screen while the activity is paused.
		if(pDialog!=null)
		{
			pDialog.dismiss();
		}
		dbsource.closeDatabse();
	}
	
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// The database is closed after the superclass call, and also in onPause and onStop earlier
		// in the same teardown.
		dbsource.closeDatabse();
	}
	
	@Override
	protected void onStop() {

	  super.onStop();
	  dbsource.closeDatabse();
	}

}
