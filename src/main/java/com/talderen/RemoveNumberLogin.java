/*
 * Numeric keypad screen that checks a typed PIN against the private file "FinalNumberPassword".
 * Each digit button appends to the entry text, and clear and backspace edit it. The confirm button
 * runs matchpassword, which calls checkPassword. On a match, checkPassword stores the PIN in the
 * static checkpwd and in the file "getNumberPassword"; the screen then closes and opens
 * LockedApps. On a mismatch it shows a message and clears the entry. An interstitial ad is loaded
 * when the screen is created and loaded again whenever one is closed.
 */
package com.talderen;

import android.app.Activity;
import android.content.Intent;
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

public class RemoveNumberLogin extends Activity {

    private TextView passowrdTxt, passowrdNotMatchTxt;
    Button first, second, third, four, five, six, seven, eight, nine, zero;
    String password;
    /**
     * Static, so the last matched PIN is shared by every instance in the process and outlives this
     * screen.
     */
    static String checkpwd = null;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_number_login);
        // The first ad request starts here; showInterstitial only displays an ad once this load
        // has finished.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Each closed ad triggers a fresh load, so a later showInterstitial call has one ready.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        first = findViewById(R.id.removeLoginconfirmfirst);
        second = findViewById(R.id.removeLoginconfirmSecond);
        third = findViewById(R.id.removeLoginconfirmThree);
        four = findViewById(R.id.removeLoginconfirmfour);
        five = findViewById(R.id.removeLoginconfirmFive);
        six = findViewById(R.id.removeLoginconfirmsix);
        seven = findViewById(R.id.removeLoginconfirmseven);
        eight = findViewById(R.id.removeLoginconfirmEight);
        nine = findViewById(R.id.removeLoginconfirmNine);
        zero = findViewById(R.id.removeLoginconfirmzero);
        passowrdTxt = findViewById(R.id.removeLoginconfirmNumberPasswordText);
        passowrdNotMatchTxt = findViewById(R.id.removeLoginpassWordNotMatchText);
    }

    /**
     * Appends its digit to the current entry, for example "12" becomes "123". The other digit
     * handlers below follow the same pattern with their own digit.
     */
    public void removeLoginFirstButtonClicked (View v) {
        if (passowrdTxt != null) {
            String txt = passowrdTxt.getText().toString();
            txt = txt + "1";
            passowrdTxt.setText(txt);
        } else {
            passowrdTxt.setText("1");
        }
    }

    public void removeLoginSecondButtonClicked (View v) {
        if (passowrdTxt != null) {
            String txt = passowrdTxt.getText().toString();
            txt = txt + "2";
            passowrdTxt.setText(txt);
        } else {
            passowrdTxt.setText("2");
        }
    }

    public void removeLoginThreeButtonClicked (View v) {
        if (passowrdTxt != null) {
            String txt = passowrdTxt.getText().toString();
            txt = txt + "3";
            passowrdTxt.setText(txt);
        } else {
            passowrdTxt.setText("3");
        }
    }

    public void removeLoginFourButtonClicked (View v) {
        if (passowrdTxt != null) {
            String txt = passowrdTxt.getText().toString();
            txt = txt + "4";
            passowrdTxt.setText(txt);
        } else {
            passowrdTxt.setText("4");
        }
    }

    public void removeLoginFiveButtonClicked (View v) {
        if (passowrdTxt != null) {
            String txt = passowrdTxt.getText().toString();
            txt = txt + "5";
            passowrdTxt.setText(txt);
        } else {
            passowrdTxt.setText("5");
        }
    }

    public void removeLoginSixButtonClicked (View v) {
        if (passowrdTxt != null) {
            String txt = passowrdTxt.getText().toString();
            txt = txt + "6";
            passowrdTxt.setText(txt);
        } else {
            passowrdTxt.setText("6");
        }
    }

    public void removeLoginSevenButtonClicked (View v) {
        if (passowrdTxt != null) {
            String txt = passowrdTxt.getText().toString();
            txt = txt + "7";
            passowrdTxt.setText(txt);
        } else {
            passowrdTxt.setText("7");
        }
    }

    public void removeLoginEightButtonClicked (View v) {
        if (passowrdTxt != null) {
            String txt = passowrdTxt.getText().toString();
            txt = txt + "8";
            passowrdTxt.setText(txt);
        } else {
            passowrdTxt.setText("8");
        }
    }

    public void removeLoginNineButtonClicked (View v) {
        if (passowrdTxt != null) {
            String txt = passowrdTxt.getText().toString();
            txt = txt + "9";
            passowrdTxt.setText(txt);
        } else {
            passowrdTxt.setText("9");
        }
    }

    /**
     * Zero follows the same append rule as the other digits, so leading zeros are kept, for
     * example "" then "0" then "7" gives "07".
     */
    public void removeLoginZeroBtnClicked (View v) {
        if (passowrdTxt != null) {
            String txt = passowrdTxt.getText().toString();
            txt = txt + "0";
            passowrdTxt.setText(txt);
        } else {
            passowrdTxt.setText("0");
        }
    }

    /**
     * Empties the entry without touching the mismatch message.
     */
    public void removeLoginclearConfirmBtnClicked (View v) {
        if (passowrdTxt != null) {
            passowrdTxt.setText("");
        }
    }

    public void removeLoginbackspaceBtnClicked (View v) {
        if (passowrdTxt != null) {
            String txt = passowrdTxt.getText().toString();
            // Drops only the last character, so "123" becomes "12". The length check keeps
            // substring from running on an empty entry.
            if (txt.length() > 0) {
                txt = txt.substring(0, txt.length() - 1);
            }
            passowrdTxt.setText(txt);
        }
    }

    /*
    * This method matches the password.
    * If the correct password is entered, it navigates to the locked apps activity.
    * */
    public boolean matchpassword() {
        try {
            // Both outcomes leave the screen in a known state: a match closes it and opens
            // LockedApps, and a mismatch clears the entry so the PIN must be typed again.
            if (checkPassword()) {
                finish();
                Intent lockedApps = new Intent(this, LockedApps.class);
                startActivity(lockedApps);
                return true;
            } else{
                passowrdNotMatchTxt.setText("Password does not match");
                passowrdTxt.setText("");
            }
        }catch (Exception f) {
            f.printStackTrace();
        }
        return false;
    }

    /**
     * Confirm handler; it ignores the boolean returned by matchpassword.
     */
    public void removeLoginconfirmNumButtonClicked (View v) {
        matchpassword();
    }

    /*
    * This method is used to read the stored password file.
    * */
    public boolean checkPassword(){
        try{
            String aBuffer = "";
            String aData = "";
            // Joins every line of the stored PIN file with no separator, so a file holding
            // "1234\n" reads back as "1234".
            BufferedReader myReader = new BufferedReader(new InputStreamReader(openFileInput("FinalNumberPassword")));
            while ((aData = myReader.readLine()) != null) {
                aBuffer += aData ;
            }
            aBuffer.replaceAll("\\s+","").trim();
            myReader.close();
            // The typed text must equal the joined file content character for character.
            if(aBuffer.equals(passowrdTxt.getText().toString())){
                checkpwd = aBuffer;
                // Writing "getNumberPassword" leaves a non-empty file that
                // TestJobService.getPassword reads as a successful unlock.
                writepassword(checkpwd);
                return true;
            }
        }
        catch (IOException f) {
            // A missing "FinalNumberPassword" file lands here, so no PIN can match until one is
            // saved.
            f.printStackTrace();
        }
        return false;
    }

    /*
    * This method is used to create a new file if it does not exist.
    * If it exists, it will just write the password in that file.
    * */
    public void writepassword(String password){
        try {
            // MODE_PRIVATE truncates an existing file, so each call replaces the previous content
            // rather than appending.
            FileOutputStream fileSave = openFileOutput("getNumberPassword", MODE_PRIVATE);
            fileSave.write(password.getBytes());
            fileSave.close();
        } catch (Exception e) {
            e .printStackTrace();
        }
    }

    private void showInterstitial() {
        // Show the ad if it's ready
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
