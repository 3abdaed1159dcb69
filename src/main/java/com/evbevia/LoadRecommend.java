/*
 * A started service that replaces the stored recommended images. onStartCommand opens the store,
 * calls clearReccommend and starts RecommendImages. In the background, postData sends the "type"
 * preference to the rating address and keeps the response content stream in ins. convertToString
 * then reads that stream, trims it to its first "{", parses the "images" array and saves each
 * entry with addReccommendImages. It then stops the service and closes the store. Because the
 * stream passes through the field ins, postData must run before convertToString.
 */
package com.evbevia;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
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

public class LoadRecommend extends Service {

	/**
	 * Set by postData to the response content stream and read and closed by convertToString.
	 */
	private InputStream ins = null;
	private BufferedReader reader;
	private StringBuilder sb = null;
	String result = null;
	int type = 0;
	int cat_id = 0;
	int img_id = 0;
	ConnectionMonitorImages dbsource;
	SharedPreferences preferences;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// The type of application
		type = preferences.getInt("type", 0);
		dbsource = new ConnectionMonitorImages(getApplicationContext());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		dbsource.openDatabse();
		// The old rows are cleared before the request, so a failed request leaves no recommended
		// images stored.
		dbsource.clearReccommend();
		new RecommendImages().execute();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dbsource.closeDatabse();
	}

	class RecommendImages extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Both steps run on the same background thread, in this order, because convertToString
			// reads the stream that postData leaves in ins.
			postData();
			convertToString();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			stopSelf();
		}

	}

	void postData() {
		List<NameValuePair> param = new ArrayList<NameValuePair>(2);
		param.add(new BasicNameValuePair("app_id", String.valueOf(103)));
		param.add(new BasicNameValuePair("type", String.valueOf(type)));

		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(getString(R.string.rating));
		try {
			post.setEntity(new UrlEncodedFormEntity(param));
			HttpResponse response = client.execute(post);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				// Only the content stream is kept here; the body is read later in convertToString.
				ins = entity.getContent();
			} else {
				System.out.println("Entity is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error in connection");
		}
	}

	private void convertToString() {
		// Read the response and remove the html tags
		try {
			// Reads the body as UTF-8 through a buffer of 8 characters, and each line is joined
			// back with "\n".
			reader = new BufferedReader(new InputStreamReader(ins, "UTF-8"), 8);
			sb = new StringBuilder();
			sb.append(reader.readLine() + "\n");

			String line = "0";
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}

			ins.close();
			// Keeps the text from the first "{", so "<b>ok</b>{"images":[]}" becomes
			// "{"images":[]}". With no "{", substring throws, result stays as it was, and the JSON
			// step then fails and is caught below.
			int idx = sb.indexOf("{");
			result = sb.substring(idx);

		} catch (Exception e) {
			Log.e("String convert", "Cannot convert insput Stream");
		}
		try {
			JSONArray img_arry = null;
			int imgcount = 0;
			String imgurl = null;
			String preview = null;
			String uni = null;

			JSONObject jres = new JSONObject(result);
			if (result.contains("images")) {
				
				// Opens the store again before writing the new rows.
				dbsource.openDatabse();
				dbsource.getReccommend();

				img_arry = jres.getJSONArray("images");
				System.out.println(img_arry.toString());
				imgcount = img_arry.length();
				System.out.println("Count " + imgcount);
				if (imgcount > 0) {
					for (int i = 0; i < imgcount; i++) {
						JSONObject img = img_arry.getJSONObject(i);
						System.out.println(img.toString());
						// The server gives relative paths; the domain string resource is put in
						// front of each one.
						imgurl = getString(R.string.domain).concat(
								img.getString("url"));
						int img_id = img.getInt("image_id");
						preview = getString(R.string.domain).concat(
								img.getString("preview"));
						uni = getString(R.string.domain).concat(
								img.getString("uni"));
						int server_id = img.getInt("server_id");
						System.out.println("Img_id : " + img_id);
						System.out.println("Image url : " + imgurl);
						System.out.println("Added to Reccommended");

						dbsource.addReccommendImages(img_id, server_id, preview,
								imgurl, uni);
						System.out.println("Image id " + img_id + "added success");
					}
				}
			}
		} catch (Exception e) {
			// Any failure ends the loop, but rows already written stay in the store.
			e.printStackTrace();
		}
		// Stops the service as soon as parsing ends, and closes the store.
		stopSelf();
		dbsource.closeDatabse();
	}

}
