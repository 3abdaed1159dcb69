/*
 * Shows every SMS row from the local database in shuffled order, one message per page of a
 * ViewPager, with buttons to step between pages, send, share, copy and add the message to
 * favourites. onCreate opens the database through ConnectionMonitor, loads the rows into val,
 * shuffles them and hands that same list to the inner QuoteAdapter. The send, share and copy
 * actions then read val at pager.getCurrentItem(), so the page order and the list order must stay
 * identical. A quick-action menu opens the other screens of the app. The lifecycle methods reopen
 * the database in onResume, close it in onPause, onStop and onDestroy, and pass the matching calls
 * to the banner AdView.
 */
package com.evbevia;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evbevia.QuickAction.OnActionItemClickListener;
import com.evbevia.QuickAction.OnDismissListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ViewRandom extends Activity {
	/**
	 * Rows from getAllSms after the shuffle in onCreate. Pager positions index straight into this
	 * list, so if its size changes after the adapter is set, the adapter must be notified before
	 * the pager reads it again.
	 */
	private List<SMS> val;
	private DetectConnection1 cd;
	private int listsize = 0,lang_id=1;
	String result;
	private PopupWindow pw,pw2;
	private View popupView;
	private View popupView2;
	private int auth_id, qid, q_id;
	private TextView txtview;
	
	private int cat;
	private static SharedPreferences prefs;

	private String messageToPost;
	private StringBuilder message;
	private LayoutInflater inflater,inflater2;
	private Favourites fav1;
	ProgressDialog pDialog;
	private RelativeLayout sliderLayout;
	private ViewPager pager;
	private Typeface tf2;
	private String catname,authorstr;
	private TextView author;
	private Random r;
	private	BufferedReader reader;
	private String quote;
	/**
	 * Scratch value for the arrow buttons. Each click reloads it from pager.getCurrentItem(), so
	 * it never lags behind swipes.
	 */
	private int index = 0;
	SharedPreferences.Editor edit;
	// Alert Dialog Manager
	AlertDialogManager alert = new AlertDialogManager();
	private InputStream ins = null;
	private StringBuilder sb = null;
	private ConnectionMonitor dbsource;
	SharedPreferences.Editor pref_editor;
	private static SharedPreferences mSharedPreferences;

	private AdView adView;
	private static final int SWIPE_MIN_DISTANCE = 10;
	private static final int SWIPE_THRESHOLD_VELOCITY = 5;
	protected GestureDetector gestureScanner;
	private float startY;
	RelativeLayout rel1;
    /**
     * Action ids given to each ActionItem and matched in onItemClick. The listener chooses its
     * branch by id alone, so the ids must differ from one another.
     */
    private static final int  ID_HOME     = 2; 	private static final int ID_ERASE = 5;    private static final int ID_RAND        = 6;
    private static final int  ID_ENG       = 1;
    private static final int  ID_FAV     = 4;
    private static final int  ID_HINDI   = 3;
    private static final int  ID_SEARCH     = 8;
    private static final int  ID_VIEWMYSHAYARI = 7;
    private static final int ID_HING=9;
	/** Called when the activity is first created. */
    
    
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The smspager layout must hold every id looked up below. findViewById returns null for a
		// missing id, and the later setOnClickListener calls would then throw.
		setContentView(R.layout.smspager);
	    // Look up the AdView as a resource and load a request.
	    adView = (AdView) this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder()
	    .build();
	    // The ad loads asynchronously. The same adView is paused, resumed and destroyed in the
	    // lifecycle methods further down.
	    adView.loadAd(adRequest);
	    sliderLayout = (RelativeLayout)findViewById(R.id.slider);
	     // The share panel starts hidden. The handler button shows it, and the close button hides
	     // it again with INVISIBLE.
	     sliderLayout.setVisibility(View.GONE);
	     inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     rel1 = (RelativeLayout) findViewById(R.id.rel1);
		fav1 = new Favourites();
		mSharedPreferences=getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		dbsource = new ConnectionMonitor(getApplicationContext());
		// The database has to be open before getAllSms reads from it.
		dbsource.openDatabse();
		
		val = dbsource.getAllSms();
		// The order is random each time onCreate runs. After this point the list is not reordered,
		// so a page position refers to the same message for the life of the activity.
		Collections.shuffle(val);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

	    
		
		final RelativeLayout layout = (RelativeLayout)findViewById(R.id.viewlayout);
    	pager = (ViewPager)findViewById(R.id.pager);
		// getCount reads val.size(), so the adapter is attached only after val has been loaded.
		pager.setAdapter(new QuoteAdapter());
		cd = new DetectConnection1(getApplicationContext());
	
		ImageButton btn1 = (ImageButton) this.findViewById(R.id.la);
        btn1.setOnClickListener(new OnClickListener() { 
        	public void onClick(View v) { 
        		// The left arrow steps back one page and clamps at the start. For example, from
        		// position 0 the index becomes -1, is reset to 0, and the pager stays on the first
        		// page.
        		index =pager.getCurrentItem();
        		index--;
        		if(index<0)
        				index=0;
        		pager.setCurrentItem(index, true);
        	} 
        } );	
        
	    ImageButton btn2 = (ImageButton) this.findViewById(R.id.ra);
        btn2.setOnClickListener(new OnClickListener() { 
        	public void onClick(View v) { 
        		// The right arrow wraps around to the start. With 5 messages on position 4, the
        		// index becomes 5, which is more than 4, so it resets to 0. With an empty list the
        		// limit is -1, so the index also falls back to 0.
        		index =pager.getCurrentItem();
        		index++;
        		if(index>val.size()-1)
        				index=0;
           pager.setCurrentItem(index, true);
        	} 
        } );	
    	
        
        
         ActionItem home      = new ActionItem(ID_HOME, "Home", getResources()
                                             .getDrawable(R.drawable.h));
         ActionItem english      = new ActionItem(ID_ENG, "English", getResources()
                                             .getDrawable(R.drawable.e));
         ActionItem hindi    = new ActionItem(ID_HINDI, getResources()
                 .getString(R.string.hindi_cat), getResources()
                 .getDrawable(R.drawable.hindi));
         ActionItem fav     = new ActionItem(ID_FAV, "Favourite", getResources()
                        .getDrawable(R.drawable.f));
         ActionItem random     = new ActionItem(ID_RAND, "Random", getResources()
                 .getDrawable(R.drawable.random_32x32));
         ActionItem search    = new ActionItem(ID_SEARCH, "Search", getResources()
                 .getDrawable(R.drawable.search1_32x32));
         ActionItem hinglish    = new ActionItem(ID_HING, "Hindi", getResources()
                 .getDrawable(R.drawable.hinglish_32x32));
         english.setSticky(true);
         home.setSticky(true);
         // Declared final so the navigation button's click listener can capture it and call show.
         final QuickAction quickAction = new QuickAction(this, LinearLayout.VERTICAL);

         quickAction.addActionItem(home);
         quickAction.addActionItem(english);
         quickAction.addActionItem(hinglish);
         quickAction.addActionItem(hindi);
         quickAction.addActionItem(fav);
         quickAction.addActionItem(random); 
         quickAction.addActionItem(search); 
         
         
 
         
         // Dispatch uses actionId rather than pos, so the order of the addActionItem calls does
         // not change which screen each item opens.
         quickAction.setOnActionItemClickListener(new OnActionItemClickListener() {
                         public void onItemClick(QuickAction source, int pos, 
                                 int actionId) {                                         
                                 //here we can filter which action item was clicked with pos or actionId parameter
                                if (actionId == ID_ENG) {
                                	 Intent favIntent = new Intent(getBaseContext(), CategoryList.class);
                                	 // CategoryList gets the language as the lang_id extra; this
                                	 // branch passes 3 and the Hindi-category branch passes 2.
                                	 favIntent.putExtra("lang_id", 3);
                                     startActivity(favIntent);
                                     Toast.makeText(getApplicationContext(), "English", Toast.LENGTH_SHORT).show();
                                 }else if (actionId == ID_HOME) {
                                	 Intent favIntent = new Intent(getBaseContext(), MainActivity.class);
                                     startActivity(favIntent);
                                     Toast.makeText(getApplicationContext(), "Home", Toast.LENGTH_SHORT).show();
                                 }else if (actionId == ID_FAV) {
                                	 	Intent favIntent = new Intent(getBaseContext(), FAVList.class);
                                    startActivity(favIntent);
                                     Toast.makeText(getApplicationContext(), "Favourite", Toast.LENGTH_SHORT).show();
                                 }else if (actionId == ID_RAND) {
                                	 	// Starts this same activity again. Any new instance runs
                                	 	// onCreate, so it reloads and reshuffles the list.
                                	 	Intent favIntent = new Intent(getBaseContext(), ViewRandom.class);
                                    startActivity(favIntent);
                                     Toast.makeText(getApplicationContext(), "Random", Toast.LENGTH_SHORT).show();
                                 }else if (actionId == ID_HINDI) {
                                	 	Intent favIntent = new Intent(getBaseContext(), CategoryList.class);
                                	 	favIntent.putExtra("lang_id", 2);
                                    startActivity(favIntent);
                                     Toast.makeText(getApplicationContext(), "Hindi Category", Toast.LENGTH_SHORT).show();
                                 }else if (actionId == ID_HING) {
                                	 
                                	 Intent favIntent = new Intent(getBaseContext(), CategoryList.class);
                                	 favIntent.putExtra("lang_id", 1);
                                     startActivity(favIntent);
                                     Toast.makeText(getApplicationContext(), "Hindi", Toast.LENGTH_SHORT).show();
                                 }else if (actionId == ID_SEARCH) {
                                	 	Intent searchinfo = new Intent(getApplication(), SearchInfo.class);
										startActivity(searchinfo);
                                    Toast.makeText(getApplicationContext(), "Search", 2).show();
                                 }
                         }
         });
        
         // Nothing needs to happen when the menu closes.
         quickAction.setOnDismissListener(new OnDismissListener() {                                                              
                         @Override
                         public void onDismiss() {
                                 
                         }
         });
     	ImageButton navigationBtn = (ImageButton) this.findViewById(R.id.btn1);
	    navigationBtn.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                    quickAction.show(v);
	    }
    });
	    // Typeface applied to each page's text in QuoteAdapter.instantiateItem.
	    tf2 = Typeface.createFromAsset(getAssets(),
				"font/Papyrus.TTF");
	    ImageButton smsTool = (ImageButton) this.findViewById(R.id.imageButton1);
        smsTool.setOnClickListener(new OnClickListener() { 
        	public void onClick(View v) { 
    			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
    			// An ACTION_VIEW intent with the mms-sms type and the sms_body extra opens a
    			// messaging app with the current page's text already filled in.
    			messageToPost = val.get(pager.getCurrentItem()).getSms();
    			sendIntent.putExtra("sms_body", messageToPost);
    			sendIntent.setType("vnd.android-dir/mms-sms");
    			startActivity(sendIntent);

        	} 
        } );	
        ImageButton sliderHandler=(ImageButton)findViewById(R.id.handler);
        sliderHandler.setOnClickListener(new OnClickListener() {
            
            public void onClick(View v) {
            	sliderLayout.setVisibility(View.VISIBLE);
            }
        });
        
    
        ImageButton close=(ImageButton)findViewById(R.id.close);
        close.setOnClickListener(new OnClickListener() {
            
            public void onClick(View v) {
            	sliderLayout.setVisibility(View.INVISIBLE);
            }
        });
        ImageButton share=(ImageButton)findViewById(R.id.share);
        share.setOnClickListener(new OnClickListener() {
            
            public void onClick(View v) {
            	Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
    			shareIntent.setType("text/plain");
    			shareIntent.putExtra(Intent.EXTRA_TEXT, val.get(pager.getCurrentItem()).getSms());
    			// Plain ACTION_SEND with text/plain lets the system offer any app that accepts
    			// shared text. The request code is 0.
    			startActivityForResult(shareIntent, 0);
            }
        });

        ImageButton copy=(ImageButton)findViewById(R.id.copy);
        // Obtained once here and captured by the listener. This is the older android.text
        // ClipboardManager, whose setText replaces the clip with plain text.
        final ClipboardManager clipBoard=(ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        copy.setOnClickListener(new OnClickListener() {       
            
            public void onClick(View v) {
            	 clipBoard.setText(val.get(pager.getCurrentItem()).getSms());
                 Toast.makeText(ViewRandom.this, "Copied", Toast.LENGTH_SHORT).show();
            }
        });
        ImageButton whatsApp=(ImageButton)findViewById(R.id.whtasApp);
        whatsApp.setOnClickListener(new OnClickListener() {
	       
            
            public void onClick(View v) {
            	shareWats();
            }
        });
    }
    /**
     * Shares the current page's text through ACTION_SEND. setPackage narrows the intent to a
     * single app package, and createChooser wraps it in a system chooser titled "Share with".
     */
    protected void shareWats() { 
        Intent watsappIntent = new Intent(Intent.ACTION_SEND);
        watsappIntent.setType("text/plain");
        watsappIntent.setPackage("com.whatsapp");
        if(watsappIntent != null)
        {
        watsappIntent.putExtra(Intent.EXTRA_TEXT, val.get(pager.getCurrentItem()).getSms());
        startActivity(Intent.createChooser(watsappIntent,"Share with"));
        }
        else
        {
           Toast.makeText(getApplicationContext(), "WhatsApp not Installed", Toast.LENGTH_SHORT).show();

        }         
    }
	
	public void showPopup(View anchorView) {
		// Builds a fresh PopupWindow on each call and shows popupView in it. clickOne and clickTwo
		// dismiss pw, so they rely on this method having run first; before that, pw is null.
		pw=new PopupWindow(getApplicationContext()); 
		pw.setTouchable(true);  
		pw.setFocusable(true);  
		pw.setOutsideTouchable(true);  
		pw.setTouchInterceptor(new  View.OnTouchListener() {  
		    @Override 
		    public boolean onTouch(View v, MotionEvent event) { 
		        // A touch outside the window closes the popup and is consumed. Every other touch
		        // returns false, so the content view handles it normally.
		        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) { 
		        	pw.dismiss();  
		            return true;  
		        } 

		        return false;  
		    }  
		});  
		pw.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);  
		pw.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);  
		pw.setOutsideTouchable(false);  
		pw.setContentView(popupView);

		// Anchored to the bottom edge of the anchor's window, offset 80 pixels on the y axis.
		pw.showAtLocation(anchorView, Gravity.BOTTOM, 0, 80);
	}
    
	/**
	 * The public signature taking a View fits an android:onClick handler. It closes the popup and
	 * then sends the current page's text the same way the send button does.
	 */
	public void clickOne(View view) {
		pw.dismiss();  
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		messageToPost = val.get(pager.getCurrentItem()).getSms();
		sendIntent.putExtra("sms_body", messageToPost);
		sendIntent.setType("vnd.android-dir/mms-sms");
		startActivity(sendIntent);
	}



	/**
	 * Copies whatever txtview shows, not the value looked up in val, and then closes the popup.
	 */
	public void clickTwo(View view) {
		ClipboardManager clipBoard=(ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		pw.dismiss();
		clipBoard.setText(txtview.getText());
		Toast.makeText(ViewRandom.this, "Copied", Toast.LENGTH_SHORT).show();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reopens the database on every resume because onPause closes it.
		dbsource.openDatabse();

		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// closeDatabse is also called from onStop and onDestroy, so one exit from the screen can
		// call it up to three times.
		dbsource.closeDatabse();
		if (adView != null) {
			adView.pause();
		}
		

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbsource.closeDatabse();
		if (adView != null) {
			adView.destroy();
		}

	}
	@Override
	protected void onStop() {
			super.onStop();
			dbsource.closeDatabse();
		}
	

	/**
	 * Builds one page per entry of val when the pager asks for it, and removes it again in
	 * destroyItem. Each page's view doubles as its key object.
	 */
	class QuoteAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return val.size();
		}



		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Inflated without attaching, because addView below adds it to the container. The same
			// view is returned as the key that isViewFromObject compares.
			View view = getLayoutInflater().inflate(R.layout.smsitem, container, false);
			TextView txt = (TextView)view.findViewById(R.id.textView1);
			txt.setTypeface(tf2);
			txt.setText(val.get(position).getSms());
			ImageButton favbutton=(ImageButton)view.findViewById(R.id.adfav);
			// The listener captures its own page's position, so it saves that page's row even if
			// the pager has moved on by the time of the click. It opens the database, adds the row
			// with its id, language and category, then closes the database again.
			favbutton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					dbsource.openDatabse();
					dbsource.addtoFavourites(val.get(position).getSms(), val.get(position).getSms_id(), val.get(position).getLang_id(), val.get(position).getCat_id(), catname);
					Toast.makeText(getApplicationContext(), "Added to favourites", Toast.LENGTH_SHORT).show();
					dbsource.closeDatabse();

				}
			});

			container.addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object here is the view returned by instantiateItem, so removing it detaches
			// exactly that page.
			container.removeView((View) object);
			
		}

		
		@Override
		public boolean isViewFromObject(View v, Object obj) {
			// Because the key is the page view itself, identity of the two objects decides the
			// match.
			return v.equals(obj);

		}
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, and restoreState ignores what it receives. After a
			// restore, pages are rebuilt from val.
			return null;
		}
	}

	}
