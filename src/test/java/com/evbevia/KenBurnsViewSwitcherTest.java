/*
 * Robolectric tests that drive the animations frame by frame on a simulated clock. They cover the
 * slideshow switcher cycling three images, KenBurnsView following one transition through pause and
 * resume, and RandomTransitionGenerator keeping each rectangle inside the image with the
 * viewport's shape.
 */
package com.evbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.solrenor.notboringactionbar.kenburnsview.KenBurnsView;
import com.solrenor.notboringactionbar.kenburnsview.RandomTransitionGenerator;
import com.solrenor.notboringactionbar.kenburnsview.Transition;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Registers RealViewAnimator in place of the stock shadow for this class's tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KenBurnsViewSwitcherTest.RealViewAnimator.class)
public class KenBurnsViewSwitcherTest {

	/**
	 * Robolectric's own ViewAnimator shadow swaps children without the fades, whose end resumes
	 * the incoming view; this one lets the real ViewAnimator run.
	 */
	@Implements(ViewAnimator.class)
	public static class RealViewAnimator extends ShadowViewGroup {
	}

	private final Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));

	/** Lets ms pass in frames of 50 ms, drawing the view each frame as the screen would. */
	private void play(View view, long ms) {
		// idleFor advances the simulated clock while running due messages, so 5500 ms takes 110
		// rounds.
		long end = SystemClock.uptimeMillis() + ms;
		while (SystemClock.uptimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			view.draw(canvas); // Robolectric draws no frames itself
		}
	}

	private static void assertShows(KenBurnsViewSwitcher switcher, int child, Bitmap image) {
		assertEquals(child, switcher.getDisplayedChild());
		// assertSame demands the very bitmap handed out, not an equal copy.
		assertSame(image, ((BitmapDrawable) ((ImageView) switcher.getChildAt(child)).getDrawable()).getBitmap());
	}

	@Test
	public void slideshowShowsTheImagesInTurnAndWraps() {
		// Runs AsyncTask background work inline on the calling thread, so the test needs no
		// waiting.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // its background load, at once
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		KenBurnsViewSwitcher switcher = new KenBurnsViewSwitcher(activity);
		// Called by hand since the switcher is built in code, not inflated from XML.
		switcher.onFinishInflate();
		final Bitmap[] images = new Bitmap[3];
		for (int i = 0; i < images.length; i++) {
			images[i] = Bitmap.createBitmap(100 + 20 * i, 80, Bitmap.Config.ARGB_8888);
		}
		final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
		switcher.init((prefetched, idx, n) -> {
			asked.add(prefetched + " " + idx);
			// image 2 is not prepared, so the switcher loads it in the background
			return prefetched && idx == 2 ? null : images[idx];
		}, images.length);
		activity.setContentView(switcher);

		play(switcher, 100);
		assertShows(switcher, 0, images[0]);
		play(switcher, 5500); // one pan of 5 s, then the swap
		assertShows(switcher, 1, images[1]);
		play(switcher, 5500);
		// The third image lands back in child 0: two views alternate while the image index runs 0,
		// 1, 2 and wraps to 0.
		assertShows(switcher, 0, images[2]);
		play(switcher, 6500); // the 0.8 s fade, then the pan of image 2
		assertShows(switcher, 1, images[0]);
		// Each image is first asked for as prefetched. Only image 2, refused then, is asked again
		// unprefetched for the background load, and the wrap asks for 0 anew.
		assertEquals(Arrays.asList("true 0", "true 1", "true 2", "false 2", "true 0"), asked);
	}

	private static void assertDraws(KenBurnsView view, float l, float t, float r, float b) {
		RectF rect = new RectF(l, t, r, b);
		view.getImageMatrix().mapRect(rect);
		// The rect shown must map onto the whole 200x100 view; rounding absorbs float error.
		assertEquals(new RectF(0, 0, 200, 100).toShortString(),
				new RectF(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom)).toShortString());
	}

	private static void drawAfter(KenBurnsView view, long ms) {
		// Moves the simulated clock before drawing, so onDraw sees exactly ms elapsed since the
		// last frame.
		ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
		view.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void viewMovesFromStartToEndRectAndPauseHoldsIt() {
		KenBurnsView view = new KenBurnsView(RuntimeEnvironment.getApplication());
		// With a 200x100 viewport and 200x100 rects the scale stays 1, so the matrix only
		// translates.
		final Transition transition = new Transition(new RectF(0, 0, 200, 100), new RectF(200, 300, 400, 400),
				1000, new LinearInterpolator());
		view.setTransitionGenerator((bounds, viewport) -> transition);
		final List<Transition> ended = new ArrayList<Transition>();
		view.setTransitionListener(new KenBurnsView.TransitionListener() {
			@Override
			public void onTransitionStart(Transition t) {
			}

			@Override
			public void onTransitionEnd(Transition t) {
				ended.add(t);
			}
		});
		view.setImageBitmap(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
		view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 200, 100);

		drawAfter(view, 0);
		assertDraws(view, 0, 0, 200, 100);
		drawAfter(view, 250);
		// At 250 of 1000 ms with a linear interpolator t = 0.25: left 0 + 0.25 × 200 = 50, top 0 +
		// 0.25 × 300 = 75.
		assertDraws(view, 50, 75, 250, 175);
		view.pause();
		drawAfter(view, 500);
		// A paused onDraw skips the matrix update, so the picture stays put.
		assertDraws(view, 50, 75, 250, 175);
		view.resume();
		drawAfter(view, 250);
		// resume resets the frame time, so the paused 500 ms are not counted: 250 + 250 = 500 ms,
		// t = 0.5.
		assertDraws(view, 100, 150, 300, 250);
		assertTrue(ended.isEmpty());
		drawAfter(view, 600);
		// 1100 ms is past the 1000 ms duration; t is clamped to 1, giving the end rect, and the
		// end is reported once.
		assertDraws(view, 200, 300, 400, 400);
		assertEquals(Arrays.asList(transition), ended);
	}

	@Test
	public void randomTransitionsStayInsideTheImageWithTheViewportRatio() {
		RandomTransitionGenerator generator = new RandomTransitionGenerator();
		generator.setTransitionDuration(5000);
		RectF bounds = new RectF(0, 0, 400, 300);
		// A slack of 0.01 absorbs float rounding at the edges.
		RectF inside = new RectF(-0.01f, -0.01f, 400.01f, 300.01f);
		// A 4:1 and a 1:2 viewport take both branches of the generator's ratio test.
		for (RectF viewport : new RectF[] { new RectF(0, 0, 320, 80), new RectF(0, 0, 100, 200) }) {
			for (int i = 0; i < 20; i++) {
				Transition t = generator.generateNextTransition(bounds, viewport);
				assertEquals(5000, t.getDuration());
				for (long at : new long[] { 0, 2500, 5000 }) {
					RectF r = t.getInterpolatedRect(at);
					assertTrue(r.toShortString(), inside.contains(r));
					assertEquals(viewport.width() / viewport.height(), r.width() / r.height(), 0.01f);
				}
			}
		}
	}
}
