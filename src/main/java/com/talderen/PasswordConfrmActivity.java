/*
 * Records a spoken password and confirms it before saving. The speak button launches the platform
 * speech recognizer, and onActivityResult keeps the top result in pwd and writes it to the private
 * file "password1". The confirm button then compares that file with the private file "password".
 * On a match it saves pwd to "Finalpassoword" and moves on to NumberPassword; otherwise it shows a
 * mismatch message. The three buttons are toggled as a set: speaking disables speak and enables
 * reset and confirm, and reset reverses that, so a second recording needs a reset first.
 */
package com.talderen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PasswordConfrmActivity extends Activity {

    /**
     * Request code for the recognizer launch; onActivityResult only reads recognizer results when
     * the result carries this code and RESULT_OK.
     */
    private static final int REQUEST_CODE = 1234;
    private static final int SYSTEM_ALERT_WINDOW_PERMISSION = 2084;
    Button resetButton, speakButton, loginPwd, confirmButton;
    private ListView wordsList;
    private TextView password,matchPwd,confirmPwd;
    String pwd = "";
    String alreadyGivenPwd;
    FileOutputStream pwdFile;
    FileOutputStream loginFile;
    private TextView passwordMatch;
    String aDataRow = "";
    String aBuffer = "";
    String AudioSavePathInDevice;
    String confirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_confrm);
        speakButton = findViewById(R.id.AddButton);
        resetButton = findViewById(R.id.ResetButton);
        confirmButton = findViewById(R.id.saveBtn);
        password = findViewById(R.id.getPassword);
        // Reset and confirm start disabled until a phrase has been recorded by pwdButttonClicked.
        resetButton.setEnabled(false);
        confirmButton.setEnabled(false);
        passwordMatch = findViewById(R.id.passMatch);
        PackageManager pm = getPackageManager();
        // Asks the package manager for activities that handle ACTION_RECOGNIZE_SPEECH. An empty
        // list means the speak button could never work, so it is disabled and relabelled.
        List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() == 0) {
            speakButton.setEnabled(false);
            speakButton.setText("Recognizer not present");
        }
    }

    private void askPermission() {
        // Opens the system overlay-permission screen for this package. Its result comes back under
        // request code 2084, which onActivityResult does not treat as a recognizer result.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, SYSTEM_ALERT_WINDOW_PERMISSION);
    }

    private void askStoragePermission() {
        Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, SYSTEM_ALERT_WINDOW_PERMISSION);
    }

    /**
     * Launches recognition, then disables speak so only one recording is pending; reset re-enables
     * it.
     */
    public void pwdButttonClicked(View v) {
        startVoiceRecognitionActivity();
        resetButton.setEnabled(true);
        confirmButton.setEnabled(true);
        speakButton.setEnabled(false);
    }

    public void resetButtonClicked(View v){
        // Clears the in-memory phrase and both labels. The "password1" file is not touched here,
        // so it keeps the last recording until the next recognizer result rewrites it.
        pwd = "";
        passwordMatch.setText("");
        password.setText("");
        resetButton.setEnabled(false);
        confirmButton.setEnabled(false);
        speakButton.setEnabled(true);
    }

    public void saveBtnClicked(View v){
        try {
            // The match is decided from the two files, not from pwd directly; what is saved is the
            // pwd text exactly as recognized.
            if (passwordsMatch()) {
                FileOutputStream fileSave = openFileOutput("Finalpassoword", MODE_PRIVATE);
                fileSave.write(pwd.getBytes());
                fileSave.close();
                confirmButton.setEnabled(true);
                // finish() only marks this screen for closing, so the startActivity call below
                // still runs and NumberPassword replaces it.
                finish();
                Intent numberPasswordActivity = new Intent(this, NumberPassword.class);
                startActivity(numberPasswordActivity);
            } else
                {
                passwordMatch.setText("Password does not mach");
            }
        } catch (FileNotFoundException f) {
            f.printStackTrace();
        }catch (IOException f) {
            f.printStackTrace();
        }
    }

    /*
    * This method is used to match both passwords.
    * */
    public boolean passwordsMatch(){
        try{
            String aBuffer1 = "";
            String enteredPassword = "";
            String aData1 = "";
            // Joins all lines of "password" with no separator. A missing file throws
            // FileNotFoundException, which is an IOException, so the method returns false.
            BufferedReader myReader1 = new BufferedReader(new InputStreamReader(openFileInput("password")));
            while ((aData1 = myReader1.readLine()) != null) {
                aBuffer1 += aData1;
            }
            // Removes every whitespace run, so "open sesame\n" and "opensesame" compare equal.
            aBuffer1 = aBuffer1.replaceAll("\\s+","").trim();
            BufferedReader myReader2 = new BufferedReader(new InputStreamReader(openFileInput("password1")));
            while ((aData1 = myReader2.readLine()) != null) {
                enteredPassword += aData1;
            }
            enteredPassword = enteredPassword.replaceAll("\\s+","").trim();
            pwd.replaceAll("\\s+","").trim();
            myReader1.close();
            myReader2.close();
            // True only when both normalized contents are identical; every other path, including
            // read errors, falls through to false.
            if(aBuffer1.equals(enteredPassword)){
                return true;
            }
        }
        catch (IOException f) {
            f.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void startVoiceRecognitionActivity() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice recognition...");
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful recognizer result updates pwd and the labels.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            pwd = matches.get(0);
            if(pwd != null){
                // The label shows the first recognizer candidate; further candidates are ignored.
                password.setText("Your password is \n"+matches.get(0));
            }
            passwordMatch.setText("");
        }
        try {
            // Runs for every activity result, so "password1" is rewritten with the current pwd
            // even when the result was not a successful recognition.
            FileOutputStream fos = openFileOutput("password1", MODE_PRIVATE);
            fos.write(pwd.getBytes());
            fos.close();
        } catch (Exception e) {
            e .printStackTrace();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
