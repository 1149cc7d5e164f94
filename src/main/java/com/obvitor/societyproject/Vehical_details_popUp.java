/*
 * Asks the user whether to call the mobile number passed in the Mem_Mobile extra and, on Yes,
 * places the call with ACTION_CALL. If CALL_PHONE has not been granted yet, Yes only requests it,
 * and the user must tap Yes again after granting because no permission result is handled here. No
 * closes the screen. The progress dialog is shown and dismissed within onCreate.
 */
package com.obvitor.societyproject;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Vehical_details_popUp extends AppCompatActivity  {
    ProgressDialog progressDialog;
    /**
     * Request code sent with the permission request, used to match its result.
     */
    private static final int REQUEST_PHONE_CALL = 1;


    Context context;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehical_details_pop_up);



        progressDialog = new ProgressDialog(Vehical_details_popUp.this);
        Intent intent = getIntent();

        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        // Read once; the same value is used in the prompt and in the tel: URI.
        final String memberMobile =intent.getStringExtra("Mem_Mobile");


        Button button = findViewById(R.id.button);
        Button no_btn = findViewById(R.id.no_button);


        TextView Mobile_number = (TextView)findViewById(R.id.S_number);
        Mobile_number.setText("Do you want to call this Number"+" "+memberMobile+"?");

        button.setOnClickListener(new View.OnClickListener() {
            // The lint warning is suppressed because the permission is checked in code just below,
            // before startActivity.
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View v) {


                // ACTION_CALL dials at once with no confirmation from the dialer, which is why
                // this screen asks first and why CALL_PHONE is needed.
                Intent callIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+memberMobile)) ;
                if (ContextCompat.checkSelfPermission(Vehical_details_popUp.this,
                        Manifest.permission.CALL_PHONE)

                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(Vehical_details_popUp.this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            REQUEST_PHONE_CALL);
                } else  {

                    startActivity(callIntent);
                }


                }

        });

        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });


        // Dismissed at the end of onCreate, so the dialog covers only the setup that runs
        // synchronously above.
        progressDialog.dismiss();





    }





}
