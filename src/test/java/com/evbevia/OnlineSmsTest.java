/*
 * Exercises the server-backed message screens: SecondActivity fetches one category's messages
 * through an AsyncTask and lists them, and SinglePlayActivity1 shows one message and hands it to
 * SMS, share, clipboard and another app. Before each test AsyncTask work is set to run inline on
 * the calling thread, so a started activity has its list filled once the main looper is idled. One
 * test instead collects the fetch, destroys the activity, and then runs the held work to check
 * that closing mid-fetch leaves no dialog showing and that the late result does not fail the test.
 */
package com.evbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlineSmsTest {
	// category 132 of stubs/data.json, as the stub server sends it
	private static final String CAT_NAME = "Holi", CAT_ID = "132";
	/**
	 * Kept in the server's order; the list test compares each position with these, so any
	 * reordering fails.
	 */
	private static final String[] MESSAGES = { "Rang barse, dil mile, Holi mubarak!",
			"Gulaal ki khushboo aur gujiya ki mithaas, Happy Holi." };
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void inlineAsyncTasks() {
		// Runnable::run makes each AsyncTask's background work execute at once on the test thread
		// instead of on a pool.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	// as the New page opens it: the category name and its id as text
	private SecondActivity openCategory(String name, String catId) {
		// cat_id goes in as text, matching how the main screen's New list sends it.
		Intent in = new Intent(app, SecondActivity.class).putExtra("cat_name", name).putExtra("cat_id", catId);
		SecondActivity a = Robolectric.buildActivity(SecondActivity.class, in).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void listsTheCategorysServerMessagesAndATapOpensTheMessage() {
		SecondActivity a = openCategory(CAT_NAME, CAT_ID);
		assertEquals(CAT_NAME, ((TextView) a.findViewById(R.id.name_label)).getText().toString());
		// The progress dialog shown while fetching must be gone once the fetched rows are bound.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ListView lv = a.getListView();
		assertEquals(MESSAGES.length, lv.getCount());
		for (int i = 0; i < MESSAGES.length; i++)
			assertEquals(MESSAGES[i], ((Map<?, ?>) lv.getItemAtPosition(i)).get("sms"));
		// The row view comes from the adapter for position 1, and the click passes position and id
		// 1, so the second message is the one sent on.
		View row = lv.getAdapter().getView(1, null, lv);
		lv.performItemClick(row, 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SinglePlayActivity1.class.getName(), next.getComponent().getClassName());
		assertEquals(MESSAGES[1], next.getStringExtra("sms"));
		assertEquals(CAT_NAME, next.getStringExtra("cat_name"));
		// closed while it fetches: its dialog goes with it
		List<Runnable> fetch = new ArrayList<>();
		// From here background work is only collected, so the second activity's fetch is still
		// pending when it is destroyed.
		ShadowPausedAsyncTask.overrideExecutor(fetch::add);
		ActivityController<SecondActivity> c = Robolectric.buildActivity(SecondActivity.class, a.getIntent()).setup();
		c.pause().stop().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Running the held fetch after destroy checks that its completion on a finished activity
		// does not fail; idling then delivers the result posted to the main thread.
		fetch.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void offlineSaysSoAndOpensTheWirelessSettings() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network stays present but is marked DISCONNECTED, so the screen's check must
		// look at the connection state, not only at whether a network exists.
		shadowOf(cm.getActiveNetworkInfo()).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		SecondActivity a = openCategory(CAT_NAME, CAT_ID);
		assertEquals("You Do not have Internet Connection", ShadowToast.getTextOfLatestToast());
		// After the toast, the screen itself starts the wireless settings action.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void singlePlayShowsTheMessageAndSendsSharesCopiesAndWhatsAppsIt() {
		String text = "Good morning";
		Intent in = new Intent(app, SinglePlayActivity1.class).putExtra("cat_name", CAT_NAME).putExtra("sms", text);
		SinglePlayActivity1 a = Robolectric.buildActivity(SinglePlayActivity1.class, in).setup().get();
		ShadowActivity sa = shadowOf(a);
		assertEquals(text, ((TextView) a.findViewById(R.id.textView1)).getText().toString());
		a.findViewById(R.id.imageButton1).performClick();
		assertEquals(text, sa.getNextStartedActivity().getStringExtra("sms_body"));
		a.findViewById(R.id.handler).performClick();
		// The handler click must reveal the slider before the share, copy and app buttons inside
		// it are clicked.
		assertEquals(View.VISIBLE, a.findViewById(R.id.slider).getVisibility());
		a.findViewById(R.id.share).performClick();
		Intent share = sa.getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
		a.findViewById(R.id.copy).performClick();
		ClipboardManager cb = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text, cb.getPrimaryClip().getItemAt(0).getText().toString());
		a.findViewById(R.id.whtasApp).performClick();
		// The started intent is a chooser; the targeted send intent sits in its EXTRA_INTENT, and
		// its package is fixed to the one asserted.
		Intent wa = sa.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.whatsapp", wa.getPackage());
		assertEquals(text, wa.getStringExtra(Intent.EXTRA_TEXT));
	}
}
