/*
 * Voice unlock screen. On creation it loads an interstitial ad and starts FloatingViewService1 if
 * that service is not already running. A button launches speech recognition, and onActivityResult
 * passes the top-ranked phrase to matchPassword. matchPassword compares the phrase with the stored
 * contents of the private file "Finalpassoword". On a match it saves the phrase to
 * "getVoicePassword" and the static checkpwd, then replaces this screen with HomePage; otherwise
 * it shows an error text. A second button switches to the numeric keypad screen, and onPause pulls
 * this task back to the front.
 */
package com.talderen;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AddLogin extends AppCompatActivity
{

	FileOutputStream pwdFile, loginFile;
	TextView  password,myText,readPwd,matchPwd;
	String pwd;
	final Handler handler = new Handler();
	Timer timer;
	TimerTask timerTask;
	private static final int REQUEST_CODE = 1234;
	static String checkpwd = "";
	static Intent myService;

	boolean alreadyPasswordGiven = false;


	private InterstitialAd mInterstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_login);
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		// Reloading after each close keeps a fresh ad loading for the next showInterstitial call.
		mInterstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
		myText = findViewById(R.id.addincorrectPwd);
		
		// Fades from transparent to opaque in 250 ms after a 50 ms offset, then reverses
		// endlessly, producing a blink.
		Animation anim = new AlphaAnimation( 0.0f, 1.0f );
		anim.setDuration(250); //You can manage the time of the blink with this parameter
		anim.setStartOffset(50);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		
		Intent mServiceIntent = new Intent(getApplicationContext(), FloatingViewService1.class);
		// Starting only when absent avoids a repeat startService call each time this screen is
		// created.
		if (!isMyServiceRunning(FloatingViewService1.class))
		{
			startService(mServiceIntent);
		}
	}
	
	public void addspeakButtonClicked(View v)
	{
		startVoiceRecognitionActivity();
	}
	public void addalternatePasswordButton(View v)
	{
		// Finishing before launching keeps this screen off the back stack.
		finish();
		Intent numberLogin = new Intent(AddLogin.this, AddNumberLogin.class);
		startActivity(numberLogin);
	}
	/**
	 * The parameter pwd shadows the field of the same name. Stored lines are joined with no
	 * separator, and all whitespace is stripped from both sides before a case-sensitive compare.
	 * For example, a file holding "open sesame" and the spoken "opensesame" both become
	 * "opensesame" and match, while "Open sesame" does not. Any IOException, such as the file not
	 * existing yet, is only printed and no message is shown.
	 */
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
				aBuffer += aDataRow;
			}
			aBuffer = aBuffer.replaceAll("\\s+","").trim();
			pwd = pwd.replaceAll("\\s+","").trim();
			myReader.close();
			if (aBuffer.equals(pwd))
			{
				// Ordering matters: the phrase is saved before finish() and the HomePage launch.
				alreadyPasswordGiven = true;
				checkpwd = pwd;
				writepassword(checkpwd);
				finish();
				Intent addApps = new Intent(AddLogin.this, HomePage.class);
				startActivity(addApps);
			}
			else
			{
				myText.setText("Your passowrd is incorrect");
			}
		}
		catch (IOException f)
		{
			f.printStackTrace();
		}
	}
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	/**
	 * Runs the task 5 ms after scheduling and then every 10 ms, each run restarting the static
	 * myService on the main thread via handler. myService must be assigned before this is called.
	 */
	public void startTimer()
	{
		timer = new Timer();

		initializeTimerTask();
		timer.schedule(timerTask, 5, 10);

	}

	public void initializeTimerTask()
	{

		timerTask = new TimerTask()
		{
			public void run()
			{
				handler.post(new Runnable()
				{
					public void run()
					{

						startService(myService);
					}
				});
			}
		};
	}
	private void startVoiceRecognitionActivity()
	{
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice recognition...");
		startActivityForResult(intent, REQUEST_CODE);
	}
	/**
	* Handle the results from the voice recognition activity.
	*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The first entry of EXTRA_RESULTS is the recognizer's highest-confidence guess.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK)
		{
			ArrayList<String> matches = data.getStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS);
			pwd=matches.get(0);
		}
		super.onActivityResult(requestCode, resultCode, data);
		// The pwd field is not cleared, so a cancelled recognition re-checks the previously
		// recognised phrase if one exists.
		if (pwd != null)
		{
			matchPassword(pwd);
		}
	}
	private boolean isMyServiceRunning(Class<?> serviceClass)
	{
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE places no cap on how many running services are scanned for a
		// class-name match.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
		{
			if (serviceClass.getName().equals(service.service.getClassName()))
			{
				Log.i("isMyServiceRunning?", "true");
				return true;
			}
		}
		Log.i("isMyServiceRunning?", "false");

		return false;
	}
	
	/**
	 * MODE_PRIVATE truncates the file, so only the latest accepted phrase is kept, written in the
	 * platform default charset.
	 */
	public void writepassword(String password)
	{
		
		try
		{
			FileOutputStream fileSave = openFileOutput("getVoicePassword", Context.MODE_PRIVATE);
			fileSave.write(password.getBytes());
			fileSave.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
            .getSystemService(Context.ACTIVITY_SERVICE);
        // Asking ActivityManager to move this task to the front whenever the activity pauses
        // brings the screen straight back. This requires the REORDER_TASKS permission.
        activityManager.moveTaskToFront(getTaskId(), 0);
    }
	
private void showInterstitial()
	{
        // isLoaded is false while a request is still pending, in which case nothing is shown.
        if (mInterstitialAd.isLoaded())
		{
            mInterstitialAd.show();
        }
    }
}
