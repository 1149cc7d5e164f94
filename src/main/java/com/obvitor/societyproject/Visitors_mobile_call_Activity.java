/*
 * Asks the user to confirm a call to the visitor's mobile number and places it. onCreate reads the
 * number from the "Users_Details" preferences, shows it in the prompt and wires two buttons. The
 * yes button starts a direct phone call when CALL_PHONE is granted and otherwise only requests
 * that permission. The no button closes the screen.
 */
package com.obvitor.societyproject;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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

public class Visitors_mobile_call_Activity extends AppCompatActivity {

    Context context;
    String mobile;
    ProgressDialog progressDialog;
    private String file_name = "Users_Details";
    SharedPreferences sharedPref;
    private  String TAG = "Visitors_mobile_call_Activity";

    private static final int REQUEST_PHONE_CALL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitors_mobile_call_);

        sharedPref = getSharedPreferences(file_name,MODE_PRIVATE);
        // The number comes from the "Visi_moblie" key; if it is absent, the prompt and the call
        // use the literal "default".
        mobile = sharedPref.getString("Visi_moblie","default");
        Log.d(TAG,"mobile " + mobile);

        progressDialog = new ProgressDialog(this);

        Intent intent = getIntent();

        progressDialog.setMessage("Please Wait");
        // The dialog is shown and dismissed within the same onCreate, before the layout is first
        // drawn.
        progressDialog.show();
        intent.getStringExtra("Mem_Mobile");
        Button btn = (Button)findViewById(R.id.button);
        Button nBtn = (Button)findViewById(R.id.no_button);
        TextView tv = (TextView)findViewById(R.id.S_number);
        tv.setText("Do you want to call this Number " + mobile + "?");

        btn.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View view) {
                // ACTION_CALL dials straight away without the dialer's confirmation, which is why
                // CALL_PHONE must be held.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mobile));
                if (ContextCompat.checkSelfPermission(Visitors_mobile_call_Activity.this,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // On a tap without the permission, only the request dialog is shown; this
                    // branch places no call.
                    ActivityCompat.requestPermissions(Visitors_mobile_call_Activity.this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            REQUEST_PHONE_CALL);
                } else {
                    startActivity(intent);
                }
            }
        });


        nBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining just closes the activity; no result is returned to the caller.
                finish();
            }
        });

        progressDialog.dismiss();
    }

}
