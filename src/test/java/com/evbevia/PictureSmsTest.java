/*
 * Covers the picture section: the LoadContent and LoadRecommend services fill the category, image
 * and recommand tables of ConnectionMonitorImages from the image server, and ImageHome,
 * CategoryView, ImageGridActivity, ImagePagerActivity and GetURLs read those tables and open each
 * other with url arrays under Constants.Extra.IMAGES. Before and after every test AsyncTasks are
 * made to run inline and the ImageLoader singleton is destroyed, so one test's loader state cannot
 * leak into the next. Services are run by hand, often with the very intent a screen started, and
 * screens that poll the database are awaited with waitFor. Expected urls are built by urls() from
 * a folder kind and server ids, so each expected array reads as a list of ids.
 */
package com.evbevia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PictureSmsTest {
	/**
	 * Every expected url is this host followed by the kind folder, the server id and ".png"; see
	 * urls().
	 */
	private static final String HOST = "http://cms.example/images/";
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * One helper shared by the test's methods; each use opens and closes it around its work.
	 */
	private final ConnectionMonitorImages db = new ConnectionMonitorImages(app);

	@Before
	@After
	public void reset() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The loader is a process-wide singleton that the screens initialise; destroying it when
		// inited lets the next screen set it up afresh.
		if (ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().destroy();
	}

	/**
	 * For example, urls("full", 511) gives HOST + "full/511.png"; the result has one entry per id,
	 * in the order given.
	 */
	private static String[] urls(String kind, int... serverIds) {
		String[] u = new String[serverIds.length];
		for (int i = 0; i < u.length; i++)
			u[i] = HOST + kind + "/" + serverIds[i] + ".png";
		return u;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// the screens poll the database on timers
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 100 rounds of 50 ms, about five seconds, testing before each sleep; the final
		// assert tests once more so that a timeout fails as a plain assertion.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private void runService(Class<? extends android.app.Service> cls, Intent in) {
		// startCommand(0, 1) passes no flags and start id 1; idling afterwards delivers anything
		// the service posted to the main looper.
		Robolectric.buildService(cls, in).create().startCommand(0, 1);
		idle();
	}

	private long rows(String table) {
		db.openDatabse();
		// Counts through the helper's open database field directly, not through its query methods.
		long n = DatabaseUtils.queryNumEntries(db.database, table);
		db.closeDatabse();
		return n;
	}

	private <T extends Activity> T start(Class<T> cls, Intent in) {
		// setClass points an extras-only intent at cls, so callers can pass new Intent() with just
		// the extras.
		T a = Robolectric.buildActivity(cls, in.setClass(app, cls)).setup().get();
		idle();
		return a;
	}

	private static Intent next(Activity a, Class<?> cls) {
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), in.getComponent().getClassName());
		return in;
	}

	// the row's thumbnails were handed these previews
	private static void assertThumbs(View row, int... serverIds) {
		int[] ids = { R.id.imageView1, R.id.imageView2, R.id.imageView3 };
		String[] previews = urls("preview", serverIds);
		for (int i = 0; i < 3; i++) {
			// ImageLoader keeps a key for each ImageView it was asked to fill. With no ids given,
			// every thumbnail must have none; otherwise each key must begin with the matching
			// preview url followed by "_", since the loader's key is the uri with the target size
			// appended after an underscore.
			String uri = ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(ids[i]));
			if (serverIds.length == 0)
				assertNull(uri);
			else
				assertTrue(uri, uri.startsWith(previews[i] + "_"));
		}
	}

	private static int downloads(int serverId) throws Exception {
		// Asks the local server for the download count it holds for this id; the response must
		// begin with an integer.
		try (Scanner s = new Scanner(new URL("http://127.0.0.1/downloads?server_id=" + serverId).openStream())) {
			return s.nextInt();
		}
	}

	@Test
	public void loadContentStoresNewCategoriesImagesAndRecommendedOnlyOnce() {
		// Run twice so the second run must add nothing: the counts 5, 18 and 6 must hold after
		// each run.
		for (int run = 0; run < 2; run++) {
			runService(LoadContent.class, new Intent(app, LoadContent.class));
			assertEquals(5, rows("category"));
			assertEquals(18, rows("image"));
			assertEquals(6, rows("recommand"));
		}
		db.openDatabse();
		// The first image of category 3 is checked field by field: server id 511, language 2, and
		// full and uni urls built from the same id.
		OnlineImages img = db.getImages(3).get(0);
		assertEquals("सुविचार", db.getCategoryName(3));
		db.closeDatabse();
		assertEquals(511, img.getServer_id());
		assertEquals(2, img.getLang_id());
		assertEquals(HOST + "full/511.png", img.getImage());
		assertEquals(HOST + "uni/511.png", img.getUni_image());
	}

	@Test
	public void loadRecommendReplacesTheRecommendedImages() {
		db.openDatabse();
		// A recommended row the service must drop; afterwards only the six server-sent previews
		// remain, in the order listed.
		db.addReccommendImages(99, 999, "a", "b", "c");
		db.closeDatabse();
		runService(LoadRecommend.class, new Intent(app, LoadRecommend.class));
		db.openDatabse();
		assertEquals(Arrays.asList(urls("preview", 517, 516, 512, 508, 505, 501)), db.getReccPreview());
		db.closeDatabse();
	}

	@Test
	public void imageHomeFillsItsRowsOnceContentIsStoredAndItsButtonsOpenTheirScreens() throws Exception {
		ActivityController<ImageHome> c = Robolectric.buildActivity(ImageHome.class).setup();
		ImageHome a = c.get();
		// ImageHome starts LoadContent itself when created; that intent is taken from the shadow
		// and the service is run by hand with it.
		Intent service = shadowOf(a).getNextStartedService();
		assertEquals(LoadContent.class.getName(), service.getComponent().getClassName());
		c.pause().stop().restart().resume(); // the screen goes off and on before the content comes
		runService(LoadContent.class, service);
		AbsListView list = a.findViewById(R.id.listView1);
		// The list gets its adapter only once the screen sees stored content.
		waitFor(() -> list.getAdapter() != null);
		assertFalse(a.dialog.isShowing());
		assertEquals(4, list.getAdapter().getCount());
		String[] titles = { "Recommended", "Hindi", "हिन्दी", "English" };
		// Row 0 shows the first three recommended previews; within each row the thumbnails run in
		// falling server-id order.
		int[][] thumbs = { { 517, 516, 512 }, { 507, 506, 505 }, { 511, 510, 509 }, { 518, 517, 516 } };
		View[] rowViews = new View[4];
		for (int i = 0; i < 4; i++) {
			rowViews[i] = list.getAdapter().getView(i, null, list);
			assertEquals(titles[i], ((TextView) rowViews[i].findViewById(R.id.textView1)).getText().toString());
			assertThumbs(rowViews[i], thumbs[i]);
		}
		db.openDatabse();
		// Deleting straight in the table leaves language 2 with two images; a fresh getView of row
		// 2 must then give no thumbnail a uri, so the adapter reads the table again for each row.
		db.database.delete("image", "lang_id=? and server_id<?", new String[] { "2", "510" });
		db.closeDatabse();
		assertThumbs(list.getAdapter().getView(2, null, list)); // two images: no thumbnails
		// The second thumbnail of the Hindi row opens the pager on all seven full urls of that
		// row, at position 1, so the thumbnail's index becomes the start position.
		rowViews[1].findViewById(R.id.imageView2).performClick();
		Intent pager = next(a, ImagePagerActivity.class);
		assertArrayEquals(urls("full", 507, 506, 505, 504, 503, 502, 501), pager.getStringArrayExtra(Constants.Extra.IMAGES));
		assertEquals(1, pager.getIntExtra(Constants.Extra.IMAGE_POSITION, -1));
		// textView2 is the row's See More link; on the Recommended row it opens the grid with full
		// urls.
		rowViews[0].findViewById(R.id.textView2).performClick();
		Intent grid = next(a, ImageGridActivity.class);
		assertArrayEquals(urls("full", 517, 516, 512, 508, 505, 501), grid.getStringArrayExtra(Constants.Extra.IMAGES));
		// On the English row See More opens CategoryView for language 3 instead of a grid.
		rowViews[3].findViewById(R.id.textView2).performClick();
		assertEquals(3, next(a, CategoryView.class).getIntExtra("lang_id", 0));
		a.findViewById(R.id.asci).performClick();
		assertEquals(3, next(a, CategoryList.class).getIntExtra("lang_id", 0));
		c.pause().stop().destroy();
	}

	@Test
	public void imageHomeListsItsFourRowsAgainAfterBackFromCategoryView() throws Exception {
		ActivityController<ImageHome> c = Robolectric.buildActivity(ImageHome.class).setup();
		ImageHome a = c.get();
		runService(LoadContent.class, shadowOf(a).getNextStartedService());
		AbsListView list = a.findViewById(R.id.listView1);
		waitFor(() -> list.getAdapter() != null);
		// getChildAt(1) is a row the list laid out itself, not one made through getView, so the
		// click goes through the listener the list actually holds.
		list.getChildAt(1).findViewById(R.id.textView2).performClick();
		// The home screen is stopped, CategoryView is opened with the intent it sent and backed
		// out of, and the home screen is restarted, in the order a device would do it.
		c.pause().stop();
		ActivityController<CategoryView> v = Robolectric.buildActivity(CategoryView.class, next(a, CategoryView.class)).setup();
		v.get().onBackPressed();
		v.pause().stop().destroy();
		c.restart().resume();
		idle();
		String[] titles = { "Recommended", "Hindi", "हिन्दी", "English" };
		assertEquals(4, list.getAdapter().getCount());
		for (int i = 0; i < 4; i++)
			assertEquals(titles[i], ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textView1)).getText().toString());
		assertThumbs(list.getChildAt(2), 511, 510, 509); // the rows on screen are laid out again
		c.pause().stop().destroy();
	}

	@Test
	public void imageHomeOfflineWithNoImagesShowsTheAlertAndGalleryWithNothingSavedSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Marked DISCONNECTED, after which the screen must start no LoadContent at all.
		shadowOf(cm.getActiveNetworkInfo()).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		ActivityController<ImageHome> c = Robolectric.buildActivity(ImageHome.class).setup();
		assertNull(shadowOf(c.get()).getNextStartedService());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connection Unavailable", shadowOf(alert).getTitle().toString());
		// The gallery still works offline; with nothing saved it only shows a toast.
		c.get().findViewById(R.id.gallery).performClick();
		assertEquals("No files saved", ShadowToast.getTextOfLatestToast());
		// The alert's positive button finishes the screen; idling lets the work the click posted
		// run.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();
	}

	@Test
	public void categoryViewShowsThumbnailsForFourImagesAndSeeMoreOpensTheGrid() throws Exception {
		runService(LoadContent.class, new Intent(app, LoadContent.class));
		ActivityController<CategoryView> c = Robolectric.buildActivity(CategoryView.class,
				new Intent(app, CategoryView.class).putExtra("lang_id", 1)).setup();
		CategoryView a = c.get();
		// With lang_id 1 the screen lists two categories; the first holds three images and gets no
		// thumbnails, the second four images and gets three.
		waitFor(() -> a.listView.getAdapter() != null);
		assertEquals(2, a.listView.getAdapter().getCount());
		assertThumbs(a.listView.getAdapter().getView(0, null, a.listView)); // category 2: three images
		View row = a.listView.getAdapter().getView(1, null, a.listView);
		assertEquals("Shayari Pics", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		assertThumbs(row, 504, 503, 502);
		// The third thumbnail of the row the list laid out opens the pager on the four full urls
		// at position 2.
		a.listView.getChildAt(1).findViewById(R.id.imageView3).performClick();
		Intent pager = next(a, ImagePagerActivity.class);
		assertArrayEquals(urls("full", 504, 503, 502, 501), pager.getStringArrayExtra(Constants.Extra.IMAGES));
		assertEquals(2, pager.getIntExtra(Constants.Extra.IMAGE_POSITION, -1));
		row.findViewById(R.id.textView2).performClick();
		Intent grid = next(a, ImageGridActivity.class);
		// Unlike ImageHome's, CategoryView's See More sends preview urls together with the
		// category id.
		assertArrayEquals(urls("preview", 504, 503, 502, 501), grid.getStringArrayExtra(Constants.Extra.IMAGES));
		assertEquals(1, grid.getIntExtra("cat_id", 0));
		// The hindi button opens another CategoryView; after backing out, the first screen must
		// still list its own two categories.
		a.findViewById(R.id.hindi).performClick();
		c.pause().stop();
		ActivityController<CategoryView> hindi = Robolectric.buildActivity(CategoryView.class, next(a, CategoryView.class)).setup();
		hindi.get().onBackPressed();
		hindi.pause().stop().destroy();
		c.restart().resume();
		assertEquals(2, a.listView.getAdapter().getCount()); // back to its own categories
		c.pause().stop().destroy();
	}

	// the grid as See More opens it for category 1; a tap opens the pager there
	private ImagePagerActivity openPagerFromGrid(int position) {
		runService(LoadContent.class, new Intent(app, LoadContent.class));
		ImageGridActivity grid = start(ImageGridActivity.class, new Intent()
				.putExtra(Constants.Extra.IMAGES, urls("preview", 504, 503, 502, 501)).putExtra("cat_id", 1));
		// The view is null and the position doubles as the id; the grid was given preview urls but
		// must open the pager with the full urls of the same ids, in the same order.
		grid.listView.performItemClick(null, position, position);
		Intent in = next(grid, ImagePagerActivity.class);
		assertArrayEquals(urls("full", 504, 503, 502, 501), in.getStringArrayExtra(Constants.Extra.IMAGES));
		ImagePagerActivity pager = start(ImagePagerActivity.class, in);
		ViewPager vp = pager.findViewById(R.id.pager);
		assertEquals(4, vp.getAdapter().getCount());
		assertEquals(position, vp.getCurrentItem());
		return pager;
	}

	@Test
	public void pagerFavouriteIsListedByTheFavouritesGridWhoseDeleteRemovesIt() {
		ImagePagerActivity pager = openPagerFromGrid(1);
		// Clicked twice, yet exactly one favourite row remains, so the second click neither
		// removes nor duplicates it.
		pager.findViewById(R.id.fav).performClick();
		pager.findViewById(R.id.fav).performClick();
		assertEquals(1, rows("favourite"));
		// An empty grid for category 1 is opened only to reach its favourites button.
		ImageGridActivity from = start(ImageGridActivity.class, new Intent()
				.putExtra(Constants.Extra.IMAGES, new String[0]).putExtra("cat_id", 1));
		from.findViewById(R.id.fav).performClick();
		Intent in = next(from, ImageGridActivity.class);
		// The favourites grid is opened with the preview url of 503, the image at pager position
		// 1.
		assertArrayEquals(urls("preview", 503), in.getStringArrayExtra(Constants.Extra.IMAGES));
		ImageGridActivity favs = start(ImageGridActivity.class, in);
		View cell = favs.listView.getAdapter().getView(0, null, favs.listView);
		View delete = cell.findViewById(R.id.delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		// Deleting removes the row and restarts the grid with an empty array.
		delete.performClick();
		assertEquals(0, rows("favourite"));
		assertEquals(0, next(favs, ImageGridActivity.class).getStringArrayExtra(Constants.Extra.IMAGES).length);
	}

	@Test
	public void savingWritesThePictureTheGalleryListsAndCountsTheDownload() throws Exception {
		// External storage is reported as mounted so that the save writes a file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The count is read before and after, so the test holds whatever count the server started
		// with.
		int before = downloads(502);
		// Position 2 of the four-image pager is image 502.
		openPagerFromGrid(2).findViewById(R.id.save).performClick();
		idle();
		assertEquals("Picture saved", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, downloads(502));
		// The picture lands in a fixed folder under external storage, named by its server id.
		File saved = new File(Environment.getExternalStorageDirectory(), "India SMS/India SMS Images/502.png");
		assertTrue(saved.length() > 0);
		ActivityController<ImageHome> c = Robolectric.buildActivity(ImageHome.class).setup();
		c.get().findViewById(R.id.gallery).performClick();
		Intent grid = next(c.get(), ImageGridActivity.class);
		assertArrayEquals(new String[] { "file://" + saved.getPath() }, grid.getStringArrayExtra(Constants.Extra.IMAGES));
		assertEquals(-2, grid.getIntExtra("cat_id", 0));
		c.pause().stop().destroy();
	}

	@Test
	public void statsReturnsTheServersSuccessValue() {
		assertEquals(1, Stats.increamentDownloads(518));
		// The server's success value is returned as is: 1 for a known id, 0 for one it does not
		// have.
		assertEquals(0, Stats.increamentDownloads(9999));
	}

	@Test
	public void getUrlsOpensThePagerOrTheGridWithTheServersList() {
		String[] full = urls("full", 501, 502, 503, 504);
		// Shared extras; each start copies them with new Intent(in), so setting page on one copy
		// leaves the other untouched.
		Intent in = new Intent().putExtra("app_id", 106).putExtra("cat_id", 1).putExtra("type", 12).putExtra("position", 2);
		GetURLs a = start(GetURLs.class, new Intent(in).putExtra("page", true));
		Intent pager = next(a, ImagePagerActivity.class);
		assertArrayEquals(full, pager.getStringArrayExtra(Constants.Extra.IMAGES));
		assertEquals(2, pager.getIntExtra(Constants.Extra.IMAGE_POSITION, -1));
		// GetURLs finishes itself after starting the pager.
		assertTrue(a.isFinishing());
		a = start(GetURLs.class, new Intent(in).putExtra("page", false));
		Intent grid = next(a, ImageGridActivity.class);
		assertArrayEquals(full, grid.getStringArrayExtra(Constants.Extra.IMAGES));
		assertEquals(1, grid.getIntExtra("cat_id", 0));
	}
}
