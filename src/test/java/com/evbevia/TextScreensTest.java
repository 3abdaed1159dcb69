/*
 * Covers the text-message screens over ConnectionMonitor's database: category list, message list,
 * the single-message pager, favourites, search, random view, the update screen and the upgrade
 * from a version-1 database. Every test runs AsyncTasks inline, starts screens through start()
 * with extras-only intents, and reads started activities from the application's shadow, so starts
 * from any screen land in one queue. Expected message texts are read back with sms(id) rather than
 * written out, and rows() reads only the rows a list has laid out.
 */
package com.evbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void inlineAsyncTasks() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private <T extends Activity> T start(Class<T> c, Intent extras) {
		T a = Robolectric.buildActivity(c, extras.setClass(app, c)).setup().get();
		idle();
		return a;
	}

	private Intent next() {
		// Reading from the application's shadow catches starts made by every screen built in the
		// test, in order, removing each one as it is read.
		return shadowOf(app).getNextStartedActivity();
	}

	private static List<String> rows(ListView list) {
		List<String> texts = new ArrayList<String>();
		// Only children the ListView has laid out are read, so a list longer than its screen
		// yields just its first rows here.
		for (int i = 0; i < list.getChildCount(); i++)
			texts.add(((TextView) list.getChildAt(i).findViewById(R.id.item_id)).getText().toString());
		return texts;
	}

	/**
	 * Depth-first search that returns the first TextView whose text equals the given string
	 * exactly, or null; callers click the result at once, so a missing text fails with a
	 * NullPointerException.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	/** Opens the screen's quick-action popup from btn1 and clicks the item with this title. */
	private Intent quickAction(Activity a, String title) {
		a.findViewById(R.id.btn1).performClick();
		// The latest popup window is the one btn1 just opened; its item is found by title, not by
		// position.
		find(shadowOf(app).getLatestPopupWindow().getContentView(), title).performClick();
		return next();
	}

	private String sms(int id) {
		ConnectionMonitor db = new ConnectionMonitor(app);
		db.openDatabse();
		// getSMS looks the message up by id, so expected texts follow the database rather than a
		// copy kept in the test.
		String s = db.getSMS(id).getSms();
		db.closeDatabse();
		return s;
	}

	@Test
	public void categoryListShowsVisibleCategoriesMostClickedFirstAndOpensSmsList() {
		CategoryList a = start(CategoryList.class, new Intent().putExtra("lang_id", 1));
		ListView list = a.findViewById(R.id.listview);
		assertEquals("Hindi", ((TextView) a.findViewById(R.id.title)).getText().toString());
		// Purane (hidden) is left out
		assertEquals(List.of("Pyaar", "Dosti", "Funny"), rows(list));
		shadowOf(list).performItemClick(0);
		Intent i = next();
		assertEquals(SMSList.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("lang", 0));
		// Row 0 is Pyaar, category 2; this intent uses the keys lang, cat and catname, not the
		// lang_id that opened this screen.
		assertEquals(2, i.getIntExtra("cat", 0));
		assertEquals("Pyaar", i.getStringExtra("catname"));
	}

	@Test
	public void smsListShowsNewestFirstAndOpensViewSmsAtTappedRow() {
		SMSList a = start(SMSList.class, new Intent().putExtra("lang", 3).putExtra("cat", 9)
				.putExtra("catname", "Good Morning"));
		ListView list = a.findViewById(R.id.listview);
		assertEquals("Good Morning", ((TextView) a.findViewById(R.id.title)).getText().toString());
		// Ids 28, 27 and 26 in that order: the highest id first.
		assertEquals(List.of(sms(28), sms(27), sms(26)), rows(list));
		// Clicking the text inside row 1 opens ViewSMS at position 1 with that row's id 27, so
		// position and id must agree with the list order.
		list.getChildAt(1).findViewById(R.id.item_id).performClick();
		Intent i = next();
		assertEquals(ViewSMS.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("pos", -1));
		assertEquals(27, i.getIntExtra("qid", 0));
		assertEquals(9, i.getIntExtra("cat", 0));
	}

	@Test
	public void viewSmsButtonsThenFavouriteIsListedAndDeleted() {
		ViewSMS v = start(ViewSMS.class, new Intent().putExtra("pos", 2).putExtra("qid", 26)
				.putExtra("cat", 9).putExtra("lang", 3).putExtra("catname", "Good Morning"));
		ViewPager pager = v.findViewById(R.id.pager);
		// Position 2 for message 26 matches its place in the list order 28, 27, 26.
		assertEquals(2, pager.getCurrentItem());
		((View) find(pager, sms(26)).getParent()).findViewById(R.id.adfav).performClick();
		// ra moves one page right; from the last page, 2, it goes back to 0, and la from 0 stays
		// at 0.
		v.findViewById(R.id.ra).performClick();
		assertEquals(0, pager.getCurrentItem()); // wraps past the last
		v.findViewById(R.id.la).performClick();
		assertEquals(0, pager.getCurrentItem()); // stops at 0

		FAVList f = start(FAVList.class, new Intent());
		ListView list = f.findViewById(R.id.listview);
		// The favourites list holds exactly the message just marked.
		assertEquals(List.of(sms(26)), rows(list));
		list.getChildAt(0).findViewById(R.id.item_id).performClick();
		Intent open = next();
		assertEquals(26, open.getIntExtra("qid", 0));
		assertEquals("Good Morning", open.getStringExtra("catname"));
		// the favourite's own message is shown, though the list sends no "pos"
		assertEquals(2, ((ViewPager) start(ViewSMS.class, open).findViewById(R.id.pager)).getCurrentItem());

		// Delete removes the favourite, starts FAVList again and finishes the current one.
		list.getChildAt(0).findViewById(R.id.delete).performClick();
		assertEquals(FAVList.class.getName(), next().getComponent().getClassName());
		assertTrue(f.isFinishing());
		ConnectionMonitor db = new ConnectionMonitor(app);
		db.openDatabse();
		assertTrue(db.getAllFavourites().isEmpty());
		db.closeDatabse();
	}

	@Test
	public void favListAndSearchQuickActionItemsOpenTheirScreens() {
		FAVList f = start(FAVList.class, new Intent());
		assertEquals(ViewRandom.class.getName(), quickAction(f, "Random").getComponent().getClassName());
		// The hindi_cat item opens language 2, while the item titled "Hindi" opens language 1 and
		// "English" opens 3.
		Intent hindiCat = quickAction(f, app.getString(R.string.hindi_cat));
		assertEquals(CategoryList.class.getName(), hindiCat.getComponent().getClassName());
		assertEquals(2, hindiCat.getIntExtra("lang_id", 0));
		Intent hindi = quickAction(f, "Hindi");
		assertEquals(CategoryList.class.getName(), hindi.getComponent().getClassName());
		assertEquals(1, hindi.getIntExtra("lang_id", 0));
		assertEquals(3, quickAction(f, "English").getIntExtra("lang_id", 0));
		SearchInfo s = start(SearchInfo.class, new Intent());
		// SearchInfo's popup maps the same title to language 2.
		assertEquals(2, quickAction(s, app.getString(R.string.hindi_cat)).getIntExtra("lang_id", 0));
	}

	@Test
	public void searchFindsWordInMessageOrCategoryNameAndOpensViewSms() {
		SearchInfo s = start(SearchInfo.class, new Intent());
		ListView list = s.findViewById(R.id.listview);
		EditText word = s.findViewById(R.id.appname);
		// "samosa" matches only message 9.
		word.setText("samosa");
		s.findViewById(R.id.searchbutton).performClick();
		idle();
		assertEquals(List.of(sms(9)), rows(list));
		word.setText("Funny"); // the name of category 3, in none of its messages
		s.findViewById(R.id.searchbutton).performClick();
		idle();
		// Matching a category name returns all three of its messages, 7, 8 and 9, lowest id first,
		// unlike SMSList's order.
		assertEquals(List.of(sms(7), sms(8), sms(9)), rows(list));
		list.getChildAt(2).findViewById(R.id.item_id).performClick();
		Intent i = next();
		assertEquals(ViewSMS.class.getName(), i.getComponent().getClassName());
		assertEquals(9, i.getIntExtra("qid", 0));
		// A search result carries its own category id and name into ViewSMS.
		assertEquals(3, i.getIntExtra("cat", 0));
		assertEquals("Funny", i.getStringExtra("catname"));
	}

	@Test
	public void viewRandomShowsEveryMessageOnce() {
		ViewRandom r = start(ViewRandom.class, new Intent());
		ViewPager pager = r.findViewById(R.id.pager);
		ConnectionMonitor db = new ConnectionMonitor(app);
		db.openDatabse();
		Set<String> all = new HashSet<String>();
		// getAllSms() with no argument returns every message.
		for (SMS m : db.getAllSms())
			all.add(m.getSms());
		db.closeDatabse();
		Set<String> shown = new HashSet<String>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// This adapter's instantiateItem returns the page view itself.
			View page = (View) pager.getAdapter().instantiateItem(pager, i);
			shown.add(((TextView) page.findViewById(R.id.textView1)).getText().toString());
		}
		// Set equality alone would allow repeats; together with a page count of 28 it shows each
		// message once, as long as the stored texts are distinct.
		assertEquals(28, pager.getAdapter().getCount());
		assertEquals(all, shown);
		// Send carries the message of the page moved to
		r.findViewById(R.id.ra).performClick();
		// The page at the current item is fetched after the move, and the send button must carry
		// its text.
		View page = (View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
		r.findViewById(R.id.imageButton1).performClick();
		assertEquals(((TextView) page.findViewById(R.id.textView1)).getText().toString(),
				next().getStringExtra("sms_body"));
	}

	@Test
	public void facebookButtonHandsTheShownTextToTheFacebookApp() {
		// No qid is given; position 1 of category 8 must show message 24.
		ViewSMS v = start(ViewSMS.class, new Intent().putExtra("pos", 1).putExtra("cat", 8)
				.putExtra("lang", 3).putExtra("catname", "Love"));
		v.findViewById(R.id.facebookbt).performClick();
		Intent fb = next();
		assertEquals(FBActivity.class.getName(), fb.getComponent().getClassName());
		assertEquals(sms(24), fb.getStringExtra("sms"));

		// FBActivity starts a chooser at once and finishes itself.
		FBActivity a = Robolectric.buildActivity(FBActivity.class, fb).setup().get();
		Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.facebook.katana", send.getPackage());
		assertEquals(sms(24), send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(a.isFinishing());
	}

	@Test
	public void checkCopyCategoryRemovesTheCategory() {
		ConnectionMonitor db = new ConnectionMonitor(app);
		db.openDatabse();
		// checkCopyCategory(10) returns true and removes category 10, leaving nine default
		// categories.
		assertTrue(db.checkCopyCategory(10));
		for (Category c : db.getDefaultCategory())
			assertFalse(c.getCat_id() == 10);
		assertEquals(9, db.getDefaultCategory().size());
		db.closeDatabse();
	}

	@Test
	public void openingAVersion1DatabaseSetsItsNewOnTopColumnTo0() {
		File file = app.getDatabasePath("sms.db");
		file.getParentFile().mkdirs();
		// The version-1 file is built at the path ConnectionMonitor opens, before the helper is
		// used.
		SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
		// This table has no on_top column; opening through ConnectionMonitor must raise the
		// version to 2 and set on_top to 0 on the existing row.
		v1.execSQL("create table category_table (lang_id integer, cat_id integer, category text, hide integer, clicks integer)");
		v1.execSQL("insert into category_table values (?, ?, ?, ?, ?)", new Object[] { 1, 5, "Dosti", 0, 0 });
		v1.setVersion(1);
		v1.close();
		ConnectionMonitor db = new ConnectionMonitor(app);
		db.openDatabse();
		db.closeDatabse();
		SQLiteDatabase v2 = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(2, v2.getVersion());
		assertEquals(1, DatabaseUtils.longForQuery(v2, "select count(*) from category_table where on_top=0", null));
		v2.close();
	}

	@Test
	public void update2StoresWhatTheServerSendsOnceADay() {
		List<Runnable> update = new ArrayList<Runnable>();
		// The update task is only collected, so the screen can be paused and stopped before its
		// work runs.
		ShadowPausedAsyncTask.overrideExecutor(update::add);
		ActivityController<Update2> c = Robolectric.buildActivity(Update2.class).setup();
		c.pause().stop(); // the user leaves while it updates
		update.forEach(Runnable::run);
		idle();
		// Inline again, so later screens, including the second Update2, run their tasks at once.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AlertDialog added = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(added).getMessage().toString().contains("New category added Holi"));
		ConnectionMonitor db = new ConnectionMonitor(app);
		db.openDatabse();
		// After the update the stored last category is 134 and the last message 1008; category 132
		// got two messages and is the only top category.
		assertEquals(134, db.getLastCategory());
		assertEquals(1008, db.getLastSMS());
		assertEquals(2, db.getAllSms(132).size());
		assertEquals(List.of(132), db.getTopCat());
		db.closeDatabse();
		// new (above the stored lastcat) and pinned categories get the up icon
		ListView list = start(CategoryList.class, new Intent().putExtra("lang_id", 1)).findViewById(R.id.listview);
		for (int i = 0; i < list.getChildCount(); i++) {
			String name = ((TextView) list.getChildAt(i).findViewById(R.id.item_id)).getText().toString();
			boolean up = list.getChildAt(i).findViewById(R.id.upimg).getVisibility() == View.VISIBLE;
			// The row's name is the assertion message, so a failure names the row.
			assertEquals(name, name.equals("Naya Saal") || name.equals("Holi"), up);
		}
		assertEquals(5, list.getChildCount());

		// A second run reports that no updates are available.
		start(Update2.class, new Intent());
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No updates Available", shadowOf(again).getMessage().toString());
	}

	@Test
	public void update2OfflineSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Here the active network is null rather than DISCONNECTED; the screen must toast and show
		// no dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		start(Update2.class, new Intent());
		assertEquals("The device is not connected to internet", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
