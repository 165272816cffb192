/*
 * Confirmation screen shown once a password is set; its OK button closes this screen and opens
 * HomePage.
 */
package com.talderen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class passwordSetSuccessfully extends AppCompatActivity {
   @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_set_successfully);

    }
    public void okBtn(View v){
        // finish() only marks this screen for closing, so HomePage still opens and replaces it.
        finish();
        Intent addApps = new Intent(this, HomePage.class);
        startActivity(addApps);
    }

}
