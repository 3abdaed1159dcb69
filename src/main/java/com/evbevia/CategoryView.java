/*
 * Shows the categories for the language in the "lang_id" extra, read from the local database. Each
 * row has a title, a "See More" link, and three preview images when the category has at least four
 * previews. On first run onCreate stores a screen-width type and starts the LoadContent service if
 * it is not running. A one-second timer then polls the database on the UI thread and attaches
 * GalleryAdapter once any images exist. Rows read the static Constants.cat_list, and clicks fill
 * Constants.list and pagelist before launching the pager or grid activity with image URLs.
 */
package com.evbevia;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CategoryView extends BaseActivity {

	GalleryAdapter adapter;
	/**
	 * Database helper opened and closed around lifecycle callbacks and clicks; onCreate replaces
	 * it with a new instance after the first-run step.
	 */
	ConnectionMonitorImages dbsource;
	/**
	 * Scratch list of image URLs shared by every click handler: it is cleared, refilled and copied
	 * into an intent array before each launch, and See More reassigns it to the list returned by
	 * getCatPreview.
	 */
	ArrayList<String> pagelist;
	/**
	 * Preview URLs of the row currently being built; getView replaces it on every call.
	 */
	ArrayList<String> imgs;
	ListView listView;
	/**
	 * Read once from the launching intent and reused by onRestart to reload the categories.
	 */
	int lang_id;
	int index = 0;
	int cat_id = 0;
	int datepostion = 0;
	DisplayImageOptions options;

	/**
	 * Written by the timer task on each tick; a nonzero value lets the adapter be attached.
	 */
	private int img_count;
	/**
	 * Persisted "count" preference: 0 until the service has been started once, then 1.
	 */
	private int count;
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;
	/**
	 * Screen type stored under "type": 12 for a width of at least 480 px, 11 otherwise.
	 */
	private int type;
	private int res_y;
	private int res_x;
	private AdView adView;
	private boolean save_count;
	/**
	 * Guards the timer so setAdapter is called only once.
	 */
	private boolean set;
	/**
	 * One-second polling timer; onDestroy cancels it.
	 */
	private Timer timer;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.category);

		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		editor = preferences.edit();
		count = preferences.getInt("count", 0);

		dbsource = new ConnectionMonitorImages(getApplicationContext());

		pagelist = new ArrayList<String>();
		pagelist.clear();

		// These static lists are shared with other activities, so they are emptied before this
		// screen refills them.
		Constants.cat_list.clear();
		Constants.list.clear();

		save_count = preferences.getBoolean("saved", false);

		dbsource.openDatabse();

		// Runs only before the service has ever been started. For example, a 720 px wide screen
		// stores type 12 and a 320 px wide one stores 11.
		if (count == 0) {

			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			res_x = displayMetrics.widthPixels;
			res_y = displayMetrics.heightPixels;

			System.out.println("Res_x " + res_x);
			System.out.println("Res_y " + res_y);

			if (res_x >= 480) {
				type = 12;
			} else if (res_x < 480) {
				type = 11;
			}

			// commit writes the preference synchronously, so the value is on disk before the
			// service starts further down.
			editor.putInt("type", type);
			editor.commit();
		}

		listView = (ListView) findViewById(R.id.listView1);

		// The launching intent must carry extras; if the extras lack the "lang_id" key, getInt
		// yields 0.
		lang_id = getIntent().getExtras().getInt("lang_id");
		dbsource.closeDatabse();
		dbsource = new ConnectionMonitorImages(getApplicationContext());
		pagelist = new ArrayList<String>();
		imgs = new ArrayList<String>();
		Constants.cat_list.clear();

		adapter = new GalleryAdapter();
		dbsource.openDatabse();

		// Replaces the static list reference with the query result, which GalleryAdapter reads for
		// its row count and titles.
		Constants.cat_list = dbsource.getCategory(lang_id);

		// Shows a placeholder while loading and separate drawables for an empty URI and a failure,
		// and caches in memory and on disc. RGB_565 uses 2 bytes per pixel instead of 4 for
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.sms_indis_512x512)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		Toast t = Toast.makeText(getApplicationContext(), "Please wait....", Toast.LENGTH_LONG);
		t.setDuration(Toast.LENGTH_LONG);
		t.show();

		// The image loader is shared, so it is initialised only if no earlier screen has done so.
		if (!imageLoader.isInited()) {
			imageLoader.init(
					ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}

		connection = new DetectConnection1(this);
		pagelist = new ArrayList<String>();
		// permitAll turns off the StrictMode thread checks, so disk and network work on the main
		// thread is not flagged, including the database calls in the timer's UI runnable.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		img_count = dbsource.getCount();
		dbsource.closeDatabse();

		// The dialog appears only when the device is offline and the database holds no images yet;
		// its OK button goes to MainActivity and finishes this screen.
		if (!connection.isConnected() && img_count == 0) {
			showAlert(CategoryView.this, "Connection Unavailable",
					"Please connect to internet to load images", false);
		}

		Intent update = new Intent(getApplicationContext(), LoadContent.class);
		// Starting the service also sets "count" to 1, so the screen-type step above is skipped on
		// later launches.
		if (!isMyServiceRunning()) {
			startService(update);
			editor.putInt("count", 1);
			editor.commit();
		} else {

			System.out.println("Service alredy running");
		}

		// Poll the database every second and attach the adapter once images exist
		timer = new Timer(true);
		// The timer thread is a daemon (true) and fires at once, then every 1000 ms. Each tick
		// posts its work with runOnUiThread because the ListView may only be touched on the UI
		// thread.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {

				try {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							dbsource.openDatabse();
							img_count = dbsource.getCount();
							dbsource.closeDatabse();
							if (img_count != 0) {

								// Until the first image arrives the list has no adapter. After
								// that the flag prevents a fresh setAdapter, and so a rebuilt
								// list, on every tick.
								if (!set) {
									listView.setAdapter(adapter);
									set = true;
								}

							}
							// Runs on every tick, so rows are redrawn each second and previews
							// downloaded by the service show up without user action.
							adapter.notifyDataSetChanged();

							listView.invalidate();
							listView.invalidateViews();

						}
					});

				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		}, 0, 1000);
		Button home = (Button) findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent homeIntent = new Intent(getApplicationContext(),
						ImageHome.class);
				startActivity(homeIntent);

			}
		});

		Button english = (Button) findViewById(R.id.english);
		english.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens a new CategoryView for language 1 on top of this one. The Hindi button
				// below does the same with language 2.
				Intent catIntent = new Intent(CategoryView.this,
						CategoryView.class);
				catIntent.putExtra("lang_id", 1);
				startActivity(catIntent);
			}
		});

		Button hindi = (Button) findViewById(R.id.hindi);
		hindi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent catIntent = new Intent(CategoryView.this,
						CategoryView.class);
				catIntent.putExtra("lang_id", 2);
				startActivity(catIntent);
			}
		});

		Button fav = (Button) findViewById(R.id.fav);
		fav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The grid receives the preview URLs of all favourites; cat_id -1 marks this set
				// for ImageGridActivity.
				Intent catIntent = new Intent(getBaseContext(),
						ImageGridActivity.class);
				Constants.list.clear();
				pagelist.clear();
				dbsource.openDatabse();
				Constants.list = dbsource.getFav();
				for (OnlineImages images : Constants.list) {

					pagelist.add(images.getPreview());
				}
				catIntent.putExtra("com.nostra13.example.universalimageloader.IMAGES",
						pagelist.toArray(new String[pagelist.size()]));
				catIntent.putExtra("cat_id", -1);

				startActivity(catIntent);
				Toast.makeText(getApplicationContext(),
						"Favourites Pictures Shayari", Toast.LENGTH_SHORT)
						.show();
				// Closing here is fine because the URLs were already copied into the intent's
				// array.
				dbsource.closeDatabse();
			}
		});

	}

	/**
	 * The row count follows the static Constants.cat_list, which onCreate and onRestart fill from
	 * the database for lang_id.
	 */
	class GalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			System.out.println("Size of Cat list " + Constants.cat_list.size());
			return Constants.cat_list.size();

		}

		@Override
		public Object getItem(int postion) {
			// Returns the boxed position rather than a category object.
			return postion;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			System.out.println("Position " + position);

			// One pager intent per row, shared by that row's three image listeners; each listener
			// sets its own IMAGE_POSITION before launching.
			final Intent pager = new Intent(CategoryView.this, ImagePagerActivity.class);
			// Captured as final so the click listeners created below use this row's category.
			final int cat_id = Constants.cat_list.get(position).getCat_id();

			ViewHolder holder = new ViewHolder();

			// A new row is inflated on every call and convertView is not reused, so every row gets
			// new views and listeners.
			convertView = getLayoutInflater()
					.inflate(R.layout.gallaryview2, parent, false);

			holder.catTitle = (TextView) convertView
					.findViewById(R.id.textView1);

			holder.catTitle.setText(Constants.cat_list.get(position)
					.getCat_name());
			System.out.println("Position " + position);
			System.out.println("In cat list "
					+ Constants.cat_list.get(position).getCat_name());
			System.out.println("Category name in view "
					+ holder.catTitle.getText());

			holder.seeMore = (TextView) convertView.findViewById(R.id.textView2);
			holder.seeMore.setText("See More....");
			// Opens the grid with this category's preview URLs and its cat_id.
			holder.seeMore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent grid = new Intent(getApplicationContext(),
							ImageGridActivity.class);
					Constants.list.clear();
					pager.putExtra("page", false);
					pagelist.clear();
					dbsource.openDatabse();
					pagelist = dbsource.getCatPreview(cat_id);
					System.out.println("Page list size : " + pagelist.size());
					String[] arr = new String[pagelist.size()];
					arr = pagelist.toArray(arr);
					grid.putExtra("com.nostra13.example.universalimageloader.IMAGES", arr);
					grid.putExtra("cat_id", cat_id);
					startActivity(grid);
				}
			});

			// Previews are bound only when the query returns at least four URLs. With three, for
			// example, the row shows just the title and link, and only the first three of four or
			// more URLs are displayed.
			imgs.clear();
			dbsource.openDatabse();
			imgs = dbsource.getCatPreview(cat_id);

			if (imgs.size() >= 4) {

				holder.imgView1 = (ImageView) convertView
						.findViewById(R.id.imageView1);
				holder.imgView2 = (ImageView) convertView
						.findViewById(R.id.imageView2);
				holder.imgView3 = (ImageView) convertView
						.findViewById(R.id.imageView3);

				imageLoader.displayImage(imgs.get(0), holder.imgView1, options);
				imageLoader.displayImage(imgs.get(1), holder.imgView2, options);
				imageLoader.displayImage(imgs.get(2), holder.imgView3, options);

				// The three image listeners differ only in IMAGE_POSITION (0, 1, 2). Each reloads
				// the category's full images into Constants.list and passes their URLs with page
				// true.
				holder.imgView1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Constants.list.clear();
						pagelist.clear();
						Constants.list = dbsource.getImages(cat_id);

						for (OnlineImages i : Constants.list) {
							pagelist.add(i.getImage());
						}
						pager.putExtra("com.nostra13.example.universalimageloader.IMAGES",
								pagelist.toArray(new String[pagelist.size()]));

						pager.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0);

						pager.putExtra("page", true);
						pager.putExtra("cat_id", cat_id);
						startActivity(pager);
					}
				});

				holder.imgView2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Constants.list.clear();
						pagelist.clear();
						Constants.list = dbsource.getImages(cat_id);

						for (OnlineImages i : Constants.list) {
							pagelist.add(i.getImage());
						}
						pager.putExtra("com.nostra13.example.universalimageloader.IMAGES",
								pagelist.toArray(new String[pagelist.size()]));

						pager.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", 1);

						pager.putExtra("page", true);
						pager.putExtra("cat_id", cat_id);
						startActivity(pager);
					}
				});

				holder.imgView3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Constants.list.clear();
						pagelist.clear();
						Constants.list = dbsource.getImages(cat_id);

						for (OnlineImages i : Constants.list) {
							pagelist.add(i.getImage());
						}
						pager.putExtra("com.nostra13.example.universalimageloader.IMAGES",
								pagelist.toArray(new String[pagelist.size()]));

						pager.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", 2);

						pager.putExtra("page", true);
						pager.putExtra("cat_id", cat_id);
						startActivity(pager);

					}
				});

			}

			return convertView;
		}

	}

	/**
	 * Builds a grid of the saved image files and opens ImageGridActivity with cat_id -2, or shows
	 * a toast if the folder does not exist.
	 */
	private void listFolder() {

		File file;
		File[] files;

		// startsWith also accepts the read-only mounted state, because that state's string begins
		// with the mounted one. The folder is "<app name> Images" inside an "<app name>" folder.
		if (Environment.getExternalStorageState().startsWith(
				Environment.MEDIA_MOUNTED)) {

			file = new File(Environment.getExternalStorageDirectory(),
					getString(R.string.app_name) + "/"
							+ getString(R.string.app_name) + " Images");

		} else {

			file = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES)
					+ "/"
					+ getString(R.string.app_name)
					+ "/"
					+ getString(R.string.app_name) + " Images");
		}

		Constants.list.clear();
		if (file.exists()) {
			files = file.listFiles();

			for (File f : files) {

				OnlineImages img = new OnlineImages();
				String fname = "file://" + f.getPath();
				System.out.println("Path " + fname);
				img.setPreview(fname);
				img.setImage(fname);
				img.setUni_image(fname);
				Constants.list.add(img);
			}

			pagelist.clear();
			for (OnlineImages img : Constants.list) {

				pagelist.add(img.getImage());
			}

			Intent catIntent = new Intent(getApplicationContext(),
					ImageGridActivity.class);

			catIntent.putExtra("cat_id", -2);

			catIntent.putExtra("com.nostra13.example.universalimageloader.IMAGES",
					pagelist.toArray(new String[pagelist.size()]));
			catIntent.putExtra("page", true);
			startActivity(catIntent);

		} else {

			Toast.makeText(getApplicationContext(), "No files saved",
					Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * The dialog's only button dismisses it, opens MainActivity and finishes this activity.
	 */
	private void showAlert(Context context, String title, String message,
			boolean status) {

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
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				Intent intent = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(intent);
				finish();
			}
		});

		alertDialog.show();

	}

	/**
	 * Holds a row's views while getView binds them; a fresh instance is made per call and not kept
	 * with the row.
	 */
	class ViewHolder {
		TextView catTitle;
		ImageView imgView1, imgView2, imgView3;
		TextView seeMore;
		ImageView today;
	}

	private DetectConnection1 connection;

	@Override
	protected void onStop() {
		super.onStop();
		// Stops pending image loads and closes the database while the screen is hidden.
		imageLoader.stop();
		dbsource.closeDatabse();
	}

	@Override
	protected void onPause() {

		super.onPause();
		if (adView != null) {
			adView.pause();
		}

		// Pairs with the openDatabse call in onResume.
		dbsource.closeDatabse();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		imageLoader.stop();
		dbsource.closeDatabse();
		// Empties the static category list so a later screen starts without these categories.
		Constants.cat_list.clear();
		finish();

	}

	@Override
	protected void onRestart() {

		super.onRestart();
		dbsource.openDatabse();
		// Reloads the categories when the activity returns to the foreground; the timer's next
		// notifyDataSetChanged redraws the rows from the new list.
		Constants.cat_list = dbsource.getCategory(lang_id);

	}

	@Override
	protected void onResume() {

		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		dbsource.openDatabse();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Without this cancel the daemon timer would keep posting UI work after the activity is
		// gone.
		timer.cancel();
		if (adView != null) {
			adView.destroy();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Scans the running services for one whose class name matches LoadContent.
	 */
	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (LoadContent.class.getName()
					.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
