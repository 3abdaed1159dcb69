/*
 * Shows a grid of image URLs passed in the Intent, with a banner ad and navigation buttons. cat_id
 * sets the mode: -1 is favourites with delete buttons, 0 is recommended, positive values are
 * categories, and -2 also reads a page flag. Tapping an image reloads Constants.list from the
 * local database through ConnectionMonitorImages for that mode and opens ImagePagerActivity at the
 * tapped index. The favourites button and deletions relaunch this activity with cat_id -1 and
 * preview URLs loaded from the favourites table. Files listed in Constants.delList are deleted
 * when the screen is created.
 */
package com.evbevia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

public class ImageGridActivity extends AbsListViewBaseActivity {

	/**
	 * Banner added to the linearLayoutadd container and loaded in onCreate.
	 */
	private AdView adView;

	int cat_id;
	/**
	 * Each use opens the database, runs one query or delete, and closes it again.
	 */
	ConnectionMonitorImages dbsource;
	boolean page = false;
	/**
	 * Scratch list that is cleared and refilled before every launch, turning OnlineImages into the
	 * URL array extra.
	 */
	ArrayList<String> pagelist;
	DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_grid);

		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		String AD_UNIT = "ca-app-pub-0000000000000000/0000000000";
		adView.setAdUnitId(AD_UNIT);

		AdRequest adRequest = new AdRequest.Builder().build();

		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayoutadd);
		layout.addView(adView);

		adView.loadAd(adRequest);

		pagelist = new ArrayList<String>();

		Bundle bundle = getIntent().getExtras();
		assert bundle != null;
		final String[] imageUrls = bundle
				.getStringArray("com.nostra13.example.universalimageloader.IMAGES");

		if (imageUrls.length == 0) {
			System.out.println("Empty array");
		} else
			for (String s : imageUrls) {
				System.out.println("URL : " + s);
			}

		dbsource = new ConnectionMonitorImages(getApplicationContext());

		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration
					.createDefault(getApplicationContext()));
		}

		cat_id = bundle.getInt("cat_id");
		// The page extra is read only for cat_id -2; every other mode keeps false.
		if (cat_id == -2)
			page = getIntent().getExtras().getBoolean("page");

		// Placeholders cover loading, empty URI and failure, results are cached in memory and on
		// disc, and RGB_565 stores 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.sms_indis_512x512)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		imageLoader.handleSlowNetwork(true);

		// Each queued path is shown in a toast and deleted, and the queue is then cleared so the
		// files are not handled again on the next create.
		if (!Constants.delList.isEmpty()) {
			
			for (String file : Constants.delList) {
				
				File f = new File(file);
				Toast.makeText(getApplicationContext(), file,
						Toast.LENGTH_LONG).show();
				f.delete();
			}
			
			Constants.delList.clear();
		}

		listView = (GridView) findViewById(R.id.gridview);
		((GridView) listView).setAdapter(new ImageAdapter(imageUrls));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid position becomes the pager's start index after startImagePagerActivity
				// reloads the list.
				startImagePagerActivity(position);

			}
		});

		Button home = (Button) findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent home = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(home);
			}
		});

		Button fav = (Button) findViewById(R.id.fav);
		fav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(getApplicationContext(),
						ImageGridActivity.class);
				// Replaces the shared list with favourites from the database, fills pagelist with
				// preview URLs and relaunches this activity with cat_id -1, so the delete buttons
				// show.
				Constants.list.clear();
				pagelist.clear();
				dbsource.openDatabse();

				Constants.list = dbsource.getFav();

				for (OnlineImages images : Constants.list) {
					pagelist.add(images.getPreview());
				}
				intent.putExtra("com.nostra13.example.universalimageloader.IMAGES",
						pagelist.toArray(new String[pagelist.size()]));
				intent.putExtra("cat_id", -1);
				startActivity(intent);

				Toast.makeText(getApplicationContext(), "Favourites",
						Toast.LENGTH_SHORT).show();
				// Closed after startActivity, which only queues the launch, so the query has
				// finished by now.
				dbsource.closeDatabse();
			}
		});
		Button english = (Button) findViewById(R.id.english);
		english.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent picshayari = new Intent(ImageGridActivity.this,
						CategoryView.class);
				picshayari.putExtra("lang_id", 1);
				ImageGridActivity.this.startActivity(picshayari);
			}
		});

		Button hinglish = (Button) findViewById(R.id.hinglish);
		hinglish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent hing = new Intent(ImageGridActivity.this
						.getApplicationContext(), CategoryView.class);
				hing.putExtra("lang_id", 3);
				ImageGridActivity.this.startActivity(hing);

			}
		});

	}

	/**
	 * Adapter over the URL array taken from the Intent; the position is the only link to
	 * Constants.list.
	 */
	public class ImageAdapter extends BaseAdapter {

		String[] images;

		public ImageAdapter(String[] images) {

			this.images = images;
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns no item; getView reads images by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new view and holder are inflated on every call and convertView is not used, so
			// listeners are always attached to the view being returned.
			View view = getLayoutInflater().inflate(R.layout.item_grid_image,
					parent, false);
			final ViewHolder holder = new ViewHolder();
			assert view != null;
			holder.imageView = ((ImageView) view.findViewById(R.id.image));
			holder.progressBar = (ProgressBar) view
					.findViewById(R.id.progress);
			holder.delete = (ImageButton) view.findViewById(R.id.delete);
			imageLoader.displayImage(images[position],
					holder.imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							holder.progressBar.setProgress(0);
							holder.progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							holder.progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							holder.progressBar.setVisibility(View.GONE);
							holder.imageView.setImageBitmap(loadedImage);

						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view,
								int current, int total) {
							// Converts bytes to a percentage, for example current 50 of total 200
							// gives 25.
							holder.progressBar.setProgress(Math.round(100.0f
									* current / total));
						}
					});

			// cat_id -1 is the favourites grid: entries can be removed there
			if (cat_id == -1) {

				holder.delete.setVisibility(View.VISIBLE);
				holder.delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// Uses the same position in Constants.list, which holds the favourites in
						// grid order because this mode is only reached after getFav.
						int server_id = Constants.list.get(position)
								.getServer_id();
						dbsource.openDatabse();
						dbsource.deteleFav(server_id);
						dbsource.closeDatabse();
						Toast.makeText(getApplicationContext(),
								"Deleted Successfully ", Toast.LENGTH_SHORT)
								.show();

						// Relaunches with the reloaded favourites so the deleted tile disappears.
						refersh();

					}
				});

				// In favourites mode the image view takes its own click listener, which opens the
				// pager the same way as the grid's item click.
				holder.imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						startImagePagerActivity(position);

					}
				});

			}

			return view;
		}

		class ViewHolder {
			ImageButton delete;
			ImageView imageView;
			ProgressBar progressBar;
		}
	}

	/**
	 * For cat_id 0 or above the shared list is cleared and reloaded: categories from getImages, 0
	 * from getReccommend. Negative ids keep the list already in place, such as favourites for -1.
	 * The pager gets full image URLs from getImage, not the previews shown in the favourites grid,
	 * along with the start index, the page flag and cat_id.
	 */
	private void startImagePagerActivity(int position) {
		Intent page = new Intent(ImageGridActivity.this,
				ImagePagerActivity.class);
		if (cat_id >= 0)
			Constants.list.clear();
		pagelist.clear();
		dbsource.openDatabse();

		if (cat_id > 0) {
			Constants.list = dbsource.getImages(cat_id);

		} else if (cat_id == 0)
			Constants.list = dbsource.getReccommend();

		dbsource.closeDatabse();

		for (OnlineImages i : Constants.list)
			pagelist.add(i.getImage());

		page.putExtra("com.nostra13.example.universalimageloader.IMAGES",
				pagelist.toArray(new String[pagelist.size()]));
		page.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
		page.putExtra("page", ImageGridActivity.this.page);
		page.putExtra("cat_id", cat_id);
		startActivity(page);
	}

	/**
	 * Restarts this screen from its own Intent: it finishes, reloads favourites and their preview
	 * URLs into the extras with cat_id -1, and starts the same Intent again.
	 */
	private void refersh() {

		Intent intent = getIntent();
		finish();
		Constants.list.clear();
		pagelist.clear();
		dbsource.openDatabse();
		Constants.list = dbsource.getFav();
		for (OnlineImages images : Constants.list) {
			pagelist.add(images.getPreview());
		}
		dbsource.closeDatabse();
		intent.putExtra("com.nostra13.example.universalimageloader.IMAGES",
				pagelist.toArray(new String[pagelist.size()]));
		intent.putExtra("cat_id", -1);
		startActivity(intent);

	}

	/**
	 * These lifecycle overrides only call the superclass.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
