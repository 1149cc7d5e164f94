/*
 * Shows a static no-network screen whose Back button restarts the app at LoginActivity.
 */
package com.obvitor.societyproject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class No_NetworkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no__network);
    }

    @Override
    public void onBackPressed() {

        Intent intent = new Intent(No_NetworkActivity.this, LoginActivity.class);
        // The new task replaces the old one entirely, so Back from the login screen does not
        // return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);

    }
}
