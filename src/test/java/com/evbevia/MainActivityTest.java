/*
 * Drives the main screen under Robolectric: each test builds the activity fresh, clicks its pages,
 * buttons, menu item or popup rows, and checks which screen the next started intent names and
 * which extras it carries. setUp writes one message row with server id 8011 in category 1 through
 * ConnectionMonitor before the activity exists, so the first test can show that the activity's
 * start-up removes it. The page helper selects a pager item and idles the main looper before
 * reading the fragment's view. assertStarted pops the started-intent queue, so each call checks
 * the next start in order.
 */
package com.evbevia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;
	private ViewPager pager;

	@Before
	public void setUp() {
		ConnectionMonitor db = new ConnectionMonitor(RuntimeEnvironment.getApplication());
		db.openDatabse();
		// The row is written and the connection closed before the activity is built, so its
		// removal, checked at the end of the first test, can only come from the activity's own
		// start-up.
		db.addtoSMS(3, "stale", 1, 8011);
		db.closeDatabse();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		pager = (ViewPager) activity.findViewById(R.id.pager);
	}

	private View page(int position) {
		// Passing false turns off the smooth scroll so the item changes at once; idling the main
		// looper then runs the work the adapter queued, without which the fragment's view could
		// still be missing.
		pager.setCurrentItem(position, false);
		shadowOf(Looper.getMainLooper()).idle();
		return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
	}

	private void assertStarted(Class<?> screen, int langId) {
		// getNextStartedActivity removes the intent it returns, so repeated calls check successive
		// starts in order; if nothing was started it is null and the next line fails.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// A missing lang_id extra reads as 0, which is why screens that take no language are
		// expected with 0.
		assertEquals(langId, next.getIntExtra("lang_id", 0));
	}

	@Test
	public void startShowsPagesHeaderBannerAndRemovesStaleSms() {
		PagerAdapter adapter = pager.getAdapter();
		// Position 3, New, is the only page that is not a TextView; the loop checks it through the
		// background layers instead.
		String[] titles = { "English", "हिंदी", "Hindi", "New", "Search", "Random", "Favourite", "Picture SMS" };
		assertEquals(titles.length, adapter.getCount());
		// Layer 0 must start fully transparent, so the alpha of 255 seen on reaching page 3 shows
		// the fade ran during the swipe.
		LayerDrawable bg = (LayerDrawable) activity.findViewById(R.id.ll).getBackground();
		assertEquals(0, bg.getDrawable(0).getAlpha());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], adapter.getPageTitle(i));
			View page = page(i);
			if (i != 3)
				assertEquals(titles[i], ((TextView) page).getText().toString());
			else // swiped onto New, its background layer 0 fades in; Hindi's layer 1 is out
				assertEquals(Arrays.asList(255, 0), Arrays.asList(bg.getDrawable(0).getAlpha(), bg.getDrawable(1).getAlpha()));
		}
		assertEquals(2, ((ViewGroup) activity.findViewById(R.id.header_picture)).getChildCount());
		assertTrue(activity.findViewById(R.id.adView).isShown());

		ConnectionMonitor db = new ConnectionMonitor(activity);
		db.openDatabse();
		// getAllSms(1) reads category 1, the one setUp wrote to; checking each row's id against
		// 8011 shows the row is gone without depending on how many other rows exist.
		for (SMS sms : db.getAllSms(1))
			assertNotEquals(8011, sms.getSms_id());
		db.closeDatabse();
	}

	@Test
	public void pagesOpenTheirScreens() {
		// Index 3 is null and skipped below, because the New page is a list and is checked in its
		// own test.
		Class<?>[] screens = { CategoryList.class, CategoryList.class, CategoryList.class, null,
				SearchInfo.class, ViewRandom.class, FAVList.class, ImageHome.class };
		// Pages 0 to 2 open CategoryList with language ids 3, 2 and 1 in that order; the other
		// screens take no language and read as 0.
		int[] langs = { 3, 2, 1, 0, 0, 0, 0, 0 };
		for (int i = 0; i < screens.length; i++) {
			if (i == 3)
				continue;
			page(i).performClick();
			assertStarted(screens[i], langs[i]);
		}
	}

	@Test
	public void buttonsAndExitMenu() {
		activity.findViewById(R.id.imageButton1).performClick();
		// Each click is checked at once against the queue, so a button that started nothing or two
		// screens shifts every later check.
		assertEquals("market://details?id=com.evbevia", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.imageButton2).performClick();
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").contains("Check out"));
		activity.findViewById(R.id.imageButton3).performClick();
		assertStarted(Update2.class, 0);
		activity.findViewById(R.id.imageButton4).performClick();
		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http", browse.getData().getScheme());
		// The action_settings item is expected to start an intent in the HOME category rather than
		// a settings screen.
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void quickActionItemsOpenTheirScreens() {
		// btn1 shows the quick-action popup; the latest popup window recorded on the application
		// is that one, and its content view holds one child per action item, in order.
		activity.findViewById(R.id.btn1).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup rows = (ViewGroup) popup.getContentView();
		Class<?>[] screens = { MainActivity.class, CategoryList.class, CategoryList.class, CategoryList.class,
				FAVList.class, ViewRandom.class, SearchInfo.class };
		// The popup's order differs from the pager's: its third row opens language 1 and its
		// fourth language 2.
		int[] langs = { 0, 3, 1, 2, 0, 0, 0 };
		assertEquals(screens.length, rows.getChildCount());
		for (int i = 0; i < screens.length; i++) {
			// Rows are still clicked after the popup has closed; their listeners still run and
			// each start is still checked.
			rows.getChildAt(i).performClick();
			assertStarted(screens[i], langs[i]);
			// Home and English are sticky: the popup stays open until Hindi is clicked
			assertEquals(i < 2, popup.isShowing());
		}
	}

	@Test
	public void newPageListsNewCategoriesPinnedFirstAndOpensSecondActivity() {
		ConnectionMonitor db = new ConnectionMonitor(activity);
		db.openDatabse();
		// The rows are added after the activity is up, and the New page must still list both, with
		// the row whose last argument is 1 first even though its second number is lower, 150
		// against 200.
		db.addtoCategory(3, "Latest", 200, 0);
		db.addtoCategory(3, "Pinned", 150, 1);
		db.closeDatabse();
		ListView list = (ListView) page(3);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Pinned", ((TextView) row.findViewById(R.id.item_id)).getText().toString());
		// The click passes position 0; the started SecondActivity receives the category id as the
		// string "150", not an int.
		list.performItemClick(row, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Pinned", next.getStringExtra("cat_name"));
		assertEquals("150", next.getStringExtra("cat_id"));
	}
}
