/*
 * Hosts the home screen, which lists four fixed image rows (recommended plus three language
 * categories) and opens grid, pager and category screens from them. onCreate shows a blocking
 * progress dialog and a banner ad, and on the first run stores a layout type derived from screen
 * width. When online, it starts the LoadContent service unless that service is already running. A
 * background timer then polls the database every second until both the image and recommended
 * counts exceed 5, and only then attaches GalleryAdapter and dismisses the dialog. Rows and click
 * handlers share the static Constants.cat_list and Constants.list with the pagelist field,
 * clearing and refilling them before each use; dbsource is opened and closed around each query.
 */
package com.evbevia;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ImageHome extends BaseActivity {
	
	Button saved;
	Typeface tf;
	DetectConnection1 connection;
	ProgressDialog dialog;
	SharedPreferences preferences;
	ConnectionMonitorImages dbsource;
	SharedPreferences.Editor editor;
	DisplayImageOptions options;
	Timer timer;
	Handler handler;
	Runnable runnable;
	/**
	 * Stored flag read from preferences: 0 means the first-run branch in onCreate runs, and it
	 * becomes 1 only once this activity starts LoadContent.
	 */
	int count = 0;
	/**
	 * Layout type saved under "type": 12 for screens at least 480 px wide, else 11.
	 */
	int type = 0;
	/**
	 * Written both in onCreate and by the timer thread on each poll.
	 */
	int img_count = 0;
	int rec_count = 0;
	/**
	 * Preview URIs for the row being drawn; getView replaces it with each query result.
	 */
	ArrayList<String> imgs = new ArrayList<>();
	/**
	 * URIs passed as the IMAGES extra to the next screen; every handler clears it before refilling
	 * it.
	 */
	List<String> pagelist;
	/**
	 * Latches true once both counts exceed 5 and is never reset, so later ticks keep posting the
	 * attach step until the timer is cancelled.
	 */
	boolean set = false;
	int res_x, res_y;
	GalleryAdapter adapter = null;
	boolean save_count;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagehome);

		dialog = new ProgressDialog(this);
		dialog.setTitle(getString(R.string.app_name));
		dialog.setMessage("Loading data..........");
		dialog.setCancelable(false);
		dialog.setIndeterminate(false);
		dialog.show();
		
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		final String AD_UNIT = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
		adView.setAdUnitId(AD_UNIT);
		
		final AdRequest adRequest = new AdRequest.Builder().build();
				

		LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayoutadd);
		layout.addView(adView);
		// Initiate a generic request to load it with an ad
		adView.loadAd(adRequest);
		

		final Toast toast = Toast.makeText(getApplicationContext(),"Please wait....",Toast.LENGTH_LONG);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();

		connection = new DetectConnection1(this);

		pagelist = new ArrayList<String>();
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = preferences.edit();
		// A missing key reads as 0, so a fresh install takes the resolution branch below.
		count = preferences.getInt("count", 0);

		dbsource = new ConnectionMonitorImages(getApplicationContext());

		pagelist.clear();
		Constants.cat_list.clear();
		Constants.list.clear();

		save_count = preferences.getBoolean("saved", false);

		// Because count is set to 1 only when the service is started, offline launches keep
		// reaching this branch and rewrite the same type.
		if (count == 0) {
			
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			res_x = metrics.widthPixels;
			res_y = metrics.heightPixels;

			System.out.println("Res_x " + res_x);
			System.out.println("Res_y " + res_y);

			// Example: a 720 px wide screen gives type 12, and a 320 px wide screen gives type 11.
			if (res_x >= 480) {
				type = 12;
			} else if (res_x < 480) {
				type = 11;
			}

			editor.putInt("type", type);
			editor.commit();
		}

		// The alert shows on an offline start with no stored images. Its OK button finishes the
		// activity.
		dbsource.openDatabse();
		// The count is read before the service is started, so this checks what earlier runs
		// already stored.
		img_count = dbsource.getCount();
		dbsource.closeDatabse();
		if (!connection.isConnected() && img_count == 0) {
			showAlert(ImageHome.this, "Connection Unavailable", "Please connect to internet to load images", false);
		}

		// clearReccommend runs on every online start, before LoadContent is started or found
		// running.
		if (connection.isConnected()) {
			dbsource.openDatabse();
			dbsource.clearReccommend();
			dbsource.closeDatabse();

			Intent update = new Intent(getApplicationContext(), LoadContent.class);
			if (!isMyServiceRunning()) {

				startService(update);
				// Commit immediately so the flag persists even if the activity is destroyed soon
				// after.
				editor.putInt("count", 1);
				editor.commit();

			} else {

				System.out.println("Service alredy running");
			}

		}
		

		final ListView list = (ListView) findViewById(R.id.listView1);
	
		
		// The init call is guarded by isInited, so returning to this screen does not initialize
		// the loader a second time.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		
		// Placeholders cover loading, empty URIs and failures; RGB_565 uses 2 bytes per pixel
		// instead of 4 for ARGB_8888, which roughly halves bitmap memory.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.sms_indis_512x512)
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		imageLoader.handleSlowNetwork(true);
		

		// The rows must be in place before the adapter is attached, since getCount reads
		// Constants.cat_list.
		addHomeRows();

		
		adapter = new GalleryAdapter();

		// Poll the database every second until enough images are loaded
		timer = new Timer();
		// Timer tasks run on a background thread, so the database is polled there and all view
		// changes go through runOnUiThread. Example: rec_count 6 and img_count 3 leaves set false
		// and polling continues; both must reach 6. Offline with no stored images, the counts
		// never rise, and the alert's OK button is the exit path.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {

				dbsource.openDatabse();
				img_count = dbsource.getCount();
				rec_count = dbsource.getReccomendedCount();	
				dbsource.closeDatabse();

				if(rec_count > 5 && img_count > 5 ){
					set = true;
				}

				if(set){

					runOnUiThread(new Runnable() {
						@Override
						public void run() {	
							
							list.setAdapter(adapter);
							dialog.dismiss();
							timer.cancel();

						}
					});

				}
			}
		}, 0, 1000);

		// Click Listeners on Buttons

		Button asci = (Button) findViewById(R.id.asci);
		// lang_id 3 matches the English row id set in addHomeRows.
		asci.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent catIntent = new Intent(getApplicationContext(),CategoryList.class);
				catIntent.putExtra("lang_id", 3);
				startActivity(catIntent);
			}
		});
		
		
		Button home = (Button) findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent catIntent = new Intent(getApplicationContext(),MainActivity.class);
				startActivity(catIntent);
			}
		});
		

		Button gallery = (Button) findViewById(R.id.gallery);
		gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				listFolder();

			}
		});

		Button favpics = (Button) findViewById(R.id.favpic);
		favpics.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Favourites replace Constants.list, and their preview URIs (not full images) are
				// sent to the grid with cat_id -1.
				Intent catIntent = new Intent(getBaseContext(),ImageGridActivity.class);
				Constants.list.clear();
				pagelist.clear();

				dbsource.openDatabse();
				Constants.list = dbsource.getFav();
				dbsource.closeDatabse();

				for (OnlineImages images : Constants.list) {

					pagelist.add(images.getPreview());

				}

				catIntent.putExtra("com.nostra13.example.universalimageloader.IMAGES",pagelist.toArray(new String[pagelist.size()]));
				catIntent.putExtra("cat_id", -1);
				startActivity(catIntent);

				Toast.makeText(getApplicationContext(), "Favourites Pictures Shayari", Toast.LENGTH_SHORT).show();

			}
		});

	}
	
	/**
	 * Puts the four fixed rows back into Constants.cat_list, which CategoryView replaces.
	 */
	private void addHomeRows() {
		Constants.cat_list.clear();

		// Ids 0 to 3 are added in order, so each row's position equals its cat_id; getView relies
		// on this when it passes position as lang_id.
		CategoryImages recommended = new CategoryImages();
		recommended.setCat_id(0);
		recommended.setCat_name("Recommended");

		CategoryImages hinglish = new CategoryImages();
		hinglish.setCat_id(1);
		hinglish.setCat_name("Hindi");

		CategoryImages hindi = new CategoryImages();
		hindi.setCat_id(2);
		hindi.setCat_name("हिन्दी");

		CategoryImages english = new CategoryImages();
		english.setCat_id(3);
		english.setCat_name("English");

		Constants.cat_list.add(recommended);
		Constants.cat_list.add(hinglish);
		Constants.cat_list.add(hindi);
		Constants.cat_list.add(english);
	}

	/**
	 * Rebuilds the rows after another screen may have replaced Constants.cat_list, then redraws
	 * the list. adapter is already set here because onCreate creates it before any restart.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		addHomeRows();
		adapter.notifyDataSetChanged();
	}

	@Override
    public void onLowMemory() {
        super.onLowMemory();
    }
	
	/**
	 * Matches running services by fully qualified class name; Integer.MAX_VALUE asks for the whole
	 * list, and no match returns false.
	 */
	private boolean isMyServiceRunning() {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (LoadContent.class.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
	private void listFolder() {

		File mediaStorageDir;
		// startsWith also accepts the read-only mounted state, whose value begins with the mounted
		// string. Either branch ends in "<app_name>/<app_name> Images".
		if (Environment.getExternalStorageState().startsWith(Environment.MEDIA_MOUNTED)) {
			mediaStorageDir = new File(Environment
					.getExternalStorageDirectory(), (getString(R.string.app_name)+"/"+getString(R.string.app_name)+" Images"));
					
		} else {
			mediaStorageDir = new File(Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
					+"/"+getString(R.string.app_name)+"/"+getString(R.string.app_name)+" Images");			
		}

		Constants.list.clear();

		if (mediaStorageDir.exists()) {

			File[] files = mediaStorageDir.listFiles();
			for (File f : files) {
				OnlineImages img = new OnlineImages();
				String fname = "file://" + f.getPath();
				System.out.println("Path "+fname);
				img.setPreview(fname);
				img.setImage(fname);
				img.setUni_image(fname);
				Constants.list.add(img);
			}

			pagelist.clear();
			for (OnlineImages img : Constants.list) {
				pagelist.add(img.getImage());
			}

			// cat_id -2 and page=true mark saved local files for the grid. An existing but empty
			// folder still opens the grid, with an empty array.
			Intent catIntent = new Intent(getApplicationContext(),ImageGridActivity.class);
			catIntent.putExtra("cat_id", -2);
			catIntent.putExtra("com.nostra13.example.universalimageloader.IMAGES", pagelist.toArray(new String[pagelist.size()]));
			catIntent.putExtra("page", true);
			startActivity(catIntent);
		} else {
			Toast.makeText(getApplicationContext(), "No files saved",Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Polling is scheduled only in onCreate, so it keeps on while the screen is paused or
		// stopped and ends here, if the rows have not already ended it.
		timer.cancel();	
	}

	/**
	 * status is not read. Inside the listener, ImageHome.this.dialog is needed because the
	 * listener's own dialog parameter hides the progress-dialog field.
	 */
	private void showAlert(Context context, String title, String message,boolean status) {
		final AlertDialog alertDialog = new AlertDialog.Builder(context)
				.create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting alert dialog icon
		alertDialog.setIcon(R.drawable.error);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				ImageHome.this.dialog.dismiss();
				finish();
			}
		});
		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * One row per entry in Constants.cat_list; getItem and getItemId both return the position
	 * itself.
	 */
	class GalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return Constants.cat_list.size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}
		
		/**
		 * Inflates a fresh row on every call without reusing convertView, so the row's listeners
		 * are always bound to the current position. The database is opened at the start and closed
		 * at the end; row 0 reads recommended data and every other row reads by its cat_id.
		 */
		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			
			ViewHolder holder = new ViewHolder();
			dbsource.openDatabse();
			
			View view = getLayoutInflater().inflate(R.layout.gallaryview2,parent, false);
			// One pager intent is shared by the three thumbnail listeners of this row; each click
			// overwrites both extras before starting it.
			final Intent pager = new Intent(ImageHome.this,ImagePagerActivity.class);

			System.out.println("Img count in view "+img_count);

		
			// Drawing any row resets the shared lists, so their content depends on which row was
			// drawn last; the click handlers re-query for this reason.
			imgs.clear();
			Constants.list.clear();
			pagelist.clear();

			final int cat_id = Constants.cat_list.get(position).getCat_id();

			holder.catTitle = (TextView) view.findViewById(R.id.textView1);
			holder.catTitle.setText(Constants.cat_list.get(position).getCat_name());
			holder.seeMore = (TextView) view.findViewById(R.id.textView2);
			holder.seeMore.setText("See More....");
			holder.imgView1 = (ImageView) view.findViewById(R.id.imageView1);
			holder.imgView2 = (ImageView) view.findViewById(R.id.imageView2);
			holder.imgView3 = (ImageView) view.findViewById(R.id.imageView3);
			


			if (position != 0) {

				imgs.clear();
				Constants.list.clear();
				pagelist.clear();

				System.out.println(" Lang _ id "+cat_id);
				imgs = dbsource.getPreview(cat_id);

				// At least three previews are needed to fill the thumbnails; with fewer, the image
				// views keep what the layout inflated.
				if (imgs.size() > 2) {
					
					imageLoader.displayImage(imgs.get(0), holder.imgView1, options);					
					imageLoader.displayImage(imgs.get(1), holder.imgView2, options);
					imageLoader.displayImage(imgs.get(2), holder.imgView3, options);

				}

				// Fills the shared lists at draw time; the listeners below do not use them and
				// query again on click.
				Constants.list = (ArrayList<OnlineImages>) dbsource.langPreview(cat_id);

				for (OnlineImages i : Constants.list) {
					pagelist.add(i.getImage());
				}

				holder.seeMore.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent catIntent = new Intent(getApplicationContext(),CategoryView.class);

						// position is passed as lang_id, which equals cat_id only while
						// addHomeRows keeps ids 0 to 3 in order.
						catIntent.putExtra("lang_id", position);
						startActivity(catIntent);

					}
				});

				// Each thumbnail reloads this category's full list and opens the pager at that
				// thumbnail's own index: 0, 1 and 2 for the three views.
				holder.imgView1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Constants.list.clear();
						pagelist.clear();
						
						dbsource.openDatabse();
						Constants.list = (ArrayList<OnlineImages>) dbsource.langPreview(cat_id);
						dbsource.closeDatabse();
						
						for (OnlineImages i : Constants.list) {
							pagelist.add(i.getImage());
						}

						pager.putExtra("com.nostra13.example.universalimageloader.IMAGES",pagelist.toArray(new String[pagelist.size()]));
						pager.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0);							
						startActivity(pager);

					}
				});

				holder.imgView2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Constants.list.clear();
						pagelist.clear();
						
						dbsource.openDatabse();
						Constants.list = (ArrayList<OnlineImages>) dbsource.langPreview(cat_id);
						dbsource.closeDatabse();
						
						for (OnlineImages i : Constants.list) {
							pagelist.add(i.getImage());
						}

						pager.putExtra("com.nostra13.example.universalimageloader.IMAGES",pagelist.toArray(new String[pagelist.size()]));
						pager.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", 1);							
						startActivity(pager);

					}
				});

				holder.imgView3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Constants.list.clear();
						pagelist.clear();

						dbsource.openDatabse();
						Constants.list = (ArrayList<OnlineImages>) dbsource.langPreview(cat_id);
						dbsource.closeDatabse();
						
						for (OnlineImages i : Constants.list) {
							pagelist.add(i.getImage());
						}

						pager.putExtra("com.nostra13.example.universalimageloader.IMAGES",pagelist.toArray(new String[pagelist.size()]));
						pager.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", 2);							
						startActivity(pager);

					}
				});
				
				
			} 
			else 
			{
								
				dbsource.openDatabse();
				// This branch closes the database itself; the close at the end of getView then
				// runs a second time.
				imgs = (ArrayList<String>) dbsource.getReccPreview();
				dbsource.closeDatabse();

				if (imgs.size() > 2) 
				{
					imageLoader.displayImage(imgs.get(0), holder.imgView1, options);					
					imageLoader.displayImage(imgs.get(1), holder.imgView2, options);
					imageLoader.displayImage(imgs.get(2), holder.imgView3, options);
				}

				// Opens the full recommended set in the grid with cat_id 0, instead of the
				// CategoryView used by language rows.
				holder.seeMore.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Constants.list.clear();
						pagelist.clear();
						
						dbsource.openDatabse();
						Constants.list = dbsource.getReccommend();
						dbsource.closeDatabse();
						
						for (OnlineImages img : Constants.list) {
							pagelist.add(img.getImage());
						}

						Intent catIntent = new Intent(getApplicationContext(),ImageGridActivity.class);
						catIntent.putExtra("cat_id", 0);
						catIntent.putExtra("com.nostra13.example.universalimageloader.IMAGES",pagelist.toArray(new String[pagelist.size()]));
						startActivity(catIntent);
						
					}
				});		
				
				holder.imgView1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Constants.list.clear();
						pagelist.clear();
						
						dbsource.openDatabse();
						Constants.list = dbsource.getReccommend();
						dbsource.closeDatabse();
						
						for (OnlineImages i : Constants.list) {
							pagelist.add(i.getImage());
						}
		
						pager.putExtra("com.nostra13.example.universalimageloader.IMAGES",pagelist.toArray(new String[pagelist.size()]));
						pager.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0);							
						startActivity(pager);

					}
				});

				holder.imgView2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Constants.list.clear();
						pagelist.clear();
						
						dbsource.openDatabse();
						Constants.list = dbsource.getReccommend();
						dbsource.closeDatabse();
						
						for (OnlineImages i : Constants.list) {
							pagelist.add(i.getImage());
						}

						pager.putExtra("com.nostra13.example.universalimageloader.IMAGES",pagelist.toArray(new String[pagelist.size()]));
						pager.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", 1);							
						startActivity(pager);
						
					}
				});

				holder.imgView3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Constants.list.clear();
						pagelist.clear();

						dbsource.openDatabse();
						Constants.list = dbsource.getReccommend();
						dbsource.closeDatabse();
						
						for (OnlineImages i : Constants.list) {
							pagelist.add(i.getImage());
						}

						pager.putExtra("com.nostra13.example.universalimageloader.IMAGES",pagelist.toArray(new String[pagelist.size()]));
						pager.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", 2);							
						startActivity(pager);
						
					}
				});
				

			}
			assert view != null;
			view.setTag(holder);
			
			dbsource.closeDatabse();
			
			return view;
		}

		/**
		 * Holds the title, see-more text and three thumbnail views of one inflated row.
		 */
		class ViewHolder {
			TextView catTitle, seeMore;
			ImageView imgView1, imgView2, imgView3;
		}
		
		
	}
}
