/*
 * Fetches a list of image URLs from a server and hands them to the grid or pager screen. onCreate
 * reads ids and flags from the launching Intent, empties the shared Constants.list and starts
 * Fetchurls. Its background step calls postData, which sets ins, and then convertToString, which
 * reads ins, parses the JSON and appends one OnlineImages per entry to Constants.list.
 * onPostExecute then builds a URL array from that list, opens ImagePagerActivity when page is true
 * and ImageGridActivity otherwise, and finishes this activity.
 */
package com.evbevia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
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

public class GetURLs extends Activity{
	
	/**
	 * Created and shown in onPreExecute, dismissed in onPostExecute.
	 */
	ProgressDialog pDialog;
	
	/**
	 * Response body stream set by postData and read and closed by convertToString; it stays null
	 * if the request throws or the response has no entity.
	 */
	private InputStream ins=null;
	int app_id;
	int cat_id;
	int sub_cat;
	int res_x;
	int res_y;
	private BufferedReader reader;
	private StringBuilder sb = null;
	String result=null;
	/**
	 * Chooses the destination: true opens the pager at position, false opens the grid.
	 */
	boolean page=false;
	int position=-1;
	int type=0;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update);
		// The list is shared and static, so it is emptied before convertToString appends this
		// response's images.
		Constants.list.clear();
		if (Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD)
		{
			// Relaxes the thread policy so that any operation is permitted on the main thread.
			StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		app_id = getIntent().getExtras().getInt("app_id");
		System.out.println("App_id"+app_id);
		cat_id=getIntent().getExtras().getInt("cat_id");
		System.out.println("Cat -id"+cat_id);
	   
		sub_cat=getIntent().getExtras().getInt("sub_cat");
        
		
		res_x=getIntent().getExtras().getInt("res_x");
		
		
		type=getIntent().getExtras().getInt("type");
		
		page=getIntent().getExtras().getBoolean("page",false);
		
		// Defaults to 0, the first image, when the extra is absent.
		position=getIntent().getExtras().getInt("position",0);
		
		
        
		new Fetchurls().execute();
	
	}
	
	class Fetchurls extends AsyncTask<String, String, String> 
	{
		
		@Override
		protected void onPreExecute() {
			
			pDialog = new ProgressDialog(GetURLs.this);
			pDialog.setMessage("Please wait...");
			pDialog
			.setIndeterminate(false);
			// Not cancelable, so the user cannot leave the screen while the request is running.
			pDialog.setCancelable(false);
			pDialog.show();
			super.onPreExecute();
		}

		

		@Override
		protected String doInBackground(String... arg0)
		{
			
			// Must run in this order, because convertToString reads the stream that postData
			// stores in ins.
			postData();
			convertToString();
			
			// Nothing is returned; the parsed images reach onPostExecute through Constants.list.
			return null;
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			pDialog.dismiss();
			super.onPostExecute(result);
			
			
			
			if(page)
			{
				
				
				List<String> pagelist = new ArrayList<String>();
				if(Constants.list.size() > 0 )
				{
					for(OnlineImages i : Constants.list)
					{
						pagelist.add(i.getImage());
					}
				}
				
				// This local Intent hides the page field, which is why the page extra below
				// reads GetURLs.this.page.
				Intent page=new Intent(getApplicationContext(),ImagePagerActivity.class);
				page.putExtra("com.nostra13.example.universalimageloader.IMAGES", pagelist.toArray(new String[pagelist.size()]));
				page.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
				page.putExtra("page", GetURLs.this.page);
				startActivity(page);
				
				
				// Finishing removes this loading screen from the back stack, so going back skips
				// it.
				finish();
			}
			
			else {
				
				Intent grid=new Intent(getApplicationContext(),ImageGridActivity.class);
				List<String> pagelist = new ArrayList<String>();
				for(OnlineImages i : Constants.list)
					pagelist.add(i.getImage());
				grid.putExtra("com.nostra13.example.universalimageloader.IMAGES", pagelist.toArray(new String[pagelist.size()]));
				grid.putExtra("cat_id", cat_id);
				startActivity(grid);
				
				finish();
			}
			
			
		}

		
	
	}
	
	void postData()
	   {
		
		List<NameValuePair> keyval=new ArrayList<NameValuePair>(5);
		keyval.add(new BasicNameValuePair("app_id",String.valueOf(app_id)));
		keyval.add(new BasicNameValuePair("cat_id", String.valueOf(cat_id)));
		keyval.add(new BasicNameValuePair("sub_cat",String.valueOf(0)));
		keyval.add(new BasicNameValuePair("type",String.valueOf(type)));
	
		
		
		HttpClient client=new DefaultHttpClient();
		// The endpoint is a string resource, and the fields are sent as a URL-encoded form body.
		HttpPost post=new HttpPost(getString(R.string.url));
		
		try{
			
			post.setEntity(new UrlEncodedFormEntity(keyval));
			HttpResponse res=client.execute(post);
			HttpEntity entity=res.getEntity();
			
			if(entity!=null)
			{
				// The stream is only stored here; it is consumed later on the same background
				// thread.
				ins=entity.getContent();
			   
				
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			System.out.println("Error in connection");
			
		}
	  }
	
	private void convertToString()
	{
		
	try {
		
			// The second argument is an 8-character read buffer.
			reader=new BufferedReader(new InputStreamReader(ins,"UTF-8"),8);
		    sb=new StringBuilder();
			String line=reader.readLine()+"\n";
			sb.append(line);
			while((line=reader.readLine())!=null)
				sb.append(line+"\n");
			ins.close();
			// skip anything the server sends before the JSON object
			int index=sb.indexOf("{");
			result=sb.substring(index);
			
			
		} catch (Exception e)
		{
			
			Log.e("String convert", "Cannot convert insput Stream");
			
		}
	
  try {
	  
	  JSONObject jres=new JSONObject(result);
	  // Checks the raw text for the word before asking for the array, so a reply without it adds
	  // nothing.
	  if(result.contains("images"))
	  { JSONArray img_arry=jres.getJSONArray("images");
	    int imgcount=img_arry.length();
	    System.out.println("Count "+imgcount);
	   if(imgcount>0)
	   {
		   for(int i=0;i<imgcount;i++)
		   {
			   
			   JSONObject img=img_arry.getJSONObject(i);
			   // The returned url is joined to the domain resource by plain concatenation, so any
			   // separating slash must already be in one of the two strings.
			   String imgurl=getString(R.string.domain).concat(img.getString("url"));
			   int img_id=img.getInt("image_id"); 
			   String cat_name=img.getString("cat_name");
			
			   
			   System.out.println("Img_id : "+img_id);
			   System.out.println("Image url : "+imgurl);
			   System.out.println("Cat_name "+cat_name);
			   
			   OnlineImages images=new OnlineImages();
			   images.setImage(imgurl);
			   images.setImg_id(img_id);
			   // Entries are appended in array order, so a grid or pager index matches the
			   // server's order.
			   Constants.list.add(images);
			
		   }
	   }
	  }
	  
     
	  
}catch (Exception e)
{
	// A parse failure stops the loop, leaving the images added so far; onPostExecute still runs
	// and navigates with them.
	e.printStackTrace();
	
}
	
}
}
