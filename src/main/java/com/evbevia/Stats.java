/*
 * Reports one download of a server item by POSTing its id and returning the integer "success"
 * field from the JSON reply. All state is static: increamentDownloads clears the shared stream and
 * result, postData fills ins, and convertToString reads and parses it. The steps must run in that
 * order, and concurrent calls share the same fields.
 */
package com.evbevia;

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
import org.json.JSONObject;

public final class Stats {

	private static InputStream ins = null;
    private static StringBuilder sb = null;
	private static BufferedReader reader;
	static String result = null;
	int view, download;
	
	
	/**
	 * Returns the server's "success" value, or 0 when the request fails, the reply has no "{", or
	 * the JSON lacks a "success" key.
	 */
	public static int increamentDownloads(int server_id) {
		
		// Nothing from an earlier call may stand in for this one's answer.
		ins = null;
		result = null;
		postData(server_id);
		
		return convertToString();

	}
		
		static void postData(int server_id){
			
			List<NameValuePair> params = new ArrayList<NameValuePair>(1);
			
			// The form body is a single pair, server_id=<id>.
			params.add(new BasicNameValuePair("server_id",  String.valueOf(server_id)));
			
				HttpClient client = new DefaultHttpClient();
				
				HttpPost post = new HttpPost("http://cms.example/download.php");
				try {
					
					post.setEntity(new UrlEncodedFormEntity(params));
					// Blocks the calling thread until the server replies.
					HttpResponse response = client.execute(post);
					HttpEntity entity = response.getEntity();

			        if (entity != null) {
			            // ins stays null when there is no entity or the request throws;
			            // convertToString then fails inside its first try and returns 0.
			            ins = entity.getContent();

			        } else {
			            System.out.println("Entity is null");
			        }
					
			        
					
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("Error in connection");
				}
				
				
		}

		private static int convertToString() {
			int success=0;
			
			try {
				reader = new BufferedReader(new InputStreamReader(ins, "UTF-8"), 8);
				sb = new StringBuilder();
				sb.append(reader. readLine() + "\n");
				String line;

				while ((line = reader. readLine()) != null) {
					sb.append(line + "\n");
				}
				ins.close();
				// Skips any text before the JSON: a reply of OK then {"success":1} keeps only
				// {"success":1}. With no "{", substring(-1) throws and result stays null.
				int index = sb.indexOf("{");
				result = sb.substring(index);
				
			} catch (Exception e) {
				Log.e("String convert", "Cannot convert insput Stream");
			}
			
			
			// Parse the JSON response
			try {
				JSONObject jres = new JSONObject(result);
				// Text check before getInt, so a reply without the key returns 0 instead of
				// throwing.
				if(result.contains("success")){
				success = jres.getInt("success");
				System.out.println("Post download " + success);
				
				}					
				
			}catch (Exception e) {
				
			}
			
			return success;
		}

}
