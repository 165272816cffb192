/*
 * Robolectric tests for choosing which apps to lock and unlock. Each test seeds the app's private
 * files, such as "Finalpassoword", "FinalNumberPassword" and "LockedAppsNavigation". It drives the
 * screens through the Screens helpers, then checks the next started activity, the displayed text,
 * the rewritten file or the scheduled job. Started-activity intents are consumed one at a time, so
 * each assertOpens checks the screen opened by the step just before it.
 */
package com.talderen;

import static com.talderen.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Choosing the apps to lock and to unlock, behind the voice and number passwords. */
@RunWith(RobolectricTestRunner.class)
public class LockAppsTest {

	@Test
	public void voiceEntryOpensAppList() throws Exception {
		write("Finalpassoword", "open sesame");
		AddLogin login = start(AddLogin.class);
		// Starting AddLogin is expected to start FloatingViewService1; reading it here also
		// removes it from the shadow's queue.
		assertEquals(FloatingViewService1.class.getName(),
				shadowOf(app()).getNextStartedService().getComponent().getClassName());
		click(login, R.id.addspeakButton);
		// The matching phrase comes second, so the screen must reject it, because only the top
		// result counts.
		speak(login, "close sesame", "open sesame");
		assertEquals("Your passowrd is incorrect", text(login, R.id.addincorrectPwd));
		click(login, R.id.addspeakButton);
		// "opens esame" passes because both sides lose their spaces and become "opensesame", and
		// that stripped form is what gets saved.
		speak(login, "opens esame", "close sesame");
		assertOpens(HomePage.class);
		assertEquals("opensesame", read("getVoicePassword"));

		// The HomePage intent was already consumed above, so next() now returns the intent opened
		// by the alternate button.
		click(start(AddLogin.class), R.id.addalternatePasswordButton);
		assertOpens(AddNumberLogin.class);
	}

	@Test
	public void numberEntryOpensAppList() throws Exception {
		write("FinalNumberPassword", "1234");
		AddNumberLogin login = start(AddNumberLogin.class);
		// The same digits in the wrong order must fail, and the entry field is expected to be
		// cleared.
		press(login, "1243");
		click(login, R.id.confirmButton);
		assertEquals("Password does not match", text(login, R.id.addLoginpassWordNotMatchText));
		assertEquals("", text(login, R.id.addLoginconfirmNumberPasswordText));
		press(login, "1234");
		click(login, R.id.confirmButton);
		assertOpens(HomePage.class);
	}

	@Test
	public void checkedAppsAreAddedToLockFile() throws Exception {
		// Settings carries FLAG_SYSTEM and bank is already in the lock file; the list is expected
		// to leave out both.
		install("com.example.mail", 0);
		install("com.example.maps", 0);
		install("com.example.bank", 0);
		install("com.example.settings", ApplicationInfo.FLAG_SYSTEM);
		write("LockedAppsNavigation", "com.example.bank\n");
		// A choice left by going back is not kept for the next visit.
		ListView left = start(HomePage.class).findViewById(R.id.mainListView);
		// The second HomePage gets a new adapter, and its constructor clears the shared selection,
		// so this check on mail is lost.
		left.getAdapter().getView(packages(left.getAdapter()).indexOf("com.example.mail"), null, left)
				.findViewById(R.id.checkBox1).performClick();
		HomePage home = start(HomePage.class);
		ListView list = home.findViewById(R.id.mainListView);
		List<String> listed = packages(list.getAdapter());
		assertTrue(listed.contains("com.example.mail") && listed.contains("com.example.maps"));
		assertTrue(!listed.contains("com.example.bank") && !listed.contains("com.example.settings"));

		// Maps is checked before mail, and the file is expected to keep bank and then append them
		// in click order: "com.example.bank\ncom.example.maps\ncom.example.mail\n".
		list.getAdapter().getView(listed.indexOf("com.example.maps"), null, list).findViewById(R.id.checkBox1).performClick();
		list.getAdapter().getView(listed.indexOf("com.example.mail"), null, list).findViewById(R.id.checkBox1).performClick();
		click(home, R.id.confirmAppsButton);
		assertEquals("com.example.bank\ncom.example.maps\ncom.example.mail\n", read("LockedAppsNavigation"));
		// Confirming is expected to schedule TestJobService as job id 0.
		JobInfo job = app().getSystemService(JobScheduler.class).getPendingJob(0);
		assertEquals(TestJobService.class.getName(), job.getService().getClassName());
	}

	@Test
	public void tappedAppIsKeptAndOpened() throws Exception {
		install("com.example.mail", 0);
		install("com.example.maps", 0);
		ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Main");
		// Registers a launcher activity for maps, so the package manager can build a launch intent
		// when the row is tapped.
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(maps);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(maps, launcher);
		ListView list = start(HomePage.class).findViewById(R.id.mainListView);
		int row = packages(list.getAdapter()).indexOf("com.example.maps");

		list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
		// assertSame requires the application to hold the very PackageInfo object from the list,
		// not a copy.
		assertSame(list.getAdapter().getItem(row), ((AppLicationData) app()).getPackageInfo());
		assertEquals(maps, next().getComponent());
	}

	@Test
	public void numberEntryOpensLockedApps() throws Exception {
		write("FinalNumberPassword", "1234");
		RemoveNumberLogin login = start(RemoveNumberLogin.class);
		// A correct prefix of the code must still be rejected.
		press(login, "12");
		click(login, R.id.confirmButton);
		assertEquals("Password does not match", text(login, R.id.removeLoginpassWordNotMatchText));
		press(login, "1234");
		click(login, R.id.confirmButton);
		assertOpens(LockedApps.class);
	}

	@Test
	public void checkedAppsAreRemovedFromLockFile() throws Exception {
		install("com.example.mail", 0);
		install("com.example.maps", 0);
		install("com.example.bank", 0);
		// "com.example.gone" is not installed, so it is expected to be left out of the list but
		// kept in the file.
		write("LockedAppsNavigation", "com.example.mail\ncom.example.gone\ncom.example.maps\n");
		// A choice left by going back is not kept for the next visit.
		ListView left = start(LockedApps.class).findViewById(R.id.selectedListView);
		left.getAdapter().getView(packages(left.getAdapter()).indexOf("com.example.maps"), null, left)
				.findViewById(R.id.appcheckBox).performClick();
		LockedApps locked = start(LockedApps.class);
		ListView list = locked.findViewById(R.id.selectedListView);
		List<String> listed = packages(list.getAdapter());
		assertEquals(2, listed.size());
		assertTrue(listed.contains("com.example.mail") && listed.contains("com.example.maps"));

		View row = list.getAdapter().getView(listed.indexOf("com.example.mail"), null, list);
		row.findViewById(R.id.appcheckBox).performClick();
		// A row recycled for another app shows that app's own state.
		row = list.getAdapter().getView(listed.indexOf("com.example.maps"), row, list);
		assertFalse(((CheckBox) row.findViewById(R.id.appcheckBox)).isChecked());
		click(locked, R.id.removeButton);
		// Only the checked mail entry is removed; the order of the other lines is kept.
		assertEquals("com.example.gone\ncom.example.maps\n", read("LockedAppsNavigation"));
		assertTrue(locked.isFinishing());
	}

	/**
	 * Collects package names in adapter order, so tests can find a row's position by name.
	 */
	private static List<String> packages(ListAdapter adapter) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((PackageInfo) adapter.getItem(i)).packageName);
		}
		return names;
	}
}
