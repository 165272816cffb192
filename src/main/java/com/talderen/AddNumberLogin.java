/*
 * Numeric PIN unlock screen. Ten digit buttons append to the passowrdTxt field, and the clear and
 * backspace buttons edit it. Confirm compares the typed text with the contents of the private file
 * "FinalNumberPassword". On a match the code is written to "getNumberPassword" and the static
 * checkpwd, and HomePage replaces this screen. On a mismatch a message appears and the input is
 * cleared. An interstitial ad is loaded at creation and reloaded after each close.
 */
package com.talderen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class AddNumberLogin extends Activity
{
TextView passowrdTxt,passowrdNotMatchTxt;
	Button first,second,third,four,five,six,seven,eight,nine,zero;
	/**
	 * Set to the matched code by checkPassword, and held across instances because it is static.
	 */
	static String checkpwd = null;
	String password;
	private InterstitialAd mInterstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_number_login);
		mInterstitialAd = new InterstitialAd(AddNumberLogin.this);
		mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		// Reloading on close keeps an ad loading for the next showInterstitial call.
		mInterstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
		
		first = findViewById(R.id.addLoginconfirmfirst);
		
		second = findViewById(R.id.addLoginconfirmSecond);
		
		third = findViewById(R.id.addLoginconfirmThree);
		
		four = findViewById(R.id.addLoginconfirmfour);
		
		five = findViewById(R.id.addLoginconfirmFive);
		
		six = findViewById(R.id.addLoginconfirmsix);
		
		seven = findViewById(R.id.addLoginconfirmseven);
		
		eight = findViewById(R.id.addLoginconfirmEight);
		
		nine = findViewById(R.id.addLoginconfirmNine);
		
		zero = findViewById(R.id.addLoginconfirmzero);
		
		passowrdTxt = findViewById(R.id.addLoginconfirmNumberPasswordText);
		
		passowrdNotMatchTxt = findViewById(R.id.addLoginpassWordNotMatchText);

	}
	/**
	 * Appends the digit to the current text, so "12" becomes "123" after pressing 3. The other
	 * nine digit handlers follow the same pattern with their own digit.
	 */
	public void addLoginFirstButtonClicked(View v)
	{
		if(passowrdTxt!=null)
		{
			String txt=passowrdTxt.getText().toString();
			txt += "1";
			passowrdTxt.setText(txt);
		}else
		{
			passowrdTxt.setText("1");

		}
	}
	public void addLoginSecondButtonClicked(View v)
	{
		if(passowrdTxt!=null)
		{
			String txt=passowrdTxt.getText().toString();
			txt += "2";
			passowrdTxt.setText(txt);
		}else
		{
			passowrdTxt.setText("2");

		}
	}
	public void addLoginThreeButtonClicked(View v)
	{
		if(passowrdTxt!=null)
		{
			String txt=passowrdTxt.getText().toString();
			txt += "3";
			passowrdTxt.setText(txt);
		}else
		{
			passowrdTxt.setText("3");

		}
	}
	public void addLoginFourButtonClicked(View v)
	{
		if(passowrdTxt!=null)
		{
			String txt=passowrdTxt.getText().toString();
			txt += "4";
			passowrdTxt.setText(txt);
		}else
		{
			passowrdTxt.setText("4");

		}
	}
	public void addLoginFiveButtonClicked(View v)
	{
		if(passowrdTxt!=null)
		{
			String txt=passowrdTxt.getText().toString();
			txt += "5";
			passowrdTxt.setText(txt);
		}else
		{
			passowrdTxt.setText("5");

		}
	}
	public void addLoginSixButtonClicked(View v)
	{
		if(passowrdTxt!=null)
		{
			String txt=passowrdTxt.getText().toString();
			txt += "6";
			passowrdTxt.setText(txt);
		}else
		{
			passowrdTxt.setText("6");

		}
	}
	public void addLoginSevenButtonClicked(View v)
	{
		if(passowrdTxt!=null)
		{
			String txt=passowrdTxt.getText().toString();
			txt += "7";
			passowrdTxt.setText(txt);
		}else
		{
			passowrdTxt.setText("7");

		}
	}
	public void addLoginEightButtonClicked(View v) {
		if (passowrdTxt != null)
		{
			String txt = passowrdTxt.getText().toString();
			txt += "8";
			passowrdTxt.setText(txt);
		} else
			{
			passowrdTxt.setText("8");
		}
		
	}
	public void addLoginNineButtonClicked(View v) {
		if (passowrdTxt != null)
		{
			String txt = passowrdTxt.getText().toString();
			txt += "9";
			passowrdTxt.setText(txt);
		} else
		{
			passowrdTxt.setText("9");

		}
	}
	public void addLoginZeroBtnClicked(View v)
	{
		if (passowrdTxt != null)
		{
			String txt = passowrdTxt.getText().toString();
			txt += "0";
			passowrdTxt.setText(txt);
		} else
		{
			passowrdTxt.setText("0");

		}
	}
	/**
	 * Wipes the whole entry, unlike backspace, which removes one character.
	 */
	public void addLoginclearConfirmBtnClicked(View v)
	{
		if (passowrdTxt != null)
		{
			
			passowrdTxt.setText("");
		}
	}
	public void addLoginbackspaceBtnClicked(View v)
	{
		if (passowrdTxt != null)
		{
			String txt = passowrdTxt.getText().toString();
			// The length guard leaves an empty entry unchanged instead of calling substring(0,
			// -1).
			if (txt.length() > 0)
			{
				txt = txt.substring(0, txt.length() - 1);
			}
			passowrdTxt.setText(txt);
		}
	}
	/**
	 * Returns true only when checkPassword matched, after finishing this screen and opening
	 * HomePage. On a mismatch it shows the message and clears the entry so the user retypes from
	 * scratch.
	 */
	public boolean matchpassword()
	{
		try
		{
		
			if (checkPassword())
			{
				finish();
				Intent addApps = new Intent(AddNumberLogin.this, HomePage.class);
				startActivity(addApps);
				return true;
			}
			else
			{
				passowrdNotMatchTxt.setText("Password does not match");
				passowrdTxt.setText("");
			}
			
			
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * The boolean from matchpassword is discarded because the UI reacts inside it.
	 */
	public void addLoginconfirmNumButtonClicked(View v)
	{
	
		matchpassword();
	
	}
	/**
	 * Joins the file's lines, strips whitespace from the stored side only, and compares with the
	 * typed text. The keypad produces digits alone, so a file "12 34" becomes "1234" and matches a
	 * typed "1234". A missing file raises an IOException that is printed, and the method returns
	 * false. On a match it also persists the code before returning.
	 */
	public boolean checkPassword()
	{
		
		try
		{
			String aDataRow = "";
			String aBuffer = "";
			BufferedReader myReader = new BufferedReader(new InputStreamReader(
				openFileInput("FinalNumberPassword")));
			while ((aDataRow = myReader.readLine()) != null)
			{
				aBuffer += aDataRow;
			}
			
		aBuffer=aBuffer.replaceAll("\\s+","").trim();
			myReader.close();
			
			if (aBuffer.equals(passowrdTxt.getText().toString()))
			{
				
				checkpwd=aBuffer;
				writepassword(checkpwd);
				return true;
			}
		}
		catch (IOException f)
		{
			f.printStackTrace();
		}
		
		return false;
	}
	/**
	 * MODE_PRIVATE truncates the file, so it holds only the most recently matched code.
	 */
	public void writepassword(String password)
	{
		
		try
		{
			FileOutputStream fileSave = openFileOutput("getNumberPassword", Context.MODE_PRIVATE);
			fileSave.write(password.getBytes());
			fileSave.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void showInterstitial()
	{
        // Does nothing while no ad has finished loading.
        if (mInterstitialAd.isLoaded())
		{
            mInterstitialAd.show();
        }
    }
}
