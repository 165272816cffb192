/*
 * First step of setting a numeric PIN. Digit buttons append to a text field, clear empties it and
 * backspace removes the last digit; confirm saves the text to the private file NumberPassword,
 * closes this screen and opens NumberPassowordConfirm, which reads that file to check the second
 * entry.
 */
package com.talderen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileOutputStream;

public class NumberPassword extends Activity 
{

	String password;
	
	Button first, second, third, four, five, six, seven, eight, nine, zero;	
	private TextView passowrdTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_number_password);
		
		first = findViewById(R.id.first);
		second = findViewById(R.id.second);
		third = findViewById(R.id.three);
		four = findViewById(R.id.four);
		five = findViewById(R.id.five);
		six = findViewById(R.id.six);
		seven = findViewById(R.id.seven);
		eight = findViewById(R.id.Eight);
		nine = findViewById(R.id.nine);
		zero = findViewById(R.id.NumberLoginzero);
		passowrdTxt = findViewById(R.id.numberpasswordText);		
	}
	
	/**
	 * Each digit handler reads the current text and appends one digit, so 45 becomes 450 here; the
	 * public (View) signature is what layout onClick attributes call.
	 */
	public void NumberLoginZeroBtnClicked(View v)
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
	
	public void FirstBtnClicked(View v)
	{
		if (passowrdTxt != null)
		{
			String txt = passowrdTxt.getText().toString();

			txt += "1";

			passowrdTxt.setText(txt);
			
		} else 
		{
			passowrdTxt.setText("1");
		}
		
	}
	
	public void SecondBtnClicked(View v)
	{
		if (passowrdTxt != null)
		{
			String txt = passowrdTxt.getText().toString();

			txt += "2";

			passowrdTxt.setText(txt);
			
		} else 
		{
			passowrdTxt.setText("2");
		}
		
	}
	
	public void ThreeBtnClicked(View v)
	{
		if (passowrdTxt != null)
		{
			String txt = passowrdTxt.getText().toString();

			txt += "3";

			passowrdTxt.setText(txt);
			
		} else 
		{
			passowrdTxt.setText("3");
		}
		
	}
	
	public void FourBtnClicked(View v)
	{

		if (passowrdTxt != null) 
		{
			String txt = passowrdTxt.getText().toString();

			txt += "4";

			passowrdTxt.setText(txt);
			
		} else
		{
			passowrdTxt.setText("4");
		}
		
	}
	
	public void FiveBtnClicked(View v)
	{

		if (passowrdTxt != null) 
		{
			String txt = passowrdTxt.getText().toString();

			txt += "5";

			passowrdTxt.setText(txt);
			
		} else
		{
			passowrdTxt.setText("5");
		}
		
	}
	
	public void SixBtnClicked(View v)
	{

		if (passowrdTxt != null) 
		{
			String txt = passowrdTxt.getText().toString();

			txt += "6";

			passowrdTxt.setText(txt);
		} else
		{
			passowrdTxt.setText("6");
		}		
	}
	
	public void SevenBtnClicked(View v)
	{

		if (passowrdTxt != null) 
		{
			String txt = passowrdTxt.getText().toString();

			txt += "7";

			passowrdTxt.setText(txt);

		} else
		{
			passowrdTxt.setText("7"); 
		}
		
	}
	
	public void EightBtnClicked(View v)
	{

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
	
	public void NineBtnClicked(View v)
	{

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
	
	public void clearBtnClicked(View v) 
    {
		if (passowrdTxt != null)
		{
			passowrdTxt.setText("");
		}		
	}
	
	/**
	 * substring(0, length - 1) drops the last digit, so 450 becomes 45; the length check skips an
	 * empty field, where that call would throw.
	 */
	public void backspaceButtonClicked(View v) 
	{
		if (passowrdTxt != null) 
		{
			String txt = passowrdTxt.getText().toString();
			if (txt.length() > 0)
			{
				txt = txt.substring(0, txt.length() - 1);
				passowrdTxt.setText(txt);
			}
		}		
	}
	
	public void confirmButtonClicked(View v)
	{
		try 
		{
			// No length check is made, so an empty field writes an empty file and the confirm step
			// then expects an empty entry.
			password = passowrdTxt.getText().toString();

			// MODE_PRIVATE overwrites any earlier first entry, so restarting the setup never mixes
			// two attempts.
			FileOutputStream fos = openFileOutput("NumberPassword", MODE_PRIVATE);
	
			fos.write(password.getBytes());

			fos.close();

			// finish runs before startActivity but only schedules the close, so the confirm screen
			// still opens and back from it skips this keypad.
			this.finish();
			
			Intent numberPasswordConfirmActivity = new Intent(this,
					NumberPassowordConfirm.class);
			startActivity(numberPasswordConfirmActivity);			
			
		} catch (Exception e) 
		{
			// A failed write lands here, so neither the finish nor the confirm screen happens and
			// the user stays on this keypad.
			e.printStackTrace();
		}
	}	
}
