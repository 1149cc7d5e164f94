/*
 * Asks the user to confirm a phone call to the number passed in the Mem_Mobile extra, and places
 * it directly once confirmed. The Call button checks the CALL_PHONE permission at the moment of
 * the press. If it is held, an ACTION_CALL intent dials the number without going through the
 * dialer. If not, the permission is requested with code REQUEST_PHONE_CALL and no call is made on
 * that press. The No button closes the screen.
 */
package com.obvitor.societyproject;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Daily_Visitor_Call extends AppCompatActivity {
    private static final int REQUEST_PHONE_CALL = 1;
    Context context;
    private String userName,type,loginStat,userType;
    SharedPreferences sharedPref;
    private String TAG = "Daily_Visitor_Call";
    private String file_name = "Users_Details";
    private String Mem_ID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily__visitor__call);
        // When the extra is absent the value is null, and both the prompt and the tel: URI then
        // contain the text null.
        final String memberMobile = getIntent().getStringExtra("Mem_Mobile");
        Log.d("Extra_Mem_Moblie ","Mem_Mobile");
        Button Call = (Button)findViewById(R.id.Daily_button);
        Button No = (Button)findViewById(R.id.Daily_no_button);
        final TextView mNumber = (TextView)findViewById(R.id.Daily_number);
        mNumber.setText("Do you want to call this Number "+memberMobile+"?");
        Call.setOnClickListener(new View.OnClickListener() {
            // The lint warning is suppressed because the permission is checked just below, before
            // startActivity can run.
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View view) {

                Intent callIntent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + memberMobile));
                if (ContextCompat.checkSelfPermission(Daily_Visitor_Call.this,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Daily_Visitor_Call.this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            REQUEST_PHONE_CALL);
                } else {
                    startActivity(callIntent);
                }
            }
        });

        No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
