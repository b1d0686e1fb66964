/*
 * Registers the HockeyApp update and crash managers for an activity and app ID, and saves a report
 * built from a description string.
 */
package com.tordavan.nativeplugin;

import android.app.Activity;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.ExceptionHandler;
import net.hockeyapp.android.UpdateManager;

/**
 * 
 * Utility class for reporting exceptions to HockeyApp.
 * 
 */

public class ErrorReporter
{	
	/**
	 * Kept static so the posted runnable can read it; each call replaces it.
	 */
	static Activity thisActivity;
	
	public static void startHockeyAppManager(Activity thisActivity,final String appID)
	{
		ErrorReporter.thisActivity = thisActivity;
		ErrorReporter.thisActivity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				// Registration runs on the UI thread, after startHockeyAppManager has returned.
				UpdateManager.register(ErrorReporter.thisActivity,appID);
				CrashManager.register(ErrorReporter.thisActivity,appID);
			}
		});
	}
	
	public static void HockeyAppHandleException(String aThrowDescription)
	{
		// The new Throwable's stack trace is taken here, not where the original error happened.
		ExceptionHandler.saveException(new Throwable(aThrowDescription),null);
	}
	
}
