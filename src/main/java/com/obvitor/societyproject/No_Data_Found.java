/*
 * Shows a static no-data screen whose Back button restarts the app at Security_First_Icon.
 */
package com.obvitor.societyproject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageView;

public class No_Data_Found extends AppCompatActivity {
    Button button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no__data__found);

        ImageView im=(ImageView) findViewById(R.id.No_Data_Found_Image);

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(No_Data_Found.this, Security_First_Icon.class);
        // CLEAR_TASK with NEW_TASK discards the whole current task, so this screen and everything
        // under it go away even though super.onBackPressed is not called.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
