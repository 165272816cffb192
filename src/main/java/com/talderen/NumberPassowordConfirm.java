/*
 * Second step of setting the PIN, where the user types it again on the same kind of keypad.
 * Confirm writes the entry to the private file NumberPassword1, then passwordsMatch compares it
 * with the first entry in NumberPassword. On a match the PIN goes to FinalNumberPassword, which
 * the login screen reads, and this screen closes and opens passwordSetSuccessfully; otherwise a
 * message shows and the field is cleared for another try.
 */
package com.talderen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class NumberPassowordConfirm extends AppCompatActivity {

	String password;

	Button first, second, third, four, five, six, seven, eight, nine, zero;
	private TextView passowrdTxt;
	private TextView passowrdNotMatchTxt;
	String pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_number_passoword_confirm);
		first = findViewById(R.id.confirmfirst);
		second = findViewById(R.id.confirmSecond);
		third = findViewById(R.id.confirmThree);
		four = findViewById(R.id.confirmfour);
		five = findViewById(R.id.confirmFive);
		six = findViewById(R.id.confirmsix);
		seven = findViewById(R.id.confirmseven);
		eight = findViewById(R.id.confirmEight);
		nine = findViewById(R.id.confirmNine);
		zero = findViewById(R.id.confirmNumberLoginzero);
		passowrdTxt = findViewById(R.id.confirmNumberPasswordText);
		passowrdNotMatchTxt = findViewById(R.id.passWordNotMatchText);
	}

	/**
	 * Digit handlers append their digit to the field text, so 12 becomes 120 here; they share the
	 * public (View) signature that layout onClick attributes call.
	 */
	public void confirmNumberLoginZeroBtnClicked(View v) {
		if (passowrdTxt != null) {
			String txt = passowrdTxt.getText().toString();
			txt += "0";
			passowrdTxt.setText(txt);
		} else {
			passowrdTxt.setText("0");
		}
	}

	public void FirstButtonClicked(View v) {

		if (passowrdTxt != null) {
			String txt = passowrdTxt.getText().toString();
			txt += "1";
			passowrdTxt.setText(txt);
		} else {
			passowrdTxt.setText("1");
		}
	}

	public void SecondButtonClicked(View v) {

		if (passowrdTxt != null) {
			String txt = passowrdTxt.getText().toString();
			txt += "2";
			passowrdTxt.setText(txt);
		} else {
			passowrdTxt.setText("2");
		}
	}

	public void ThreeButtonClicked(View v) {

		if (passowrdTxt != null) {
			String txt = passowrdTxt.getText().toString();
			txt += "3";
			passowrdTxt.setText(txt);
		} else {
			passowrdTxt.setText("3");
		}
	}

	public void FourButtonClicked(View v) {

		if (passowrdTxt != null) {
			String txt = passowrdTxt.getText().toString();
			txt += "4";
			passowrdTxt.setText(txt);
		} else {
			passowrdTxt.setText("4");
		}
	}

	public void FiveButtonClicked(View v) {

		if (passowrdTxt != null) {
			String txt = passowrdTxt.getText().toString();
			txt += "5";
			passowrdTxt.setText(txt);
		} else {
			passowrdTxt.setText("5");
		}
	}

	public void SixButtonClicked(View v) {

		if (passowrdTxt != null) {
			String txt = passowrdTxt.getText().toString();
			txt += "6";
			passowrdTxt.setText(txt);
		} else {
			passowrdTxt.setText("6");
		}

	}

	public void SevenButtonClicked(View v) {

		if (passowrdTxt != null) {
			String txt = passowrdTxt.getText().toString();
			txt += "7";
			passowrdTxt.setText(txt);
		} else {
			passowrdTxt.setText("7");
		}

	}

	public void EightButtonClicked(View v) {

		if (passowrdTxt != null) {
			String txt = passowrdTxt.getText().toString();
			txt += "8";
			passowrdTxt.setText(txt);
		} else {
			passowrdTxt.setText("8");
		}

	}

	public void NineButtonClicked(View v) {

		if (passowrdTxt != null) {
			String txt = passowrdTxt.getText().toString();
			txt += "9";
			passowrdTxt.setText(txt);
		} else {
			passowrdTxt.setText("9");
		}

	}

	public void clearConfirmBtnClicked(View v) {
		if (passowrdTxt != null) {
			passowrdTxt.setText("");
		}

	}

	/**
	 * Removes the final character and leaves an empty field unchanged.
	 */
	public void backspaceBtnClicked(View v) {
		if (passowrdTxt != null) {
			String txt = passowrdTxt.getText().toString();
			if (txt.length() > 0) {
				txt = txt.substring(0, txt.length() - 1);
				passowrdTxt.setText(txt);
			}
		}
	}

	public void confirmNumButtonClicked(View v) {

		try 
		{
			// The entry is saved before comparing because passwordsMatch reads it back from
			// NumberPassword1, not from the field.
			password = passowrdTxt.getText().toString();

			FileOutputStream fos = openFileOutput("NumberPassword1",
					MODE_PRIVATE);
			
			fos.write(password.getBytes());

			fos.close();

			// Example: with NumberPassword holding 1234, typing 1234 here writes
			// FinalNumberPassword, while typing 1243 only shows the mismatch message and clears
			// the field.
			if (passwordsMatch())
			{
				// MODE_PRIVATE overwrites, so setting a new PIN replaces the one NumberLogin
				// checks.
				FileOutputStream fileSave = openFileOutput("FinalNumberPassword", MODE_PRIVATE);

				fileSave.write(password.getBytes());

				fileSave.close();

				// finish only marks this activity to close, so the Intent started after it still
				// launches, and back will not return here.
				this.finish();
				
				Intent passwordSuccess = new Intent(this,
						passwordSetSuccessfully.class);
				startActivity(passwordSuccess);
				
			} else
			{
				passowrdNotMatchTxt.setText("Password does not match");
				passowrdTxt.setText("");				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	// Compares the first entered password with the confirmation
	public boolean passwordsMatch() 
	{
		String aDataRow = "";
		String aBuffer = "";
		String aBuffer1 = "";

		try 
		{
			// A missing NumberPassword file throws FileNotFoundException, an IOException, so the
			// result is false and the caller shows the mismatch message.
			BufferedReader myReader = new BufferedReader(
					new InputStreamReader(
					openFileInput("NumberPassword")));

			// readLine strips line breaks, so each file's lines are concatenated; both files are
			// written as digits with no newline and hold a single line.
			while ((aDataRow = myReader.readLine()) != null) 
			{
				aBuffer += aDataRow;
			}

			BufferedReader myReader1 = new BufferedReader(
					new InputStreamReader(
					openFileInput("NumberPassword1")));

			while ((aDataRow = myReader1.readLine()) != null) 
			{
				aBuffer1 += aDataRow;
			}

			aBuffer.replaceAll("\\s+", "").trim();

			aBuffer1.replaceAll("\\s+", "").trim();
			myReader.close();
			myReader1.close();

			// String equality is exact, so 0123 and 123 do not match.
			if (aBuffer.equals(aBuffer1))
						
				return true;			

		} catch (IOException f) {
			f.printStackTrace();
		}		
		return false;
	}

}
