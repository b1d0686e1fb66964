/*
 * Drives the plug-in as an app would, inside a Robolectric activity, and prints each visible
 * result. It shows and hides the spinner over the activity's content view. It then installs the
 * crash handler and reports a text.
 */
package com.tordavan.nativeplugin;

import android.app.Activity;
import android.widget.FrameLayout;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the app's part: opens an activity, calls the plug-in's public classes and prints what each
 * call did. Run with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example
{
	@Test
	public void run() throws Exception
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout content = activity.findViewById(android.R.id.content);
		ActivityIndicatorView indicator = new ActivityIndicatorView(activity);
		// Asks for a spinner centred at half the width and a quarter of the height, with style
		// index 0 and scale 1.5. It becomes the content view's first child, which the next lines
		// read.
		indicator.startActivityIndicator(0.5f, 0.25f, 0, 1.5f);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams();
		System.out.println("spinner shown: " + lp.width + "x" + lp.height + " at margins " + lp.leftMargin + ", " + lp.topMargin);
		indicator.stopActivityIndicator();
		System.out.println("spinner hidden: " + content.getChildCount() + " views left over the content");
		ErrorReporter.startHockeyAppManager(activity, "0123456789abcdef0123456789abcdef");
		System.out.println("uncaught-exception handler: " + Thread.getDefaultUncaughtExceptionHandler().getClass().getName());
		ErrorReporter.HockeyAppHandleException("Example error: tank pressure lost");
		// Reported texts are saved as .stacktrace files in the activity's files directory, and
		// only the first line of each is printed.
		for(File report : activity.getFilesDir().listFiles((dir, name) -> name.endsWith(".stacktrace")))
		{
			System.out.println("saved report " + report.getName() + ": " + Files.readAllLines(report.toPath()).get(0));
		}
	}
}
