/*
 * Checks a spoken phrase against the stored voice password. speakButtonClicked opens the system
 * recognizer, and onActivityResult passes that recognizer's best phrase to matchPassword.
 * matchPassword joins the lines of "Finalpassoword", strips all whitespace from both sides and
 * compares them exactly. A match records the unlock in a file and closes the screen; a miss shows
 * an error and leaves the screen open.
 */
package com.talderen;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Voice lock screen shown over a locked app. A phrase that matches "Finalpassoword" is saved to
 * "getVoicePassword", which tells TestJobService that the app was unlocked.
 */
public class LoginActivity extends AppCompatActivity
{
	private static final int REQUEST_CODE = 1234;
	/**
	 * Static, so other classes can read or reset it; it holds the stripped phrase after a match.
	 */
	static String checkpwd = "";
	/**
	 * Points to the most recently created lock screen, set in onCreate.
	 */
	static LoginActivity instance;
	TextView myText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		instance = this;
		myText = findViewById(R.id.incorrectPwd);
	}

	public void speakButtonClicked(View v)
	{
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice recognition...");
		startActivityForResult(intent, REQUEST_CODE);
	}

	public void alternatePasswordButton(View v)
	{
		// Finishing first removes this screen, so NumberLogin takes its place rather than opening
		// on top of it.
		finish();
		Intent numberLogin = new Intent(LoginActivity.this, NumberLogin.class);
		startActivity(numberLogin);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK)
		{
			// Only the top-ranked phrase is checked: results of "close sesame", "open sesame" fail
			// even though the second would match.
			matchPassword(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
		}
	}

	// Line breaks and whitespace are ignored on both sides, as in AddLogin; case must match.
	public void matchPassword(String pwd)
	{
		try
		{
			String aDataRow = "";
			String aBuffer = "";
			BufferedReader myReader = new BufferedReader(new InputStreamReader(
				openFileInput("Finalpassoword")));
			while ((aDataRow = myReader.readLine()) != null)
			{
				// Lines are joined with no separator, so a stored "open" and "ses ame" become
				// "openses ame" and then "opensesame" once stripped.
				aBuffer += aDataRow;
			}
			myReader.close();
			// "open sesame" becomes "opensesame" here; case is kept, so "Open Sesame" never
			// matches.
			pwd = pwd.replaceAll("\\s+", "");
			if (aBuffer.replaceAll("\\s+", "").equals(pwd))
			{
				checkpwd = pwd;
				// MODE_PRIVATE replaces any earlier content, so the file holds only this phrase.
				FileOutputStream fileSave = openFileOutput("getVoicePassword", Context.MODE_PRIVATE);
				fileSave.write(pwd.getBytes());
				fileSave.close();
				finish();
			}
			else
			{
				myText.setText("Your passowrd is incorrect");
			}
		}
		catch (IOException f)
		{
			// A missing "Finalpassoword" ends up here: the error is only printed, and no message
			// is shown.
			f.printStackTrace();
		}
	}

	// Back navigation is disabled on the lock screen
	@Override
	public void onBackPressed()
	{
	}

	// Keeps the lock screen in front while it is shown
	@Override
	protected void onPause()
	{
		super.onPause();
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
			.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.moveTaskToFront(getTaskId(), 0);
	}
}
