/*
 * Shows the setup step or the app-locking buttons, depending only on whether the file
 * "FinalNumberPassword" exists. That check runs once in onCreate, so the buttons change only when
 * the screen is created again. The speak step goes through the system recognizer, and its result
 * is handled in onActivityResult.
 */
package com.talderen;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.FileOutputStream;

/**
 * Launcher. Until a number password is saved, the spoken phrase is written to "password" for
 * PasswordConfrmActivity to confirm. Afterwards it opens the screens that lock and unlock apps.
 */
public class MainActivity extends AppCompatActivity {
	private static final int REQUEST_CODE = 1234;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Only the file's existence is tested, so even an empty file counts as a saved number
		// password.
		boolean passwordSet = getFileStreamPath("FinalNumberPassword").exists();
		findViewById(R.id.speakButton).setVisibility(passwordSet ? View.GONE : View.VISIBLE);
		findViewById(R.id.lockAppsButton).setVisibility(passwordSet ? View.VISIBLE : View.GONE);
		findViewById(R.id.lockedAppsButton).setVisibility(passwordSet ? View.VISIBLE : View.GONE);
	}

	public void speakButtonClicked(View v) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice recognition...");
		startActivityForResult(intent, REQUEST_CODE);
	}

	public void lockAppsButtonClicked(View v) {
		startActivity(new Intent(this, AddLogin.class));
	}

	public void lockedAppsButtonClicked(View v) {
		startActivity(new Intent(this, RemoveNumberLogin.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			try {
				FileOutputStream fos = openFileOutput("password", MODE_PRIVATE);
				// Only the top phrase is saved, exactly as spoken, spaces included; results of
				// "open sesame", "open sesame street" store "open sesame".
				fos.write(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0).getBytes());
				fos.close();
				// Finishing first takes the launcher off the back stack before the confirm screen
				// opens.
				finish();
				startActivity(new Intent(this, PasswordConfrmActivity.class));
			} catch (Exception e) {
				// Any failure, in writing the file or in reading the result, is only printed, and
				// the launcher stays open.
				e.printStackTrace();
			}
		}
	}
}
