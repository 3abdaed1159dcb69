/*
 * Shows one SMS text, passed in the launching intent's "sms" extra, and offers ways to send, share
 * or copy it, plus a popup menu that opens other screens. onCreate does all the wiring: it loads a
 * banner ad, hides the slider panel, shows the text, and builds seven ActionItems into a vertical
 * QuickAction whose click listener maps each action id to an activity launch. Every sharing
 * handler reads the sms field, which is set once in onCreate. The lifecycle overrides pass pause,
 * resume and destroy on to the ad view and log session start and stop under kLogTag.
 */
package com.evbevia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evbevia.QuickAction.OnActionItemClickListener;
import com.evbevia.QuickAction.OnDismissListener;

public class SinglePlayActivity1 extends Activity{

	private TextView message;
	static MediaPlayer mPlayer;
	Button btn1;
	Button buttonStop;
	Button buttonPlay;
	SeekBar sb;
	String PATH;
	String name;
	public static final int progress_bar_type = 0;
	private ProgressDialog pDialog;
	AudioManager am;
	ProgressBar Progressbar;
	private LayoutInflater     inflater;
    private RelativeLayout ll;
    private LayoutInflater     inflater2;
    String sms;
	Button down;

	/**
	 * Action ids given to each ActionItem and matched in onItemClick; they must stay distinct,
	 * because the if-chain there runs only the first branch whose id matches.
	 */
	private static final int ID_HOME = 1;
	private static final  int ID_ENG= 2;
	private static final  int ID_HING= 3;
	private static final  int ID_HINDI= 4;
	private static final int ID_FAV = 5;
	private static final int ID_RAND = 6;
	private static final int ID_SEARCH = 7;

	private final String kLogTag = "Flurry_stats";
	public static String apiKey;
	private static final String TAG_SMS = "sms";
	private AdView adView;
	/*Your ad unit id. Replace with your actual ad unit id. */
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";


	@Override 
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.single_play2);
		final Intent in = getIntent();
		
	    this.adView = (AdView) this.findViewById(R.id.adView);

	    AdRequest adRequest = new AdRequest.Builder().build();

	    this.adView.loadAd(adRequest);

		// The slider panel starts GONE and takes no layout space; the handler button makes it
		// VISIBLE and the close button makes it INVISIBLE, which hides it but keeps its space.
		ll = (RelativeLayout) findViewById(R.id.slider);
		ll.setVisibility(View.GONE);
	
		/* Gets the LayoutInflater instance. */ 
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Read once here; the send, share, copy and shareWats handlers all use this field rather
        // than the text view.
        sms = in.getStringExtra(TAG_SMS);

        System.out.println("url from second activity :" + sms);

		// Displaying sms in a text view
		TextView lblName = (TextView) findViewById(R.id.textView1);

		lblName.setText(sms);
		System.out.println("sound name :" + name);
		System.out.println("SMS display in Single : " + sms);

		final ActionItem home  = new ActionItem(ID_HOME, "Home", getResources().getDrawable(R.drawable.h));
		final ActionItem english  = new ActionItem(ID_ENG, "English", getResources().getDrawable(R.drawable.e));
		final ActionItem hinglish = new ActionItem(ID_HING, "Hindi", getResources().getDrawable(R.drawable.hinglish_32x32));
		// Two declarations share this line: the Hindi-category item, whose label comes from a
		// string resource, and the favourite item.
		final ActionItem hindi  = new ActionItem(ID_HINDI, getResources().getString(R.string.hindi_cat), getResources().getDrawable(R.drawable.hindi));		final ActionItem fav = new ActionItem(ID_FAV, "Favourite", getResources().getDrawable(R.drawable.f));
		final ActionItem random = new ActionItem(ID_RAND, "Random", getResources().getDrawable(R.drawable.random_32x32));
		final ActionItem search = new ActionItem(ID_SEARCH, "Search", getResources().getDrawable(R.drawable.search1_32x32));		
		
		/** Home and English items are "sticky" (will not close window on click) */
		
		 english.setSticky(true);
		 home.setSticky(true);
		
		// One popup instance is reused: btn1 shows it anchored to itself, and the listener below
		// receives the selected item's position and action id.
		final QuickAction quickAction = new QuickAction(this, LinearLayout.VERTICAL);
		  //add action items into QuickAction
		
		 quickAction.addActionItem(home);
		 quickAction.addActionItem(english);
		 quickAction.addActionItem(hinglish);
		 quickAction.addActionItem(hindi);
		 quickAction.addActionItem(fav);
		 quickAction.addActionItem(random);
		 quickAction.addActionItem(search);		
		
		//Set listener for action item clicks
	    quickAction.setOnActionItemClickListener(new OnActionItemClickListener() {			
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {			
				// The returned item is discarded; the branch is chosen from actionId alone.
				quickAction.getActionItem(pos);				
             
				// Each language entry opens CategoryList with a different "lang_id" extra: 3 for
				// English here, 2 for ID_HINDI and 1 for ID_HING.
				if (actionId == ID_ENG) {	
				Intent eng = new Intent(getBaseContext(), CategoryList.class);
				eng.putExtra("lang_id",3);
				startActivity(eng);
		    	Toast.makeText(getApplicationContext(), "English", Toast.LENGTH_SHORT).show();				
					
				}	
				else if (actionId == ID_HOME) {	
					// Home has no extras and always starts a new MainActivity on top of this
					// screen.
					Intent fav = new Intent(getBaseContext(), MainActivity.class);
					
					startActivity(fav);
			    	Toast.makeText(getApplicationContext(), "Home", Toast.LENGTH_SHORT).show();				
						
					}
		
		    	else if(actionId==ID_FAV){
					Intent fav = new Intent(getBaseContext(), FAVList.class);
					startActivity(fav);	
		    		Toast.makeText(getApplicationContext(), "Favourite", Toast.LENGTH_SHORT).show();					
		
		    	}
		    	else if(actionId==ID_RAND){
					Intent fav = new Intent(getBaseContext(), ViewRandom.class);
					startActivity(fav);	
		    		Toast.makeText(getApplicationContext(), "Random", Toast.LENGTH_SHORT).show();					
		
		    	}
				else if(actionId==ID_HINDI){
					Intent hindi = new Intent(getBaseContext(), CategoryList.class);
					hindi.putExtra("lang_id",2);
					startActivity(hindi);	
					Toast.makeText(getApplicationContext(), "Hindi Category", Toast.LENGTH_SHORT).show();					
				}
				else if(actionId==ID_HING){
					Intent hindi = new Intent(getBaseContext(), CategoryList.class);
					hindi.putExtra("lang_id",1);
					startActivity(hindi);	
					Toast.makeText(getApplicationContext(), "Hindi", Toast.LENGTH_SHORT).show();					
				}
				else if (actionId == ID_SEARCH) {
					final Intent searchinfo = new Intent(getApplication(),
							SearchInfo.class);
					startActivity(searchinfo);
					Toast.makeText(getApplicationContext(), "Search",
							2).show();
					}
				}
			
			
		});
	    
	    //set dismiss listener
		quickAction.setOnDismissListener(new OnDismissListener() {				
			@Override
			public void onDismiss() {
			}
		});
						
					Button btn1 = (Button) findViewById(R.id.btn1);
					btn1.setOnClickListener(new OnClickListener() {						
							@Override
							public void onClick(View v) {				
								// The clicked button is passed as the anchor, so the popup opens
								// next to btn1.
								quickAction.show(v);
							}
					});
					
					// Action of Image Button SMS Send
						final ImageButton bt1 = (ImageButton) findViewById(R.id.imageButton1);
						bt1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
	 
								// An ACTION_VIEW intent with the "vnd.android-dir/mms-sms" type
								// and an "sms_body" extra asks the messaging app to open a new
								// message prefilled with the text; the user still sends it.
								Intent sendIntent = new Intent(Intent.ACTION_VIEW);
								sendIntent.putExtra("sms_body",  sms);
								sendIntent.setType("vnd.android-dir/mms-sms");
							    startActivity(sendIntent);
	 
								Toast.makeText(getBaseContext(),
										"You have selected SMS",
										Toast.LENGTH_SHORT).show();
								
							}
						});
					
						
					    final ImageButton handler = (ImageButton) findViewById(R.id.handler);
					    handler.setOnClickListener(new OnClickListener() {	
							@Override
							public void onClick(View v) {
								ll.setVisibility(View.VISIBLE);
							}
						});
					    
					    ImageButton close = (ImageButton) findViewById(R.id.close);
					    close.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
						// INVISIBLE rather than GONE, so once opened the panel keeps its space
						// after closing.
						ll.setVisibility(View.INVISIBLE);
					
								
							}
						});
 
					ImageButton share = (ImageButton) findViewById(R.id.share);
					 share.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							
						    // A plain-text ACTION_SEND lets the system offer every app that
						    // accepts shared text.
						    Intent i = new Intent(android.content.Intent.ACTION_SEND);
					        i.setType("text/plain");
					       
					        i.putExtra(android.content.Intent.EXTRA_TEXT, sms);
					        // Request code 0; this class does not override onActivityResult, so
					        // any result is ignored.
					        startActivityForResult(i,0);
					        
					        
						}
					});
					
					 ImageButton copynPaste = (ImageButton) findViewById(R.id.copy);
					 // Uses the text-only android.text.ClipboardManager; setText replaces whatever
					 // the clipboard held.
					 final ClipboardManager clipBoard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					 copynPaste.setOnClickListener(new OnClickListener() {
						 public void onClick(View v) {
						 clipBoard.setText(sms);
							 Toast.makeText(SinglePlayActivity1.this, "Copied", Toast.LENGTH_SHORT).show();
					     }
					 }); 
					 
					 ImageButton wats = (ImageButton) findViewById(R.id.whtasApp);						 
					
					 wats.setOnClickListener(new OnClickListener() {	
																					
							@Override
							public void onClick(View v) {
								
								shareWats();
							}
						}); 				 
			
	}
	
	/**
	 * Sends the text to one app by pinning the ACTION_SEND intent to a fixed package name, then
	 * wraps it in a chooser titled "Share with".
	 */
	protected void shareWats() {

		Intent watsappIntent = new Intent(android.content.Intent.ACTION_SEND);
		watsappIntent.setType("text/plain");
       watsappIntent.setPackage("com.whatsapp");
        if( watsappIntent != null)
		{
        watsappIntent.putExtra(android.content.Intent.EXTRA_TEXT, sms);
		startActivity(Intent.createChooser(watsappIntent,"Share with"));
		}
		else
		{
		Toast.makeText(getApplicationContext(), "WhatsApp not Installed", Toast.LENGTH_SHORT).show(); 
		}
	
  }


	@Override
	public void onStart() {
		super.onStart();
		// Logs the static apiKey; this class never assigns it.
		Log.d(kLogTag, "onStartSession:  "+apiKey);
	}

	@Override
	public void onStop() {
		super.onStop();

		Log.d(kLogTag, "onEndSession ");
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		// Keeps the ad view in step with the activity: paused here, resumed in onResume and
		// released in onDestroy.
		if (adView != null)
			adView.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null)
			adView.destroy();
	}

	@Override
	protected void onResume() {

		/*
		 * Resume the ads when user returns to the activity.
		 */
		super.onResume();
		if (adView != null)
			adView.resume();
	}

}
