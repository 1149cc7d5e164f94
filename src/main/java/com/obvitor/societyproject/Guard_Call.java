/*
 * Asks the user to confirm calling the guard number passed in the "guardNo" intent extra, and
 * dials it when confirmed and CALL_PHONE is granted. The number is read once in onCreate and
 * captured by the confirm button's listener; the other button closes the screen without calling.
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
import android.widget.Toast;

public class Guard_Call extends AppCompatActivity
{
    Context context;
    private String userName,loginStat,Mem_ID;
    private String userType;
    SharedPreferences sharedPref;
    private String type;
    private String file_name = "Users_Details";
    private String TAG = "Daily_Visitor_Call";
    /**
     * Request code sent with the CALL_PHONE permission request.
     */
    private static final int REQUEST_PHONE_CALL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily__visitor__call);
        // Declared final so the click listener below can capture it.
        final String guardNo = getIntent().getStringExtra("guardNo");
        Log.d("Extra_Mem_Moblie ", "guardNo");
        Button button = (Button) findViewById(R.id.Daily_button);
        Button button2 = (Button) findViewById(R.id.Daily_no_button);
        final TextView text1 = (TextView) findViewById(R.id.Daily_number);
        text1.setText("Do you want to call this Number " + guardNo + "?");

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("MissingPermission")
            public void onClick(View v)
            {
                // "NA" marks an unavailable number: a toast is shown and no call is attempted.
                // Otherwise, if CALL_PHONE is not granted, the tap only asks for the permission
                // and places no call.
                if(guardNo.equals("NA"))
                {
                    Toast.makeText(Guard_Call.this, "Guard Number Not Available ", Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + guardNo));
                    int permissionCheck = ContextCompat.checkSelfPermission(Guard_Call.this, Manifest.permission.CALL_PHONE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(Guard_Call.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
                    } else {
                        startActivity(callIntent);
                    }

                }
            }
        });
        // This button leaves the screen without calling.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
