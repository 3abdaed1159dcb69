/*
 * Builds a QuickAction over the main screen's btn1 with one sticky and one plain item. A click on
 * the sticky row reports to the item listener but leaves the popup showing, while a click on the
 * plain row reports, closes the popup and fires the dismiss listener.
 */
package com.evbevia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuickActionTest {

	@Test
	public void stickyItemKeepsPopupOpenOtherClosesItAndReportsDismiss() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		QuickAction quickAction = new QuickAction(activity, 1);
		ActionItem stay = new ActionItem(11, "Stay", null);
		stay.setSticky(true);
		quickAction.addActionItem(stay);
		quickAction.addActionItem(new ActionItem(12, "Go", null));
		final List<Integer> clicks = new ArrayList<Integer>();
		// A one-element array so the lambda can set it; a local boolean could not be reassigned
		// from inside the lambda.
		final boolean[] dismissed = { false };
		// Each click appends the row position and then the action id, so the final list records
		// both the click order and the id each row carried.
		quickAction.setOnActionItemClickListener((source, pos, actionId) -> {
			clicks.add(pos);
			clicks.add(actionId);
		});
		quickAction.setOnDismissListener(() -> dismissed[0] = true);

		quickAction.show(activity.findViewById(R.id.btn1));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup rows = (ViewGroup) popup.getContentView();
		assertEquals("Go", ((TextView) rows.getChildAt(1)).getText().toString());
		rows.getChildAt(0).performClick();
		assertTrue(popup.isShowing());
		assertFalse(dismissed[0]);
		rows.getChildAt(1).performClick();
		assertFalse(popup.isShowing());
		assertTrue(dismissed[0]);
		// Positions follow the order items were added, 0 then 1, and the ids are those given to
		// the ActionItem constructors, 11 and 12.
		assertEquals(Arrays.asList(0, 11, 1, 12), clicks);
	}
}
