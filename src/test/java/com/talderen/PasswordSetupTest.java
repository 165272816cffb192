package com.talderen;

import static com.talderen.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher and the first setting of the voice and number passwords. */
@RunWith(RobolectricTestRunner.class)
public class PasswordSetupTest {

	@Test
	public void launcherOffersSpeakStepUntilNumberPasswordIsSaved() throws Exception {
		// The launch intent comes from the manifest's launcher entry, so this checks that
		// MainActivity is the launcher.
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// No "FinalNumberPassword" exists yet, so the first run must show only the speak step.
		MainActivity first = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertEquals(View.VISIBLE, first.findViewById(R.id.speakButton).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.lockAppsButton).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.lockedAppsButton).getVisibility());

		write("FinalNumberPassword", "1234");
		MainActivity later = start(MainActivity.class);
		assertEquals(View.GONE, later.findViewById(R.id.speakButton).getVisibility());
		click(later, R.id.lockAppsButton);
		assertOpens(AddLogin.class);
		// The AddLogin intent was consumed above, so next() now gives the intent opened by this
		// click.
		click(later, R.id.lockedAppsButton);
		assertOpens(RemoveNumberLogin.class);
	}

	@Test
	public void voicePasswordIsSavedOnlyWhenConfirmed() throws Exception {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.speakButton);
		// Only the first phrase is stored, with its space kept.
		speak(main, "open sesame", "open sesame street");
		assertEquals("open sesame", read("password"));
		assertTrue(main.isFinishing());
		assertOpens(PasswordConfrmActivity.class);

		// Registers a speech recognizer; without one, the confirm screen disables its speak button
		// (see confirmScreenWithoutRecognizerCannotSpeak).
		recognizerPresent();
		PasswordConfrmActivity confirm = start(PasswordConfrmActivity.class);
		click(confirm, R.id.AddButton);
		// "open seaside" differs from the stored "open sesame", so the screen must show the
		// mismatch message and not create "Finalpassoword".
		speak(confirm, "open seaside");
		click(confirm, R.id.saveBtn);
		assertEquals("Password does not mach", text(confirm, R.id.passMatch));
		assertFalse(exists("Finalpassoword"));

		// Back on the screen, a cancelled recognizer leaves no phrase to save.
		confirm = start(PasswordConfrmActivity.class);
		click(confirm, R.id.AddButton);
		// A cancelled result with null data must not crash the screen, and there is then no phrase
		// to save.
		shadowOf(confirm).receiveResult(next(), Activity.RESULT_CANCELED, null);
		click(confirm, R.id.saveBtn);
		assertEquals("Password does not mach", text(confirm, R.id.passMatch));
		// Reset is expected to empty both the phrase and the message.
		click(confirm, R.id.ResetButton);
		assertEquals("", text(confirm, R.id.getPassword));
		assertEquals("", text(confirm, R.id.passMatch));
		click(confirm, R.id.AddButton);
		speak(confirm, "open sesame");
		click(confirm, R.id.saveBtn);
		// The confirmed phrase is saved as spoken, space included.
		assertEquals("open sesame", read("Finalpassoword"));
		assertOpens(NumberPassword.class);
	}

	@Test
	public void numberPasswordIsSavedOnlyWhenConfirmed() throws Exception {
		NumberPassword entry = start(NumberPassword.class);
		press(entry, "1234");
		click(entry, R.id.confirmButton);
		assertOpens(NumberPassowordConfirm.class);

		NumberPassowordConfirm confirm = start(NumberPassowordConfirm.class);
		// Same digits in another order are rejected; the field is expected to be cleared and no
		// file written.
		press(confirm, "1243");
		click(confirm, R.id.confirmButton);
		assertEquals("Password does not match", text(confirm, R.id.passWordNotMatchText));
		assertEquals("", text(confirm, R.id.confirmNumberPasswordText));
		assertFalse(exists("FinalNumberPassword"));

		press(confirm, "1234");
		click(confirm, R.id.confirmButton);
		assertEquals("1234", read("FinalNumberPassword"));
		assertOpens(passwordSetSuccessfully.class);
		click(start(passwordSetSuccessfully.class), R.id.okBtn);
		assertOpens(HomePage.class);
	}

	@Test
	public void keypadsDeleteTheLastDigitAndClearAll() {
		// Pairs each keypad screen with the id of its entry field.
		Object[][] keypads = {
				{NumberPassword.class, R.id.numberpasswordText},
				{NumberPassowordConfirm.class, R.id.confirmNumberPasswordText},
				{AddNumberLogin.class, R.id.addLoginconfirmNumberPasswordText},
				{RemoveNumberLogin.class, R.id.removeLoginconfirmNumberPasswordText},
				{NumberLogin.class, R.id.LoginconfirmNumberPasswordText}};
		for (Object[] keypad : keypads) {
			Activity screen = start(((Class<?>) keypad[0]).asSubclass(Activity.class));
			int field = (Integer) keypad[1];
			// Backspace on an empty field must leave it empty rather than fail.
			click(screen, R.id.backspaceButton);
			assertEquals("", text(screen, field));
			// Ten presses give "1234567890"; one backspace removes only the last "0".
			press(screen, "1234567890");
			click(screen, R.id.backspaceButton);
			assertEquals("123456789", text(screen, field));
			click(screen, R.id.clearButton);
			assertEquals("", text(screen, field));
		}
	}

	@Test
	public void confirmScreenWithoutRecognizerCannotSpeak() {
		Button speak = start(PasswordConfrmActivity.class).findViewById(R.id.AddButton);
		assertFalse(speak.isEnabled());
		assertEquals("Recognizer not present", speak.getText().toString());
	}

	private static void recognizerPresent() {
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "com.example.speech";
		recognizer.activityInfo.name = "com.example.speech.Recognizer";
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
	}
}
