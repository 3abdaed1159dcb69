/*
 * Builds the app's home screen. onCreate first runs a fixed set of ConnectionMonitor check calls
 * between openDatabse and closeDatabse, and only then wires up the views. Those views are an
 * eight-page ViewPager, a KenBurnsViewSwitcher header, four shortcut buttons, a QuickAction menu
 * opened from btn1, and a banner ad. The pager's fragments and its page transformer share a tag on
 * each page view: isViewFromObject writes the tag, and transformPage reads it to choose which
 * layer of ll's LayerDrawable background to fade. The animate pair pans mImageView by rebuilding
 * mMatrix every frame and reverses direction each time a pass ends.
 */
package com.evbevia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends FragmentActivity {

	ViewPager viewPager = null;
	/**
	 * Page count returned by getCount; titles must hold at least this many entries because
	 * getPageTitle indexes it directly.
	 */
	int numberOfViewPagerChildren = 8;
	int lastIndexOfViewPagerChildren = numberOfViewPagerChildren - 1;

	private String[] titles = new String[] { "English", "हिंदी", "Hindi", "New",
			"Search", "Random", "Favourite", "Picture SMS" };

	/**
	 * Length in milliseconds of one pan pass in animate(float, float).
	 */
	private static final int DURATION = 5000;
	/**
	 * Direction flags stored in mDirection; onAnimationEnd swaps between these two values.
	 */
	private static final int RightToLeft = 1;

	private static final int LeftToRight = 2;
	LinearLayout adLayout;
	private AdView adView;
	private AdRequest adRequest;
	ImageButton b1;
	ImageButton b2;
	ImageButton b3;
	ImageButton b4;

	ConnectionMonitor dbsource;

	RelativeLayout ll;
	RelativeLayout rl;

	private ImageView mImageView;

	/**
	 * Shared by updateDisplayRect and the frame listener, so the rect measured at the start of a
	 * pass reflects the matrix left by the previous pass's last frame.
	 */
	private final Matrix mMatrix = new Matrix();
	/**
	 * Applied as a uniform x and y scale before the translation on every frame.
	 */
	private float mScaleFactor;
	private int mDirection = RightToLeft;
	/**
	 * Drawable bounds mapped through mMatrix, reused on every call to avoid allocation.
	 */
	private RectF mDisplayRect = new RectF();
	private ValueAnimator mCurrentAnimator;
	private KenBurnsViewSwitcher mHeaderPicture;
	private static final int ID_HOME = 1;
	private static final int ID_ENG = 2;
	private static final int ID_HING = 3;
	private static final int ID_HINDI = 4;
	ImageView i;
	private static final int ID_FAV = 5;
	private static final int ID_RAND = 6;
	private static final int ID_SEARCH = 7;

	View deneme2lout;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main3);
		// The checks below run only while the database is open; closeDatabse follows the last one,
		// before any view setup.
		dbsource = new ConnectionMonitor(getApplicationContext());
		dbsource.openDatabse();
		dbsource.checkCopyCategory(293);
		dbsource.checkCopy(8011);
		dbsource.checkCopy(8400);
		dbsource.checkCopy(8980);
		dbsource.checkCopy(10032);
		dbsource.checkCopy(8146);
		dbsource.checkCopy(9094);
		dbsource.checkCopy(9324);
		dbsource.checkCopy(10180);
		dbsource.checkCopy(6776);
		dbsource.checkCopy(6781);
		dbsource.checkCopy(12079);
		dbsource.checkCopy(12046);
		dbsource.checkCopy(10411);
		dbsource.checkCopy(9316);
		dbsource.checkCopy(9317);
		dbsource.checkCopy(9878);
		dbsource.checkCopy(11914);
		dbsource.closeDatabse();

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));

		// deneme2 transitions
		deneme2lout = getLayoutInflater().inflate(R.layout.activity_main, null);
		ll = (RelativeLayout) findViewById(R.id.ll);
		rl = (RelativeLayout) findViewById(R.id.rl);

		mImageView = (ImageView) findViewById(R.id.i1);

		mHeaderPicture = (KenBurnsViewSwitcher) findViewById(R.id.header_picture);
		// getImage indexes this array with the switcher's current index, so that index must stay
		// below its length, which is passed as the image count.
		final int[] imageResIds = new int[] { R.drawable.bg1, R.drawable.bg5,
				R.drawable.bg6, R.drawable.bg2, R.drawable.bg7 };
		mHeaderPicture.init(new KenBurnsViewSwitcher.IImageGetter() {

			@Override
			public Bitmap getImage(boolean lastImage, int inCurrentImageIndex,
					int inNumberOfImages) {
				// Decodes a new bitmap from resources on every request; nothing is cached here.
				return BitmapFactory.decodeResource(getResources(),
						imageResIds[inCurrentImageIndex]);
			}
		}, imageResIds.length);

		b1 = (ImageButton) findViewById(R.id.imageButton1);
		b1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("market://details?id=com.evbevia"));
				// The toast is shown before the activity switch, so it appears over whichever app
				// opens the store link.
				Toast.makeText(MainActivity.this,
						"You have selected Rate Us", Toast.LENGTH_SHORT).show();
				startActivity(intent);
			}
		});
		b2 = (ImageButton) findViewById(R.id.imageButton2);
		b2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// A view intent typed for the messaging app, with the message text carried in the
				// sms_body extra; no data URI is set.
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.putExtra("sms_body",
						"Check out this Android application that I'm using Which has the most amazing SMS \t\t http://share.example/app ");
				
				sendIntent.setType("vnd.android-dir/mms-sms");

				Toast.makeText(MainActivity.this,
						"You have selected Refer Friend", Toast.LENGTH_SHORT)
						.show();
				startActivity(sendIntent);

			}
		});
		b3 = (ImageButton) findViewById(R.id.imageButton3);
		b3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent up = new Intent(getApplicationContext(), Update2.class);// update
																				// class
				Toast.makeText(getApplicationContext(), "Update",
						Toast.LENGTH_SHORT).show();
				startActivity(up);
			}
		});

		b4 = (ImageButton) findViewById(R.id.imageButton4);
		b4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent browse = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://apps.example/more"));
				startActivity(browse);

			}
		});

		// deneme2 transition ends

		// background changes on swipe
		final LayerDrawable background = (LayerDrawable) ll
				.getBackground();
		// Starting state: only layer 2 is opaque. transformPage later uses page tags 0 to 3 as
		// layer indices, so the background needs at least four layers.
		background.getDrawable(0).setAlpha(0);
		background.getDrawable(1).setAlpha(0);
		background.getDrawable(2).setAlpha(255);
		viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {

			@Override
			public void transformPage(View view, float position) {
				// The tag comes from isViewFromObject; a page whose view was never tagged would
				// fail here when the null is unboxed.
				int tagId = (Integer) view.getTag();
				Drawable currentDrawableInLayerDrawable = background
						.getDrawable(tagId);

				// Pages a full width or more off-centre are hidden, and the centred page is fully
				// opaque.
				if (position <= -1.0f || position >= 1.0f) {
					currentDrawableInLayerDrawable.setAlpha(0);
				} else if (position == 0.0f) {
					currentDrawableInLayerDrawable.setAlpha(255);
				} else {
					// position is between -1.0F & 0.0F OR 0.0F & 1.0F
					int alpha = (int) (255 - Math.abs(position * 255));
					currentDrawableInLayerDrawable.setAlpha(alpha);
				}
			}
		});

		// Quick Action
		final ActionItem home = new ActionItem(ID_HOME, "Home", getResources()
				.getDrawable(R.drawable.h));
		final ActionItem english = new ActionItem(ID_ENG, "English",
				getResources().getDrawable(R.drawable.e));
		final ActionItem hinglish = new ActionItem(ID_HING, "Hindi",
				getResources().getDrawable(R.drawable.hinglish_32x32));
		final ActionItem hindi = new ActionItem(ID_HINDI, getResources()
				.getString(R.string.hindi_cat), getResources().getDrawable(
				R.drawable.hindi));
		final ActionItem fav = new ActionItem(ID_FAV, "Favourite",
				getResources().getDrawable(R.drawable.f));
		final ActionItem random = new ActionItem(ID_RAND, "Random",
				getResources().getDrawable(R.drawable.random_32x32));
		final ActionItem search = new ActionItem(ID_SEARCH, "Search",
				getResources().getDrawable(R.drawable.search1_32x32));
		english.setSticky(true);
		home.setSticky(true);
	
		// Items are added in the order below, which is the order they appear in the vertical
		// popup.
		final QuickAction quickAction = new QuickAction(this, LinearLayout.VERTICAL);
		quickAction.addActionItem(home);
		quickAction.addActionItem(english);
		quickAction.addActionItem(hinglish);
		quickAction.addActionItem(hindi);
		quickAction.addActionItem(fav);
		quickAction.addActionItem(random);
		quickAction.addActionItem(search);

		// setup the action item click listener
		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						// Branches are chosen by action id, not by position. The lang_id extras
						// sent to CategoryList are 3 for ID_ENG, 2 for ID_HINDI and 1 for ID_HING.
						if (actionId == ID_ENG) {
							Intent myIntent = new Intent(getBaseContext(),
									CategoryList.class);
							myIntent.putExtra("lang_id", 3);// English
							startActivity(myIntent);

							Toast.makeText(getApplicationContext(),
									"English", Toast.LENGTH_SHORT).show();
						} else if (actionId == ID_HOME) {
							// Starts MainActivity again from within itself, with no intent flags.
							Intent favIntent = new Intent(getBaseContext(),
									MainActivity.class);
							startActivity(favIntent);

							Toast.makeText(getApplicationContext(),
									"Home", Toast.LENGTH_SHORT).show();
						} else if (actionId == ID_FAV) {
							Intent favIntent = new Intent(getBaseContext(),
									FAVList.class);
							startActivity(favIntent);

							Toast.makeText(getApplicationContext(),
									"Favourite", Toast.LENGTH_SHORT).show();
						} else if (actionId == ID_RAND) {
							Intent favIntent = new Intent(getBaseContext(),
									ViewRandom.class);
							startActivity(favIntent);

							Toast.makeText(getApplicationContext(),
									"Random", Toast.LENGTH_SHORT).show();
						} else if (actionId == ID_HINDI) {
							Intent optimizeIntent = new Intent(getBaseContext(),
									CategoryList.class);
							optimizeIntent.putExtra("lang_id", 2);
							startActivity(optimizeIntent);

							Toast.makeText(getApplicationContext(),
									"Hindi Category", Toast.LENGTH_SHORT)
									.show();
						} else if (actionId == ID_HING) {
							Intent hinglishIntent = new Intent(getBaseContext(), // Hinglish
																					// Category
									CategoryList.class);
							hinglishIntent.putExtra("lang_id", 1);
							startActivity(hinglishIntent);

							Toast.makeText(getApplicationContext(),
									"Hindi", Toast.LENGTH_SHORT).show();
						} else if (actionId == ID_SEARCH) {
							Intent optimizeIntent = new Intent(
									getApplication(),
									com.evbevia.SearchInfo.class);
							startActivity(optimizeIntent);

							Toast.makeText(getApplicationContext(),
									"Search", 2).show();
						}
					}
				});

		quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});

		Button btn1 = (Button) findViewById(R.id.btn1);
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The popup is anchored to the button that was clicked.
				quickAction.show(v);
			}
		});

		adLayout = (LinearLayout) findViewById(R.id.adLayout);
		adView = (AdView) this.findViewById(R.id.adView);
		// One request is built and loaded once per onCreate.
		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}

	@Override
	protected void onPause() {
		// The ad is paused before the superclass call, and resumed and destroyed in the same
		// order; the null checks cover a failed lookup.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();

	}

	// Pixel Matrix Animation: pans the image back and forth
	private void animate() {
		// The rect must be measured before the direction test, because both targets are derived
		// from its current left edge.
		updateDisplayRect();

		if (mDirection == RightToLeft) {
			// Right-to-left slides the image until its right edge meets the view's right edge:
			// with left 0, right 1500 and width 1000, it animates from 0 to -500. The other
			// direction returns it to 0.
			animate(mDisplayRect.left, mDisplayRect.left
					- (mDisplayRect.right - mImageView.getWidth()));
		} else {
			animate(mDisplayRect.left, 0);
		}
	}

	@SuppressLint("NewApi")
	private void animate(float from, float to) {
		// The new animator replaces the reference to the previous one, which has already ended
		// when this runs from onAnimationEnd.
		mCurrentAnimator = ValueAnimator.ofFloat(from, to);
		mCurrentAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@SuppressLint("NewApi")
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float value = ((Float) (animation.getAnimatedValue()))
								.floatValue();
						// The matrix is rebuilt from identity each frame, so scale and offset
						// never build up across frames.
						mMatrix.reset();
						mMatrix.postScale(mScaleFactor, mScaleFactor);
						mMatrix.postTranslate(value, 0);
						mImageView.setImageMatrix(mMatrix);
					}
				});
		mCurrentAnimator.setDuration(DURATION);
		mCurrentAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Flips the direction and starts the next pass, so panning keeps alternating with
				// no stop condition in this class.
				if (mDirection == RightToLeft) {
					mDirection = LeftToRight;
				} else {
					mDirection = RightToLeft;
				}
				animate();
			};
		});
		mCurrentAnimator.start();
	}

	private void updateDisplayRect() {
		// Needs mImageView to hold a drawable; the intrinsic bounds are mapped in place through
		// the current matrix.
		mDisplayRect.set(0, 0,
				mImageView.getDrawable().getIntrinsicWidth(), mImageView
						.getDrawable().getIntrinsicHeight());
		mMatrix.mapRect(mDisplayRect);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = false;
		switch (item.getItemId()) {
		case R.id.action_settings:
			// Sends the user to the home screen. This activity is not finished and stays in the
			// back stack.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			Toast.makeText(MainActivity.this, " You have selected EXIT ", Toast.LENGTH_SHORT)
					.show();
			startActivity(intent);
			break;

		default:
			// Any other item is handed to the superclass, whose answer is returned.
			res = super.onOptionsItemSelected(item);
		}
		return res;
	}

	class MyAdapter extends FragmentStatePagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions 0 to 7 follow the order of titles; any other position returns null.
			Fragment fragment = null;
			if (position == 0)
				fragment = new FragmentA();
			if (position == 1)
				fragment = new FragmentB();
			if (position == 2)
				fragment = new FragmentC();
			if (position == 3)
				fragment = new FragmentNew1();
			if (position == 4)
				fragment = new FragmentSearch();
			if (position == 5)
				fragment = new FragmentRandom();
			if (position == 6)
				fragment = new FragmentFav();
			if (position == 7)
				fragment = new FragmentPic();

			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Valid only for positions below getCount, since the array is indexed unchecked.
			return titles[position];
		}

		@Override
		public int getCount() {
			return numberOfViewPagerChildren;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Stamps the page view with a background layer index for the fragment type it is
			// compared with. Positions 0 to 7 map to tags 3, 2, 1, 0, 2, 1, 0, 3.
			if (arg1 instanceof FragmentA) {
				arg0.setTag(3);// tipical Tag usage
			}
			if (arg1 instanceof FragmentB) {
				arg0.setTag(2);// tipical Tag usage
			}
			if (arg1 instanceof FragmentC) {
				arg0.setTag(1);// tipical Tag usage
			}
			if (arg1 instanceof FragmentNew1) {
				arg0.setTag(0);// tipical Tag usage
			}
			if (arg1 instanceof FragmentPic) {
				arg0.setTag(3);// tipical Tag usage
			}
			if (arg1 instanceof FragmentSearch) {
				arg0.setTag(2);// tipical Tag usage
			}
			if (arg1 instanceof FragmentRandom) {
				arg0.setTag(1);// tipical Tag usage
			}
			if (arg1 instanceof FragmentFav) {
				arg0.setTag(0);// tipical Tag usage
			}

			// The match result itself is unchanged; the tagging is a side effect of the call.
			return super.isViewFromObject(arg0, arg1);
		}

	}

}
