/*
 * A full-screen image pager with two actions on the page in view: adding it to the favourites
 * table of the images database, and saving its bitmap to external storage on a background task.
 * The URL array from the intent drives both the pages and the save. Constants.list supplies the
 * ids for the favourite and the download count. One ImageLoader, set up once, serves both the
 * pager and the save task.
 */
package com.evbevia;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the IMAGES extra full size, one per page, from IMAGE_POSITION. The buttons act on the page
 * shown through the entry of Constants.list at the same index, which every caller fills in the same
 * order.
 */
public class ImagePagerActivity extends BaseActivity {

	ViewPager pager;
	String[] imageUrls;
	DisplayImageOptions options;
	ConnectionMonitorImages dbsource;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_pager);

		Bundle bundle = getIntent().getExtras();
		imageUrls = bundle.getStringArray(Constants.Extra.IMAGES);
		dbsource = new ConnectionMonitorImages(getApplicationContext());

		// Initialises the shared loader with defaults only when no earlier screen has done it.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}

		// RGB_565 keeps two bytes per pixel instead of four, halving memory for these large
		// images; results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.sms_indis_512x512)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter());
		// A missing IMAGE_POSITION reads as 0, the first page.
		pager.setCurrentItem(bundle.getInt(Constants.Extra.IMAGE_POSITION));

		Button fav = (Button) findViewById(R.id.fav);
		fav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the page index at click time, so it matches whatever page was swiped to.
				OnlineImages img = Constants.list.get(pager.getCurrentItem());
				dbsource.openDatabse();
				dbsource.addFav(img.getServer_id(), img.getImg_id(), img.getPreview(), img.getImage(), img.getUni_image());
				dbsource.closeDatabse();
				Toast.makeText(getApplicationContext(), "Added to favourites", Toast.LENGTH_SHORT).show();
			}
		});

		Button save = (Button) findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The index is fixed at click time, so later swipes do not change which picture
				// the task saves.
				new SaveImage().execute(pager.getCurrentItem());
			}
		});
	}

	/**
	 * Writes the picture into the folder the gallery buttons list, then counts the download.
	 */
	class SaveImage extends AsyncTask<Integer, String, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... position) {
			String url = imageUrls[position[0]];
			String name = getString(R.string.app_name);
			File folder;
			if (Environment.getExternalStorageState().startsWith(Environment.MEDIA_MOUNTED)) {
				folder = new File(Environment.getExternalStorageDirectory(), name + "/" + name + " Images");
			} else {
				folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name + "/" + name + " Images");
			}
			try {
				Bitmap bitmap = imageLoader.loadImageSync(url, options);
				folder.mkdirs();
				// The file is named after the URL's last segment, e.g. .../pics/a1.jpg becomes
				// a1.jpg, and its data is PNG whatever that name's extension.
				FileOutputStream out = new FileOutputStream(new File(folder, url.substring(url.lastIndexOf('/') + 1)));
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (Exception e) {
				// Any failure, including a null bitmap from the loader, ends here and skips the
				// download count.
				e.printStackTrace();
				return false;
			}
			Stats.increamentDownloads(Constants.list.get(position[0]).getServer_id());
			return true;
		}

		@Override
		protected void onPostExecute(Boolean saved) {
			Toast.makeText(getApplicationContext(), saved ? "Picture saved" : "Could not save the picture", Toast.LENGTH_SHORT).show();
		}
	}

	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so identity is the
			// match.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImagePagerActivity.this);
			imageLoader.displayImage(imageUrls[position], imageView, options);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
