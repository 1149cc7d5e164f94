/*
 * Shows the activity_society_manage layout and does nothing else.
 */
package com.obvitor.societyproject;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SocietyManageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_society_manage);


    }

}
