package com.evbevia;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewAnimator;

import com.solrenor.notboringactionbar.async_task_thread_pool.AsyncTaskThreadPool;
import com.solrenor.notboringactionbar.kenburnsview.KenBurnsView;
import com.solrenor.notboringactionbar.kenburnsview.RandomTransitionGenerator;
import com.solrenor.notboringactionbar.kenburnsview.Transition;

/**
 * Shows an endless slideshow with two KenBurnsViews that take turns. When the visible view
 * finishes its pan, the next image is fetched and the views cross-fade. Images come from an
 * IImageGetter passed to init.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class KenBurnsViewSwitcher extends ViewAnimator {

	/**
	 * Also used as the pan length in onFinishInflate, so each image stays on screen for one full
	 * pan before the next swap starts.
	 */
	private static final int DELAY_BETWEEN_IMAGE_SWAPPING_IN_MS = 5000; //5 seconds for every image swap
	private static final int FADE_IN_AND_OUT_DURATION_IN_MS = 800; //Fade in and out over 800 ms on all transitions.
	
	/**
	 * Holds exactly two views, created in onFinishInflate. Until then the slots are null, so this
	 * class only works once it has been inflated from XML.
	 */
	private final KenBurnsView[] mImageViews; //our 2 image views
	/**
	 * -1 until the first image is shown, then always 0 or 1.
	 */
	private int mCurImageView; //which one is currently shown?
	private int mCurImageIdx; //which  index of the image did we load last time?
	private int mNumberOfImages; //What is the max number of images?
	/**
	 * Every image load that misses the prefetch goes through this pool. onAttachedToWindow cancels
	 * whatever is still queued.
	 */
	private final AsyncTaskThreadPool mAsyncTaskThreadPool	= new AsyncTaskThreadPool(0, 1, 6000); //Runs the background image loads
	private IImageGetter mImageGetter; //A handle to the image getter for this switcher
	
	public KenBurnsViewSwitcher(Context context)
	{
		//Default to a null attribute set.
		this(context, null);
	}
	
	public KenBurnsViewSwitcher(Context context, AttributeSet attrs) 
	{
		super(context, attrs);	
		
		//Initialize the member variables.
		mImageViews			= new KenBurnsView[2];
		// swapToImage treats -1 as "nothing shown yet" and places the first image without a fade.
		mCurImageView 		= -1;
		mCurImageIdx		= 0;
		mNumberOfImages 	= 0;				
				
		Animation fadeIn = AnimationUtils.loadAnimation(context,
				android.R.anim.fade_in);
		fadeIn.setDuration(FADE_IN_AND_OUT_DURATION_IN_MS);

		//Set the in-animation to a fade-in to a animation
		setInAnimation(fadeIn);
		
		Animation fadeOut = AnimationUtils.loadAnimation(context,
				android.R.anim.fade_out);
		
		//Set the out duration to the same as the fade in
		setOutAnimation(fadeOut);
		fadeOut.setDuration(FADE_IN_AND_OUT_DURATION_IN_MS);
		
		//Add an animation listener here to do processing at the end of the out animation.
		Animation.AnimationListener listener = new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
		    	// By the time the fade-out ends, swapToImage has already switched mCurImageView to
		    	// the incoming view. So the view resumed here is the new one, and it starts
		    	// panning only after the fade is over.
		    	KenBurnsView iv = mImageViews[mCurImageView];
		    	
				//Resume the active view so that it moves again
		        iv.resume();
			}
		};
		
		//No need to reset this ever till destruction. So just set it here.
		fadeOut.setAnimationListener(listener);
	}

	/**
	 * Set the currentTranslation on the currently active view. This method
	 * directly communicates to the maintained KenBurnsView to set the current
	 * translation.
	 * 
	 * @param currentTranslation the translation to pass on to the active view
	 */
	public void setCurrentTranslation(int currentTranslation)
	{		
		//If atleast 1 imageview is present
		if (mCurImageView >= 0)
		{
			//Get the currently active view
			KenBurnsView kbv = mImageViews[mCurImageView]; 
			if (kbv != null)
			{
				//Set the current translation on the active view
				kbv.setCurrentTranslation(currentTranslation);
			}
		}	
	}
	
	/**
	 * The public interface for receiving images for this View.
	 * 
	 * The getter is asked twice for each image.
	 * <ol>
	 * <li><b>Prefetched == true</b> - called on the foreground; should return an image that has
	 * already been prepared, or null if there is none yet.</li>
	 * <li><b>Prefetched == false</b> - called from a background task; should load and return the image.</li>
	 * </ol>
	 * 
	 * @param prefetched - whether only an already prepared image is wanted
	 * @param idx - the index of the image to return
	 * @param numberOfImages - the number of images the switcher was initialized with
	 * @return the requested bitmap, or null if it is not available
	 */
	public static interface IImageGetter 
	{
		Bitmap getImage(boolean prefetched, int idx, int numberOfImages);
	}
	
	/**
	 * Only stores the settings and restarts at index 0. The first load happens in
	 * onAttachedToWindow, so init must be called before the view is attached. A count of zero or
	 * less means the index grows without wrapping.
	 */
	public void init(IImageGetter imageGetter, int numOfImages)
	{
		mImageGetter = imageGetter;
		mCurImageIdx = 0;
		mNumberOfImages = numOfImages;		
	}
	
    /**
     * Advances the index before checking the bitmap. A null or recycled bitmap therefore makes
     * swapImage ask for the following index rather than retry the same one. Because the first
     * request is for index 0, the index is already 1 when image 0 is placed.
     */
    private void swapToImage(Bitmap nextImage) 
    {
    	boolean firstimg = mCurImageView == -1;
    	
    	//Increment the index of the image
    	if (mNumberOfImages <= 0)
    	{
    		//Just get the next image always
    		mCurImageIdx++;
    	}
    	else
    	{
    		// With 3 images the index runs 1, 2, 0, 1.
    		mCurImageIdx = (mCurImageIdx + 1) % mNumberOfImages;
    	}
    	
        //If the bitmap was deleted, then load another one.
        if (nextImage== null || nextImage.isRecycled()) 
        {
            //Swap to the next image in line.
            swapImage();
        } 
        else 
        {
        	// ViewAnimator already shows child 0, so the first image goes straight into view 0
        	// with no showNext and no fade.
        	if (firstimg) 
        	{
        		//Get the first image view
        		mCurImageView = 0;
        		
	            mImageViews[mCurImageView].setImageBitmap(nextImage);
        	} 
        	else 
        	{
        		//Capture the index of the current image view once
        		int inactiveImageIdx = mCurImageView;
        		
        		//Switch to the other image view
	            mCurImageView = (mCurImageView == 0) ? 1 : 0;
	            
	            //Get both views once.
	            KenBurnsView activeImageView = mImageViews[mCurImageView];
	            // The outgoing view is paused before showNext so it stops panning while it fades
	            // out. The incoming view stays paused until the fade-out listener resumes it.
	            KenBurnsView inactiveImageView = mImageViews[inactiveImageIdx];
	            
	            //Set the image on the current view
	            activeImageView.setImageBitmap(nextImage);
	
	            //Pause the inactive view - don't allow it to move
	            inactiveImageView.pause();
	            
	            //Animate in and out 
	            showNext();
        	}
        }        
    }

    /**
     * First asks the getter for an already prepared image. Only if that returns null or a recycled
     * bitmap does it load the image in the background. Either way the bitmap ends up in
     * swapToImage.
     */
    private void swapImage() 
    {
        //Ask for an image that has already been prepared.
    	Bitmap nextImage = mImageGetter.getImage(true, mCurImageIdx, mNumberOfImages);
    	if (nextImage == null || nextImage.isRecycled() )
    	{
    		//Then load this using the AsyncTask now
    		mAsyncTaskThreadPool.runAsyncTask(
    				new AsyncTaskEx<Void, Void, Bitmap>() {	    				

                        @Override
                        protected Bitmap doInBackground(Void... params) {
                            // Reads mCurImageIdx when the task runs, not when it was queued.
                            return mImageGetter.getImage(false, mCurImageIdx, mNumberOfImages);
                        }

    					@Override
    					protected void onPostExecute(Bitmap result) 
    					{
    						super.onPostExecute(result);    			    		
    			    		swapToImage(result);
    					}
                    });        		
    	}
    	else
    	{
    		//Directly load the results now
    		swapToImage(nextImage);
    	}        
    }  
    
	/**
	 * Only pauses the visible view; queued loads are left running. They are cancelled on the next
	 * attach.
	 */
	@Override
	protected void onDetachedFromWindow() 
	{
		super.onDetachedFromWindow();
		Log.d("AppLog", "onDetachedFromWindow");
        
		//If there is an active image idx
        if (mCurImageView != -1)
        {
        	//Capture and pause its animation. There is no reason to be animating a non-existent view!!
        	KenBurnsView iv = mImageViews[mCurImageView];
        	if (iv != null)
        	{
        		iv.pause();        		
        	}
        }
	}

	/**
	 * Cancels first so that loads queued before detach cannot call swapToImage after the new load
	 * is started. Then it starts a load if a getter is set, and resumes the visible view.
	 */
	@Override
	protected void onAttachedToWindow() 
	{
		super.onAttachedToWindow();
		
		//Cancel any pending tasks that might still be currently running.
	    mAsyncTaskThreadPool.cancelAllTasks(true);
	    
        //If the image getter is already set
	    if (mImageGetter != null)
	    {
	    	//Let the swapImage method decide which view to draw on.
	    	//The purpose of calling this is to kick off an image load ASAP. 
	    	swapImage();
	    }
        
		//If there is a active image idx
        if (mCurImageView != -1)
        {
        	//Capture the active view
        	KenBurnsView iv = mImageViews[mCurImageView];
        	
        	//Resume only the active view
        	if (iv != null)
        	{
        		iv.resume();
        	}
        }		
	}

	@Override
	protected void onFinishInflate() 
	{
		super.onFinishInflate();
		
        // Creates both views and attaches them in order, so child index i matches mImageViews[i]
        // and mCurImageView can stand for the displayed child.
        for (int i = 0; i < mImageViews.length; i++) 
        {
        	//Create a new image view
            KenBurnsView image = new KenBurnsView(getContext());
            
            //Set it's layout parameters to match_parent
            image.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            
            //Maintain this reference in our array for later
            mImageViews[i] = image;

            // Set the Generator
            RandomTransitionGenerator mGen = new RandomTransitionGenerator();
            // One pan per swap. The end of each pan drives the next image change.
            mGen.setTransitionDuration(DELAY_BETWEEN_IMAGE_SWAPPING_IN_MS); //One transition per image swap
            image.setTransitionGenerator(mGen);            	
        	
            //Add this animation listener for the KBV
            image.setTransitionListener(new KenBurnsView.TransitionListener() 
            {				
				@Override
				public void onTransitionStart(Transition t) 
				{
					//Nothing here				
				}
				
				// Both views carry this listener, and the end of a pan is the only event that
				// moves the slideshow forward.
				@Override
				public void onTransitionEnd(Transition t) 
				{
					//When the current Animation ends, swap to the next image.
					swapImage();
				}
			});
            
            //Add both the image views to the parent
            addView(image);
        }
	}
	
}
