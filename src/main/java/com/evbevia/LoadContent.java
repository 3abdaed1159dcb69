/*
 * A started service that refreshes the local image store from the server. onStartCommand reads the
 * last category and image ids with getLastCat and getLastImage. It then starts LoadImages, which
 * first posts those ids and the stored "type" preference and saves the returned categories and
 * images. Next it posts to a second endpoint and saves the recommended images. Each response body
 * passes from its request method to its parser through the shared field result, so each parser
 * must run straight after its own request. The store is opened again in onPreExecute and stays
 * open through the background work until stopSelf leads to onDestroy, which closes it.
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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoadContent extends Service {
	private InputStream ins = null;
	private BufferedReader reader;
	private StringBuilder sb = null;
	/**
	 * Holds the most recent response body; postData and getRecommended each overwrite it before
	 * calling their parser.
	 */
	String result = null;
	/**
	 * Read from the default preferences in onCreate, with 0 when unset, and sent with both
	 * requests.
	 */
	int type = 0;
	/**
	 * Filled in onStartCommand and sent by postData; the parser's local cat_id does not change
	 * this field.
	 */
	int cat_id=0;
	int img_id = 0; 
	ConnectionMonitorImages dbsource;
	SharedPreferences preferences;

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means the service can only be started, not bound.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		//The type of application
		type = preferences.getInt("type", 0);
		dbsource = new ConnectionMonitorImages(getApplicationContext());
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		// The ids are read and the store closed again before the task starts; onPreExecute reopens
		// it for the writes.
		dbsource.openDatabse();
		cat_id = dbsource.getLastCat();
		img_id = dbsource.getLastImage();
		dbsource.closeDatabse();
		
		//Start the background task.
		new LoadImages().execute();
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//Close all database connections.
		dbsource.closeDatabse();
	}

	class LoadImages extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			//Open the database on the MainThread
			dbsource.openDatabse();
		}
		
		@Override
		protected String doInBackground(String... param) 
		{
			// The two requests run one after the other on the same background thread, so the
			// second response cannot overwrite result before the first is parsed.
			postData();
			//Get the recommended images
			getRecommended();
			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			// Runs on the main thread once both requests are done, ending the service and so
			// triggering onDestroy.
			stopSelf();
		}

	}
	
	//Post data to server and download the images
	void postData() 
	{
		List<NameValuePair> param = new ArrayList<NameValuePair>(5);
		param.add(new BasicNameValuePair("app_id", String.valueOf(106)));
		param.add(new BasicNameValuePair("cat_id", String.valueOf(cat_id)));
		param.add(new BasicNameValuePair("sub_cat", String.valueOf(0)));
		param.add(new BasicNameValuePair("type", String.valueOf(type)));
		param.add(new BasicNameValuePair("img_id", String.valueOf(img_id)));
		
		HttpClient client = new DefaultHttpClient();
		// The target address comes from the url2 string resource.
		HttpPost post = new HttpPost(getString(R.string.url2));
		try {
			post.setEntity(new UrlEncodedFormEntity(param));
			HttpResponse response = client.execute(post);
			HttpEntity entity = response.getEntity();
			if (entity != null) 
			{
				// The whole body is read into a string before convertToString trims and parses it.
				result = EntityUtils.toString(entity);
				convertToString();
			} 
			else 
			{
				System.out.println("Entity is null");
			}
		} 
		catch (Exception e) 
		{
			// A failed request is printed and swallowed, so doInBackground still goes on to
			// getRecommended.
			e.printStackTrace();
		}
	}

	private void convertToString() 
	{
		//Remove the html tags
		try 
		{
			// Drops any text before the first "{", so a body like "<p>x</p>{"images":[]}" becomes
			// "{"images":[]}". With no "{", indexOf gives -1 and substring throws; that is logged
			// here and result is left as it was.
			int idx = result.indexOf("{");
			result = result.substring(idx);	
		} 
		catch (Exception e) 
		{
			Log.e("String convert", "Cannot convert insput Stream");
		}

		try 
		{
			JSONArray cat_arr = null;
			JSONObject jobj = null;
			String cat_name = null;
			// These locals shadow the fields of the same names, so the parsed ids never change
			// what the next request sends.
			int cat_id = 0;
			int lang_id = 0;

			JSONObject jres = new JSONObject(result);
			// A plain text search on the whole body, not a key lookup; getJSONArray is what
			// actually demands the key.
			if (result.contains("newcat")) 
			{
				cat_arr = jres.getJSONArray("newcat");
				for (int i = 0; i < cat_arr.length(); i++) 
				{
					jobj = cat_arr.getJSONObject(i);
					cat_name = jobj.getString("cat_name");
					cat_id = jobj.getInt("cat_id");
					lang_id = jobj.getInt("lang_id");
					dbsource.addCategory(cat_id, cat_name, lang_id);
				}
			}
			if (result.contains("images")) 
			{
				
				JSONArray img_arry = jres.getJSONArray("images");
				int imgcount = img_arry.length();
				if(imgcount > 0)
				{
				    	for (int i = 0; i < imgcount; i++) 
					    {
					    	JSONObject img = img_arry.getJSONObject(i);
							
					    	// The server sends relative paths; the domain string resource is put
					    	// in front of the url, preview and uni values.
					    	String imgurl = getString(R.string.domain).concat(img.getString("url"));
						    int img_id = img.getInt("image_id");
							cat_id = img.getInt("cat_id");
							String preview = getString(R.string.domain).concat(img.getString("preview"));
							String uni = getString(R.string.domain).concat(img.getString("uni"));
							int server_id = img.getInt("server_id");
							lang_id = img.getInt("lang_id");
							// Each image row is saved with its own category and language taken
							// from the entry.
							dbsource.addImage(img_id, cat_id, preview, imgurl, uni,server_id,lang_id);
					    }
				}
			}
			} catch (Exception e) 
			{
				// Both loops sit inside this one try, so a bad entry ends all parsing; rows
				// already added stay.
				e.printStackTrace();
			}
	}
	
	private void getRecommended()
	{
		// Only app_id and type are sent here, without the category or image ids.
		List<NameValuePair> param = new ArrayList<NameValuePair>(2);
		param.add(new BasicNameValuePair("app_id", String.valueOf(103)));
		param.add(new BasicNameValuePair("type", String.valueOf(type)));
		
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(getString(R.string.rating));
		try {
			post.setEntity(new UrlEncodedFormEntity(param));
			HttpResponse response = client.execute(post);
			HttpEntity entity = response.getEntity();
			if (entity != null)
			{
				result = EntityUtils.toString(entity);
				parseRecommended();
			}
			else
			{
				System.out.println("Entity is null");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.out.println("Error in connection");
		}	
	}
	
	private void parseRecommended()
	{
		//Remove the html tags
				try {
					// Same trimming as in convertToString: everything before the first "{" is
					// removed.
					int idx = result.indexOf("{");
					result = result.substring(idx);	
				} catch (Exception e) {
					Log.e("String convert", "Cannot convert insput Stream");
				}

				try {
					JSONArray img_arry = null;
					int img_id = 0;
					String imgurl =null;
					int server_id=0;
					String preview=null;
					String uni = null;
					
					JSONObject jres = new JSONObject(result);
					if (result.contains("images")) 
					{
						
						img_arry = jres.getJSONArray("images");
						System.out.println(img_arry.toString());
						int imgcount = img_arry.length();
						System.out.println("Count "+imgcount);
						if(imgcount > 0)
						{
						    	for (int i = 0; i < imgcount; i++) 
							    {
							    	JSONObject img = img_arry.getJSONObject(i);
							    	System.out.println(img.toString());
									imgurl = getString(R.string.domain).concat(img.getString("url"));
								    img_id = img.getInt("image_id");
									preview = getString(R.string.domain).concat(img.getString("preview"));
									uni = getString(R.string.domain).concat(img.getString("uni"));
									server_id = img.getInt("server_id");
									System.out.println("Img_id : "+img_id);
									System.out.println("Image url : " +imgurl);
									System.out.println("Added to Reccommended");
									// Recommended rows keep only the ids and the three prefixed
									// addresses, with no category or language.
									dbsource.addReccommendImages(img_id, server_id, preview, imgurl,uni);
									System.out.println("Image id "+img_id +"added success");
							                       
									}
						}
					}
					} catch (Exception e) 
					{
						// Any parse failure stops the loop; entries already added are kept.
						e.printStackTrace();
					}
	}
}
