/*
 * Fetches new SMS and categories from a server at most once per calendar day and stores them in
 * the local database. onCreate compares today's date key with the stored "date" preference. When
 * they differ and a network is active, it saves the new key and runs UpdateQuote; otherwise it
 * shows a dialog at once. The task posts the newest local SMS and category indexes, parses the
 * JSON reply into database rows, and builds the summary text in the message field, which
 * onPostExecute shows. A failure removes "date" so the next visit retries. The database is
 * reopened on resume and restart, and on pause or stop it is closed only once no task is running.
 */
package com.evbevia;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Update2 extends MainActivity {
	ProgressDialog pDialog;
	SharedPreferences preferences;
	SharedPreferences.Editor edit;
	private BufferedReader reader;
	ConnectionMonitor dbsource;
	StringBuilder currentdate;
	String setdate;
	private String result = null;
	private InputStream ins = null;
	private StringBuilder sb = null;
	private int countupdate = 0;
	private int catcounter;
	private String url = "http://cms.example/indiasms2.php";
	TextView txt;
	int cat_id =21;
	String cat_str = Integer.toString(cat_id);
	StringBuilder msb;
	private String message;
	private int on_top;
	private UpdateQuote update;

	

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The database and preferences are set up first, so the date check and the update task
		// below can use them.
		dbsource = new ConnectionMonitor(getApplicationContext());
		dbsource.openDatabse();
		preferences = getApplicationContext().getSharedPreferences("pref",
				MODE_PRIVATE);
		edit = preferences.edit();
		msb = new StringBuilder();

		super.onCreate(savedInstanceState);

		setContentView(R.layout.update);
		// permitAll lifts StrictMode's network-on-main-thread check on API levels above
		// Gingerbread; the update itself still runs in doInBackground.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		 Calendar c = Calendar.getInstance();
			int yy = c.get(Calendar.YEAR);
			System.out.println("Year : " + yy);
			int mm = c.get(Calendar.MONTH);
			System.out.println("Month : " + mm);
			int dd = c.get(Calendar.DAY_OF_MONTH);
			System.out.println("Day : " + dd);
			// Calendar.MONTH is zero-based, so the key reads day-(month-1)-year; it only has to
			// match the key stored by an earlier run.
			currentdate = new StringBuilder().append(dd).append('-').append(mm).append('-').append(yy);
			// The default "No date" can never equal a built key of digits and dashes, so the first
			// run, or a run after a failure removed the key, always updates.
			setdate = preferences.getString("date", "No date");
			
			ConnectivityManager cm =
			        (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo ni = cm.getActiveNetworkInfo();
			// A null active network means no default network, so no update is tried and the date
			// is left unchanged.
			if(ni==null){
				
				Toast.makeText(getApplicationContext(), "The device is not connected to internet", Toast.LENGTH_SHORT).show();
			}
				else if (!currentdate.toString().equals(setdate)) {
				System.out.println(setdate);
				System.out.println(currentdate.toString());
				// The date is stored before the task runs, so a second visit the same day shows
				// "No updates Available" unless a failure removed the key.
				edit.putString("date", currentdate.toString());
				edit.commit();
				update = new UpdateQuote();
				update.execute();

			} else {
				
				System.out.println(setdate);
				System.out.println(currentdate.toString());
				message = "No updates Available";
				showMessage(message);
				
				
			}
		}

	/**
	 * Shows a progress dialog that cannot be cancelled, does the network call and parsing off the
	 * UI thread, then dismisses the dialog and shows the message field.
	 */
	class UpdateQuote extends AsyncTask<String, String, String> {

		// Before starting background thread Show Progress Dialog
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Update2.this);
			pDialog.setMessage("Updating SMS...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {

			postData();

			// Must follow postData, because it reads the stream that postData leaves in ins.
			convertToString();

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String result) {
			// dismiss the dialog after getting all SMS
			pDialog.dismiss();
			showMessage(message);
		
			super.onPostExecute(result);

		}
	}

	 void postData() {

		try {
			// These values are sent as quote_index and cat_index and are also saved as previndex
			// and lastcat.
			int index =  dbsource.getLastSMS();
			
           int catindex = dbsource.getLastCategory();
		   String index_str = Integer.toString(index);
           String cat_str = Integer.toString(catindex);
			System.out.println(index_str);
			edit.putInt("previndex", index);
			edit.putInt("lastcat", catindex);
			edit.commit();

			List<NameValuePair> params = new ArrayList<NameValuePair>(2);

			params.add(new BasicNameValuePair("quote_index", index_str));
			
			params.add(new BasicNameValuePair("cat_index", cat_str));

			HttpClient client = new DefaultHttpClient();

			HttpPost post = new HttpPost(url);

			post.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = client.execute(post);
			HttpEntity entity = response.getEntity();
            
			if (entity != null) {
				ins = entity.getContent();
				
			} else {

				message = "No update Available";

			}

		} catch (Exception e) {

			message = "Error in Connection";
			
			// Passing null to putString removes the key, so the next getString returns "No date"
			// and the update is tried again.
			edit.putString("date", null);
			edit.commit();
			e.printStackTrace();

		}

	}

	private void convertToString() {

		try {
			reader = new BufferedReader(new InputStreamReader(ins, "UTF-8"), 8);
			sb = new StringBuilder();
			sb.append(reader.readLine() + "\n");
			String line;

			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			ins.close();
			int index = sb.indexOf("{");
			result = sb.substring(index);
			
		} catch (Exception e) {
			Log.e("String convert", "Cannot convert insput Stream");
		}

		// To parse json and add to db
		try {
			JSONObject jres = new JSONObject(result);
			// The text check keeps a reply without "catlist" from throwing; catcounter then keeps
			// its earlier value, 0 on a first run.
			if (result.contains("catlist")) {

				// if reached here the new categories are available from the
				// server
				JSONArray jcat = jres.getJSONArray("catlist");
				
				System.out.println(jcat.toString());
				catcounter = jcat.length();
				if (catcounter > 0) {

					for (int i = 0; i < jcat.length(); i++) {

						JSONObject jobj = jcat.getJSONObject(i);

					
						String newcat_name = jobj.getString("cat_name");

						int newlang_id = jobj.getInt("lang_id");

						int cat = jobj.getInt("cat_id");
						int on_top =jobj.getInt("on_top");
						msb.append("New category added ").append(newcat_name)
								.append('\n');
						
						dbsource.addtoCategory(newlang_id, newcat_name, cat,on_top);

						System.out.println("Add Successfull to Category !");
					}

				}
			}

			// "list" is required: if it is missing, getJSONArray throws and the catch below
			// removes the stored date.
			JSONArray jarr = jres.getJSONArray("list");
			countupdate = jarr.length();
			System.out.println(countupdate);

			// For example, an empty list with no new categories gives "No update available"; 3
			// items and no categories give "3 sms added".
			if (countupdate == 0 && catcounter == 0) {

				message = "No update available";

			} else {

				for (int i = 0; i < jarr.length(); i++) {

					JSONObject jobj = jarr.getJSONObject(i);
					
					int cat_id = jobj.getInt("cat_id");

					String sms = jobj.getString("sms");

					int lang_id = jobj.getInt("lang_id");
					
					int sms_id = jobj.getInt("sms_id");
					
					
					dbsource.addtoSMS(lang_id, sms, cat_id,sms_id);

				}
				// Any category lines already in msb take priority over the plain SMS count.
				message = msb.length() != 0 ? msb.toString() : countupdate + " sms added";
			}
			// When an "update" array is present it rebuilds the message: a count of 4 adds "4 sms
			// added to <name>", while a count of 0 adds "New sms added to <name>" only if that
			// name is not yet in msb and the category id is not in getTopCat.
			if (result.contains("update")) {
				JSONArray jup = jres.getJSONArray("update");
				List<Integer> catlist=dbsource.getTopCat();

				for (int i = 0; i < jup.length(); i++) {

					JSONObject jobj = jup.getJSONObject(i);
					int count = jobj.getInt("count");
					String catname = jobj.getString("cat_name");
					System.out.println(catname);
					if (count == 0) {
						if(msb.indexOf(catname)==-1){
							if(!catlist.contains(jobj.getInt("cat_id")))
						msb.append("New sms added to ").append(catname)
								.append("\n");
						}

					} else {
						msb.append(count).append(" sms added to ")
								.append(catname).append('\n');
					}
				}

				if (msb.length() != 0)
					message = msb.toString();
				else
					message = "No updates available";
				
					// "on_topcat" is read only inside this block and must be present whenever
					// "update" is; each entry writes its on_top flag to the database.
					JSONArray ontop =jres.getJSONArray("on_topcat");
					for (int o = 0; o < ontop.length(); o++) {
						JSONObject object = ontop.getJSONObject(o);
						 int cat_id = object.getInt("cat_id");
						 on_top = object.getInt("on_top");
						dbsource.updateOnTop(cat_id, on_top);
					}
					
				
			}					
		

	}catch (Exception e) {
		Log.e("Parsering error", "Cannot parse insput Stream");
		e.printStackTrace();
		edit.putString("date", null);
		edit.commit();

		

	}

}
	


	@Override
	protected void onResume() {
		super.onResume();
		dbsource.openDatabse();
	}

	@Override
	protected void onRestart() {

		super.onRestart();
		dbsource.openDatabse();
	}

	@Override
	protected void onPause() {

		super.onPause();
		// The update task writes to the database, so it stays open until the task is done.
		if (update == null || update.getStatus() == AsyncTask.Status.FINISHED)
			dbsource.closeDatabse();

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Closes unconditionally, even if the task is still running.
		dbsource.closeDatabse();

	}

	@Override
	protected void onStop() {

		super.onStop();

		if (update == null || update.getStatus() == AsyncTask.Status.FINISHED)
			dbsource.closeDatabse();

	}

	/**
	 * The parameter shadows the message field; callers pass that field in.
	 */
	void showMessage(String message) {
		AlertDialog.Builder aDialog = new AlertDialog.Builder(this);

		aDialog.setMessage(message);
		aDialog.setTitle("India SMS");
		// Not cancellable, so the only way out is OK.
		aDialog.setCancelable(false);
		aDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {

				Intent update = new Intent(getApplicationContext(),
						MainActivity.class);
				// With CLEAR_TOP, if a MainActivity is already in the task, the activities above
				// it, this one included, are finished instead of stacking a new copy.
				update.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(update);
				
			}

		});
		AlertDialog alertDialog = aDialog.create();

		alertDialog.show();
	}

}
