/*
 * Static helpers shared by the Robolectric tests. The file helpers use the same private files
 * directory that the app reaches through openFileOutput and getFileStreamPath. The activity
 * helpers build fully set-up screens and drive views by id or by button label. next, speak,
 * install and used read from or feed Robolectric's shadow records of started activities, installed
 * packages and usage stats.
 */
package com.talderen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Test helpers: the app's files, its screens' buttons, and the phone's parts that tests play. */
final class Screens {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static <T extends Activity> T start(Class<T> screen) {
		// setup runs the activity through create, start and resume, so its views are laid out and
		// clickable.
		return Robolectric.buildActivity(screen).setup().get();
	}

	static void write(String file, String text) throws IOException {
		// MODE_PRIVATE replaces earlier content; the stream closes even if write fails.
		try (FileOutputStream out = app().openFileOutput(file, Context.MODE_PRIVATE)) {
			out.write(text.getBytes());
		}
	}

	static String read(String file) throws IOException {
		// Bytes are returned as they are, with no trimming; a missing file throws.
		return new String(Files.readAllBytes(app().getFileStreamPath(file).toPath()));
	}

	static boolean exists(String file) {
		return app().getFileStreamPath(file).exists();
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Clicks the button labelled with each digit in turn. */
	static void press(Activity screen, String digits) {
		for (char digit : digits.toCharArray()) {
			ArrayList<View> found = new ArrayList<>();
			// findViewsWithText also matches labels that only contain the text, so the check below
			// keeps only buttons whose label is exactly the digit; a digit with no button clicks
			// nothing.
			screen.getWindow().getDecorView().findViewsWithText(found, "" + digit, View.FIND_VIEWS_WITH_TEXT);
			for (View view : found) {
				if (view instanceof Button && ((Button) view).getText().toString().equals("" + digit)) {
					view.performClick();
				}
			}
		}
	}

	/** The next activity that the app started. */
	static Intent next() {
		// Each call removes one intent from Robolectric's queue and gives null once the queue is
		// empty.
		return shadowOf(app()).getNextStartedActivity();
	}

	static void assertOpens(Class<?> screen) {
		assertEquals(screen.getName(), next().getComponent().getClassName());
	}

	/** Plays the speech recognizer: answers the screen's request with these phrases, best first. */
	static void speak(Activity screen, String... phrases) {
		// Consumes the screen's recognizer request; it fails if the next started activity is
		// something else.
		Intent request = next();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
		Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<>(Arrays.asList(phrases)));
		// receiveResult matches the request to its request code and calls the screen's
		// onActivityResult.
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
	}

	/** Plays the phone: installs an app with these ApplicationInfo flags. */
	static PackageInfo install(String packageName, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.flags = flags;
		shadowOf(app().getPackageManager()).installPackage(info);
		return info;
	}

	/** Plays the phone's usage stats: the app was last used at this time. */
	static void used(String packageName, long lastTimeUsed) {
		// Timestamps 0 to Long.MAX_VALUE make the record fall inside any queried time window.
		shadowOf(app().getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
				UsageStatsBuilder.newBuilder().setPackageName(packageName).setFirstTimeStamp(0)
						.setLastTimeStamp(Long.MAX_VALUE).setLastTimeUsed(lastTimeUsed).build());
	}
}
