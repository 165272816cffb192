/*
 * Lock screen that checks a numeric PIN. Digit buttons append to the entry field, backspace and
 * clear edit it, and confirm runs matchpassword, which asks checkPassword to compare the entry
 * with the PIN stored in the private file FinalNumberPassword. On a match the PIN is copied to the
 * static checkpwd and to the file getNumberPassword, and the activity finishes; on a mismatch a
 * message shows and the entry is cleared. While open, the screen ignores back and pulls its task
 * to the front whenever paused. An interstitial ad is loaded at creation and reloaded each time
 * one is closed.
 */
package com.talderen;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class NumberLogin extends Activity {

	String password;

	Button first, second, third, four, five, six, seven, eight, nine, zero;
	private TextView passowrdTxt;
	private TextView passowrdNotMatchTxt;
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_number_login);

		// ----------------------------Ads-----------------------------------------

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Requests the next ad as soon as one closes, so showInterstitial finds one loaded
				// the next time.
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
		// --------------------------End--------------------------------------------
		first = findViewById(R.id.Loginconfirmfirst);
		second = findViewById(R.id.LoginconfirmSecond);
		third = findViewById(R.id.LoginconfirmThree);
		four = findViewById(R.id.Loginconfirmfour);
		five = findViewById(R.id.LoginconfirmFive);
		six = findViewById(R.id.Loginconfirmsix);
		seven = findViewById(R.id.Loginconfirmseven);
		eight = findViewById(R.id.LoginconfirmEight);
		nine = findViewById(R.id.LoginconfirmNine);
		zero = findViewById(R.id.Loginconfirmzero);
		passowrdTxt = findViewById(R.id.LoginconfirmNumberPasswordText);
		passowrdNotMatchTxt = findViewById(R.id.LoginpassWordNotMatchText);

	}

	/**
	 * Each digit handler appends one character to the current text, so pressing 1, 2, 3 leaves
	 * 123; the public (View) signature is the one layout onClick attributes call.
	 */
	public void LoginFirstButtonClicked(View v) {

		if (passowrdTxt != null) {
			String txt = passowrdTxt.getText().toString();
			txt += "1";
			passowrdTxt.setText(txt);
		} else {
			passowrdTxt.setText("1");
		}
	}

	public void LoginSecondButtonClicked(View v) {

		if (passowrdTxt != null) {
			String txt = passowrdTxt.getText().toString();
			txt += "2";
			passowrdTxt.setText(txt);
		} else {
			passowrdTxt.setText("2");
		}
	}

	public void LoginThreeButtonClicked(View v) {

		if (passowrdTxt != null) {
			String txt = passowrdTxt.getText().toString();
			txt += "3";
			passowrdTxt.setText(txt);
		} else {
			passowrdTxt.setText("3");
		}
	}

	public void LoginFourButtonClicked(View v) {

		if (passowrdTxt != null) {
			String txt = passowrdTxt.getText().toString();
			txt += "4";
			passowrdTxt.setText(txt);
		} else {
			passowrdTxt.setText("4");
		}
	}

	public void LoginFiveButtonClicked(View v) {

		if (passowrdTxt != null) {
			String txt = passowrdTxt.getText().toString();
			txt += "5";
			passowrdTxt.setText(txt);
		} else {
			passowrdTxt.setText("5");
		}
	}

	public void LoginSixButtonClicked(View v) {

		if (passowrdTxt != null) {
			String txt = passowrdTxt.getText().toString();
			txt += "6";
			passowrdTxt.setText(txt);
		} else {
			passowrdTxt.setText("6");
		}
	}

	public void LoginSevenButtonClicked(View v) {

		if (passowrdTxt != null) {
			String txt = passowrdTxt.getText().toString();
			txt += "7";
			passowrdTxt.setText(txt);
		} else {
			passowrdTxt.setText("7");
		}
	}

	public void LoginEightButtonClicked(View v) {

		if (passowrdTxt != null) {
			String txt = passowrdTxt.getText().toString();
			txt += "8";
			passowrdTxt.setText(txt);
		} else {
			passowrdTxt.setText("8");
		}
	}

	public void LoginNineButtonClicked(View v) {

		if (passowrdTxt != null) {
			String txt = passowrdTxt.getText().toString();
			txt += "9";
			passowrdTxt.setText(txt);
		} else {
			passowrdTxt.setText("9");
		}
	}

	public void LoginZeroBtnClicked(View v) {

		if (passowrdTxt != null) {
			String txt = passowrdTxt.getText().toString();
			txt += "0";
			passowrdTxt.setText(txt);
		} else {
			passowrdTxt.setText("0");
		}
	}

	public void LoginclearConfirmBtnClicked(View v) {
		if (passowrdTxt != null) {
			passowrdTxt.setText("");
		}
	}

	/**
	 * Drops the last character; on an empty field nothing changes.
	 */
	public void LoginbackspaceBtnClicked(View v) {
		if (passowrdTxt != null) {
			String txt = passowrdTxt.getText().toString();
			if (txt.length() > 0) {
				txt = txt.substring(0, txt.length() - 1);
				passowrdTxt.setText(txt);
			}
		}
	}
	/**
	 * Set to the stored PIN after a successful check and shared by every instance.
	 */
	static String checkpwd = null;

	// Back navigation is disabled on the lock screen
	@Override
	public void onBackPressed() {
		
	}

	public boolean matchpassword() {

		try {

			if (checkPassword()) {

				// finish removes the lock screen only after checkPassword has also saved the PIN
				// to getNumberPassword.
				this.finish();
				return true;

			} else {
				passowrdNotMatchTxt.setText("Password does not match");
				passowrdTxt.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public void LoginconfirmNumButtonClicked(View v) {

		matchpassword();
	}

	public boolean checkPassword() {
		String aDataRow = "";
		String aBuffer = "";
		try {
			// openFileInput reads from this app's private storage; if FinalNumberPassword does not
			// exist yet, the FileNotFoundException is an IOException and the method returns false.
			BufferedReader myReader = new BufferedReader(
					new InputStreamReader(

					openFileInput("FinalNumberPassword")));
			// readLine drops line breaks, so lines are joined with nothing between them: a file
			// holding 12 then 34 on two lines compares as 1234.
			while ((aDataRow = myReader.readLine()) != null) {

				aBuffer += aDataRow;
			}

			aBuffer.replaceAll("\\s+", "").trim();
			myReader.close();

			// Compares exactly against the field text, so leading zeros and length both count.
			if (aBuffer.equals(passowrdTxt.getText().toString())) {
				checkpwd = aBuffer;
				writepassword(checkpwd);
				return true;

			}
		} catch (IOException f) {
			f.printStackTrace();
		}
		return false;

	}

	public void writepassword(String str) {

		try {

			// MODE_PRIVATE replaces any earlier content, so the file always holds the latest
			// matched PIN.
			FileOutputStream fileSave = openFileOutput("getNumberPassword", MODE_PRIVATE);

			fileSave.write(str.getBytes());

			fileSave.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Keeps the lock screen in front while it is shown
	@Override
	protected void onPause() {
		super.onPause();

		// moveTaskToFront needs the REORDER_TASKS permission; it brings this task back over
		// whatever caused the pause.
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);

		activityManager.moveTaskToFront(getTaskId(), 0);
	}

	// ---------------------------------------Ads
	// Code---------------------------------------------------------------

	private void showInterstitial() {
		// Show the ad if it's ready.
		if (mInterstitialAd.isLoaded()) {
			// Reached only once isLoaded reports that the request from onCreate or onAdClosed has
			// finished; otherwise the call does nothing.
			mInterstitialAd.show();
		}
	}
	// -------------------------------END---------------------------------------------------------------------------------------------------------

}
