/*
 * Shows an indeterminate ProgressBar spinner over an activity's content FrameLayout, sized and
 * placed as fractions of the display size. The constructor captures the activity, its content
 * frame and display size into fields, some of them static and so shared by every instance.
 * startActivityIndicator stores style, scale and position, then on the UI thread builds the bar
 * once, adds it, and shows it in front. stopActivityIndicator hides and removes it, so the next
 * start builds a new bar with the newest parameters.
 */
package com.tordavan.nativeplugin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ActivityIndicatorView
{
	/**
	 * Static: each new instance overwrites these for all instances.
	 */
	public static Context mContext;
	public static FrameLayout mFrameLayout;
	public static Activity mActivity;
	private Display mDisplay;
	private ProgressBar mProgress;
	private int nativeActivityIndicatorStyle;
	private float nativeActivityIndicatorScale;
	private float nativeActivityScreenX;
	private float nativeActivityScreenY;
	private int displayWidth;
	private int displayHeight;
	
	//========================================
	// Class Constructor
	//========================================
	public ActivityIndicatorView(ContextWrapper currentActivity)
	{
		mContext = currentActivity;
		
		// Only an Activity gives a window and UI thread; for any other context the static activity
		// and frame are cleared, so start and stop then do nothing.
		if(mContext instanceof Activity)
		{
			mActivity =(Activity) mContext;
			View content = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
			if(content instanceof FrameLayout)
			{
				mFrameLayout = (FrameLayout) content;
			}
			// If no display is found here, it is looked up again when the bar is first built.
			mDisplay = mActivity.getWindowManager().getDefaultDisplay();
			if(mDisplay != null)
			{
				displayWidth = mDisplay.getWidth();
				displayHeight = mDisplay.getHeight();
			}
		}
		else
		{
			mActivity = null;
			mFrameLayout = null;
		}
		
		// Defaults are style index 0 (large), unscaled, and centred on screen.
		nativeActivityIndicatorStyle = 0;
		nativeActivityIndicatorScale = 1.0f;
		nativeActivityScreenX = 0.5f;
		nativeActivityScreenY = 0.5f;
	}
	
	/**
	 * With no Activity the runnable is dropped silently rather than run on the calling thread.
	 */
	private void runOnUiThread(Runnable r)
	{
		if(mActivity != null)
		{
			mActivity.runOnUiThread(r);
		}
	}

	public void startActivityIndicator(float aPosX, float aPosY, int anIndicatorStyle, float anIndicatorScale)
	{
		// Stored before posting, because the runnable reads these fields later on the UI thread.
		nativeActivityIndicatorStyle = anIndicatorStyle;
		nativeActivityIndicatorScale = anIndicatorScale;
		nativeActivityScreenX = aPosX;
		nativeActivityScreenY = aPosY;
		if(mFrameLayout != null)
		{
			//makes the widget-creating code run on the UI thread of the activity
			this.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					// Built only once: a repeat start while a bar exists just re-shows it and
					// ignores the new style, scale and position.
					if(mProgress == null)
					{
						// The style argument indexes this array, so it must be 0 to 3.
						int[] progressStyles = {android.R.attr.progressBarStyleLarge, 
								android.R.attr.progressBarStyleSmall, 
								android.R.attr.progressBarStyleLargeInverse, 
								android.R.attr.progressBarStyleSmallInverse};
						mProgress = new ProgressBar(mContext,null,progressStyles[nativeActivityIndicatorStyle]);			
						mProgress.setIndeterminate(true);
						
						if(mDisplay == null)
						{
							mDisplay = mActivity.getWindowManager().getDefaultDisplay();
							displayWidth = mDisplay.getWidth();
							displayHeight = mDisplay.getHeight();
						}

						float screenXMultiplier = 0.07f;
						float screenYMultiplier = 0.07f;

						// Example: a 1080x1920 display at scale 1 gives 75x134; at position 0.5,
						// marginX = 540 - 37 = 503 and marginY = 960 - 67 = 893, so the bar is
						// centred on the point.
						int viewWidth = (int)(displayWidth * screenXMultiplier * nativeActivityIndicatorScale);
						int viewHeight = (int)(displayHeight * screenYMultiplier * nativeActivityIndicatorScale);
						int marginX = (int)(displayWidth * nativeActivityScreenX) - viewWidth / 2;
						int marginY = (int)(displayHeight * nativeActivityScreenY) - viewHeight / 2;
						
						FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(viewWidth, viewHeight);
						lp.setMargins(marginX, marginY, viewWidth + marginX, viewHeight + marginY);
						mFrameLayout.addView(mProgress, lp);
					}
					mProgress.setVisibility(View.VISIBLE);
					// Keeps the spinner above any views added to the frame after it.
					mFrameLayout.bringChildToFront(mProgress);
				}
			});
		}
	}
	
	public void stopActivityIndicator()
	{
		this.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				// The null check makes repeated stops harmless; clearing the field lets the next
				// start rebuild.
				if(mProgress != null)
				{
					mProgress.setVisibility(View.GONE);
					mFrameLayout.removeView(mProgress);
					mProgress = null;
				}
			}
		});
	}
}
