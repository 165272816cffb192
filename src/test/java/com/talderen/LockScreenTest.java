/*
 * Robolectric tests for the unlocking side. They cover TestJobService deciding whether to put
 * LoginActivity over a locked app, the voice and number lock screens, FloatingViewService1
 * watching the foreground, and the broadcast receivers that start jobs and services. Usage stats
 * are faked with Screens.used, and receivers run only after the main looper is idled.
 */
package com.talderen;

import static com.talderen.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** The lock screens put over a locked app, and the parts that watch for one. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	@Test
	public void lockJobShowsLockScreenUntilUnlocked() throws Exception {
		install("com.example.mail", 0);
		install("com.example.maps", 0);
		write("LockedAppsNavigation", "com.example.maps\ncom.example.mail\n");
		// Mail gets the later lastTimeUsed.
		used("com.example.maps", 100);
		used("com.example.mail", 200);
		TestJobService job = Robolectric.buildService(TestJobService.class).create().get();

		// The job is started with null parameters. It is expected to open LoginActivity and
		// schedule itself again as job 0.
		job.onStartJob(null);
		assertOpens(LoginActivity.class);
		assertEquals(TestJobService.class.getName(),
				app().getSystemService(JobScheduler.class).getPendingJob(0).getService().getClassName());

		// A saved number code counts as an unlock: no screen opens, and the job empties both
		// unlock files to "".
		write("getNumberPassword", "1234");
		job.onStartJob(null);
		assertNull(next());
		assertEquals("", read("getNumberPassword"));
		assertEquals("", read("getVoicePassword"));
	}

	@Test
	public void voiceUnlockSavesPhraseAndCloses() throws Exception {
		write("Finalpassoword", "open sesame");
		LoginActivity login = start(LoginActivity.class);
		assertSame(login, LoginActivity.instance);
		click(login, R.id.speakButton);
		speak(login, "close sesame", "open sesame");
		assertEquals("Your passowrd is incorrect", text(login, R.id.incorrectPwd));
		// A wrong top phrase shows the error and must leave the screen open.
		assertFalse(login.isFinishing());
		click(login, R.id.speakButton);
		speak(login, "open sesame", "close sesame");
		assertEquals("opensesame", read("getVoicePassword"));
		assertTrue(login.isFinishing());

		click(start(LoginActivity.class), R.id.alternatePasswordButton);
		assertOpens(NumberLogin.class);
	}

	@Test
	public void numberUnlockSavesCodeAndCloses() throws Exception {
		write("FinalNumberPassword", "1234");
		NumberLogin login = start(NumberLogin.class);
		press(login, "99");
		click(login, R.id.confirmButton);
		assertEquals("Password does not match", text(login, R.id.LoginpassWordNotMatchText));
		// Back must not close the number lock screen.
		login.onBackPressed();
		assertFalse(login.isFinishing());
		press(login, "1234");
		click(login, R.id.confirmButton);
		assertEquals("1234", read("getNumberPassword"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void backgroundWatchForgetsPasswordsWhenAnotherAppComesToFront() throws Exception {
		app().sendBroadcast(new Intent("ac.in.ActivityRecognition.RestartSensor"));
		// Broadcasts are delivered on the main looper, so it has to be idled before the started
		// service can be seen.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(FloatingViewService1.class.getName(), started.getComponent().getClassName());
		ServiceController<FloatingViewService1> watch =
				Robolectric.buildService(FloatingViewService1.class, started).create().startCommand(0, 1);
		// The watch service is expected to hold a wake lock while it runs and release it in
		// onDestroy.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		install("com.example.mail", 0);
		install("com.example.maps", 0);
		write("LockedAppsNavigation", "com.example.mail\n");
		used("com.example.maps", 100);
		used("com.example.mail", 200);
		// Both static fields are set as if passwords had just been entered, so the reset can be
		// seen.
		LoginActivity.checkpwd = "opensesame";
		NumberLogin.checkpwd = "1234";
		// The first broadcast is expected to reset both fields to "", while mail, the locked app
		// used last, is in front.
		app().sendBroadcast(new Intent(Intent.ACTION_USER_FOREGROUND));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", LoginActivity.checkpwd);
		assertEquals("", NumberLogin.checkpwd);

		// The same locked app still in front keeps the entered password.
		LoginActivity.checkpwd = "opensesame";
		app().sendBroadcast(new Intent(Intent.ACTION_USER_FOREGROUND));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("opensesame", LoginActivity.checkpwd);

		watch.destroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void connectionReceiverSchedulesLockJob() {
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TestJobService.class.getName(),
				app().getSystemService(JobScheduler.class).getPendingJob(0).getService().getClassName());
		// A connectivity change schedules the job without a toast; the custom action only shows a
		// toast.
		assertEquals(0, ShadowToast.shownToastCount());

		app().sendBroadcast(new Intent("com.talderen.SOME_ACTION"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("SOME_ACTION is received", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void voiceScreensIgnoreSpacingButNotCase() throws Exception {
		// The stored phrase joins and strips to "opensesame", so "open sesame" matches on both
		// screens and "Open Sesame" fails only on case.
		write("Finalpassoword", "open\nses ame");
		for (Class<? extends Activity> screen : new Class[] {AddLogin.class, LoginActivity.class}) {
			Activity login = start(screen);
			int speakButton = screen == AddLogin.class ? R.id.addspeakButton : R.id.speakButton;
			click(login, speakButton);
			speak(login, "Open Sesame");
			assertFalse(login.isFinishing());
			click(login, speakButton);
			speak(login, "open sesame");
			assertTrue(login.isFinishing());
		}
	}
}
