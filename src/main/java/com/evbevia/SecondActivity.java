/*
 * Shows the SMS messages of one category, fetched from a web server. onCreate first checks
 * connectivity; without it, it shows a toast and opens the wireless settings screen without
 * setting a layout. With a connection it adds a banner ad, builds the QuickAction navigation menu,
 * reads the category name and id from the starting intent, and runs GetContacts. That task POSTs
 * the id, trims the reply to its first '{', parses the "list" array into one-entry maps in
 * contactList, and in onPostExecute binds those maps to the list. Tapping a row reads the shown
 * text back from the row view and opens SinglePlayActivity1 with it and the category name.
 */
package com.evbevia;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondActivity extends ListActivity {
	/**
	 * Category SMS are POSTed for here with a single cat_id form field.
	 */
	private static String url = "http://sms-host.example/indiasmsdemo_sms.php";
	private static final String TAG_NAME = "cat_name";
	private static final String TAG_ID = "cat_id";
	/**
	 * The reply is expected to be a JSON object whose "list" array holds elements with "sms" and
	 * "sms_id" keys.
	 */
	private static final String TAG_SMSLIST = "list";
	private static final String TAG_SMSID = "sms_id";
	private static final String TAG_SMS = "sms";

	/**
	 * Numbering differs from SearchInfo's (ID_ENG is 2 here, 1 there); each listener compares only
	 * with its own class's constants.
	 */
	private static final int ID_SEARCH = 7;
	private static final int ID_FAV = 5;
	private static final int ID_HOME = 1;
	private static final int ID_HING = 3;
	private static final int ID_ENG= 2;
	private static final int ID_HINDI= 4;	private static final int ID_RAND = 6;
	static JSONObject jsonObj;
	static String json = null;
	static InputStream is = null;
	static HttpResponse httpResponse = null;
	private ProgressDialog pDialog;
	/**
	 * Parsed from the intent in onCreate and read by GetContacts on its background thread.
	 */
	int cat_id;

	// raw server response
	String result;
	// contacts JSONArray
	JSONArray list = null;

	// Hashmap for ListView
	ArrayList<HashMap<String, String>> contactList;
	/**
	 * Tag for the session log lines written in onStart and onStop.
	 */
	private final String kLogTag = "Flurry_stats";
	public static String apiKey;
	private AdView adView;
	Button btn1;
    private InterstitialAd  interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Everything below, including layout and list setup, runs only when DetectConnection1
		// reports a connection.
		if (new DetectConnection1(this).isConnected()) {
			setContentView(R.layout.second);

			// To add ads on header
			String AD_UNIT = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(AD_UNIT);
			AdRequest adRequest = new AdRequest.Builder().build();
			LinearLayout layout = (LinearLayout) findViewById(R.id.ad);
			layout.addView(adView);
			adView.loadAd(adRequest);

			Intent in = getIntent();
			ActionItem home = new ActionItem(ID_HOME, "Home",
					getResources().getDrawable(R.drawable.h));
			ActionItem english = new ActionItem(ID_ENG, "English", getResources()
					.getDrawable(R.drawable.e));
			final ActionItem hinglish = new ActionItem(ID_HING, "Hindi",
					getResources().getDrawable(R.drawable.hinglish_32x32));
			final ActionItem hindi = new ActionItem(ID_HINDI, getResources().getString(R.string.hindi_cat), getResources().getDrawable(
					R.drawable.hindi));
			ActionItem fav = new ActionItem(ID_FAV, "Favourite", getResources()
					.getDrawable(R.drawable.f));
			ActionItem random = new ActionItem(ID_RAND, "Random", getResources()
					.getDrawable(R.drawable.random_32x32));
			final ActionItem search = new ActionItem(ID_SEARCH, "Search",
					getResources().getDrawable(R.drawable.search1_32x32));
			

			// use setSticky to keep QuickAction dialog open
			english.setSticky(true);
			home.setSticky(true);
			// create QuickAction; the second parameter defines the layout
			// orientation
			final QuickAction quickAction = new QuickAction(this, LinearLayout.VERTICAL);
			// add action items into QuickAction
			quickAction.addActionItem(home);
			quickAction.addActionItem(english);
			quickAction.addActionItem(hinglish);// hindi
			quickAction.addActionItem(hindi);// hindi category
			quickAction.addActionItem(fav);
			quickAction.addActionItem(random);
			quickAction.addActionItem(search);

			// Set listener for action item clicked
			quickAction
					.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
						public void onItemClick(QuickAction source, int pos,
								int actionId) {
							// The handlers below cover all seven items: Home opens MainActivity,
							// Favourite FAVList, Random ViewRandom, and the language items open
							// CategoryList with the same lang_id values as SearchInfo (English 3,
							// Hindi category 2, Hindi 1).
							quickAction.getActionItem(pos);

							// here we can filter which action item
							// was clicked with
							// pos or actionId parameter
							if (actionId == ID_ENG) {
								Intent hinglish = new Intent(
										getBaseContext(),
										CategoryList.class);
								hinglish.putExtra("lang_id", 3);
								startActivity(hinglish);
								Toast.makeText(getApplicationContext(),
										"English", Toast.LENGTH_SHORT).show();

							} else if (actionId == ID_HOME) {
								Intent fav = new Intent(getBaseContext(),
										MainActivity.class);
								startActivity(fav);
								Toast.makeText(getApplicationContext(), "Home",
										Toast.LENGTH_SHORT).show();
							} else if (actionId == ID_FAV) {
								Intent fav = new Intent(getBaseContext(),
										FAVList.class);
								startActivity(fav);
								Toast.makeText(getApplicationContext(),
										"Favourite", Toast.LENGTH_SHORT)
										.show();
							} else if (actionId == ID_RAND) {
								Intent random = new Intent(getBaseContext(),
										ViewRandom.class);
								startActivity(random);
								Toast.makeText(getApplicationContext(), "Random",
										Toast.LENGTH_SHORT).show();
							}
							else if(actionId == ID_HINDI){
							
								Intent hindi = new Intent(getBaseContext(),
										CategoryList.class);
								hindi.putExtra("lang_id", 2);
								startActivity(hindi);
								Toast.makeText(getApplicationContext(),
										"Hindi Category", Toast.LENGTH_SHORT).show();
							}else if(actionId == ID_HING){
								Intent hindi = new Intent(getBaseContext(),
										CategoryList.class);
								hindi.putExtra("lang_id", 1);
								startActivity(hindi);
								Toast.makeText(getApplicationContext(),
										"Hindi", Toast.LENGTH_SHORT).show();
							}else if (actionId == ID_SEARCH) {
								Intent searchinfo = new Intent(getApplication(),SearchInfo.class);
								startActivity(searchinfo);
								Toast.makeText(getApplicationContext(),
										"Search", 2).show();
							}

						}
					});

			// set listnener for on dismiss event, this listener will be called
			// only if QuickAction dialog was dismissed
			// by clicking the area outside the dialog.
			quickAction
					.setOnDismissListener(new QuickAction.OnDismissListener() {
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

			// getting cat from previous activity
			final String name = in.getStringExtra(TAG_NAME);
			// This local shadows the field; parseInt requires the extra to be a decimal integer
			// string, e.g. "12" sets the field to 12.
			String cat_id = in.getStringExtra(TAG_ID);
			System.out.println(" Cat id from first activity "+ cat_id);
			this.cat_id = Integer.parseInt(cat_id);
			System.out.println(" Cat id from first activity "+ cat_id);
			TextView lblName = (TextView) findViewById(R.id.name_label);
			lblName.setText(name);

			// Must exist before the task starts, since doInBackground appends rows to it.
			contactList = new ArrayList<HashMap<String, String>>();
			ListView lv = getListView();

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,
						final View view, int position, long id) {
					// The message text comes from the row's R.id.email TextView, which
					// SimpleAdapter filled from each map's "sms" value.
					String sms = ((TextView) view.findViewById(R.id.email))
							.getText().toString();
					// Starting single Activity
					Intent in = new Intent(getApplicationContext(),
							SinglePlayActivity1.class);
					in.putExtra("cat_name", name);
					in.putExtra("sms", sms);
					System.out.println("in.putextra value for url" + sms);
					startActivity(in);
				}
			});
			// Started last, after cat_id, contactList and the list view are ready.
			new GetContacts().execute();
		}

		else {
			// In this branch no content view is set and no task runs.
			Toast.makeText(this, "You Do not have Internet Connection",
					Toast.LENGTH_LONG).show();
			startActivity(new Intent(
					android.provider.Settings.ACTION_WIRELESS_SETTINGS));
		}
	}

	/**
	 * Fetches and parses one category's messages off the UI thread, then binds them to the list on
	 * the UI thread.
	 */
	private class GetContacts extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(SecondActivity.this);
			// The dialog cannot be cancelled by the user; only onPostExecute or onDestroy
			// dismisses it.
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();
			try {
				{
					// Holds one form pair, so cat_id 12 gives the request body "cat_id=12".
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							1);
					System.out.println("Cat id in parameteres" + cat_id);
					nameValuePairs.add(new BasicNameValuePair(TAG_ID, String
							.valueOf(cat_id)));

					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(url);
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();

					if (entity != null) {
						result = EntityUtils.toString(entity);

						// strip anything before the JSON object
						int index = result.indexOf("{");
						// For a reply such as abc{"list":[]} the brace is at index 3, leaving
						// {"list":[]} to be parsed.
						result = result.substring(index);
						System.out.println(" Reult from server " + result);

					} else {
						System.out.println("No value");

					}
				}
			} catch (Exception e) {

				// Any failure in the POST is printed and execution continues; if it failed before
				// result was assigned, result stays null and parsing below is skipped.
				e.printStackTrace();

			}

			// The parsing below checks this call and result for null. The text actually parsed is
			// result from the POST above.
			String jsonStr = sh.makeServiceCall(url, ServiceHandler.POST);

			Log.d("Response: ", "> " + result);
			System.out.println("Responce " + result);

			// Parsing runs only when both the second call and the POST produced a reply.
			if (jsonStr != null && result != null) {
				try {
					// Getting JSON Array node
					JSONObject jsonObj = new JSONObject(result);
					list = jsonObj.getJSONArray(TAG_SMSLIST);

					// looping through All Contacts
					for (int i = 0; i < list.length(); i++) {
						JSONObject c = list.getJSONObject(i);

						String sms = c.getString(TAG_SMS);
						System.out.println("url" + sms);
						// getString throws JSONException when an element lacks sms_id, which stops
						// the loop through the catch below.
						c.getString(TAG_SMSID);

						// tmp hash map for single contact
						HashMap<String, String> contact = new HashMap<String, String>();

						// adding each child node to HashMap key => value
						contact.put(TAG_SMS, sms);
						System.out.println("url in seconf Activity :" + sms);
						// adding contact to contact list
						contactList.add(contact);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Log.e("ServiceHandler", "Couldn't get any data from the url");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			if (pDialog.isShowing())
				pDialog.dismiss();

			// Maps each entry's "sms" value into the R.id.email TextView of list_item1, the same
			// view the row click reads back.
			ListAdapter adapter = new SimpleAdapter(SecondActivity.this,
					contactList, R.layout.list_item1, new String[] {
							TAG_SMS }, new int[] { R.id.email });
			setListAdapter(adapter);
		}
	}

	/**
	 * Shows the interstitial only once it has finished loading; otherwise the call does nothing.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
	
	@Override
	public void onStart() {
	  super.onStart();
	  // Logs the start of a session together with the current apiKey value.
	  Log.d(kLogTag,
				"onStartSession:  " + apiKey);
	}

	@Override
	public void onStop() {
	  super.onStop();
	  Log.d(kLogTag, "onEndSession " );
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog still showing when the activity ends, such as while the task is
		// running, so its window is not leaked.
		if (pDialog != null)
			pDialog.dismiss();
	}
	
}
