/*
 * Checks the plug-in on a 1080x1920 mdpi screen, with a fresh activity from the field initialisers
 * for each test. ActivityIndicatorView must keep at most one ProgressBar in the content view and
 * place it from fractions and a scale. It must remove the bar on stop and ignore contexts that are
 * not activities. ErrorReporter must install HockeyApp's ExceptionHandler and save reported text,
 * which the next start offers in a dialog.
 */
package com.tordavan.nativeplugin;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import java.io.File;
import java.nio.file.Files;
import net.hockeyapp.android.ExceptionHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp-mdpi")
public class PluginTest
{
	static final String APP_ID = "0123456789abcdef0123456789abcdef";
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	FrameLayout content = activity.findViewById(android.R.id.content);

	/**
	 * Sums up the single bar as visibility, minimum width, size and top-left margins, so a whole
	 * placement is compared as one string.
	 */
	String place()
	{
		ProgressBar bar = (ProgressBar) content.getChildAt(0);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bar.getLayoutParams();
		return bar.getVisibility() + " " + bar.getMinWidth() + " " + lp.width + "x" + lp.height + " at " + lp.leftMargin + "," + lp.topMargin;
	}

	@Test
	public void startShowsOneBarSizedAndCentredOnThePoint()
	{
		ActivityIndicatorView indicator = new ActivityIndicatorView(activity);
		indicator.startActivityIndicator(0.5f, 0.5f, 0, 1f);
		// A second start while a bar is shown adds nothing and keeps the first placement, since
		// the expected values fit the first call. For example, 503 + 75/2 ≈ 540 = 0.5 × 1080 and
		// 893 + 134/2 = 960 = 0.5 × 1920.
		indicator.startActivityIndicator(0.1f, 0.2f, 1, 2f);
		assertEquals(1, content.getChildCount());
		assertEquals(View.VISIBLE + " 76 75x134 at 503,893", place());
	}

	@Test
	public void stopHidesAndRemovesTheBarAndTheNextStartBuildsANewOne()
	{
		ActivityIndicatorView indicator = new ActivityIndicatorView(activity);
		indicator.startActivityIndicator(0.5f, 0.5f, 0, 1f);
		View first = content.getChildAt(0);
		indicator.stopActivityIndicator();
		indicator.startActivityIndicator(0.25f, 0.75f, 1, 2f);
		assertEquals(View.GONE + " null", first.getVisibility() + " " + first.getParent());
		assertEquals(1, content.getChildCount());
		// Scale 2 roughly doubles the bar to 151x268, still centred: 195 + 151/2 ≈ 270 = 0.25 ×
		// 1080 and 1306 + 268/2 = 1440 = 0.75 × 1920.
		assertEquals(View.VISIBLE + " 16 151x268 at 195,1306", place());
	}

	@Test
	public void aContextThatIsNotAnActivityAddsNothing()
	{
		new ActivityIndicatorView(activity.getApplication()).startActivityIndicator(0.5f, 0.5f, 0, 1f);
		assertEquals(0, content.getChildCount());
	}

	@Test
	public void startHockeyAppInstallsTheCrashHandler()
	{
		// Clearing the handler first means the instanceof check proves that this call installed
		// it.
		Thread.setDefaultUncaughtExceptionHandler(null);
		ErrorReporter.startHockeyAppManager(activity, APP_ID);
		// Runs work posted to the main thread, so the null check shows that no dialog appears
		// while no report is saved.
		ShadowLooper.idleMainLooper();
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
		assertNull(ShadowAlertDialog.getLatestDialog());
	}

	@Test
	public void aReportedTextIsSavedAndOfferedAtTheNextStart() throws Exception
	{
		ErrorReporter.startHockeyAppManager(activity, APP_ID);
		ErrorReporter.HockeyAppHandleException("tank pressure lost");
		File[] reports = activity.getFilesDir().listFiles((dir, name) -> name.endsWith(".stacktrace"));
		String report = new String(Files.readAllBytes(reports[0].toPath()));
		assertTrue(report, report.contains("Package: com.pritafen.scubado") && report.contains("tank pressure lost"));
		// A second start finds the saved report, and once the looper runs it shows a dialog.
		ErrorReporter.startHockeyAppManager(activity, APP_ID);
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
	}
}
